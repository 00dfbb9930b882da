package com.belvelor.voip.api;

public interface CameraSwitchCallback {
    void onCameraSwitchDone(boolean isFrontCamera);

    void onCameraSwitchError(String errorDescription);
}
