/*
 * Serializable container for a user's profile and settings in one object. It holds the MUserInfo,
 * a membership bean, retention periods for messages and files, the phone and password fields, and
 * the font, reminder and real-name settings. Every accessor stores or returns its field as is,
 * without checks or copies.
 */
package rendatro.cn.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息
 */

public class MUserBean implements Serializable {

    private MUserInfo user;
    /**
     * Returned by both getHy and getVip, which read this same field; setHy is its only setter.
     */
    private MUserVipBean hy;
    /**
     * Both retention periods are floats in days, so fractional values such as 0.5 are possible.
     * Each is 0 when unset.
     */
    private float msgRetentionTime;  //聊天记录时长 单位：天
    private float fileRetentionTime;  //文件记录时长 单位：天


    /**
     * Carries an error string next to the data, and is null when not set.
     */
    private String error;

    private String password;
    private String phone;
    private String phoneCode;

    private FontSizeBean userFont;  //面板设置
    /**
     * getUserRemindList returns this list itself, so a caller's changes to it show through this
     * bean. It is null until set.
     */
    private List<USerRemindBean> userRemindList;  //消息设置 [] (聊天设置)
    private RemindSettingNewDto remindSettingNewDto;
    private UserRealNameBean userRealName;

    public UserRealNameBean getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(UserRealNameBean userRealName) {
        this.userRealName = userRealName;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public MUserInfo getUser() {
        return user;
    }

    public void setUser(MUserInfo user) {
        this.user = user;
    }

    public FontSizeBean getUserFont() {
        return userFont;
    }

    public void setUserFont(FontSizeBean userFont) {
        this.userFont = userFont;
    }

    public List<USerRemindBean> getUserRemindList() {
        return userRemindList;
    }

    public void setUserRemindList(List<USerRemindBean> userRemindList) {
        this.userRemindList = userRemindList;
    }

    public RemindSettingNewDto getRemindSettingNewDto() {
        return remindSettingNewDto;
    }

    public void setRemindSettingNewDto(RemindSettingNewDto remindSettingNewDto) {
        this.remindSettingNewDto = remindSettingNewDto;
    }

    public float getMsgRetentionTime() {
        return msgRetentionTime;
    }

    public void setMsgRetentionTime(float msgRetentionTime) {
        this.msgRetentionTime = msgRetentionTime;
    }

    public float getFileRetentionTime() {
        return fileRetentionTime;
    }

    public void setFileRetentionTime(float fileRetentionTime) {
        this.fileRetentionTime = fileRetentionTime;
    }

    public MUserVipBean getHy() {
        return hy;
    }

    public void setHy(MUserVipBean hy) {
        this.hy = hy;
    }

    /**
     * Same result as getHy.
     */
    public MUserVipBean getVip() {
        return hy;
    }

}
