/*
 * Wraps one SearchUserBean under users, with a getter and setter.
 */
package rendatro.cn.model.bean;

public class SearchUserBeanWrapper {
    private SearchUserBean users;

    public SearchUserBean getUsers() {
        return users;
    }

    public void setUsers(SearchUserBean users) {
        this.users = users;
    }
}
