package com.belvelor.imui.commons.models;

/**
 * Send progress and receipts of one outgoing message.
 */
public interface MassageSendCallBack {

    void onProgress(int progress);

    void onSuccess();

    void onError(IMessage message);

    void onReceived(String messageId);

    void onRead(String messageId);
}
