/*
 * Holds one ChatsBean in its chats field, with a plain getter and setter.
 */
package rendatro.cn.model.bean.im;

public class ChatMessageList {//消息列表 ${云端的聊天列表}

    private ChatsBean chats;

    public ChatsBean getChats() {
        return chats;
    }

    public void setChats(ChatsBean chats) {
        this.chats = chats;
    }

}
