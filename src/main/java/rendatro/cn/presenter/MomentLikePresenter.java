/*
 * Presenter for the likes list fragment. It fetches the newest likes, newer likes after a given id
 * and older likes before a given id from the moment API, and routes each result to a different
 * fragment callback. Every request goes through RxSchedulerUtils.toSimpleSingle and a
 * ResponseSubscriber, and each callback checks that the view field is non-null before touching it.
 * The initial load reports to onLoad or onLoadFail, while both paging calls share getListFail for
 * errors.
 */
package rendatro.cn.presenter;

import com.belvelor.framework.utils.StringUtils;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.moment.MomentApiFactory;
import rendatro.cn.model.bean.moment.RemarkAndLikeContainer;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.fragment.moments.MomentLikeFragment;

public class MomentLikePresenter extends BasePresenter<MomentLikeFragment> {
    public MomentLikePresenter(MomentLikeFragment view) {
        this.view = view;
    }


    /**
     * Initial load: a null container is treated as a failure and reported through onLoadFail with
     * an empty message, so the fragment handles a missing body and a request error on one path.
     */
    public void getLikeList(){
        MomentApiFactory.getInstance().getNewLikeList()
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

    public void getAfterLikeList(String afterId){
        // A blank anchor id returns before any request is made and no view callback runs, so the
        // fragment gets neither a success nor a failure.
        if (StringUtils.isBlank(afterId)){
            return;
        }
        MomentApiFactory.getInstance().getAfterLikeList(afterId)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<RemarkAndLikeContainer>() {
                    @Override
                    protected void onSuccess(RemarkAndLikeContainer remarkAndLikeContainer) {
                        // Unlike the initial load, a null container here is dropped without
                        // telling the view.
                        if (remarkAndLikeContainer != null && view != null){
                            view.refreshSuccess(remarkAndLikeContainer);
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        super.onFail(message);
                        if (view != null){
                            view.getListFail();
                        }
                    }
                });
    }

    public void getBeforeLikeList(String beforeId){
        if (StringUtils.isBlank(beforeId)){
            return;
        }
        // The before-request sends the fixed arguments 0, 20 and an empty string along with the
        // id, while the after-request sends only the id.
        MomentApiFactory.getInstance().getBeforeLikeList(beforeId, 0, 20, "")
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<RemarkAndLikeContainer>() {
                    @Override
                    protected void onSuccess(RemarkAndLikeContainer remarkAndLikeContainer) {
                        if (remarkAndLikeContainer != null && view != null){
                            view.loadSuccess(remarkAndLikeContainer);
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        super.onFail(message);
                        if (view != null){
                            view.getListFail();
                        }
                    }
                });
    }

}
