/*
 * Presenter for the remarks-and-likes activity: it requests the unread data as a raw Map and
 * passes a non-null map to the activity's getUnread, or the failure message to onLoadFail.
 */
package rendatro.cn.presenter;

import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.moment.MomentApiFactory;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.moment.MomentRemarkAndLikeActivity;

public class MomentRemarkAndLikePresenter extends BasePresenter<MomentRemarkAndLikeActivity> {
    public MomentRemarkAndLikePresenter(MomentRemarkAndLikeActivity view) {
        this.view = view;
    }
    public void getUnreadMoment(){
        MomentApiFactory.getInstance().getUnreadMoment()
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map unreadMap) {
                        // A null map is dropped without any callback, so the activity hears
                        // nothing in that case.
                        if (unreadMap != null){
                            if (view != null){
                                view.getUnread(unreadMap);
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
}
