/*
 * Carries the MUserInfo of the user passed to its constructor.
 */
package rendatro.cn.event.model;

import rendatro.cn.model.bean.MUserInfo;

public class FriendDeleteEvent {
    public MUserInfo user;

    public FriendDeleteEvent(MUserInfo user) {
        this.user = user;
    }
}
