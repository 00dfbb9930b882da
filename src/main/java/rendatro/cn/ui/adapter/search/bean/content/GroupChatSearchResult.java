/*
 * Decides whether one group conversation, given either as a BCConversation or as a ChannelBean,
 * matches a search keyword, and holds the texts, avatars and channel id that a result row shows.
 * Both initData overloads try the same three tiers in order and stop at the first hit: the group's
 * own names through createMainInfo, then the group number, then the group's members, loaded from
 * GroupMemberRepository and matched through GroupParticipantRepository.getMatchList. A member hit
 * is condensed by createMinorInfo into one highlighted line built from the first matching member.
 * The getters only read the fields, so they reflect the last initData call that stored values.
 */
package rendatro.cn.ui.adapter.search.bean.content;

import android.text.TextUtils;

import com.belvelor.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.helper.GroupHelper;
import rendatro.cn.model.bean.LightText;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.repository.GroupMemberRepository;
import rendatro.cn.model.repository.GroupParticipantRepository;
import rendatro.cn.ui.adapter.search.KeyWordMatchUtils;

/**
 * 群聊记录搜索出 一个群
 * 1.匹配 群名
 * 2.匹配 群号
 * 3.匹配 群成员(别名/备注/昵称/bcid/手机号/标签)
 */
public class GroupChatSearchResult extends BaseSearchResult {
    /**
     * Values of minorInfoMatchType that record which tier produced the match; UN_MATCH stays in
     * place when nothing has set it, including the empty-keyword path.
     */
    public static final int GROUP_NAME_MATCH = 0;
    public static final int UN_MATCH = -1;
    public static final int GROUP_NUM_MATCH = 1;
    public static final int PARTICIPANT_MATCH = 2;
    private int minorInfoMatchType = UN_MATCH;
    private String keyword = "";
    private List<String> avatarUrlList = new ArrayList<>();
    /**
     * Both default to empty unlit texts so a row can be drawn before any match; minorInfo stays
     * empty after a name match.
     */
    private LightText mainInfo = new LightText("", 0, 0);
    private LightText minorInfo = new LightText("", 0, 0);
    private String chatChanelId = "";

    /**
     * Returns true only for a match. An empty keyword fills the display fields with the group's
     * fallback name and avatars but returns false, and a miss on every tier returns false without
     * touching any field. The conversation must be non-null on every path that stores fields,
     * because its channel id is read there.
     */
    public boolean initData(String keyword, BCConversation bcConversation) {
        // 1.优先匹配 群名
        LightText mainInfo = createMainInfo(keyword, bcConversation);
        if (TextUtils.isEmpty(keyword)){
            this.keyword = keyword;
            this.avatarUrlList = createAvatarUrlList(bcConversation);
            this.mainInfo = mainInfo;
            this.minorInfo = new LightText("", 0, 0);
            this.chatChanelId = bcConversation.getChannelId();
            return false;
        }else if (mainInfo.isLightWorkable()) {
            this.keyword = keyword;
            this.avatarUrlList = createAvatarUrlList(bcConversation);
            this.mainInfo = mainInfo;
            this.minorInfo = new LightText("", 0, 0);
            this.chatChanelId = bcConversation.getChannelId();
            this.minorInfoMatchType = GROUP_NAME_MATCH;
            return true;
        } else {
            // 2.匹配 群号
            if (bcConversation != null && bcConversation.getChannel() != null &&
                    !TextUtils.isEmpty(bcConversation.getChannel().getGroupNum())) {
                // Reached only when no name matched, so mainInfo holds the unhighlighted fallback
                // name and the number's highlight goes on the minor line.
                LightText groupNumLight = KeyWordMatchUtils.matchText(keyword,
                        bcConversation.getChannel().getGroupNum());
                if (groupNumLight != null && groupNumLight.isLightWorkable()) {
                    this.keyword = keyword;
                    this.avatarUrlList = createAvatarUrlList(bcConversation);
                    this.mainInfo = mainInfo;
                    this.minorInfo = groupNumLight;
                    this.chatChanelId = bcConversation.getChannelId();
                    this.minorInfoMatchType = GROUP_NUM_MATCH;
                    return true;
                }
            }
            // 3.匹配 群成员(别名/备注/昵称/bcid/手机号/标签)
            List<GroupParticipantSearchResult> participantMatches =
                    GroupParticipantRepository.getMatchList(keyword,
                    GroupMemberRepository.getInstance().queryGroupMembers(bcConversation.getChannelId()));
            // An empty list ends the search with false and leaves the fields as they were;
            // otherwise only the first member in the list is shown.
            if (participantMatches.isEmpty()) {
                return false;
            } else {
                this.keyword = keyword;
                this.avatarUrlList = createAvatarUrlList(bcConversation);
                this.mainInfo = mainInfo;
                this.minorInfo = createMinorInfo(participantMatches);
                this.chatChanelId = bcConversation.getChannelId();
                this.minorInfoMatchType = PARTICIPANT_MATCH;
                return true;
            }
        }
    }

