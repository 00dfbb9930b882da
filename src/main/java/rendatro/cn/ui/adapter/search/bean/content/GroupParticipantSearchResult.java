/*
 * Matches one group member, described by a ParticipantInfo, against a keyword and stores what a
 * member result row shows. initMatch tries the member's fields in a fixed order and stops at the
 * first hit: remark, remark name, nickname, bcid, phone, label. The name fields are tried exactly
 * and then by pinyin. The identity fields are stored before any matching, while mainInfo,
 * minorInfo and the two match codes are set only by the tier that hits. GroupChatSearchResult
 * reads mainInfo, minorInfo and minorInfoMatchType of such a result to build its member line.
 */
package rendatro.cn.ui.adapter.search.bean.content;

import android.text.TextUtils;

import rendatro.cn.model.bean.LightText;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.ui.adapter.search.KeyWordMatchUtils;

/*
   群聊匹配结果
   1.备注名/备注名拼音
   2.当联系人详情无备注名时 主显示：昵称，昵称匹配支持拼音
   3.当联系人详情有备注名时 主显示：备注名，副显示：昵称，昵称匹配支持拼音部分匹配显示；
   5.bcid
   6.手机号
   7.标签
 */
public class GroupParticipantSearchResult extends BaseSearchResult {
    /**
     * Codes for minorInfoMatchType and matchReson; the pinyin codes 11 and 22 pair with
     * REMARK_NAME and NICK_NAME.
     */
    public static final int PHONE_NUMBER = 4;
    public static final int BCID = 3;
    public static final int REMARK_NAME_PY = 11;
    public static final int NICK_NAME_PY = 22;
    public static final int REMARK_NAME = 1;
    public static final int NICK_NAME = 2;
    public static final int LABEL = 5;
    //1.备注名 2.昵称 3.bcid 4.手机号 5.标签
    private int minorInfoMatchType = -1;
    /**
     * matchReson records which tier hit. minorInfoMatchType is set only when the hit is shown in
     * minorInfo, and it stays -1 when the matched text is itself the main line.
     */
    private int matchReson = -1;
    private String keyword = "";
    private String avatarUrl = "";
    private String targetUserId;
    private ParticipantChannel participantChannel;
    private ParticipantInfo participantInfo;
    private LightText mainInfo = new LightText("", 0, 0);
    private LightText minorInfo = new LightText("", 0, 0);
    private String chatChanelId;

