/*
 * Presenter for the remarks list fragment: it loads the newest remarks, remarks after a given id
 * and remarks before a given id, passing each RemarkAndLikeContainer to a separate fragment
 * callback. Requests go through RxSchedulerUtils.toSimpleSingle and a ResponseSubscriber, and
 * every callback checks the view field before use. The two paging calls share refreshAfterListFail
 * as their failure callback.
 */
package rendatro.cn.presenter;

import com.belvelor.framework.utils.StringUtils;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.moment.MomentApiFactory;
import rendatro.cn.model.bean.moment.RemarkAndLikeContainer;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.fragment.moments.MomentRemarkFragment;

public class MomentRemarkPresenter extends BasePresenter<MomentRemarkFragment> {
    public MomentRemarkPresenter(MomentRemarkFragment view) {
        this.view = view;
    }

    /**
     * A null container is reported as onLoadFail with an empty message, so it shares the path used
     * for request errors.
     */
    public void getList(){
        MomentApiFactory.getInstance().getNewRemarkList()
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<RemarkAndLikeContainer>() {
                    @Override
                    protected void onSuccess(RemarkAndLikeContainer remarkAndLikeContainer) {
                        if (view != null){
                            if (remarkAndLikeContainer != null){
                                view.onLoad(remarkAndLikeContainer);
                            }else {
                                view.onLoadFail("");
                            }
                        }
                    }
                    @Override
                    protected void onFail(String message) {
                        super.onFail(message);
                        if (view != null){
                            view.onLoadFail(message);
                        }
                    }
                });
    }

    public void getAfterList(String momentId){
        // A blank id returns before the request and without any view callback.
        if (StringUtils.isBlank(momentId)){
            return;
        }
        MomentApiFactory.getInstance().getListAfter(momentId)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<RemarkAndLikeContainer>() {
                    @Override
                    protected void onSuccess(RemarkAndLikeContainer remarkAndLikeContainer) {
                        if (view != null && remarkAndLikeContainer != null){
                            view.refreshAfterList(remarkAndLikeContainer);
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        super.onFail(message);
                        if (view != null){
                            view.refreshAfterListFail();
                        }
                    }
                });
    }

    public void loadBeforeList(String momentId){
        if (StringUtils.isBlank(momentId)){
            return;
        }
        // Sends the fixed arguments 0, 20 and an empty string with the id, as the likes
        // presenter's before-request does.
        MomentApiFactory.getInstance().getListBefore(momentId, 0, 20, "")
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<RemarkAndLikeContainer>() {
                    @Override
                    protected void onSuccess(RemarkAndLikeContainer remarkAndLikeContainer) {
                        if (view != null){
                            // Unlike getAfterList, the container is forwarded without a null
                            // check, so loadBeforeList may receive null.
                            view.loadBeforeList(remarkAndLikeContainer);
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        super.onFail(message);
                        // The older-page failure is reported through refreshAfterListFail, the
                        // same callback as the newer-page failure.
                        if (view != null){
                            view.refreshAfterListFail();
                        }
                    }
                });
    }

}
