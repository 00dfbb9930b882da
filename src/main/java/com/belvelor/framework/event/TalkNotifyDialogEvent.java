package com.belvelor.framework.event;

public class TalkNotifyDialogEvent {
    public String msgLocalId;

    public TalkNotifyDialogEvent(String msgLocalId) {
        this.msgLocalId = msgLocalId;
    }
}
