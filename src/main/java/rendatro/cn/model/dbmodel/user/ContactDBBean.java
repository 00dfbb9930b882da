package rendatro.cn.model.dbmodel.user;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/** Table entity of ContactDBBeanDao; the constructor takes the fields in column order. */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class ContactDBBean {
    private int addedFrom;
    private int contactNotify;
    private String createAt;
    private long createdAtLong;
    private String id;
    private String lastChatAt;
    private long lastChatAtLong;
    private String privateChannel;
    private int reviseFlag;
    private String sourceUser;
    private String sourceUserId;
    private String groupTag;
    private String label;
    private int status;
    private String targetUserId;
    private String targetUser;
    private String targetUserName;
    private String targetUserNamePinyin;
    private String updatedAt;
    private long updatedAtLong;
}
