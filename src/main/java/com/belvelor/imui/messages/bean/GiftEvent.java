/*
 * Serializable holder for an event about a gift. It carries a message text, the source and target
 * user ids and nicknames, and two int flags. It has only plain accessors and no logic.
 */
package com.belvelor.imui.messages.bean;

import java.io.Serializable;

public class GiftEvent implements Serializable {

    /**
     * Free text passed along as is; nothing here builds or reads it.
     */
    private String msg;
    private String sourceUserId;
    private String sourceUserNickName;
    private String targetUserId;
    private String targetUserNickName;
    /**
     * Both flags are ints rather than booleans, and nothing in this class reads their values.
     */
    private int disableReceiveGift;
    private int isBanGift;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public String getSourceUserNickName() {
        return sourceUserNickName;
    }

    public void setSourceUserNickName(String sourceUserNickName) {
        this.sourceUserNickName = sourceUserNickName;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public String getTargetUserNickName() {
        return targetUserNickName;
    }

    public void setTargetUserNickName(String targetUserNickName) {
        this.targetUserNickName = targetUserNickName;
    }

    public int getDisableReceiveGift() {
        return disableReceiveGift;
    }

    public void setDisableReceiveGift(int disableReceiveGift) {
        this.disableReceiveGift = disableReceiveGift;
    }

    public int getIsBanGift() {
        return isBanGift;
    }

    public void setIsBanGift(int isBanGift) {
        this.isBanGift = isBanGift;
    }
}
