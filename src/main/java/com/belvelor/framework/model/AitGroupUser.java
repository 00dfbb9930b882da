package com.belvelor.framework.model;

import java.io.Serializable;

/** A group member mentioned (@) in a message. */
public class AitGroupUser implements Serializable {
    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
