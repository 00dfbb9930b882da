/*
 * Plain holder for a robot record: id, name, a sign flag and two times. Unlike the gift beans it
 * is not Serializable.
 */
package com.belvelor.imui.messages.bean;

public class RobotMessageBean {

    /**
     * Both times are ints, so any value above Integer.MAX_VALUE cannot be held.
     */
    private int createdAtLong;
    private String id;
    /**
     * Only stored and returned here.
     */
    private boolean needSign;
    private String robotName;
    private int updatedAtLong;

    public int getCreatedAtLong() {
        return createdAtLong;
    }

    public void setCreatedAtLong(int createdAtLong) {
        this.createdAtLong = createdAtLong;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isNeedSign() {
        return needSign;
    }

    public void setNeedSign(boolean needSign) {
        this.needSign = needSign;
    }

    public String getRobotName() {
        return robotName;
    }

    public void setRobotName(String robotName) {
        this.robotName = robotName;
    }

    public int getUpdatedAtLong() {
        return updatedAtLong;
    }

    public void setUpdatedAtLong(int updatedAtLong) {
        this.updatedAtLong = updatedAtLong;
    }
}
