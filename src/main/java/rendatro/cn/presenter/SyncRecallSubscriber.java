/*
 * Subscriber for the robot recall sync started by BaseChatPresenter.syncReDeleteMessage; it keeps
 * the presenter reference and ignores both success and failure.
 */
package rendatro.cn.presenter;

import rendatro.cn.model.bean.ResponseResult;
import rendatro.cn.network.ResponseSubscriber;

class SyncRecallSubscriber extends ResponseSubscriber<ResponseResult> {
    final BaseChatPresenter presenter;

    SyncRecallSubscriber(BaseChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onSuccess(ResponseResult responseResult) {

    }

    @Override
    protected void onFail(String msg) {
    }
}
