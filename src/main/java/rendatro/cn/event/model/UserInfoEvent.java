/*
 * Carries the MUserInfo given to its constructor in a public field.
 */
package rendatro.cn.event.model;

import rendatro.cn.model.bean.MUserInfo;

public class UserInfoEvent {
    public MUserInfo user;

    public UserInfoEvent(MUserInfo user) {
        this.user = user;
    }
}