    /**
     * Runs the same tiers as the BCConversation overload, reading name, number and id from the
     * channel itself. It has no empty-keyword branch, so an empty keyword goes through the
     * matching tiers.
     */
    public boolean initData(String keyword, ChannelBean channelBean) {
        // 1.优先匹配 群名
        LightText mainInfo = createMainInfo(keyword, channelBean);
        if (mainInfo.isLightWorkable()) {
            this.keyword = keyword;
            this.avatarUrlList = createAvatarUrlList(channelBean);
            this.mainInfo = mainInfo;
            this.minorInfo = new LightText("", 0, 0);
            this.chatChanelId = channelBean.getId();
            this.minorInfoMatchType = GROUP_NAME_MATCH;
            return true;
        } else {
            // 2.匹配 群号
            if (channelBean != null &&  !TextUtils.isEmpty(channelBean.getGroupNum())) {
                LightText groupNumLight = KeyWordMatchUtils.matchText(keyword, channelBean.getGroupNum());
                if (groupNumLight != null && groupNumLight.isLightWorkable()) {
                    this.keyword = keyword;
                    this.avatarUrlList = createAvatarUrlList(channelBean);
                    this.mainInfo = mainInfo;
                    this.minorInfo = groupNumLight;
                    this.chatChanelId = channelBean.getId();
                    this.minorInfoMatchType = GROUP_NUM_MATCH;
                    return true;
                }
            }
            // 3.匹配 群成员(别名/备注/昵称/bcid/手机号/标签)
            List<GroupParticipantSearchResult> participantMatches =
                    GroupParticipantRepository.getMatchList(keyword,
                            GroupMemberRepository.getInstance().queryGroupMembers(channelBean.getId()));
            if (participantMatches.isEmpty()) {
                return false;
            } else {
                this.keyword = keyword;
                this.avatarUrlList = createAvatarUrlList(channelBean);
                this.mainInfo = mainInfo;
                this.minorInfo = createMinorInfo(participantMatches);
                this.chatChanelId = channelBean.getId();
                this.minorInfoMatchType = PARTICIPANT_MATCH;
                return true;
            }
        }
    }

    private List<String> createAvatarUrlList(BCConversation bcConversation) {
        return GroupHelper.getGroupAvatar(bcConversation.getChannelId());
    }

    private List<String> createAvatarUrlList(ChannelBean channelBean) {
        return GroupHelper.getGroupAvatar(channelBean.getId());
    }

    /**
     * Returns the first highlighted hit among the remark name, the title and, only when the title
     * is empty, the display name from GroupHelper. When none hits, it returns the first non-empty
     * of these without highlight (offsets 0,0), which callers still use as the row's main text.
     */
    private LightText createMainInfo(String keyword, BCConversation bcConversation) {
        String tempMainInfo = "";
        // A null conversation, a null channel or a channel whose type is not 2 yields empty text,
        // so the name tier can never match and initData falls through to the number and member
        // tiers.
        if (bcConversation == null || bcConversation.getChannel() == null || bcConversation.getChannel().getType() != 2) {
            return new LightText("", 0, 0);
        }
        //1.匹配备注名
        if (!StringUtils.isEmpty(BCConversation.getRemarkName(bcConversation))) {
            String remarkName = BCConversation.getRemarkName(bcConversation);
            tempMainInfo = remarkName;
            LightText remarkNameLight = KeyWordMatchUtils.matchText(keyword, remarkName);
            if (remarkNameLight != null && remarkNameLight.isLightWorkable()) {
                return remarkNameLight;
            }
        }
        //2.匹配群名
        if (!TextUtils.isEmpty(bcConversation.getTitle())) {
            String tGroupName = bcConversation.getTitle();
            LightText groupNameLight = KeyWordMatchUtils.matchText(keyword, tGroupName);
            if (groupNameLight != null && groupNameLight.isLightWorkable()) {
                return groupNameLight;
            }
            if (TextUtils.isEmpty(tempMainInfo)) {
                tempMainInfo = tGroupName;
            }
        }
        //3.匹配群名(ui显示)
        if (TextUtils.isEmpty(bcConversation.getTitle())) {
            String uiGroupName = GroupHelper.getGroupDisplayName(bcConversation.getChannelId());
            LightText uiGroupNameLight = KeyWordMatchUtils.matchText(keyword, uiGroupName);
            if (uiGroupNameLight != null && uiGroupNameLight.isLightWorkable()) {
                return uiGroupNameLight;
            }
            if (TextUtils.isEmpty(tempMainInfo)) {
                tempMainInfo = uiGroupName;
            }
        }
        return new LightText(tempMainInfo, 0, 0);
    }

