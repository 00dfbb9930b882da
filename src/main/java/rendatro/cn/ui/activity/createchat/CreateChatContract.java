/*
 * Declares the contract between the screen and its presenter: the presenter looks up contacts by
 * keyword, and the view receives the results together with that keyword.
 */
package rendatro.cn.ui.activity.createchat;

import java.util.List;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.presenter.callback.LoadCallBack;

public interface CreateChatContract {
    abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            this.view = view;
        }

        public abstract void queryContacts(String keyword);
    }

    interface View extends LoadCallBack<List<ContentBean>> {
        /**
         * The keyword is passed back so the view can tell a search result from the full list.
         */
        void onContacts(String keyword, List<ContentBean> data);
    }
}
