/*
 * Decides when, during media playback, to show a pop-up question dialog and which question it
 * shows, and replays a queue of missed questions one after another. A caller first loads state
 * through one of the setParams overloads, then feeds playback events into
 * showPopQuestionDialog(EventShowPopQuestion), which turns the trigger form (fixed time points, a
 * percentage of the duration, or a fixed interval) into a question index. showPopQuestion then
 * builds a PopQuestionAnswerModel from the application context and the current ids, checks whether
 * that question was already shown, and opens a PopQuestionDialog. The dialog reports back through
 * SubmitSingleQuestionAnswerListener, and onFinish forwards the close to the registered
 * OnPopQuestionListener, which the missed-question path uses to chain to the next question. All
 * state lives in one shared instance, so the last setParams call applies to every later show.
 */
package com.hb.weex.biz.service;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.hb.paper.PaperEngine;
import com.hb.paper.net.model.exam.ExamPlatformInfo;
import com.hb.paper.net.model.pop.ExamObjectDto;
import com.hb.paper.net.model.pop.PopQuestionAnswerModel;
import com.hb.paper.ui.pop.PopQuestionDialog;
import com.hb.paper.ui.pop.SubmitSingleQuestionAnswerListener;
import com.hb.studycontrol.net.model.Event.EventShowPopQuestion;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.weex.MyEngine;
import com.hb.weex.R;
import com.hb.weex.biz.conf.AppConfigManager;
import com.hb.weex.net.interfaces.InterfaceParam;
import com.hb.weex.net.model.basicdata.GetApplicationContextResultData;
import com.hb.weex.net.model.course.CourseWareQuestionListModel;
import com.hb.weex.net.model.course.CourseWareQuestionModel;
import com.hb.weex.net.model.course.GetPopQuestionConfigResultData;
import com.hb.weex.net.model.course.LeakPopQuestionData;
import com.hb.weex.net.model.course.LeakPopQuestionModel;

import java.util.ArrayList;
import java.util.List;

/**弹题服务控制 单例*/
public class PopQuestionService implements SubmitSingleQuestionAnswerListener {
    /**
     * Shared instance, created lazily by getInstance.
     */
    private static PopQuestionService mInstance;
    /**
     * Static, so every getInstance call or direct construction replaces it, and each dialog is
     * built with whichever context was set last.
     */
    private static Context mContext;
    //上次弹题时的播放位置
    private int mLastPosition = -1;
    //漏弹试题列表中的当前序号
    private int mLeakQuestionIndex = -1;

    /**
     * Question ids indexed in parallel with mCourseWareQuestionList, so a trigger that resolves to
     * index i asks for id i.
     */
    private List<String> mQuestionIdList;
    /**
     * Each marker becomes an ExamObjectDto (value as object id, key as type) in every answer model
     * built.
     */
    private List<MarkerModel> mMarkers;
    /**
     * Per-question settings: its time point drives trigger form 0 and its isShow flag marks
     * questions already popped.
     */
    private List<CourseWareQuestionListModel> mCourseWareQuestionList;//关联数据源
    /**
     * Course-ware level settings: trigger form, intercept mode, pop form, verification form and
     * whether to show the answer.
     */
    private CourseWareQuestionModel mCourseWareQuestionModel;//关联数据源

    private String mParamLessonId;
    private String mParamCourseWareId;
    private String mMediaId;
    private int mTriggerForm;
    /**
     * Percentage for trigger form 1 or interval for trigger form 2, in the same units as the
     * event's duration and position.
     */
    private int mTriggerValue;
    /**
     * Verification count used by getCount when there is no per-question list; only the second
     * setParams overload sets it.
     */
    private int mCount;
    /**
     * While this is null, both show paths return without popping anything.
     */
    private GetPopQuestionConfigResultData mGetPopQuestionConfigResultData;
    //漏弹试题信息实体
    private LeakPopQuestionData mLeakPopQuestionData;

    /**
     * onOpen fires right after a dialog is shown; onClose fires when the dialog reports it
     * finished.
     */
    public interface OnPopQuestionListener {
        void onOpen();
        void onClose();
    }
    private OnPopQuestionListener mOnPopQuestionListener;

    /**
     * Each call overwrites the static context, even when the instance already exists.
     */
    public static PopQuestionService getInstance(Context mContext) {
        if (mInstance == null) {
            mInstance = new PopQuestionService(mContext);
        }
        PopQuestionService.mContext = mContext;
        return mInstance;
    }

    public PopQuestionService(Context mContext) {
        PopQuestionService.mContext = mContext;
    }

