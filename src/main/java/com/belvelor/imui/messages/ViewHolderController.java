/*
 * Coordinates voice-message playback in a chat list. One shared instance starts, pauses, resumes
 * and stops playback through MediaPlayManager, takes and gives up audio focus, and routes sound to
 * the speaker. The playing message is kept in mMsg together with the isPlaying flag, and each
 * progress value is pushed to that message's callback. A pause hands the position and message to
 * VoicePlayController, so a later playVoice of the same message starts from that position. The
 * adapter from setMsgListAdapter is used to look messages up by local id and, when one finishes,
 * to find the next voice message and ask it to play.
 */
package com.belvelor.imui.messages;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.belvelor.framework.manager.AudioFocusManager;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.UIHandler;
import com.belvelor.imui.commons.models.IMessage;
import com.belvelor.imui.commons.models.VoicePlayCallBack;

/**
 * 控制语音播放和显示
 */

public class ViewHolderController {
    /**
     * Set true by playVoice and reStartVoice, and false by pauseVoice, stopVoice and the delayed
     * completion step; stopVoice does nothing while it is false.
     */
    private boolean isPlaying = false;
    //保存上一条语音消息
    private IMessage mMsg;

    /**
     * Gets every progress value before any message callback, including the 0 sent on stop and on
     * completion.
     */
    private OnCurrentPositionListener mOnCurrentPositionListener;

    /**
     * Used for lookups by local id on every progress tick; while it is null, progress only reaches
     * the position listener.
     */
    protected MsgListAdapter mMsgListAdapter;

    /**
     * Created lazily by getInstance; the constructor is private, so this is the only instance.
     */
    static private ViewHolderController mInstance = null;

    /**
     * Told through onPrepared when the player reports its start.
     */
    private OnPreparedVoiceListener mListener;
    /**
     * Called when playback ends, and also when the player is reset because the playing message has
     * left the list.
     */
    private OnCompletionVoiceListener mOnCompletionListener;

    /**
     * These three flags are only stored and returned here; nothing in this class reads them.
     */
    private boolean isVideoAutoPlay;
    private boolean isImageAutoDown;
    private boolean isFileAutoPlay;

    private ViewHolderController() {
    }

    /**
     * Checks again inside the class lock, so a thread that waited on the lock reuses the instance
     * made by the first one instead of making another.
     */
    public static ViewHolderController getInstance() {
        if (mInstance == null) {
            synchronized (ViewHolderController.class) {
                if (mInstance == null) {
                    mInstance = new ViewHolderController();
                }
            }
        }

        return mInstance;
    }

    public void setMsgListAdapter(MsgListAdapter adapter) {
        mMsgListAdapter = adapter;
    }




    public boolean isVideoAutoPlay() {
        return isVideoAutoPlay;
    }

    public void setVideoAutoPlay(boolean videoAutoPlay) {
        isVideoAutoPlay = videoAutoPlay;
    }

    public boolean isImageAutoDown() {
        return isImageAutoDown;
    }

    public void setImageAutoDown(boolean imageAutoDown) {
        isImageAutoDown = imageAutoDown;
    }

    public boolean isFileAutoPlay() {
        return isFileAutoPlay;
    }

    public void setFileAutoPlay(boolean fileAutoPlay) {
        isFileAutoPlay = fileAutoPlay;
    }

    public void setOnPreparedListener(OnPreparedVoiceListener listener) {
        this.mListener = listener;
    }

    public void setOnCurrentPositionListener(OnCurrentPositionListener listener) {
        mOnCurrentPositionListener = listener;
    }

    /**
     * 设置Voice播放完成的监听回调
     *
     * @param listener Voice 播放完成回调
     */
    public void setOnCompletionListener(OnCompletionVoiceListener listener) {
        this.mOnCompletionListener = listener;
    }


    /**
     * 是否在playing音频数据
     */
    public boolean isPlayingMessage(IMessage message) {
        // True only when both messages are non-null, their local ids match under TextUtils.equals
        // (two null ids also match), and playback is flagged as running; a paused message gives
        // false.
        return !(mMsg == null || message == null) && TextUtils.equals(mMsg.getMsgLocalId(), message.getMsgLocalId()) && isPlaying;
    }

    public void destroy() {
        // Releases the shared player only; mMsg and isPlaying keep their values.
        MediaPlayManager.destroy();
    }

    /**
     * 暂停播放
     */
    public void pauseVoice() {
        abandonAudioFocus();
        MediaPlayManager.pause();
        // The position is read after the pause, so the stored time is where sound stopped;
        // VoicePlayController keeps it with mMsg so playVoice can resume from there.
        long playTime = MediaPlayManager.getCurrentPosition();
        VoicePlayController.getInstance().setPlayTime(playTime);
        VoicePlayController.getInstance().setVoiceMessage(mMsg);
        isPlaying = false;
    }

    /**
     * 停止播放
     */
    public void stopVoice() {
        // Repeated stops do nothing; the release clears any saved pause, so the next play of the
        // same message starts at 0, and the 0 progress resets the bar.
        if (isPlaying) {
            abandonAudioFocus();
            MediaPlayManager.stop();
            VoicePlayController.getInstance().release();
            updateProgress(0);
            isPlaying = false;
        }
    }

