/*
 * Has no fields, so only its type carries meaning, as a signal with no payload.
 */
package com.hb.weex.net.model.event;

public class EventChangedMapStudyProgress {
}
