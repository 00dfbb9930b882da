/*
 * Carries a MUserInfo; isUpdateRemarkName stays false unless the sender sets it.
 */
package rendatro.cn.event.model;

import rendatro.cn.model.bean.MUserInfo;

public class FriendInfoEvent {
    public MUserInfo user;
    public boolean isUpdateRemarkName;
    public FriendInfoEvent(MUserInfo user) {
        this.user = user;
    }
}
