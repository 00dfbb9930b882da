/*
 * Builds the search result for a file message. Sender name, avatar, channel, message id and time
 * are all filled from the message. Only the file name is tested against the keyword, and initMatch
 * reports whether it matched.
 */
package rendatro.cn.ui.adapter.search.bean.content;

import com.belvelor.imui.commons.models.IUser;

import rendatro.cn.model.bean.LightText;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.repository.UserRepository;
import rendatro.cn.ui.adapter.search.KeyWordMatchUtils;

public class FileSearchResult extends BaseSearchResult {
    //搜索关键字
    private String keyword;
    //消息头像
    private String avatarUrl;
    //主要信息
    private LightText mainInfo;
    //次要消息
    private LightText minorInfo;
    //关联会话id或群id
    private String chatChanelId;
    //关联消息id
    private String localMessageId;
    //时间戳
    private long sendAtLong;

    /**
     * All fields are assigned before the match result is known, so they are set even when this
     * returns false. The result is true only when KeyWordMatchUtils returns a non-null highlight
     * for the file name.
     */
    public boolean initMatch(String keyword, MyMessage chatMessage) {
        //搜索信息赋值
        this.keyword = keyword;
        avatarUrl = getAvatarUrl(chatMessage);
        // The sender's name is resolved for this message's channel, and the headline shows it
        // without any highlight.
        mainInfo = new LightText(chatMessage.getFromUser().getDisplayName(chatMessage.getChannelId()), 0, 0);
        //搜索关键字与文件命名匹配
        minorInfo = KeyWordMatchUtils.matchText(keyword, chatMessage.getFileName());
        chatChanelId = chatMessage.getChannelId();
        localMessageId = chatMessage.getLocalId();
        // Stored as epoch milliseconds from the message's creation Date.
        sendAtLong = chatMessage.getCreatedAt().getTime();
        return minorInfo == null ? false : true;

    }

    /**
     * Looks up the sender's stored user record by id and uses its photo file id. An empty string
     * comes back when there is no sender or no stored record.
     */
    private String getAvatarUrl(MyMessage chatMessage) {
        IUser sendUser = chatMessage.getFromUser();
        if (sendUser != null) {
            MUserInfo muser = UserRepository.getInstance().queryUserById(sendUser.getId());
            if (muser != null) {
                return muser.getPhotoFileId();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }


    public String getKeyword() {
        return keyword;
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

    public String getChatChanelId() {
        return chatChanelId;
    }

    public String getLocalMessageId() {
        return localMessageId;
    }

    public long getSendAtLong() {
        return sendAtLong;
    }


}
