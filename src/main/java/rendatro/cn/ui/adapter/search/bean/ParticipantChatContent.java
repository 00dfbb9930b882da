/*
 * Snapshots one message into display fields for a participant chat row. Avatar URL, display name
 * and formatted date are fixed at construction, and the original message is kept for later use.
 */
package rendatro.cn.ui.adapter.search.bean;

import java.text.SimpleDateFormat;
import java.util.Locale;

import rendatro.cn.model.bean.im.MyMessage;

public class ParticipantChatContent {
    private String displayName;
    /**
     * Shared by every instance. Locale.US keeps digits and separators the same whatever the device
     * locale is.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private String date;
    private String avatarUrl;
    private MyMessage myMessage;


    public ParticipantChatContent(MyMessage myMessage) {
        this.myMessage = myMessage;
        if (myMessage.getUser() != null) {
            avatarUrl = myMessage.getUser().getAvatarFilePath();
        } else {
            // A message without a user gets an empty avatar URL rather than null.
            avatarUrl = "";
        }
        displayName = myMessage.getUserName();
        date = simpleDateFormat.format(myMessage.getCreatedAt());
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDate() {
        return date;
    }

    public MyMessage getMyMessage() {
        return myMessage;
    }

}
