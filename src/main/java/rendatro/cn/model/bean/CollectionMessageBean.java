/*
 * Holds a saved message group: a title, the list of detail entries under the message key, and the
 * id of the collection it came from, with plain accessors that store and return values as given.
 */
package rendatro.cn.model.bean;

import java.util.List;

public class CollectionMessageBean {

    private String title;
    private List<CollectionDetailBean> message;
    private String collectId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CollectionDetailBean> getMessage() {
        return message;
    }

    public void setMessage(List<CollectionDetailBean> message) {
        this.message = message;
    }

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }
}
