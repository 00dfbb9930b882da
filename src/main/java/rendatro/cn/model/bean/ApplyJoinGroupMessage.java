/*
 * Wraps a MyMessage for a list of group invitation and join-request notices, and derives the
 * avatar, text and time that a row shows. It also tracks a checked flag for selection. Every
 * getter returns an empty string when no message is wrapped, so a row can bind without null
 * checks. Text is built only for JOIN_CONFIRM messages, and only for styles 29, 85 and 90.
 */
package rendatro.cn.model.bean;

import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.imui.commons.models.IUser;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.utils.TimeSwitchUtils;

public class ApplyJoinGroupMessage {

    /**
     * Selection state lives only in this wrapper and is never written back to the message.
     */
    private boolean isChecked = false;

    private MyMessage extraData;

    public ApplyJoinGroupMessage(MyMessage extraData) {
        this.extraData = extraData;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getAvatar() {
        MyMessage myMessage = extraData;
        if (myMessage == null) {
            return "";
        }
        // Starts from the inviter, and for any style other than 85 or 90 that is the avatar shown.
        IUser user = myMessage.getInvite();
        // styles 85 and 90 are join applications: show the applicant's avatar
        if (myMessage.getStyle() == 85 || myMessage.getStyle() == 90) {
            // A null or empty invitee list leaves the inviter as the fallback.
            List<IUser> iUsers = myMessage.getInvitedUsers();
            if (iUsers != null && iUsers.size() > 0) {
                user = iUsers.get(0);
            }
        }

        if (user != null && user.getAvatarFilePath()!=null) {
            return user.getAvatarFilePath();
        }
        return "";
    }

    public String getContent() {
        MyMessage myMessage = extraData;
        if (myMessage == null) {
            return "";
        }
        if (myMessage.getType() != ChatType.JOIN_CONFIRM.getValue()) {
            return "";
        }
        IUser inviter = myMessage.getInvite();
        // Uses the localized "you" string when the message has no inviter.
        String inviterName = AppUtils.getApplication().getString(R.string.you);
        if (inviter != null) {
            inviterName = inviter.getDisplayName(myMessage.getChannelId());
        }

        List<IUser> invitees = myMessage.getInvitedUsers();

        String inviteeName = "";

        if (invitees != null) {
            // Names are resolved with the message's channel id and joined with the "、" separator,
            // so invitees A and B give "A、B".
            for (IUser user : invitees) {
                if (StringUtils.isNotBlank(inviteeName)) {
                    inviteeName = inviteeName + "、" + user.getDisplayName(myMessage.getChannelId());
                } else {
                    inviteeName = user.getDisplayName(myMessage.getChannelId());
                }
            }
        }

        String content = "";
        if (myMessage.getStyle() == 29) {
            // Style 29 passes the inviter and a count of invitees, so three invitees pass "3" and
            // a null list passes "0".
            content = AppUtils.getApplication().getString(R.string.who_invite_some_group_chat, inviterName, String.valueOf(invitees == null ? 0 : invitees.size()));
        } else if (myMessage.getStyle() == 85) {
            // Styles 85 and 90 format the same string with the joined applicant names; any other
            // style returns the empty string.
            content = AppUtils.getApplication().getString(R.string.who_apply_to_join_group_chat, inviteeName );
        } else if (myMessage.getStyle() == 90) {
            content = AppUtils.getApplication().getString(R.string.who_apply_to_join_group_chat, inviteeName );
        }
        return content;
    }

    public String getTime() {
        MyMessage myMessage = extraData;
        if (myMessage == null) {
            return "";
        }
        // Formats createdAtLong through the shared conversation-time formatter.
        return TimeSwitchUtils.formatConversationTime(myMessage.getCreatedAtLong());
    }

    public MyMessage getExtraData() {
        return extraData;
    }

    public void setExtraData(MyMessage extraData) {
        this.extraData = extraData;
    }
}
