/*
 * Builds the row for one message found in a chat search; it always builds a row and has no match
 * test of its own. The constructor takes the item type from the conversation's channel and the
 * main line from the sender's display name in that channel. The minor line comes from
 * createMinorInfo, which highlights the keyword in the message text.
 */
package rendatro.cn.ui.adapter.search.bean.content;

import android.text.TextUtils;

import rendatro.cn.model.bean.ComprehensiveSearchItemType;
import rendatro.cn.model.bean.LightText;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.MyMessage;

public class SingleChatSearchResult extends BaseSearchResult {
    private int comprehensiveSearchItemType;
    private String keyword;
    private String avatarUrl;
    private LightText mainInfo;
    private LightText minorInfo;
    private String chatChanelId;
    private String localMessageId;
    private MyMessage message;

    private long sendAtLong;

    public SingleChatSearchResult(String keyword, BCConversation bcConversation, MyMessage message) {
        this.message = message;
        // 频道类型为 1 时取 3，否则取 4
        this.comprehensiveSearchItemType = bcConversation.getChannel().getType() == 1 ? ComprehensiveSearchItemType.INDIVIDUAL_CHAT_IN_PRIVATE : ComprehensiveSearchItemType.INDIVIDUAL_CHAT_IN_GROUP;
        this.keyword = keyword;
        this.avatarUrl = message.getFromUser().getAvatarFilePath();
        this.mainInfo = new LightText(message.getFromUser().getDisplayName(message.getChannelId()), 0, 0);
        this.minorInfo = createMinorInfo(keyword, message);
        this.bcConversation = bcConversation;
        this.chatChanelId = bcConversation.getChannelId();
        this.localMessageId = message.getLocalId();
        this.sendAtLong = message.getCreatedAt().getTime();
    }

    /**
     * Looks for the keyword case-sensitively with indexOf, first in the display text and then in
     * the added message, and highlights the first occurrence; for example, keyword you in see you
     * tomorrow gives start 4 and end 7. With no hit, it returns the display text without
     * highlight, or the added message when the display text is empty. An empty keyword is found at
     * index 0 and gives a 0 to 0 highlight. The keyword must be non-null whenever either text is
     * non-empty.
     */
    private LightText createMinorInfo(String keyword, MyMessage item) {
        String text = item.getDisplayText();
        String addedText = item.getAddedMessage();
        int textStart = 0;
        int textEnd = 0;

        String tempKeyword = keyword;
        if (!TextUtils.isEmpty(text)) {
            int index = text.indexOf(tempKeyword);
            if (index > -1) {
                textStart = index;
                textEnd = tempKeyword.length() + textStart;

                return new LightText(text, textStart, textEnd);
            }
        } else {
            // An empty display text is set to the empty string so the fallback below can replace
            // it with the added message.
            text = "";
        }
        if (!TextUtils.isEmpty(addedText)) {
            if (TextUtils.isEmpty(text)) {
                text = addedText;
            }
            int index = addedText.indexOf(tempKeyword);
            if (index > -1) {
                textStart = index;
                textEnd = tempKeyword.length() + textStart;
                return new LightText(addedText, textStart, textEnd);
            }
        }
        return new LightText(text, 0, 0);
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public LightText getMainInfo() {
        return this.mainInfo;
    }

    public LightText getMinorInfo() {
        return this.minorInfo;
    }

    public String getChatChanelId() {
        return this.chatChanelId;
    }

    public String getLocalMessageId() {
        return this.localMessageId;
    }

    public long getSendAtLong() {
        return this.sendAtLong;
    }

    public MyMessage getMessage() {
        return message;
    }
}
