/*
 * Serializable data holder with a status code, a type code and its name, an amount, source and
 * target user ids, a group channel id and name, and a remark. It has only plain accessors; nothing
 * here checks or derives any value.
 */
package com.belvelor.imui.messages.bean;

import java.io.Serializable;

public class SkBean implements Serializable {

    private int isActive;
    /**
     * The type code and its display name are set separately; nothing keeps them in agreement.
     */
    private int skType;
    private String skTypeName;
    /**
     * Held as a double.
     */
    private double totalAmount;
    private String sourceUserId;
    private String targetUserId;
    /**
     * Group id and name are independent fields; either may be null for a record that has no group.
     */
    private String groupChannelId;
    private String groupChannelName;
    /**
     * Free text stored and returned as given.
     */
    private String remark;

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public int getSkType() {
        return skType;
    }

    public void setSkType(int skType) {
        this.skType = skType;
    }

    public String getSkTypeName() {
        return skTypeName;
    }

    public void setSkTypeName(String skTypeName) {
        this.skTypeName = skTypeName;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public String getGroupChannelId() {
        return groupChannelId;
    }

    public void setGroupChannelId(String groupChannelId) {
        this.groupChannelId = groupChannelId;
    }

    public String getGroupChannelName() {
        return groupChannelName;
    }

    public void setGroupChannelName(String groupChannelName) {
        this.groupChannelName = groupChannelName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
