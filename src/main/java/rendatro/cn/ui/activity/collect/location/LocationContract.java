/*
 * Declares what the location-message list screen and its presenter expect of each other: the view
 * shows and hides a loading indicator, receives grouped location items and is told when a delete
 * finished, while the presenter queries or deletes one session's messages.
 */
package rendatro.cn.ui.activity.collect.location;

import java.util.List;
import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.presenter.callback.LoadCallBack;

public interface LocationContract {

    interface View extends LoadCallBack {

        void showLoading();

        void hideLoading();

        void onQueryLocation(Map<String, List<LocationViewModel>> treeMap);

        void onDeleteSuccess();

    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * Stores the view in the view field inherited from BasePresenter, which the subclass's
         * asynchronous callbacks read later.
         */
        public Presenter(View view) {
            this.view = view;
        }

        public abstract void queryLocation(String sessionId);

        public abstract void delete(String sessionId, List<MyMessage> msgList);

    }

}
