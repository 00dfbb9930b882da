/*
 * Turns one contact into a search result by testing the keyword against its fields in a fixed
 * order. The first field that matches decides what is shown and stops the search. A match on a
 * name becomes the headline on its own, with minorInfo null. A match on any other field shows the
 * contact's name as the headline, puts the match on the secondary line and records its field in
 * minorInfoMatchType.
 */
package rendatro.cn.ui.adapter.search.bean.content;

import android.text.TextUtils;

import rendatro.cn.model.bean.LightText;
import rendatro.cn.ui.adapter.search.KeyWordMatchUtils;

//通信录搜索结果对象
public class ContactsSearchResult extends BaseSearchResult {

    /**
     * Default for both type fields; minorInfoMatchType stays at this value when the name itself is
     * the match.
     */
    public static final int UN_MATCH = -1;

    public static final int REMARK_NAME = 1;
    public static final int NICK_NAME = 2;
    public static final int BCID = 3;
    public static final int PHONE_NUMBER = 4;
    public static final int LABEL = 5;
    /**
     * Pinyin variants of the name match types.
     */
    public static final int REMARK_NAME_PY = 11;
    public static final int NICK_NAME_PY = 22;

    //次要信息匹配类引用类型
    private int minorInfoMatchType = UN_MATCH;


    /**
     * 搜索关键字
     */
    private String keyword = "";

    //匹配类型
    private int matchType = UN_MATCH;
    //目标id
    private String targetUserId;
    //会话id
    public String conversationId;
    //头像链接
    private String avatarUrl = "";

    //主要信息
    private LightText mainInfo = new LightText("", 0, 0);

    //次要信息
    private LightText minorInfo = new LightText("", 0, 0);

    //时间戳
    private long sendAtLong;

    //是否通信录好友
    private boolean isContacts = false;

    /**
     * Returns true on the first match, in this order: remark name, remark name pinyin, nickname,
     * nickname pinyin, BCID, phone, label. A null from a matcher means no match. The fields copied
     * below stay set even when the result is false.
     */
    public boolean initMatch(String keyword, ContactsInfo contactsInfo) {
        //搜索信息赋值
        this.keyword = keyword;
        avatarUrl = contactsInfo.avatarUrl;
        targetUserId = contactsInfo.targetUserId;
        conversationId = contactsInfo.conversationId;
        sendAtLong = contactsInfo.sendAtLong;
        isContacts = contactsInfo.isContacts;

        LightText temp = KeyWordMatchUtils.matchText(keyword, contactsInfo.remarkName);
        if (temp != null) {
            mainInfo = temp;
            // A null minorInfo signals that the headline itself holds the highlighted match.
            minorInfo = null;
            return true;
        }

        temp = KeyWordMatchUtils.matchTextPy(keyword, contactsInfo.remarkName);
        if (temp != null) {
            mainInfo = temp;
            minorInfo = null;
            return true;
        }

        temp = KeyWordMatchUtils.matchText(keyword, contactsInfo.nickname);
        if (temp != null) {
            // When a remark name exists, it stays the plain headline and the matched nickname
            // moves to the secondary line. Without one, the nickname match becomes the headline.
            if (!TextUtils.isEmpty(contactsInfo.remarkName)) {
                mainInfo = new LightText(contactsInfo.remarkName, 0, 0);
                minorInfo = temp;
                minorInfoMatchType = NICK_NAME;
            } else {
                mainInfo = temp;
                minorInfo = null;
            }
            return true;
        }

        temp = KeyWordMatchUtils.matchTextPy(keyword, contactsInfo.nickname);
        if (temp != null) {
            if (!TextUtils.isEmpty(contactsInfo.remarkName)) {
                mainInfo = new LightText(contactsInfo.remarkName, 0, 0);
                minorInfo = temp;
                minorInfoMatchType = NICK_NAME_PY;
            } else {
                mainInfo = temp;
                minorInfo = null;
            }
            return true;
        }

        temp = KeyWordMatchUtils.matchText(keyword, contactsInfo.bcid);
        if (temp != null) {
            // The headline prefers the remark name and falls back to the nickname when the remark
            // name is empty or null.
            String displayName = !TextUtils.isEmpty(contactsInfo.remarkName) ? contactsInfo.remarkName : contactsInfo.nickname;
            mainInfo = new LightText(displayName, 0, 0);
            minorInfo = temp;
            minorInfoMatchType = BCID;
            return true;
        }

        temp = KeyWordMatchUtils.matchText(keyword, contactsInfo.phone);
        if (temp != null) {
            String displayName = !TextUtils.isEmpty(contactsInfo.remarkName) ? contactsInfo.remarkName : contactsInfo.nickname;
            mainInfo = new LightText(displayName, 0, 0);
            minorInfo = temp;
            minorInfoMatchType = PHONE_NUMBER;
            return true;
        }

        temp = KeyWordMatchUtils.matchText(keyword, contactsInfo.label);
        if (temp != null) {
            String displayName = !TextUtils.isEmpty(contactsInfo.remarkName) ? contactsInfo.remarkName : contactsInfo.nickname;
            mainInfo = new LightText(displayName, 0, 0);
            minorInfo = temp;
            minorInfoMatchType = LABEL;
            return true;
        }
        // Nothing matched; mainInfo and minorInfo keep whatever they held before, which for a new
        // object is the empty LightText defaults.
        return false;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getMatchType() {
        return matchType;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public LightText getMainInfo() {
        return mainInfo;
    }

    public LightText getMinorInfo() {
        return minorInfo;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public String getConversationId(){
        return conversationId;
    }

    public long getSendAtLong() {
        return sendAtLong;
    }

    public int getMinorInfoMatchType() {
        return minorInfoMatchType;
    }

    public boolean isContacts() {
        return isContacts;
    }

    /**
     * Plain input record filled by the caller; each field may be null and is passed to the
     * matchers as is.
     */
    public static class ContactsInfo {
        public String nickname;
        public String remarkName;
        public String bcid;
        public String phone;
        public String label;
        public String targetUserId;
        public String conversationId;
        public String avatarUrl;
        //时间戳
        public long sendAtLong;
        public boolean isContacts;
    }
}
