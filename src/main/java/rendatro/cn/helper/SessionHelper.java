/*
 * Answers per-conversation questions, such as display name, pin, archive, mute and chat kind, from
 * the session repository. The group cache and group repository are also consulted when deciding
 * whether a channel is a group. The collect session ID is built from the current user's cached ID.
 */
package rendatro.cn.helper;

import android.text.TextUtils;

import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.cache.CacheFactory;
import rendatro.cn.model.repository.GroupRepository;
import rendatro.cn.model.repository.SessionRepository;
import rendatro.cn.utils.WeTalkCacheUtil;

public class SessionHelper {

    public static String getDisplayName(BCConversation item) {
        if (item != null) {
            // Channel type 2 is treated as a group; anything else is named after the target user,
            // falling back to the session title when that name is empty.
            if (item.getChannel() != null && item.getChannel().getType() == 2) {
                return GroupHelper.getGroupDisplayName(item.getChannelId());
            } else {
                String displayName = UserHelper.getDisplayName(item.getTargetUserId());
                if (!TextUtils.isEmpty(displayName)) {
                    return displayName;
                }
                return item.getTitle();
            }
        }
        // A null item gives an empty string.
        return "";
    }

    public static boolean isTop(String channelId) {
        BCConversation session = getSession(channelId);
        // An unknown session reads as not pinned, and isArchive and isNoDisturb follow the same
        // rule.
        if (session != null) {
            return session.isStickyOnTop();
        }
        return false;
    }

    public static boolean isArchive(String channelId) {
        BCConversation session = getSession(channelId);
        if (session != null) {
            return session.isMessageArchive();
        }
        return false;
    }

    public static boolean isArchiveFromCache(String channelId) {
        // Reads the in-memory session cache rather than the repository.
        BCConversation bcConversation = CacheFactory.getSessionCache().getSession(channelId);
        if (bcConversation != null) {
            return bcConversation.isMessageArchive();
        }
        return false;
    }

    public static boolean isNoDisturb(String channelId) {
        BCConversation session = getSession(channelId);
        if (session != null) {
            return session.isMuteNotifications();
        }
        return false;
    }

    public static boolean isGroup(String channelId) {
        BCConversation session = getSession(channelId);
        // An existing session decides alone, even when its type is not 2; the cache and repository
        // are consulted only when there is no session.
        if (session != null) {
            return session.getType() == 2;
        }
        if (CacheFactory.getGroupCache().getGroup(channelId) != null) {
            return true;
        }

        ChannelBean channelBean = GroupRepository.getInstance().queryGroupById(channelId);
        return channelBean != null && channelBean.getType() == 2;
    }

    public static boolean isPrivate(String channelId) {
        BCConversation session = getSession(channelId);
        // Type 5 marks a private chat, and no session gives false.
        return session != null && session.getType() == 5;
    }

    public static BCConversation getSession(String channelId) {
        return SessionRepository.getInstance().querySessionById(channelId);
    }

    public static String getCollectSessionId() {
        return "COLLECT_" + WeTalkCacheUtil.readPersonID();
    }

    public static boolean isCollect(String channelId) {
        // Matches the "COLLECT" prefix without the underscore, so any ID starting that way counts.
        return !TextUtils.isEmpty(channelId) && channelId.startsWith("COLLECT");
    }
}