    /**
     * Resetting the last pop position lets the same playback position trigger a question again.
     */
    public void clean() {
        mLastPosition = -1;
    }

    /**
     * Derives trigger form, trigger value, question list and question ids from the course-ware
     * entry matching courseWareId. It leaves mCount and mLastPosition untouched.
     */
    public void setParams(String lessonId, String courseWareId, String mediaId,
                          GetPopQuestionConfigResultData getPopQuestionConfigResultData,
                          List<MarkerModel> markerModels) {
        this.mParamLessonId = lessonId;
        this.mParamCourseWareId = courseWareId;
        this.mMediaId = mediaId;
        mGetPopQuestionConfigResultData = getPopQuestionConfigResultData;
        // The config object and the course-ware entry it returns are both dereferenced directly,
        // so both must be non-null.
        mCourseWareQuestionModel = mGetPopQuestionConfigResultData.getCourseWareConfig(mParamCourseWareId);
        mTriggerForm = mCourseWareQuestionModel.getTriggerForm();
        mTriggerValue = mCourseWareQuestionModel.getTriggerFormValue();
        mCourseWareQuestionList = mGetPopQuestionConfigResultData.getQuestionList(mParamCourseWareId);
        mQuestionIdList = mGetPopQuestionConfigResultData.getQuestionIdList(mCourseWareQuestionList);
        mMarkers = markerModels;
    }

    /**
     * Sets only ids, count and markers; the config, course-ware model, trigger form and question
     * list are left as they were, so callers must set them separately, as nextLeakQuestion does.
     */
    public void setParams(String lessonId, String courseWareId, String mediaId,
                          int count, List<String> questionIdList, List<MarkerModel> markerModels) {
        this.mParamLessonId = lessonId;
        this.mParamCourseWareId = courseWareId;
        this.mMediaId = mediaId;
        this.mCount = count;
        this.mQuestionIdList = questionIdList;
        this.mMarkers = markerModels;
    }

    /**
     * Always pops the question at index 0 and records playback position 0; the missed-question
     * path relies on this because it loads a one-id list per question.
     */
    protected void showPopQuestionDialog() {
        //显示之前先配置试题请求所需参数
        if (mGetPopQuestionConfigResultData == null)
            return;
        if (mQuestionIdList == null || mQuestionIdList.size() <= 0)
            return;
        setExamParams();
        int count = 0;
        PopQuestionAnswerModel popQuestionAnswerModel = getPopQuestionAnswerModel(count);
        boolean isShowPopFragment = getCurrentPopQuestionShowState(count);
        // Stops when the question is marked shown or when no answer model could be built because
        // the application context is missing.
        if (isShowPopFragment || popQuestionAnswerModel == null) return;
        //动态载入弹题的dialog
        skipTopPopFragment(popQuestionAnswerModel, count, 0);
        if (mOnPopQuestionListener != null) {
            mOnPopQuestionListener.onOpen();
        }
    }

    public void showPopQuestionDialog(EventShowPopQuestion eventShowPopQuestion) {
        if (eventShowPopQuestion == null)
            return;
        int duration = eventShowPopQuestion.getDuration();
        int position = eventShowPopQuestion.getPosition();

        // Trigger form values other than 0, 1 and 2 pop nothing.
        switch (mTriggerForm) {
            case 0:
                //按指定时间点
                for (int i = 0; i < mCourseWareQuestionList.size(); i++) {
                    int time = mCourseWareQuestionList.get(i).getTimePoint();
                    // A time point past the known duration is clamped to it, e.g. point 300 with
                    // duration 250 fires at 250; with duration 0 the point is kept as is.
                    time = time > duration&&duration!=0 ? duration : time;
                    if (position == time) {
                        // The guard against the last pop position stops repeated events at the
                        // same position from reopening the dialog; only the first matching
                        // question is shown.
                        if (mLastPosition != position) {
                            showPopQuestion(i, position);
                            break;
                        }
                    }
                }
                break;
            case 1:
                //按时长比例
                int percent = mTriggerValue;
                // Example: percent 25 with duration 600 gives points 150, 300, 450, 600.
                List<Integer> times1 = getTimePoints(1, duration, percent);
                showPopQuestionByTimePoint(duration, position, times1);
                break;
            case 2:
                //按固定时间间隔
                int slot =mTriggerValue;
                List<Integer> times2 = getTimePoints(2, duration, slot);
                showPopQuestionByTimePoint(duration, position, times2);
                break;
        }
    }

