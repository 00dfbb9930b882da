/*
 * Serializable data for a gift record. It holds the blessing text, a status code, the receiver,
 * the packet key, amounts and counts, three long times, the channel and message id, and the source
 * and target users. Values are set and read through plain accessors. Only getIsActiveByDB adds
 * logic: for an unreceived status it asks the application for a status stored under the packet
 * key.
 */
package com.belvelor.imui.messages.bean;

import com.belvelor.framework.model.RedStatus;
import com.belvelor.framework.utils.AppUtils;

import java.io.Serializable;

public class GiftBean implements Serializable {

    private String blessing;
    /**
     * Raw status code as set; compared with RedStatus values only in getIsActiveByDB.
     */
    private int isActive;
    private String receiveUserId;
    private String receiveUserNickName;
    /**
     * Also the key that getIsActiveByDB passes to the application's getGiftStatus.
     */
    private String redPacket;
    /**
     * Amounts are doubles, so totals built from them can show binary rounding.
     */
    private double totalAmount;
    private int totalPacket;
    private int redType;
    /**
     * The three times are kept as long values; no unit or conversion is applied here.
     */
    private long expireTime;
    private long createdAt;
    private long updatedAt;
    private double backAmount;
    private String channelId;
    /**
     * A long, while the receiver and user ids are Strings.
     */
    private long msgId;
    private String sourceUserId;
    private String sourceUserNickName;
    private String targetUserId;
    private String targetUserNickName;

    public String getBlessing() {
        return blessing;
    }

    public void setBlessing(String blessing) {
        this.blessing = blessing;
    }

    /**
     * Gives the stored code without asking the application; use getIsActiveByDB for the looked-up
     * value.
     */
    public int getIsActive() {
        return isActive;
    }

    public int getIsActiveByDB(){
        // Only the NOT_RECEIVED value triggers a lookup, and then the application's value for
        // redPacket replaces the stored one; every other code is returned unchanged.
        // AppUtils.getApplication must be non-null on this path.
        if(isActive == RedStatus.NOT_RECEIVED.value()) {
            return AppUtils.getApplication().getGiftStatus(redPacket);
        }
        return this.isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public String getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(String receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public String getReceiveUserNickName() {
        return receiveUserNickName;
    }

    public void setReceiveUserNickName(String receiveUserNickName) {
        this.receiveUserNickName = receiveUserNickName;
    }

    public String getRedPacket() {
        return redPacket;
    }

    public void setRedPacket(String redPacket) {
        this.redPacket = redPacket;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getTotalPacket() {
        return totalPacket;
    }

    public void setTotalPacket(int totalPacket) {
        this.totalPacket = totalPacket;
    }

    public int getRedType() {
        return redType;
    }

    public void setRedType(int redType) {
        this.redType = redType;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public double getBackAmount() {
        return backAmount;
    }

    public void setBackAmount(double backAmount) {
        this.backAmount = backAmount;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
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

}
