/*
 * isRequestRefresh defaults to true, while isNewAddressBookFriendLogin defaults to false.
 */
package rendatro.cn.event.model;

public class ContactEvent {
    //是否是刷新请求
    public boolean isRequestRefresh=true;
    //新通讯录好友登陆需要更新用户状态
      public boolean isNewAddressBookFriendLogin;
}
