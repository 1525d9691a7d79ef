/*
 * Holds a list of program-event JSON records and, for a playback position, picks the event that
 * covers it and fills a shared EitInfo with its details. Positions are compared in milliseconds
 * against second-valued fields multiplied by 1000. addEit appends a record only when it differs
 * from and comes after the current tail. timeMode 0 uses start and end offsets, and any other
 * value uses absolute start times with no upper bound. getEitInfo2 reports each event once through
 * lastReportedEvent and, in absolute mode, currentEventTime; reset clears both and returns to
 * offset mode.
 */
package com.huawei.playerinterface.dteit;

import com.huawei.dmpbase.PlayerLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DtEit {
    private static final String TAG = "HAPlayer_DtEit";
    /**
     * Kept in arrival order; new records only ever go to the tail.
     */
    private ArrayList<JSONObject> eitList;
    /**
     * One instance is reused and returned by every getEitInfo2 call, so callers see its fields
     * change on later calls.
     */
    private EitInfo eitInfo;
    /**
     * The record last filled into eitInfo, used to skip repeats.
     */
    private JSONObject lastReportedEvent = null;
    private int timeMode = 0;
    /**
     * Set only in absolute mode. It stays -1 in offset mode, so the start-time check in
     * findEventIndex passes for any non-negative start.
     */
    private long currentEventTime = -1L;//未获取时为负值,方便判断
    private static final String EVENTID = "EventId";
    private static final String EVENT_NAME = "EventName";
    private static final String EVENT_DESCRIPTION = "EventDescription";
    private static final String EVENT_START_TIME = "EventStartTime";
    private static final String EVENT_DURATION = "EventDuration";
    private static final String BLACK_OUT = "BlackOut";
    private static final String PARENT_CONTROL_RATING = "ParentControlRating";
    private static final String EVENT_START_TIME_ABSOLUTE = "StartTimeAbsolute";
    private static final String EVENT_END_TIME_ABSOLUTE = "EndTimeAbsolute";
    private static final String START_TIME_OFFSET = "StartTimeOffset";
    private static final String END_TIME_OFFSET = "EndTimeOffset";

    public DtEit() {
        eitList = new ArrayList<JSONObject>();
        eitInfo = new EitInfo();
    }

    /**
     * Changes which fields every later lookup reads; records already in the list are not
     * rechecked.
     */
    public void setTimeMode(int mode) {
        this.timeMode = mode;
    }

    /**
     * 添加eit数据，只有与尾部数据不同且时间更晚的数据才会追加到尾部，
     * 面对无序的数据不重新排序
     */
    public void addEit(String eitStr) {
        if (null == eitStr || eitStr.equals("")) {
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(eitStr);
            PlayerLog.i(TAG, "add eit info is :" + eitStr);
            if (eitList.isEmpty()) {
                PlayerLog.i(TAG, "add eit to Head Succeed: " + eitStr);
                eitList.add(jsonObject);
                return;
            }

            // Chooses the field for the ordering check: StartTimeOffset in mode 0 and
            // EndTimeAbsolute otherwise. For example, in mode 0 a record at offset 120 after a
            // tail at 100 is appended, while one at 100 or 90 is dropped.
            String startTimeParam = EVENT_END_TIME_ABSOLUTE;
            if (timeMode == 0) {
                startTimeParam = START_TIME_OFFSET;
            }

            JSONObject tailObject = eitList.get(eitList.size() - 1);
            // getLong and isSameEvent throw JSONException when a needed key is missing on either
            // record. The exception is caught below and the new record is dropped.
            if (!this.isSameEvent(jsonObject, tailObject) && jsonObject.getLong(startTimeParam) > tailObject.getLong(startTimeParam)) {
                PlayerLog.i(TAG, "add eit to Tail Succeed: " + eitStr);
                eitList.add(jsonObject);
            } else {
                PlayerLog.i(TAG, "add eit failed: " + eitStr);
            }
        } catch (JSONException exception) {
            PlayerLog.w(TAG, "parse json data error info is :" + exception.getLocalizedMessage());
            return;
        }
    }

    /**
     * 获取eit信息中的开始时间参数
     *
     * @return long
     */
    private long getEventStartTime(int i) throws NumberFormatException, JSONException {
        // Stored values are seconds held as strings, and multiplying by 1000 gives milliseconds,
        // so "90" becomes 90000. A negative index returns 0.
        String startTimeParam = this.timeMode != 0 ? EVENT_START_TIME_ABSOLUTE : START_TIME_OFFSET;
        if (i >= 0 && i <= this.eitList.size()) {
            return 1000 * Long.parseLong(this.eitList.get(i).getString(startTimeParam));
        }
        return 0;
    }

    private long getEventEndTime(int i) throws NumberFormatException, JSONException {
        String endTimeParam = END_TIME_OFFSET;
        // In absolute mode there is no end bound: this near-maximum long keeps every adjusted
        // position below it.
        if (this.timeMode != 0) {
            // 直播时绝对时间下 异常处理, 故直播未添加此框架下的上边界处理时 需添加处理
            return Long.MAX_VALUE - 1;
        }

        if (i >= 0 && i <= this.eitList.size()) {
            return 1000 * Long.parseLong(this.eitList.get(i).getString(endTimeParam));
        }
        return 0;
    }

    /**
     * 获取反解后的当前而视频播放时间作为参考使用
     *
     * @return long
     */
    private long getCurrentEventTime() {
        return this.currentEventTime;
    }

    private void updateCurrentEventTime(int i) throws NumberFormatException, JSONException {
        if (i >= 0 && i <= this.eitList.size()) {
            if (this.timeMode != 0) {
                PlayerLog.d(TAG, "setCurrentEventTime index:" + i);
                this.currentEventTime = 1000 * Long.parseLong(this.eitList.get(i).getString(EVENT_START_TIME_ABSOLUTE));
                PlayerLog.d(TAG, "setCurrentEventTime time:" + this.currentEventTime);
            }
        }
    }

    private int findEventIndex(long presentationTime) throws NumberFormatException, JSONException {
        if (this.eitList.size() <= 0) {
            return -1;
        }
        // The position is shifted by +500 ms, or by -500 ms when the last filled event was a
        // blackout in absolute mode. For example, position 89600 with start 90000 matches in the
        // first case but not the second.
        int delay = 500;
        if (this.timeMode != 0 && this.eitInfo.blackOut) {
            delay = -500;
        }

        // Scans from the newest record, so the latest match wins. A match needs start <= adjusted
        // < end and a start later than currentEventTime, which in absolute mode excludes the event
        // already reported and any earlier one.
        for (int index = this.eitList.size() - 1; index >= 0; --index) {
            long startTime = this.getEventStartTime(index);
            long endTime = this.getEventEndTime(index);
            long adjustedTime = presentationTime + delay;
            long currentEventTime = this.getCurrentEventTime();
            if (adjustedTime >= startTime && startTime > currentEventTime && adjustedTime < endTime) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Updates lastReportedEvent as a side effect, so a second call for the same record returns
     * false.
     */
    private boolean isNewEvent(int index) throws JSONException {
        JSONObject jsonObject = this.eitList.get(index);
        if (null == this.lastReportedEvent) {
            this.lastReportedEvent = jsonObject;
            PlayerLog.i(TAG, "processEventID   lastReportedEvent==null");
        } else {
            if (this.isSameEvent(this.lastReportedEvent, jsonObject)) {
                PlayerLog.i(TAG, "processEventID   isEqual :" + jsonObject.toString());
                return false;
            } else {
                this.lastReportedEvent = jsonObject;
                PlayerLog.i(TAG, "processEventID   not isEqual" + jsonObject.toString());
            }
        }
        return true;
    }

    private boolean isSameEvent(JSONObject first, JSONObject second) throws JSONException {
        if (null == first || null == second) {
            return false;
        }

        // Only these keys are compared. Records differing only in their offset or absolute time
        // fields count as the same event.
        String[] eqList = {
                EVENTID,
                EVENT_NAME,
                EVENT_DESCRIPTION,
                EVENT_START_TIME,
                EVENT_DURATION,
                BLACK_OUT,
                PARENT_CONTROL_RATING,
        };

        for (String key : eqList) {
            // Values are compared with equals, so 5 and "5" differ.
            if (!first.get(key).equals(second.get(key))) {
                return false;
            }
        }
        return true;
    }


    /**
     * 把eit信息中的内容填充到EitInfo的eventInfo中
     *
     * @return boolean
     */
    private boolean fillEventInfo(int i) throws JSONException {

        // Numeric fields are read with getInt and written as quoted strings; the name and
        // description go in as they are.
        eitInfo.eventJson = "{"
                + "\"event_name\":" + "\"" + this.eitList.get(i).getString(EVENT_NAME) + "\","
                + "\"text_char\":" + "\"" + this.eitList.get(i).getString(EVENT_DESCRIPTION) + "\","
                + "\"EventID\":" + "\"" + this.eitList.get(i).getInt(EVENTID) + "\","
                + "\"ParentControlCode\":" + "\"" + this.eitList.get(i).getInt(PARENT_CONTROL_RATING) + "\","
                + "\"startTime\":" + "\"" + this.eitList.get(i).getInt(EVENT_START_TIME) + "\","
                + "\"Duration\":" + "\"" + this.eitList.get(i).getInt(EVENT_DURATION) + "\""
                + "}";

        return true;
    }

    /**
     * 把eit信息中的blackOut填充到EitInfo的blackOut中
     *
     * @return boolean
     */
    private boolean fillBlackOutFlag(int i) throws JSONException {

        // Boolean.valueOf gives true only for "true", ignoring case; any other string gives false.
        boolean blackout = Boolean.valueOf(this.eitList.get(i).getString(BLACK_OUT));
        eitInfo.blackOut = blackout;
        return true;
    }

    private boolean fillSeekTime(int i) throws JSONException {

        eitInfo.seekTime = this.getBlackOutSeekTime(i);
        return true;
    }

    private long getBlackOutSeekTime(int i) throws JSONException {
        boolean blackOut = Boolean.valueOf(this.eitList.get(i).getString(BLACK_OUT));
        // -1 means there is no seek target, both for non-blackout events and for blackouts in
        // absolute mode. In offset mode the target is EndTimeOffset in seconds, not multiplied by
        // 1000.
        if (!blackOut) {
            return -1;
        }
        long endTimeSec = -1;
        if (this.timeMode == 0) {
            endTimeSec = Long.parseLong(this.eitList.get(i).getString(END_TIME_OFFSET));
            PlayerLog.i(TAG, "GetBlackOutSeekTime endTimeSec is:" + endTimeSec);
        }

        return endTimeSec;
    }

    public EitInfo getEitInfo2(long presentationTime) {
        // Cleared first, so early returns and caught exceptions report no new event. The other
        // fields keep their earlier values.
        eitInfo.valid = false;

        try {
            int eventIndex = this.findEventIndex(presentationTime);
            if (eventIndex == -1) {
                return eitInfo;
            }

            // An event that was already reported leaves valid false, so each event is delivered
            // once until reset or until a different event is found.
            if (!this.isNewEvent(eventIndex)) {
                return eitInfo;
            }
            // fillBlackOutFlag sets the blackOut that shifts the next findEventIndex by -500 ms in
            // absolute mode. updateCurrentEventTime runs last, after the other fields are filled.
            this.fillEventInfo(eventIndex);
            this.fillBlackOutFlag(eventIndex);
            this.fillSeekTime(eventIndex);
            this.updateCurrentEventTime(eventIndex);

            eitInfo.valid = true;

            PlayerLog.i(TAG, "getEitInfo presentTime:" + presentationTime / 1000 + " eitInfo:" + String.valueOf(this.eitList.get(eventIndex)));

        } catch (NumberFormatException exception) {
            PlayerLog.w(TAG, "getEitInfo() data format is fault");
            return eitInfo;
        } catch (JSONException exception) {
            PlayerLog.w(TAG, "getEitInfo() json data format is fault");
            return eitInfo;
        }

        return eitInfo;
    }

    public void removeExpired(long presentationTime) {
        // Only absolute mode prunes records; in offset mode nothing is removed here.
        if (this.timeMode == 0) {
            return;
        }

        for (int i = 0; i < this.eitList.size(); ++i) {
            try {
                // Reads EndTimeAbsolute in seconds times 1000. A record is removed once the
                // position passes its end, so an end of 100 s is removed at position 100001.
                long startTime = 1000 * this.eitList.get(i).getLong(EVENT_END_TIME_ABSOLUTE);
                if (presentationTime > startTime) {
                    this.eitList.remove(i);
                    // Steps back so the record shifted into slot i is checked as well.
                    i--;
                }
            } catch (JSONException exception) {
                PlayerLog.w(TAG, "update() json data format is fault");
            }
        }
        return;
    }

    /**
     * eitList is kept, so records added before reset remain, and timeMode returns to 0.
     */
    public void reset() {
        eitInfo.reset();
        this.lastReportedEvent = null;
        this.currentEventTime = -1L;
        this.timeMode = 0;
    }

    /**
     * Non-static inner class, so each instance is tied to the DtEit that created it. A seekTime of
     * -1 means no seek target.
     */
    public class EitInfo {
        public boolean valid = false;
        public String eventJson = "";
        public boolean blackOut = false;
        public long seekTime = -1;

        void reset() {
            valid = false;
            eventJson = "";
            blackOut = false;
            seekTime = -1;
        }
    }
}
