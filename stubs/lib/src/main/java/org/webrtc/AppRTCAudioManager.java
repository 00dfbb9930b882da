// Stand-in for the AppRTC demo's org.webrtc.AppRTCAudioManager: routes call audio to speaker or earpiece via AudioManager.
package org.webrtc;

import android.content.Context;
import android.media.AudioManager;

public class AppRTCAudioManager {
    public enum AudioDevice {SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE}

    private final AudioManager audioManager;
    private AudioDevice selected = AudioDevice.NONE;
    private int savedMode;
    private boolean savedSpeaker;
    private boolean running;

    private AppRTCAudioManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static AppRTCAudioManager create(Context context) {
        return new AppRTCAudioManager(context);
    }

    public void start() {
        if (running) return;
        running = true;
        savedMode = audioManager.getMode();
        savedSpeaker = audioManager.isSpeakerphoneOn();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    public void stop() {
        if (!running) return;
        running = false;
        audioManager.setSpeakerphoneOn(savedSpeaker);
        audioManager.setMode(savedMode);
        selected = AudioDevice.NONE;
    }

    public void selectAudioDevice(AudioDevice device) {
        selected = device;
        audioManager.setSpeakerphoneOn(device == AudioDevice.SPEAKER_PHONE);
    }

    public AudioDevice getSelectedAudioDevice() {
        return selected;
    }
}
