/*
 * Response record for a packet item that is still unclaimed. It joins the owner's user id,
 * nickname and photo file id with packet fields that match those of GiftBean. The class is not
 * Serializable. It has no status lookup like GiftBean.getIsActiveByDB, so isActive is only the
 * value that was set.
 */
package com.belvelor.imui.messages.bean;

public class UnclaimedRedResponse {

    /**
     * Owner fields, separate from the receiver fields below.
     */
    private String userId;
    private String nickname;
    /**
     * An id for the photo file rather than image data.
     */
    private String photoFileId;
    private String blessing;
    /**
     * Raw status code; nothing in this class compares it with other values.
     */
    private int isActive;
    private String receiveUserId;
    private String receiveUserNickName;
    /**
     * Packet key, named the same as in GiftBean.
     */
    private String redPacket;
    /**
     * Both amounts are doubles, so values can show binary rounding.
     */
    private double totalAmount;
    private double backAmount;
    /**
     * Count kept as an int, next to the type code.
     */
    private int totalPacket;
    private int redType;
    /**
     * The three times are longs with no unit or conversion applied here.
     */
    private long expireTime;
    private long createdAt;
    private long updatedAt;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhotoFileId() {
        return photoFileId;
    }

    public void setPhotoFileId(String photoFileId) {
        this.photoFileId = photoFileId;
    }

    public String getBlessing() {
        return blessing;
    }

    public void setBlessing(String blessing) {
        this.blessing = blessing;
    }

    public int getIsActive() {
        return isActive;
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

    public double getBackAmount() {
        return backAmount;
    }

    public void setBackAmount(double backAmount) {
        this.backAmount = backAmount;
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


}
