/*
 * Holds one footer text string, set by the constructor and returned unchanged by getFootText.
 */
package rendatro.cn.ui.adapter.search.bean.headfoot;

public class ContactsSearchResultFoot {
    private String footText;

    public ContactsSearchResultFoot(String headText) {
        this.footText = headText;
    }

    public String getFootText() {
        return footText;
    }
}
