package com.belvelor.voip.api;

/**
 * One call: who, which channel, which direction, its state and settings.
 */
public class CallSession {

    private String channelId;
    private String caller;
    private String callee;
    private CallDirection callDirection;
    private CallState callState = CallState.None;
    private SessionProvider sessionProvider = SessionProvider.UNKNOWN;
    private RTCConfig rtcConfig;
    private HangupAction hangUpAction = HangupAction.NONE;
    private long startTime;
    private long endTime;

    public static CallSession obtainSession() {
        return new CallSession();
    }

    public static CallSession obtainSession(RTCConfig config, SessionProvider provider) {
        CallSession session = new CallSession();
        session.rtcConfig = config;
        session.sessionProvider = provider;
        return session;
    }

    /**
     * A snapshot handed to listeners, so they cannot change the live session; null gives null.
     */
    public static CallSession obtainCopySession(CallSession source) {
        if (source == null) return null;
        CallSession copy = new CallSession();
        copy.channelId = source.channelId;
        copy.caller = source.caller;
        copy.callee = source.callee;
        copy.callDirection = source.callDirection;
        copy.callState = source.callState;
        copy.sessionProvider = source.sessionProvider;
        copy.rtcConfig = source.rtcConfig;
        copy.hangUpAction = source.hangUpAction;
        copy.startTime = source.startTime;
        copy.endTime = source.endTime;
        return copy;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getCaller() {
        return caller;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public void setCallee(String callee) {
        this.callee = callee;
    }

    public CallDirection getCallDirection() {
        return callDirection;
    }

    public void setCallDirection(CallDirection callDirection) {
        this.callDirection = callDirection;
    }

    public CallState getCallState() {
        return callState;
    }

    public void setCallState(CallState callState) {
        this.callState = callState;
    }

    public SessionProvider getSessionProvider() {
        return sessionProvider;
    }

    public void setSessionProvider(SessionProvider sessionProvider) {
        this.sessionProvider = sessionProvider;
    }

    public RTCConfig getRTCConfig() {
        return rtcConfig;
    }

    public void setRTCConfig(RTCConfig rtcConfig) {
        this.rtcConfig = rtcConfig;
    }

    public HangupAction getHangUpAction() {
        return hangUpAction;
    }

    public void setHangUpAction(HangupAction hangUpAction) {
        this.hangUpAction = hangUpAction;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
