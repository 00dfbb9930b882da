/*
 * Builds the display data for one conversation search hit. The constructor first sets chatsType
 * from the channel type, then derives the avatar list, headline and secondary line from it. The
 * secondary line gets the keyword highlighted only when exactly one related record matched.
 */
package rendatro.cn.ui.adapter.search.bean.content;

import android.text.TextUtils;

import com.belvelor.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.helper.GroupHelper;
import rendatro.cn.model.bean.LightText;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.ui.adapter.search.KeyWordMatchUtils;

//会话搜索结果对象
public class ChatsSearchResult extends BaseSearchResult {
    /**
     * 搜索关键字
     */
    private String keyword;

    /**
     * 会话头像
     */
    private List<String> avatarUrlList;

    /**
     * 主要信息（0，0）
     */
    private LightText mainInfo;

    /**
     * 次要信息
     */
    private LightText minorInfo;

    /**
     * 会话id
     */
    private String chatChanelId;

    /**
     * 关联记录数量
     */
    private int relativeRecordCount;

    private MyMessage lastMessage;

    public int getChatsType() {
        return chatsType;
    }

    /**
     * group or direct
     */
    private int chatsType;

    public ChatsSearchResult(String keyword, BCConversation bcConversation, String lightText, int relativeRecordCount, MyMessage lastMessage) {
        // chatsType has to be set before the helper calls below, since createAvatarUrlList and
        // createMainInfo both branch on it. A channel type of 1 becomes chatsType 1, and any other
        // value becomes 2.
        if (bcConversation.getChannel().getType() != 1) {
            this.chatsType = 2;
        } else {
            this.chatsType = 1;
        }
        this.keyword = keyword;
        this.avatarUrlList = createAvatarUrlList(bcConversation);
        this.mainInfo = createMainInfo(bcConversation);
        this.minorInfo = createMinorInfo(keyword, lightText, relativeRecordCount);
        this.chatChanelId = bcConversation.getChannelId();
        this.relativeRecordCount = relativeRecordCount;
        this.lastMessage = lastMessage;
    }

    private List<String> createAvatarUrlList(BCConversation bcConversation) {
        List<String> avatarUrlList = new ArrayList<>();
        // Type 2 collects every avatar returned by GroupHelper for the channel; otherwise the list
        // holds the conversation's single image id.
        if (this.chatsType == 2) {
            avatarUrlList.addAll(GroupHelper.getGroupAvatar(bcConversation.getChannelId()));
        } else {
            avatarUrlList.add(bcConversation.getImageId());
        }
        return avatarUrlList;
    }

    private LightText createMainInfo(BCConversation bcConversation) {
        if (this.chatsType == 2) {
            // For type 2 the headline uses the remark name first, then the conversation title, and
            // falls back to GroupHelper's display name only when the title is empty. Type 1 always
            // uses the title.
            if (!StringUtils.isEmpty(BCConversation.getRemarkName(bcConversation))) {
                return new LightText(BCConversation.getRemarkName(bcConversation), 0, 0);
            } else if (TextUtils.isEmpty(bcConversation.getTitle())) {
                return new LightText(GroupHelper.getGroupDisplayName(bcConversation.getChannelId()), 0, 0);
            } else {
                return new LightText(bcConversation.getTitle(), 0, 0);
            }
        } else {
            return new LightText(bcConversation.getTitle(), 0, 0);
        }
    }

    private LightText createMinorInfo(String keyword, String lightText, int relativeRecordCount) {
        // With relativeRecordCount 1, lightText goes through KeyWordMatchUtils so the keyword can
        // be highlighted. Any other count, 0 included, keeps the text plain with an empty (0,0)
        // range.
        if (relativeRecordCount == 1) {
            //只有一条关联，显示关联信息
            return KeyWordMatchUtils.matchText(keyword, lightText);
        } else {
            //超过一条显示次要信息
            return new LightText(lightText, 0, 0);

        }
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

    public int getRelativeRecordCount() {
        return relativeRecordCount;
    }

    public MyMessage getLastMessage() {
        return lastMessage;
    }

}
