package com.belvelor.imui.commons.models;

import com.belvelor.framework.model.AitInfo;

import java.util.HashMap;
import java.util.List;

/**
 * A message as the list shows it. The callbacks and tags are held by the instance only
 * (transient), so they are never stored or sent.
 */
public abstract class IMessage {

    public enum MessageStatus {
        SEND_GOING, SEND_SUCCEED, SEND_FAILED, RECEIVE_GOING, RECEIVE_SUCCEED, RECEIVE_FAILED
    }

    private transient MassageSendCallBack callBack;
    private transient VoicePlayCallBack progressCallBack;
    private transient HashMap<String, Object> tags;

    public MassageSendCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(MassageSendCallBack callBack) {
        this.callBack = callBack;
    }

    public VoicePlayCallBack getProgressCallBack() {
        return progressCallBack;
    }

    public void setProgressCallBack(VoicePlayCallBack progressCallBack) {
        this.progressCallBack = progressCallBack;
    }

    /**
     * View state kept with the message object (not stored, not sent).
     */
    public Object getTag(String key) {
        return tags == null ? null : tags.get(key);
    }

    public void setTag(String key, Object value) {
        if (tags == null) tags = new HashMap<>();
        tags.put(key, value);
    }

    /**
     * The message object itself, for callers that serialise it whole.
     */
    public Object getRawMessage() {
        return this;
    }

    public abstract String getMsgId();

    public abstract String getMsgLocalId();

    public abstract String getMessage();

    public abstract String getAltInfo();

    public abstract String getChannelId();

    public abstract int getStatus();

    public abstract IUser getFromUser();

    public abstract String getBCID();

    public abstract String getTimeString();

    public abstract String getUpdateTimeString();

    public abstract IUser getInvite();

    public abstract List<IUser> getInvitedUsers();

    public abstract int getType();

    public abstract MessageStatus getMessageStatus();

    public abstract String getText();

    public abstract String getMediaFilePath();

    public abstract int getStyle();

    public abstract void setStyle(int style);

    public abstract String getTempKey();

    public abstract String getProgress();

    public abstract int getFileWidth();

    public abstract void setFileWidth(int fileWidth);

    public abstract int getFileHeight();

    public abstract void setFileHeight(int fileHeight);

    public abstract long getFileSize();

    public abstract String getFileNames();

    public abstract IUser getForwardedUser();

    public abstract String getAddedMessage();

    public abstract AitInfo getAitInfo();

    public abstract boolean isDestruct();

    public abstract int getDestructSeconds();

    public abstract long getMsgReadTime();

    public abstract void setMsgReadTime(long msgReadTime);

    public abstract boolean isNeedClick();

    public abstract boolean isRead();

    public abstract boolean isReceived();

    public abstract void setRead(boolean read);

    public abstract boolean isVoiceRead();

    public abstract void setVoiceRead(boolean voiceRead);

    public abstract int getSenderType();

    public abstract boolean isNeedPlay();

    public abstract void setNeedPlay(boolean needPlay);

    public abstract boolean isClicked();

    public abstract String getThumbnail();

    public abstract void setThumbnail(String thumbnail);

    public abstract String getCollectId();

    public abstract boolean hasCollectId();

    public abstract boolean isCollectMessage();

    public abstract boolean isEventMsg(int type);

    public abstract int getTranslateStatus();

    public abstract String getTranslateText();

    public abstract boolean isExpired();

    public abstract void setExpiredAndSaveDB(boolean expired);

    public abstract String getSendMessage();

    public abstract long imageId();

    public abstract int itemType();

    public abstract void setMsgReceived(boolean msgReceived);

    public abstract HashMap<String, String> getExtras();

    public abstract long getSortTime();

    public abstract void save();
}
