/*
 * Remembers one paused voice message and the position where it was paused, shared through a single
 * instance created when the class loads. ViewHolderController stores both on pause, reads the
 * position when the same message is played again, and clears them on stop, resume and each new
 * play. resumeVoicePlay lets a screen restart the paused message when its channel id matches.
 */
package com.belvelor.imui.messages;

import android.text.TextUtils;

import com.belvelor.imui.commons.models.IMessage;
import com.belvelor.imui.commons.models.VoicePlayCallBack;

public class VoicePlayController {

    /**
     * Value of MediaPlayManager.getCurrentPosition at the pause; reset to 0 by release.
     */
    private long playTime;
    private IMessage voiceMessage;

    private static final VoicePlayController instance = new VoicePlayController();

    private VoicePlayController() {}

    public static VoicePlayController getInstance() {
        return instance;
    }


    public boolean isPauseVoiceSession(String sessionId ) {
        // Matches on the paused message's channel id; false when nothing is paused.
        return voiceMessage != null && TextUtils.equals(voiceMessage.getChannelId(), sessionId);
    }
    public boolean isPauseVoiceMessage(String msgId ) {
        return voiceMessage != null && TextUtils.equals(voiceMessage.getMsgLocalId(), msgId);
    }
    /**
     * Looks the paused message up in the current adapter by local id, keeps the fresh object, and
     * asks its callback to play; nothing happens on a channel mismatch or when the message is not
     * in the list.
     */
    public void resumeVoicePlay(String id ) {
        if (isPauseVoiceSession(id)) {
            IMessage message = ViewHolderController.getInstance().getMessage(voiceMessage.getMsgLocalId());
            if (message!=null){
                voiceMessage = message;
                VoicePlayCallBack playCallBack = voiceMessage.getProgressCallBack();
                if (playCallBack != null){
                    playCallBack.onPlayNext(voiceMessage.getMsgLocalId());
                }
            }
        }
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public IMessage getVoiceMessage() {
        return voiceMessage;
    }

    public void setVoiceMessage(IMessage voiceMessage) {
        this.voiceMessage = voiceMessage;
    }

    /**
     * After this, both isPause checks return false until setVoiceMessage is called again.
     */
    public void release() {
        this.playTime = 0;
        this.voiceMessage = null;
    }

}
