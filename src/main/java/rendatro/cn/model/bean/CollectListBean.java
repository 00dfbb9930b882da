/*
 * Response wrapper whose only content is the chatCollects object; the getter returns it as stored,
 * which is null if never set.
 */
package rendatro.cn.model.bean;

public class CollectListBean {
    private CollectListItemBean chatCollects;

    public CollectListItemBean getChatCollects() {
        return chatCollects;
    }

    public void setChatCollects(CollectListItemBean chatCollects) {
        this.chatCollects = chatCollects;
    }
}