    /**
     * Builds a synthetic course-ware model from the missed-question data. The empty config object
     * exists so the null checks in showPopQuestionDialog pass. Resetting the index to -1 makes the
     * first nextLeakQuestion call show item 0.
     */
    public void showLeakPopQuestionDialog(LeakPopQuestionData data) {
        if (data == null)
            return;
        mLeakPopQuestionData = data;
        mLeakQuestionIndex = -1;
        //参数配置
        mGetPopQuestionConfigResultData = new GetPopQuestionConfigResultData();
        mCourseWareQuestionModel = new CourseWareQuestionModel();
        mCourseWareQuestionModel.setInterceptMode(data.getInterceptMode());
        mCourseWareQuestionModel.setShowAnswer(data.getShowAnswer());
        mCourseWareQuestionModel.setStore(data.getStore());
        mCourseWareQuestionModel.setTriggerForm(data.getTriggerForm());
        mCourseWareQuestionModel.setTriggerFormValue(data.getTriggerFormValue());
        mCourseWareQuestionModel.setVerificationForm(data.getVerificationForm());

        // Replaces any listener already registered; it stays registered after the queue runs out.
        setOnPopQuestionListener(mLeakPopQuestionLs);
        nextLeakQuestion();
    }

    /**
     * Chains the queue: closing one missed-question dialog immediately opens the next.
     */
    OnPopQuestionListener mLeakPopQuestionLs = new OnPopQuestionListener() {
        @Override
        public void onOpen() {

        }

        @Override
        public void onClose() {
            nextLeakQuestion();
        }
    };

    //每次只弹出列表中的下一条试题
    private void nextLeakQuestion() {
        // The index is advanced before the range check, so once past the end nothing more is shown
        // and later calls keep advancing it. The question list from the data is dereferenced, so
        // it must be non-null.
        if (mLeakPopQuestionData == null)
            return;
        List<LeakPopQuestionModel> list = mLeakPopQuestionData.getQuestionList();
        int length = list.size();
        mLeakQuestionIndex ++;
        if (mLeakQuestionIndex >= 0 && mLeakQuestionIndex < length) {
            LeakPopQuestionModel m = list.get(mLeakQuestionIndex);
            //试题列表
            List<String> questionIdList = new ArrayList<>();
            questionIdList.add(m.getQuestionId());
            //试题参数
            CourseWareQuestionListModel cl = new CourseWareQuestionListModel();
            cl.setQuestionId(m.getQuestionId());
            cl.setVerificationFormValue(m.getVerificationFormValue());
            List<CourseWareQuestionListModel> sLis = new ArrayList<>();
            sLis.add(cl);
            // Each missed question becomes a one-entry list, so the dialog shows index 0 and
            // getCount reads this entry's verification value. The list is set here because the
            // setParams overload below does not touch it.
            mCourseWareQuestionList = sLis;
            this.setParams(m.getCourseId(), m.getCourseWareId(), m.getMediaId(),
                    m.getVerificationFormValue(), questionIdList, m.getMarker());
            showPopQuestionDialog();
        }
    }

    /**
     * 根据间隔规则 获取所有合理时间节点 **/
    private List<Integer> getTimePoints(int triggerForm, int duration, int value) {
        // A zero value yields no points, which also keeps the divisions below away from zero.
        if (value == 0)
            return new ArrayList<>();
        List<Integer> result = new ArrayList<>();
        switch (triggerForm) {
            case 1:
                //按时长比例
                int step = (int) (duration * (value*1.0/100));
                // Integer division, e.g. value 30 gives 3 points at 30, 60 and 90 percent.
                int count = 100 / value;
                for (int i = 0; i < count; i++) {
                    int t = step*(i+1);
                    t = t > duration&&duration!=0 ? duration : t;
                    result.add(i, t);
                }
                break;
            case 2:
                //按固定时间间隔
                count = duration / value;
                for (int i = 0; i < count; i++) {
                    int t = value*(i+1);
                    t = t > duration&&duration!=0 ? duration : t;
                    result.add(i, t);
                }
                break;
        }

        return result;
    }

    /**
     * Pops only when the current time equals a point exactly; the matching point's position in the
     * list becomes the question index.
     */
    private void showPopQuestionByTimePoint(int totalTime, int currentTime, List<Integer> times) {
        // A zero total time never pops.
        if (totalTime == 0)
            return;
        boolean shouldDoPop = false;
        int showIndex = -1;
        int length = times.size();
        int resourceCount = mCourseWareQuestionList != null? mCourseWareQuestionList.size(): 0;
        for (int j = 0; j < length; j++) {
            int t = times.get(j);
            t = t > totalTime ? totalTime : t;
            if (currentTime == t) {
                // The same position as the last pop stops the search with nothing shown.
                if (mLastPosition == currentTime) {
                    shouldDoPop = false;
                    break;
                }

                shouldDoPop = true;
                showIndex = j;
                //采取循环使用资源
                if (resourceCount != 0 && showIndex >= resourceCount) {
                    showIndex = j%resourceCount;
                    showIndex = showIndex >= resourceCount ? (showIndex-1) : showIndex;
                }
                break;
            }
        }

        if (shouldDoPop) {
            showPopQuestion(showIndex, currentTime);
        }
    }

