/*
 * Holds one footer text string, set by the constructor and returned unchanged by getFootText.
 */
package rendatro.cn.ui.adapter.search.bean.headfoot;

public class GroupChatSearchResultFoot {
    private String footText;

    public GroupChatSearchResultFoot(String headText) {
        this.footText = headText;
    }

    public String getFootText() {
        return footText;
    }
}
