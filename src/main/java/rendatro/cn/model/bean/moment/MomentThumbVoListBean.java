/*
 * Describes one like on a moment: who gave it, both as a String userId and as a MUserInfo, a
 * profiles string, and the time held twice, as a long and as a string. The setters store values as
 * given, so the two time fields and the two user fields are not kept consistent here. Java
 * serialization of an instance also needs MUserInfo to be Serializable.
 */
package rendatro.cn.model.bean.moment;

import java.io.Serializable;

import rendatro.cn.model.bean.MUserInfo;

/**
 * 朋友圈点赞bean
 */
public class MomentThumbVoListBean implements Serializable {
    private String profiles;  //背景图
    private String userId;   //会员id
    private long createdAtLong;//点赞时间 long
    private String createdAt;//点赞时间 str
    private MUserInfo user;

    public String getProfiles() {
        return profiles;
    }

    public void setProfiles(String profiles) {
        this.profiles = profiles;
    }

    public long getCreatedAtLong() {
        return createdAtLong;
    }

    public void setCreatedAtLong(long createdAtLong) {
        this.createdAtLong = createdAtLong;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public MUserInfo getUser() {
        return user;
    }

    public void setUser(MUserInfo user) {
        this.user = user;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
