package com.belvelor.framework.event;

/** A telephony call-state change (TelephonyManager.CALL_STATE_*). */
public class PhoneCallEvent {
    public int state;

    public PhoneCallEvent(int state) {
        this.state = state;
    }
}
