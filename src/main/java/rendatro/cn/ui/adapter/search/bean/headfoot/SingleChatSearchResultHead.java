/*
 * Pairs a list of avatar URLs with a header text; both are set by the constructor and returned by
 * their getters.
 */
package rendatro.cn.ui.adapter.search.bean.headfoot;

import java.util.List;

public class SingleChatSearchResultHead {
    /**
     * The list reference is stored as passed, so later changes to the caller's list show through
     * getAvatarUrlList.
     */
    private List<String> avatarUrlList;
    private String headText;

    public SingleChatSearchResultHead(List<String> avatarUrlList, String headText) {
        this.avatarUrlList = avatarUrlList;
        this.headText = headText;
    }

    public List<String> getAvatarUrlList() {
        return avatarUrlList;
    }

    public String getHeadText() {
        return headText;
    }
}