    /**
     * Mirrors the conversation version, using the channel's name in place of the conversation
     * title.
     */
    private LightText createMainInfo(String keyword, ChannelBean channelBean) {
        String tempMainInfo = "";
        if (channelBean == null || channelBean.getType() != 2) {
            return new LightText("", 0, 0);
        }
        //1.匹配备注名
        if (!StringUtils.isEmpty(ChannelBean.getRemarkName(channelBean))) {
            String remarkName = ChannelBean.getRemarkName(channelBean);
            tempMainInfo = remarkName;
            LightText remarkNameLight = KeyWordMatchUtils.matchText(keyword, remarkName);
            if (remarkNameLight != null && remarkNameLight.isLightWorkable()) {
                return remarkNameLight;
            }
        }
        //2.匹配群名
        if (!TextUtils.isEmpty(channelBean.getName())) {
            String tGroupName = channelBean.getName();
            LightText groupNameLight = KeyWordMatchUtils.matchText(keyword, tGroupName);
            if (groupNameLight != null && groupNameLight.isLightWorkable()) {
                return groupNameLight;
            }
            if (TextUtils.isEmpty(tempMainInfo)) {
                tempMainInfo = tGroupName;
            }
        }
        //3.匹配群名(ui显示)
        if (TextUtils.isEmpty(channelBean.getName())) {
            String uiGroupName = GroupHelper.getGroupDisplayName(channelBean.getId());
            LightText uiGroupNameLight = KeyWordMatchUtils.matchText(keyword, uiGroupName);
            if (uiGroupNameLight != null && uiGroupNameLight.isLightWorkable()) {
                return uiGroupNameLight;
            }
            if (TextUtils.isEmpty(tempMainInfo)) {
                tempMainInfo = uiGroupName;
            }
        }
        return new LightText(tempMainInfo, 0, 0);
    }

    /**
     * Builds one line of the form member(minor) with the minor highlight shifted past the prefix.
     * For example, main text Tom with minor text 138 lit at 0 to 3 gives Tom(138) lit at 4 to 7,
     * because the prefix Tom( is 4 characters long.
     */
    private LightText createMinorInfo(List<GroupParticipantSearchResult> participantMatches) {
        GroupParticipantSearchResult groupParticipantSearchResult = participantMatches.get(0);
        LightText participantInfoLight = groupParticipantSearchResult.getMainInfo();
        LightText participantMinorInfoLight = groupParticipantSearchResult.getMinorInfo();
        // When the member matched on a name there is no minor info, and that member's highlighted
        // name is used as it is.
        if (participantMinorInfoLight == null) {
            return participantInfoLight;
        }

        String tempText = participantInfoLight.getText()+ "(";
        // Label hits get a 标签： marker inside the parenthesis, which lengthens the prefix: Tom(标签：
        // is 7 characters, so the same 0 to 3 highlight becomes 7 to 10.
        if (groupParticipantSearchResult.getMinorInfoMatchType() == GroupParticipantSearchResult.LABEL) {
            tempText = participantInfoLight.getText()+ "(标签：";
        }
        // Offsets are taken from the prefix length before the minor text and closing parenthesis
        // are appended, so they point into the minor text inside the brackets.
        int tempStart = tempText.length() + participantMinorInfoLight.getStart();
        int tempEnd = tempText.length() + participantMinorInfoLight.getEnd();
        tempText = tempText + participantMinorInfoLight.getText() + ")";
        return new LightText(tempText, tempStart, tempEnd);
    }

    public String getKeyword() {
        return keyword;
    }

    public List<String> getAvatarUrlList() {
        return avatarUrlList;
    }

    public LightText getMainInfo() {
        return mainInfo;
    }

    public LightText getMinorInfo() {
        return minorInfo;
    }

    public String getChatChanelId() {
        return chatChanelId;
    }

    public int getMinorInfoMatchType(){
        return minorInfoMatchType;
    }
}
