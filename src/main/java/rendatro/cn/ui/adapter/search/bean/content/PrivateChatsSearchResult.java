/*
 * Matches one private-chat contact, given as a ContactsSearchResult.ContactsInfo, against a
 * keyword and stores what its result row shows. initMatch first copies the contact's ids, avatar,
 * timestamp and contact flag. It then tries remark name, nickname, bcid and phone in that order,
 * the names both exactly and by pinyin, and stops at the first hit. Unlike the group-member
 * variant, it has no remark or label tier.
 */
package rendatro.cn.ui.adapter.search.bean.content;

import android.text.TextUtils;

import rendatro.cn.model.bean.LightText;
import rendatro.cn.ui.adapter.search.KeyWordMatchUtils;

/*
    私聊联系人搜索
    1.备注名/备注名拼音
    2.当联系人详情无备注名时 主显示：昵称，昵称匹配支持拼音
    3.当联系人详情有备注名时 主显示：备注名，副显示：昵称，昵称匹配支持拼音部分匹配显示；
    5.bcid
    6.手机号
 */
public class PrivateChatsSearchResult extends BaseSearchResult {
    /**
     * Codes for minorInfoMatchType, with 11 and 22 the pinyin forms of the name codes; the stored
     * type stays -1 when the main line itself holds the highlight.
     */
    public static final int UN_MATCH = -1;
    public static final int PHONE_NUMBER = 4;
    public static final int BCID = 3;
    public static final int REMARK_NAME_PY = 11;
    public static final int NICK_NAME_PY = 22;
    public static final int REMARK_NAME = 1;
    public static final int NICK_NAME = 2;
    //1.别名 2.昵称 3.bcid 4.手机号
    private int minorInfoMatchType = -1;
    private String keyword = "";

    private int matchType = UN_MATCH;
    private String avatarUrl = "";
    public String conversationId;

    private String targetUserId;
    private long sendAtLong;

    private LightText mainInfo = new LightText("", 0, 0);
    private LightText minorInfo = new LightText("", 0, 0);

    private boolean isContacts = false;

    /**
     * Returns true on the first non-null result from matchText or matchTextPy. dMatchUserInfo must
     * be non-null, because it is read before matching. On false, the copied fields are set while
     * mainInfo and minorInfo keep their earlier values.
     */
    public boolean initMatch(String keyword, ContactsSearchResult.ContactsInfo dMatchUserInfo) {
        this.keyword = keyword;
        this.avatarUrl = dMatchUserInfo.avatarUrl;
        this.targetUserId = dMatchUserInfo.targetUserId;
        this.conversationId = dMatchUserInfo.conversationId;
        this.sendAtLong = dMatchUserInfo.sendAtLong;
        this.isContacts = dMatchUserInfo.isContacts;
        // 1.别名/备注名
        LightText remarkNameLight = KeyWordMatchUtils.matchText(keyword, dMatchUserInfo.remarkName);
        if (remarkNameLight != null) {
            this.mainInfo = remarkNameLight;
            // A null minorInfo means the main line is the one highlighted.
            this.minorInfo = null;
            return true;
        }
        LightText remarkNamePyLight = KeyWordMatchUtils.matchTextPy(keyword, dMatchUserInfo.remarkName);
        if (remarkNamePyLight != null) {
            this.mainInfo = remarkNamePyLight;
            this.minorInfo = null;
            return true;
        }
        // 2.昵称
        LightText nicknameLight = KeyWordMatchUtils.matchText(keyword, dMatchUserInfo.nickname);
        if (nicknameLight != null) {
            // When a remark name is present, that name stays as the unlit main line and the
            // nickname highlight moves to minorInfo. A remark name that matched would already have
            // returned above.
            if (!TextUtils.isEmpty(dMatchUserInfo.remarkName)) {
                this.mainInfo = new LightText(dMatchUserInfo.remarkName, 0, 0);
                this.minorInfo = nicknameLight;
                this.minorInfoMatchType = NICK_NAME;
            } else {
                this.mainInfo = nicknameLight;
                this.minorInfo = null;
            }
            return true;
        }
        LightText nicknamePyLight = KeyWordMatchUtils.matchTextPy(keyword, dMatchUserInfo.nickname);
        if (nicknamePyLight != null) {
            if (!TextUtils.isEmpty(dMatchUserInfo.remarkName)) {
                this.mainInfo = new LightText(dMatchUserInfo.remarkName, 0, 0);
                this.minorInfo = nicknamePyLight;
                this.minorInfoMatchType = NICK_NAME_PY;
            } else {
                this.mainInfo = nicknamePyLight;
                this.minorInfo = null;
            }
            return true;
        }

        // 3.bcid
        LightText bcidLight = KeyWordMatchUtils.matchText(keyword, dMatchUserInfo.bcid);
        if (bcidLight != null) {
            // For bcid and phone hits, the main line is the remark name, or the nickname when the
            // remark name is empty, and the highlight is on minorInfo.
            String tMainInfo = (!TextUtils.isEmpty(dMatchUserInfo.remarkName)) ? dMatchUserInfo.remarkName : dMatchUserInfo.nickname;
            this.mainInfo = new LightText(tMainInfo, 0, 0);
            this.minorInfo = bcidLight;
            this.minorInfoMatchType = BCID;
            return true;
        }
        // 4.手机号
        LightText phoneLight = KeyWordMatchUtils.matchText(keyword, dMatchUserInfo.phone);
        if (phoneLight != null) {
            String tMainInfo = (!TextUtils.isEmpty(dMatchUserInfo.remarkName)) ? dMatchUserInfo.remarkName : dMatchUserInfo.nickname;
            this.mainInfo = new LightText(tMainInfo, 0, 0);
            this.minorInfo = phoneLight;
            this.minorInfoMatchType = PHONE_NUMBER;
            return true;
        }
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

    public String getConversationId() {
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
}
