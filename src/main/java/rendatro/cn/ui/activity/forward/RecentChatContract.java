/*
 * Defines how the recent-chat picker screen and its presenter talk to each other. The presenter
 * loads every session or searches them by keyword, and the view receives the results.
 */
package rendatro.cn.ui.activity.forward;

import java.util.List;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.presenter.callback.LoadCallBack;

public interface RecentChatContract {

    interface View extends LoadCallBack{
        void searchKeyWordSuccess(String keyWord,List<Object> list);
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            // Stores the view in the base presenter so that subclasses can call back into it.
            this.view=view;
        }

        /**
         * 查询所有会话
         */
        public abstract void queryAllSession( );

        /**
         * 根据关键字查询会话
         */
        public abstract void querySessionByKey(String keyWord);
    }

}
