package com.belvelor.framework.model;

/** A user named in an event message; ioRobot marks a group robot. */
public class GroupUser {
    private String userId;
    private String userName;
    private boolean ioRobot;

    public GroupUser(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isIoRobot() {
        return ioRobot;
    }

    public void setIoRobot(boolean ioRobot) {
        this.ioRobot = ioRobot;
    }
}
