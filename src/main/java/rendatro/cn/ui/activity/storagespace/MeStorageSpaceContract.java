/*
 * Pairs the storage-space presenter, which must implement computeCacheSize, with the view
 * callbacks it drives: loading state, the summed total, the per-conversation list, and
 * LoadCallBack failures.
 */
package rendatro.cn.ui.activity.storagespace;

import java.util.List;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.presenter.callback.LoadCallBack;

public interface MeStorageSpaceContract {

    abstract class Presenter extends BasePresenter<View> {


        public Presenter(View view) {
            this.view = view;
        }

        public abstract void computeCacheSize();

    }

    interface View extends LoadCallBack {

        void showLoading();

        void hideLoading();

        void onTotalSize(ConversationSize total);

        void onChatsSize(List<ConversationSize> list);
    }
}
