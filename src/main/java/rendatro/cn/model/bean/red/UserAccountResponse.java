/*
 * Wraps one list of UserPointAccount entries behind a plain getter and setter, with no null
 * handling.
 */
package rendatro.cn.model.bean.red;

import java.util.List;

public class UserAccountResponse {

    private List<UserPointAccount> list;

    public List<UserPointAccount> getList() {
        return list;
    }

    public void setList(List<UserPointAccount> list) {
        this.list = list;
    }
}
