/*
 * Classifies conversations, users and messages as robot or support accounts by fixed markers: an
 * "admin-" substring in an id, the "talk.support" username, or sender type 2. Every method returns
 * false for null input.
 */
package rendatro.cn.utils;

import com.belvelor.framework.utils.StringUtils;

import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.dbmodel.message.MyMessageDB;

public class IdentityRecognitionUtils {

    public static boolean isChatRobot(BCConversation bcConversation) {
        if (bcConversation == null)
            return false;
        // A target user id containing "admin-" is enough on its own. Otherwise the public user
        // must match both the username and the id rule, as in the MUserInfo overload.
        if (StringUtils.isNotBlank(bcConversation.getTargetUserId()) &&
                bcConversation.getTargetUserId().contains("admin-")) {
            return true;
        }

        MUserInfo publicUser = bcConversation.getPublicUser();
        return
                publicUser != null &&
                        "talk.support".equals(publicUser.getUsername()) && StringUtils.isNotBlank(publicUser.getId()) && publicUser.getId().contains("admin-")
;
    }
    public static boolean isChatRobot(MUserInfo info) {
        return info != null && "talk.support".equals(info.getUsername()) && StringUtils.isNotBlank(info.getId()) && info.getId().contains("admin-");
    }

    /**
     * Tests only the message's user id, with no username check.
     */
    public static boolean isChatRobot2(MyMessage myMessage) {
        if (myMessage != null && !StringUtils.isBlank(myMessage.getUserId())) {
            return myMessage.getUserId().contains("admin-");
        }
        return false;
    }

    public static boolean isGroupRobot(MyMessage myMessage) {
        return myMessage != null && myMessage.getSenderType() == 2;
    }
    public static boolean isGroupRobot(MyMessageDB myMessageDB) {
        return myMessageDB != null && myMessageDB.getSenderType() == 2;
    }
}
