/*
 * Int codes for the categories of a comprehensive search: -1 for unknown, then 0 to 7 in
 * declaration order. These numbers differ from ComprehensiveSearchItemType (CONTACTS is 1 here and
 * 0 there), so a value from one set must not be read as the other.
 */
package rendatro.cn.model.bean;

public class ComprehensiveSearchType {
    public static final int UNKNOWN = -1;
    /*常用联系人*/
    public static final int OFTEN_CONTACT = 0;
    /*联系人*/
    public static final int CONTACTS = 1;
    /*群聊*/
    public static final int GROUP_CHAT = 2;
    /*聊天记录（私聊消息）*/
    public static final int CHAT_HISTORY = 3;
    /*聊天记录（个人会话）*/
    public static final int CHAT_INDIVIDUAL = 4;
    /*聊天文件*/
    public static final int CHAT_FILE = 5;
    /*聊天地点*/
    public static final int CHAT_LOCATION = 6;
    /*私聊*/
    public static final int PRIVATE_CHATS = 7;

    /*群聊天参与成员*/
    public static final int GROUP_PARTICIPANT = 3 + 998;
}
