/*
 * Holds one header text string, set by the constructor and returned by getHeadText.
 */
package rendatro.cn.ui.adapter.search.bean.headfoot;

public class SearchResultHead {
    private String headText;

    public SearchResultHead(String headText) {
        this.headText = headText;
    }

    public String getHeadText() {
        return headText;
    }
}
