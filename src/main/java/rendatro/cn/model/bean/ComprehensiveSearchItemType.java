/*
 * Int codes for the kinds of row a comprehensive search can show, with -1 for unknown.
 */
package rendatro.cn.model.bean;

public class ComprehensiveSearchItemType {
    public static final int UNKNOWN = -1;
    /*联系人*/
    public static final int CONTACTS = 0;
    /*私聊*/
    public static final int PRIVATE_CHAT = 1;
    /*群聊*/
    public static final int GROUP_CHAT = 2;
    /*群成员*/
    public static final int GROUP_PARTICIPANT = 3 + 98;
    /*群聊中消息*/
    public static final int INDIVIDUAL_CHAT_IN_GROUP = 3 + 1;
    /*私聊消息*/
    public static final int INDIVIDUAL_CHAT_IN_PRIVATE = 3;
}
