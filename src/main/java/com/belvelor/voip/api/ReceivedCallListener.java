package com.belvelor.voip.api;

public interface ReceivedCallListener {
    void onReceivedCall(CallSession session);
}
