package com.belvelor.imui.event;

import com.belvelor.imui.commons.models.IMessage;

/**
 * Posted on the RxBus when a message fails to send.
 */
public class MessageSendFailEvent {
    public final IMessage message;

    public MessageSendFailEvent(IMessage message) {
        this.message = message;
    }
}
