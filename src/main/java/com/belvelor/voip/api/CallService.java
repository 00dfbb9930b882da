package com.belvelor.voip.api;

/**
 * The call API the app uses.
 */
public interface CallService {

    void addCallListener(CallListener listener);

    void removeCallListener(CallListener listener);

    void setReceivedCallListener(ReceivedCallListener listener);

    void startCall(String channelId);

    void acceptCall();

    void rejectCall();

    void terminateCall();

    void terminateCall(Terminate terminate);

    /** Only video to audio is supported. */
    void changeCallMediaType(RTCConfig.MediaType type);

    void setRTCConfig(RTCConfig config);

    void switchCamera(CameraSwitchCallback callback);

    void setEnableLocalAudio(boolean enable);

    void setEnableLocalVideo(boolean enable);

    void setEnableSpeakerphone(boolean enable);

    void onStart();

    void onStop();

    boolean isCalling();

    boolean isMute();

    void addConnectionStateListener(ConnectionStateListener listener);

    void removeConnectionStateListener(ConnectionStateListener listener);

    void startPreview(CallSession session);
}
