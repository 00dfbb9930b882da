/*
 * Page of blocked users: the entries plus a count, which is set on its own and is not derived from
 * the list's size.
 */
package rendatro.cn.model.bean;

import java.util.List;

public class BlackListBean {
    private List<BlackListUserBean> blacklists;
    private int count;

    public List<BlackListUserBean> getBlacklists() {
        return blacklists;
    }

    public void setBlacklists(List<BlackListUserBean> blacklists) {
        this.blacklists = blacklists;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
