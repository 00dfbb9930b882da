/*
 * Carries one member's homepage payload: a MomentListBean page of moments, a profiles string, the
 * member id and a MUserInfo, each behind a plain getter and setter with no checks. The String
 * userId is kept alongside the user object, and nothing here keeps the two in step.
 */
package rendatro.cn.model.bean.moment;

import rendatro.cn.model.bean.MUserInfo;

/**
 * 朋友圈，会员首页
 */

public class MomentHomepageBean {
    private MomentListBean momentSummaryVoPage;
    private String profiles;    //背景图
    private String userId;      //会员id
    private MUserInfo user;     //会员基本信息


    public MomentListBean getMomentSummaryVoPage() {
        return momentSummaryVoPage;
    }

    public void setMomentSummaryVoPage(MomentListBean momentSummaryVoPage) {
        this.momentSummaryVoPage = momentSummaryVoPage;
    }

    public String getProfiles() {
        return profiles;
    }

    public void setProfiles(String profiles) {
        this.profiles = profiles;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public MUserInfo getUser() {
        return user;
    }

    public void setUser(MUserInfo user) {
        this.user = user;
    }


}
