/*
 * Holds one footer text string, set by the constructor and returned unchanged by getFootText.
 */
package rendatro.cn.ui.adapter.search.bean.headfoot;

public class FileSearchResultFoot {
    private String footText;

    public FileSearchResultFoot(String headText) {
        this.footText = headText;
    }

    public String getFootText() {
        return footText;
    }
}
