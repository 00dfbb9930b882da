package com.belvelor.imui.commons.models;

public interface VoicePlayCallBack {

    void onProgress(float progress);

    void onPlayNext(String msgLocalId);
}
