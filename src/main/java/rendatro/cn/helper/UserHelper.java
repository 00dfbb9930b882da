/*
 * Resolves user display data and relationship checks from the user, contact and local repositories
 * and the cached current-user ID. A user's display name is the friend remark when set, else the
 * nickname, else an empty string.
 */
package rendatro.cn.helper;

import android.text.TextUtils;

import rendatro.cn.model.bean.ChatContactDto;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.repository.ContactRepository;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.model.repository.UserRepository;
import rendatro.cn.utils.WeTalkCacheUtil;

public class UserHelper {

    public static String getDisplayName(String userId) {
        String remarkName = getRemarkName(userId);
        if (!TextUtils.isEmpty(remarkName)) {
            return remarkName;
        }
        return getUserName(userId);
    }

    public static String getUserName(String userId) {
        MUserInfo userInfo = UserRepository.getInstance().queryUserById(userId);
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getNickName())) {
                return userInfo.getNickName();
            }
            // Never null: a missing user and an empty nickname both yield an empty string.
            return "";
        }
        return "";
    }

    public static String getRemarkName(String userId) {
        MUserInfo userInfo = UserRepository.getInstance().queryUserById(userId);
        // Remarks apply only to friends whose contact record has reviseFlag set; otherwise the
        // result is null.
        if (userInfo != null && userInfo.isFriend()) {
            ChatContactDto chatContactDto = userInfo.getChatContactDto();
            if (chatContactDto != null && chatContactDto.getReviseFlag()) {
                return chatContactDto.getTargetUserName();
            }
        }
        return null;
    }

    public static String getUserBCID(String userId) {
        MUserInfo userInfo = UserRepository.getInstance().queryUserById(userId);
        // Returns the account user name, or null if it is missing or empty.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUsername())) {
            return userInfo.getUsername();
        }
        return null;
    }

    public static String getAvatar(String userId) {
        MUserInfo userInfo = UserRepository.getInstance().queryUserById(userId);
        if (userInfo != null) {
            // May be null, either for an unknown user or when no photo ID is stored.
            return userInfo.getPhotoFileId();
        }
        return null;
    }

    public static boolean isMyFriend(String userId) {
        ContentBean contentBean = ContactRepository.getInstance().queryContactById(userId);
        // Requires the contact, its target user and that user's friend flag; the ContentBean
        // overload applies the same test to a record already at hand.
        return contentBean != null && contentBean.getTargetUser() != null && contentBean.getTargetUser().isFriend();
    }

    public static boolean isMyFriend(ContentBean contentBean) {
        return contentBean != null && contentBean.getTargetUser() != null && contentBean.getTargetUser().isFriend();
    }

    public static boolean isMyself(String userId) {
        String myself = WeTalkCacheUtil.readPersonID();
        // TextUtils.equals treats two nulls as equal, so a null userId matches when the cached ID
        // is also null.
        return TextUtils.equals(userId, myself);
    }

    public static boolean isInMyBlacklist(String accountId) {
        // Any stored blacklist entry for the account counts.
        return LocalRepository.getInstance().getOneBlackList(accountId) != null;
    }
}
