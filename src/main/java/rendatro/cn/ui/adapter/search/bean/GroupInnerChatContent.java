/*
 * Search hit for one message inside a group: the constructor derives every display value once from
 * the message and keyword, and the getters return them unchanged.
 */
package rendatro.cn.ui.adapter.search.bean;

import rendatro.cn.model.bean.LightText;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.ui.adapter.search.KeyWordMatchUtils;

public class GroupInnerChatContent {
    private String avatarUrl;
    private LightText mainInfo;
    private LightText minorInfo;
    private String keyword;
    private MyMessage myMessage;

    private String chatChanelId;

    public GroupInnerChatContent(String searchKeyword, MyMessage message) {
        this.myMessage = message;
        this.keyword = searchKeyword;
        avatarUrl = message.getUser().getPhotoFileId();
        String senderName = message.getUser().getDisplayName(message.getChannelId());
        // The sender name gets a 0..0 range, an empty highlight span, unlike the keyword-matched
        // message text below.
        mainInfo = new LightText(senderName, 0, 0);
        // Keyword matching runs on the message text here, once, so the stored result does not
        // follow later changes to the message.
        minorInfo = KeyWordMatchUtils.matchText(searchKeyword, message.getMessage());
        chatChanelId=message.getChannelId();

    }

    public MyMessage getMyMessage() {
        return myMessage;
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
}
