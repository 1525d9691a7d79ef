/*
 * Keeps at most one pending progress refresh per course id. Adding a course cancels and drops any
 * earlier runnable for the same id, then creates, starts and stores a new one. The instance and
 * the list are static and created lazily; finished runnables stay in the list until the same
 * course id is added again.
 */
package com.hb.weex.biz.service;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class StudyProgressService {
    private static List<StudyProgressRunnable> mRunnableList;
    private static StudyProgressService mService;

    public static StudyProgressService getInstance(){
        if (mService == null) {
            mService = new StudyProgressService();
            mRunnableList = new ArrayList<>();
        }
        return mService;
    }

    public void addRunnableToList(String courseId, int courseType, String trainingClassId) {
        if (mRunnableList == null)
            mRunnableList = new ArrayList<>();
        if (mRunnableList.size()>0) {
            for (int i = 0; i < mRunnableList.size(); i++) {
                StudyProgressRunnable r = mRunnableList.get(i);
                // TextUtils.equals treats two null ids as equal.
                if (TextUtils.equals(courseId, r.getmCourseId())) {
                    r.destroyRannable();
                    mRunnableList.remove(r);
                    // Stepping back makes up for the shift caused by the removal, so the next
                    // element is not skipped.
                    i--;
                }
            }
        }
        StudyProgressRunnable studyProgressRunnable = new StudyProgressRunnable(courseId, courseType,trainingClassId);
        studyProgressRunnable.startRunnable();
        mRunnableList.add(studyProgressRunnable);
    }


}
