/*
 * Holds the header text shown above a group's in-chat search results.
 */
package rendatro.cn.ui.adapter.search.bean;

public class GroupInnerChatHead {
    private String headText;

    public GroupInnerChatHead(String headText) {
        this.headText = headText;
    }

    public String getHeadText() {
        return headText;
    }
}
