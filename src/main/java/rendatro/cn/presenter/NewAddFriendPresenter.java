/*
 * Binds NewAddFriendActivity as the presenter's view and issues no requests of its own.
 */
package rendatro.cn.presenter;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.ui.activity.NewAddFriendActivity;

public class NewAddFriendPresenter extends BasePresenter<NewAddFriendActivity> {

    public NewAddFriendPresenter(NewAddFriendActivity view) {
        this.view = view;
    }

}