    /**
     * mp is the playback position that gets recorded as the last pop position.
     */
    private void showPopQuestion(int index, int mp) {
        if (!isShowPopQuestion())
            return;
        //参数配置
        setExamParams();
        PopQuestionAnswerModel popQuestionAnswerModel = getPopQuestionAnswerModel(index);
        boolean isShowPopFragment = getCurrentPopQuestionShowState(index);
        if (isShowPopFragment || popQuestionAnswerModel == null) return;
        //动态载入弹题的dialog
        skipTopPopFragment(popQuestionAnswerModel, index, mp);
        if (mOnPopQuestionListener != null) {
            mOnPopQuestionListener.onOpen();
        }
    }

    /**
     * Enablement is read only from the first course-ware entry in the config.
     */
    private boolean isShowPopQuestion() {
        if (mGetPopQuestionConfigResultData == null)
            return false;
        List<CourseWareQuestionModel> courseWareQuestionModelList = mGetPopQuestionConfigResultData.getCourseWareQuestionList();
        if (courseWareQuestionModelList == null || courseWareQuestionModelList.size() == 0)
            return false;
        boolean enable = courseWareQuestionModelList.get(0).isEnable();
        if (!enable)
            return false;
        return true;
    }

    /**
     * Copies the application context into an ExamPlatformInfo by a JSON round trip, which maps
     * fields by matching names, then points PaperEngine at the exam domain and the question
     * endpoints. Callers ignore the return value.
     */
    private ExamPlatformInfo setExamParams() {
        GetApplicationContextResultData applicationContextResultData = AppConfigManager.getInstance().getApplicationContext();
        if (applicationContextResultData == null)
            return null;
        ExamPlatformInfo examPlatformInfo = null;
        try{
            String json = JSON.toJSONString(applicationContextResultData);
            examPlatformInfo = JSON.parseObject(json, ExamPlatformInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PaperEngine.getInstance().
                setPopQuestionAddress(MyEngine.SERVER_HOST_EXAM_DOMAIN, examPlatformInfo.getExamServeDomain(),
                        InterfaceParam.GET_POP_QUESTION_BY_ID, InterfaceParam.SUBMIT_POP_QUESTION_ANSWER);
        return examPlatformInfo;
    }

    /**
     * Returns null only when there is no application context or no id list; an index outside the
     * list still yields a model with an empty question id.
     */
    private PopQuestionAnswerModel getPopQuestionAnswerModel(int index) {
        String questionId = "";
        GetApplicationContextResultData applicationContextResultData = AppConfigManager.getInstance().getApplicationContext();
        if (applicationContextResultData == null || mQuestionIdList == null)
            return null;
        if (mQuestionIdList.size() > 0 && index < mQuestionIdList.size() && index >= 0)
            questionId = mQuestionIdList.get(index);
        PopQuestionAnswerModel popQuestionAnswerModel = new PopQuestionAnswerModel();
        popQuestionAnswerModel.setPlatformId(applicationContextResultData.getPlatformId());
        popQuestionAnswerModel.setPlatformVersionId(applicationContextResultData.getPlatformVersionId());
        popQuestionAnswerModel.setProjectId(applicationContextResultData.getProjectId());
        popQuestionAnswerModel.setSubProjectId(applicationContextResultData.getSubProjectId());
        popQuestionAnswerModel.setUnitId(applicationContextResultData.getUnitId());
        popQuestionAnswerModel.setOrganizationId(applicationContextResultData.getOrganizationId());
        popQuestionAnswerModel.setSourceId(applicationContextResultData.getTrainSourceId());
        popQuestionAnswerModel.setCourseId(mParamLessonId);
        popQuestionAnswerModel.setCourseWareId(mParamCourseWareId);
        popQuestionAnswerModel.setMediaId(mMediaId);
        // Assumes a current user is logged in; it is dereferenced directly.
        popQuestionAnswerModel.setUserId(MyEngine.getInstance().getCurrentUser().getUserId());
        popQuestionAnswerModel.setQuestionId(questionId);
        popQuestionAnswerModel.setAnswerQuestionId(questionId);

        List<ExamObjectDto> examObjectDtoList = new ArrayList<>();
        // A null marker list gives an empty object list.
        for (int p = 0; mMarkers != null && p < mMarkers.size(); p++) {
            MarkerModel m = mMarkers.get(p);
            ExamObjectDto e = new ExamObjectDto();
            e.setObjectId(m.getValue());
            e.setType(m.getKey());
            examObjectDtoList.add(e);
        }
        popQuestionAnswerModel.setObjectList(examObjectDtoList);
        return popQuestionAnswerModel;
    }

    /**
     * A true result means the question counts as shown and must be skipped. The start value is the
     * question's own isShow flag; in intercept mode 1 the pop form overrides it: form 0 always
     * allows a pop, form 1 skips once an answer record exists, and any other form keeps the flag.
     */
    private boolean getCurrentPopQuestionShowState(int index) {
        boolean isShowPopFragment = false;
        isShowPopFragment = mCourseWareQuestionList != null
                && index < mCourseWareQuestionList.size()&&index>=0 ?
                mCourseWareQuestionList.get(index).isShow() : isShowPopFragment;
        if (this.mCourseWareQuestionModel != null && this.mCourseWareQuestionModel.getInterceptMode() == 1) {
            int pageForm = mCourseWareQuestionModel.getPopForm();
            switch (pageForm) {
                case 0:
                    isShowPopFragment = false;
                    break;
                case 1:
                    isShowPopFragment = mCourseWareQuestionModel.isHasAnswerRecord() ? true : false;
                    break;
            }
        }
        return isShowPopFragment;
    }

    /**
     * Count is passed as both count arguments, and intercept mode 0 maps to type 1 while any other
     * mode maps to 2. The position is recorded before the dialog opens, and the question is marked
     * shown right after.
     */
    private void skipTopPopFragment(PopQuestionAnswerModel popQuestionAnswerModel, int index, int position) {
        int count = getCount(index);
        int interceptType = mCourseWareQuestionModel.getInterceptMode() == 0 ? 1 : 2;
        //记录本次弹题的播放位置
        mLastPosition = position;
        PopQuestionDialog dialog = new PopQuestionDialog(mContext, R.style.dialog_activity);
        dialog.setTouchCloseEnable(false);
        dialog.setSubmitListener(this);
        dialog.setParams(popQuestionAnswerModel.getQuestionId(), interceptType, popQuestionAnswerModel,
                count, count, mCourseWareQuestionModel.isShowAnswer());
        dialog.show();
        updatePopQuestionData(index);
    }

    /**
     * Default 1. Mode 0 uses mCount when no list exists, otherwise the indexed entry's value, or
     * -1 when the verification form is 0; an out-of-range index keeps 1. Mode 1 uses the
     * course-ware level value the same way.
     */
    private int getCount(int index) {
        int count = 1;
        switch (mCourseWareQuestionModel.getInterceptMode()) {
            case 0:
                if (mCourseWareQuestionList == null || mCourseWareQuestionList.size() == 0) {
                    count = mCount;
                } else if (index < mCourseWareQuestionList.size() && index>=0) {
                    count = mCourseWareQuestionModel.getVerificationForm() == 0 ? -1 : mCourseWareQuestionList.get(index).getVerificationFormValue();
                }
                break;
            case 1:
                count = mCourseWareQuestionModel.getVerificationForm() == 0 ? -1 : mCourseWareQuestionModel.getVerificationFormValue();
                break;
        }
        return count;
    }

    private void updatePopQuestionData(int index) {
        // In intercept mode 1 the shown state comes from the pop form instead, so no flag is set.
        if (this.mCourseWareQuestionModel.getInterceptMode() == 1) return;
        if (this.mCourseWareQuestionList == null) return;
        for (int s = 0; s < this.mCourseWareQuestionList.size(); s++) {
            CourseWareQuestionListModel model = this.mCourseWareQuestionList.get(s);
            // Only the entry at index is marked; an out-of-range index marks nothing.
            if (s == index) {
                model.setShow(true);
            }
        }
    }

    /**
     * Submission results are not acted on here.
     */
    @Override
    public void onSubmitCallback(boolean isAllWrong) {

    }

    @Override
    public void onFinish() {
        // For the missed-question path this close starts the next queued question.
        if(mOnPopQuestionListener != null){
            mOnPopQuestionListener.onClose();
        }
    }

    /**
     * Holds a single listener; a new one replaces the old.
     */
    public void setOnPopQuestionListener(OnPopQuestionListener l) {
        this.mOnPopQuestionListener = l;
    }
}