    /**
     * Returns true at the first tier whose matchText or matchTextPy result is non-null; a null
     * from a helper counts as no match, since no other check is made. The info and the channel are
     * both dereferenced before matching and must be non-null. On false, the identity fields are
     * already set while mainInfo and minorInfo keep their previous values.
     */
    public boolean initMatch(String keyword, ParticipantInfo dMatchUserInfo, ParticipantChannel participantChannel) {
        this.keyword = keyword;
        this.avatarUrl = dMatchUserInfo.avatarUrl;
        this.targetUserId = dMatchUserInfo.targetUserId;
        this.participantInfo = dMatchUserInfo;
        this.participantChannel = participantChannel;
        this.chatChanelId = participantChannel.getChannelId();
        //1.备注名
        LightText remarkLight = KeyWordMatchUtils.matchText(keyword, dMatchUserInfo.getRemark());
        if (remarkLight != null) {
            this.mainInfo = remarkLight;
            // A null minorInfo marks that the main line carries the highlight, and
            // GroupChatSearchResult then uses mainInfo alone.
            this.minorInfo = null;
            this.matchReson = REMARK_NAME;
            return true;
        }
        LightText remarkPyLight = KeyWordMatchUtils.matchTextPy(keyword, dMatchUserInfo.getRemark());
        if (remarkPyLight != null) {
            this.mainInfo = remarkPyLight;
            this.minorInfo = null;
            this.matchReson = REMARK_NAME_PY;
            return true;
        }

        // 2.别名/备注名
        LightText remarkNameLight = KeyWordMatchUtils.matchText(keyword, dMatchUserInfo.remarkName);
        if (remarkNameLight != null) {
            this.mainInfo = remarkNameLight;
            this.minorInfo = null;
            this.matchReson = REMARK_NAME;
            return true;
        }
        LightText remarkNamePyLight = KeyWordMatchUtils.matchTextPy(keyword, dMatchUserInfo.remarkName);
        if (remarkNamePyLight != null) {
            this.mainInfo = remarkNamePyLight;
            this.minorInfo = null;
            this.matchReson = REMARK_NAME_PY;
            return true;
        }
        // 3.昵称
        LightText nicknameLight = KeyWordMatchUtils.matchText(keyword, dMatchUserInfo.nickname);
        if (nicknameLight != null) {
            // When a remark name is present, the row keeps that name as the unlit main line and
            // moves the nickname highlight to the minor line. Without one, the nickname itself is
            // the main line.
            if (!TextUtils.isEmpty(dMatchUserInfo.remarkName)) {
                this.mainInfo = new LightText(dMatchUserInfo.remarkName, 0, 0);
                this.minorInfo = nicknameLight;
                this.minorInfoMatchType = NICK_NAME;
            } else {
                this.mainInfo = nicknameLight;
                this.minorInfo = null;
            }
            // A nickname hit records the remark-name reason code. minorInfoMatchType is NICK_NAME
            // only in the remark-name branch.
            this.matchReson = REMARK_NAME;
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
            this.matchReson = REMARK_NAME_PY;
            return true;
        }

        // 4.bcid
        LightText bcidLight = KeyWordMatchUtils.matchText(keyword, dMatchUserInfo.bcid);
        if (bcidLight != null) {
            // From here on the match is in a secondary field, so the main line is the remark name
            // without highlight, or the nickname when the remark name is empty.
            String tMainInfo = (!TextUtils.isEmpty(dMatchUserInfo.remarkName)) ? dMatchUserInfo.remarkName : dMatchUserInfo.nickname;
            this.mainInfo = new LightText(tMainInfo, 0, 0);
            this.minorInfo = bcidLight;
            this.minorInfoMatchType = BCID;
            this.matchReson = BCID;
            return true;
        }
        // 5.手机号
        LightText phoneLight = KeyWordMatchUtils.matchText(keyword, dMatchUserInfo.phone);
        if (phoneLight != null) {
            String tMainInfo = (!TextUtils.isEmpty(dMatchUserInfo.remarkName)) ? dMatchUserInfo.remarkName : dMatchUserInfo.nickname;
            this.mainInfo = new LightText(tMainInfo, 0, 0);
            this.minorInfo = phoneLight;
            this.minorInfoMatchType = PHONE_NUMBER;
            this.matchReson = PHONE_NUMBER;
            return true;
        }
        // 6.标签
        LightText labelLight = KeyWordMatchUtils.matchText(keyword, dMatchUserInfo.label);
        if (labelLight != null) {
            String tMainInfo = (!TextUtils.isEmpty(dMatchUserInfo.remarkName)) ? dMatchUserInfo.remarkName : dMatchUserInfo.nickname;
            this.mainInfo = new LightText(tMainInfo, 0, 0);
            this.minorInfo = labelLight;
            this.minorInfoMatchType = LABEL;
            this.matchReson = LABEL;
            return true;
        }

        return false;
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

    public ParticipantInfo getParticipantInfo() {
        return participantInfo;
    }

    public ParticipantChannel getParticipantChannel() {
        return participantChannel;
    }

    public int getMinorInfoMatchType() {
        return minorInfoMatchType;
    }

    public int getMatchReson() {
        return matchReson;
    }

    public String getChatChanelId() {
        return chatChanelId;
    }

    /**
     * Plain input holder filled by the caller; remark is kept apart from remarkName and is the
     * first field initMatch tries.
     */
    public static class ParticipantInfo {
        public String targetUserId;
        public String remarkName;
        private String remark;
        public String nickname;
        public String avatarUrl;
        public String bcid;
        public String phone;
        public String label;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

}