    public IMessage getMessage(String msgId) {
        // Needs setMsgListAdapter to have been called first.
        return mMsgListAdapter.getMessageByLocalId(msgId);
    }
    /**
     * 恢复播放
     * */
    public void reStartVoice() {
        // Clears the saved pause, so playback continues from the player's own position rather than
        // the stored one; focus and speaker routing are set before resuming.
        VoicePlayController.getInstance().release();
        if (AppUtils.getApplication() != null) {
            AudioFocusManager.getInstance(AppUtils.getApplication()).requestAudioFocus();
        }
        setAudioPlayByEarPhone(0, AppUtils.getApplication());
        MediaPlayManager.resume();
        isPlaying = true;
    }

    /**
     * 改变语音播放器倍速
     */
    public void changePlayerSpeed(float playerSpeed) {
        MediaPlayManager.changePlayerSpeed(playerSpeed);
    }

    /**
     * 播放音频，可以选择扬声器播放还是听筒播放
     *
     * @param type 0扬声器 1关闭扬声器 其他为受话器
     */
    public void setAudioPlayByEarPhone(int type, Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // type 0 sets normal mode with the speaker on; 1 only turns the speaker off and leaves the
        // mode; any other value, e.g. 2, turns the speaker off and switches to communication mode.
        if (type == 0) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        } else if (type == 1) {
            audioManager.setSpeakerphoneOn(false);
        } else { //默认受话器
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            // Writes the music stream volume back unchanged, with flags that show the system
            // volume UI.
            int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES);
        }
    }

    /**
     * 播放Voice语音文件
     *
     * @param path 文件路径
     */
    public void playVoice(IMessage msg, String path) {
        // mMsg and isPlaying are set before the player starts, so isPlayingMessage is true for msg
        // at once; msg must be non-null because its local id is read next.
        mMsg = msg;
        isPlaying = true;
        long time = 0;
        // If this message is the paused one, e.g. paused at 12000 by getCurrentPosition, play
        // starts at 12000; any other message starts at 0. The release below then clears the saved
        // pause in either case.
        if (VoicePlayController.getInstance().isPauseVoiceMessage(mMsg.getMsgLocalId())) {
            time = VoicePlayController.getInstance().getPlayTime();
        }
        VoicePlayController.getInstance().release();
        if (AppUtils.getApplication() != null) {
            AudioFocusManager.getInstance(AppUtils.getApplication()).requestAudioFocus();
        }
        setAudioPlayByEarPhone(0, AppUtils.getApplication());
        MediaPlayManager.play(path, time, new MediaPlayManager.PlayListener() {
            @Override
            public void onStart() {
                // Runs when MediaPlayManager reports the start, not when play is called.
                if (mListener != null) {
                    mListener.onPrepared();
                }
            }

            @Override
            public void onProgress(float progress) {
                updateProgress(progress);
            }

            @Override
            public void onCompleted() {
                // Focus and the completion listener are handled at once; the list update runs 200
                // ms later on UIHandler and reads mMsg at that time.
                abandonAudioFocus();
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletionVoice();
                }
                UIHandler.run(() -> {
                    if (mMsgListAdapter == null || mMsg == null) {
                        return;
                    }
                    updateProgress(0);
                    isPlaying = false;
                    // The adapter decides which message comes next; that message's own callback
                    // gets its local id through onPlayNext, so playback moves on message by
                    // message until none is returned.
                    IMessage nextMessage = mMsgListAdapter.getNextVoiceMessage(mMsg.getMsgLocalId());
                    if (nextMessage != null) {
                        VoicePlayCallBack playCallBack = nextMessage.getProgressCallBack();
                        if (playCallBack != null) {
                            playCallBack.onPlayNext(nextMessage.getMsgLocalId());
                        }
                    }
                }, 200L);
            }
        });
    }

    /**
     * 更新语音播放进度
     *
     * @param progress 进度
     */

    private void updateProgress(float progress) {
        // The position listener is always called, even with no adapter or message.
        if (mOnCurrentPositionListener != null) {
            mOnCurrentPositionListener.onPosition(progress);
        }
        if (mMsgListAdapter == null || mMsg == null) {
            return;
        }
        // A collected message gets progress on mMsg's own callback; any other message is looked up
        // again in the adapter so the callback of the item now in the list is used.
        if (mMsg.isCollectMessage()) {
            if (mMsg.getProgressCallBack() != null) {
                mMsg.getProgressCallBack().onProgress(progress);
            }
        } else {
            IMessage msg = mMsgListAdapter.getMessageByLocalId(mMsg.getMsgLocalId());
            // The message is gone from the list: if the player is still running it is reset and
            // completion is reported, and no progress is sent.
            if (msg == null) {
                if (MediaPlayManager.isPlaying()) {
                    MediaPlayManager.reset();
                    if (mOnCompletionListener != null) {
                        mOnCompletionListener.onCompletionVoice();
                    }
                }
                return;
            }
            if (msg.getProgressCallBack() != null) {
                msg.getProgressCallBack().onProgress(progress);
            }
        }

    }

    //主要处理播放时被删除消息，进度条显示进度
    public void checkVoiceMsgDelete() {
        // Same handling as for a missing message in updateProgress; nothing happens when the
        // player is idle.
        if (MediaPlayManager.isPlaying()) {
            MediaPlayManager.reset();
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletionVoice();
            }
        }
    }

    private void abandonAudioFocus() {
        // Skipped when there is no application, as is the focus request in playVoice and
        // reStartVoice.
        if (AppUtils.getApplication() != null) {
            AudioFocusManager.getInstance(AppUtils.getApplication()).abandonAudioFocus();
        }
    }

    public interface OnCurrentPositionListener {
        void onPosition(float progress);
    }

    public interface OnCompletionVoiceListener {
        void onCompletionVoice();
    }

    public interface OnPreparedVoiceListener {
        void onPrepared();
    }
}
