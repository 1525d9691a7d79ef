package com.huawei.playerinterface;

/**
 * This class is trace event type.
 *
 */

public enum TraceEventType {

    /**
     * * trace event types.
     **/
    /**
     * Begin trace type.
     */
    TRACE_EVENT_TYPE_BEGIN(0x0001),

    /**
     * End trace type.
     */
    TRACE_EVENT_TYPE_END(0x0002),

    /**
     * * replayer event.
     **/
    /**
     * Switch bandwidth event.
     */
    TRACE_EVENT_SWITCH_BANDWIDTH(0x0191),

    /**
     * Seek event.
     */
    TRACE_EVENT_SEEK(0x0192),

    /**
     * Switch audio event.
     */
    TRACE_EVENT_SWITCH_AUDIO(0x0193),

    /**
     * Switch subtitle event.
     */
    TRACE_EVENT_SWITCH_SBUTITLE(0x0194),

    /**
     * Pause event.
     */
    TRACE_EVENT_PAUSE(0x0196),

    /**
     * Play event.
     */
    TRACE_EVENT_PLAY(0x0197),

    /**
     * Suspend event.
     */
    TRACE_EVENT_SUSPEND(0x0198),

    /**
     * Resume event.
     */
    TRACE_EVENT_RESUME(0x0199),

    /**
     * Smooth switch bandwidth event.
     */
    TRACE_EVENT_SMOOTH_SWITCH_BANDWIDTH(0x019A),

    /**
     * * system callback event.
     **/
    /**
     * Type buffer event.
     */
    TRACE_EVENT_TYPE_BUFFER(0x0259),

    /**
     * Bandwidth change event.
     */
    TRACE_EVENT_BANDWIDTH_CHANGE(0x025A),

    /**
     * * device event.
     **/
    /**
     * Cpu mem event.
     */
    TRACE_EVENT_CPU_MEM(0x0321),

    /**
     * * player error event.
     **/
    /**
     * On error event.
     */
    TRACE_EVENT_ON_EERROR(0x0385);


    /**
     * Codes are grouped by range: 0x0001 to 0x0002 mark begin and end, 0x019x player actions,
     * 0x025x system callbacks, 0x0321 device data, and 0x0385 errors.
     */
    private int keyValue;


    /**
     * Callers should use this value rather than ordinal(), so reordering the constants leaves the
     * codes unchanged.
     */
    public int getKeyValue() {
        return keyValue;
    }

    TraceEventType(int keyValue) {
        this.keyValue = keyValue;
    }
}
