/*
 * Defines the view callbacks for this screen, a loading indicator plus a conversation load result,
 * and a presenter that holds its view and must implement createGroup.
 */
package rendatro.cn.ui.activity.creategrouptips;

import java.util.List;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.presenter.callback.LoadCallBack;

public interface CreateGroupTipsContract {
    interface View extends LoadCallBack<BCConversation> {
        void showLoading();

        void hideLoading();
    }


    abstract class Presenter extends BasePresenter<View>{
        public Presenter(View view) {
            this.view = view;
        }
        public abstract void createGroup(List<String> ids);
    }

}
