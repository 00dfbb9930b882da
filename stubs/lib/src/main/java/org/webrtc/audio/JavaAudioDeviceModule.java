// Stand-in for WebRTC's org.webrtc.audio.JavaAudioDeviceModule (audio I/O is a device: nothing is played or recorded).
package org.webrtc.audio;

import android.content.Context;

public class JavaAudioDeviceModule implements AudioDeviceModule {
    public static class Builder {
        public AudioDeviceModule createAudioDeviceModule() {
            return new JavaAudioDeviceModule();
        }
    }

    public static Builder builder(Context context) {
        return new Builder();
    }

    @Override
    public void release() {
    }

    @Override
    public void setSpeakerMute(boolean mute) {
    }

    @Override
    public void setMicrophoneMute(boolean mute) {
    }
}
