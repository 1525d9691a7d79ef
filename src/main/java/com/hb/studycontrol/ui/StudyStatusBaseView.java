/*
 * Abstract RelativeLayout that holds the current StudyStatus of a playback view and a reference to
 * the StudyViewBaseFragment it depends on. Subclasses react to status changes through
 * onChangedStatus.
 */
package com.hb.studycontrol.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class StudyStatusBaseView extends RelativeLayout {
	protected StudyStatus mStatus;
    protected StudyViewBaseFragment mDependView;

	public StudyStatusBaseView(Context context) {
		super(context);
		init(context);
	}

	public StudyStatusBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StudyStatusBaseView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

    /**
     * Only stores the status; onChangedStatus is not called here.
     */
    public void setStudyStatus(StudyStatus status) {
        this.mStatus = status;
    }

    public StudyStatus getStudyStatus() {
		// An unset status reads as NODATA and is stored as such.
		if (mStatus == null) {
			mStatus = StudyStatus.NODATA;
		}
        return mStatus;
    }

    public void setDependView(StudyViewBaseFragment view) {
        mDependView = view;
    }

	private void init(Context context) {

	}


	protected abstract void onChangedStatus();

}
