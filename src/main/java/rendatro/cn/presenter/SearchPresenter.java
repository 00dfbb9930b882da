/*
 * Sends a history chat search for a keyword within a group to MessageApiFactory, and routes the
 * response through ResponseSubscriber after RxSchedulerUtils.toSimpleSingle. On failure the server
 * message is shown as a toast and the view gets onLoadFail.
 */
package rendatro.cn.presenter;

import com.belvelor.framework.utils.ToastUtils;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.message.MessageApiFactory;
import rendatro.cn.model.bean.HistoryChatBean;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.callback.LoadCallBack;

/**
 * BasePresenter is used raw here, so view is typed through the LoadCallBack passed to the
 * constructor.
 */
public class SearchPresenter extends BasePresenter {

    public SearchPresenter(LoadCallBack view) {
        this.view = view;
    }


    public void searchHistoryChat(String keyWord,String groupId) {
        MessageApiFactory.getInstance()
                .searchHistoryChat(keyWord,groupId)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<HistoryChatBean>() {

                    @Override
                    protected void onFail(String errorMsg) {
                        // The user sees the error text in the toast, while the view's callback
                        // receives an empty message.
                        ToastUtils.show(errorMsg);

                        if (view != null) {
                            view.onLoadFail("");
                        }
                    }

                    @Override
                    protected void onSuccess(HistoryChatBean bean) {

                    }
                });
    }
}
