/*
 * Clears a member's gift-receiving ban in a channel on the server, copies that change into the
 * locally cached member record, then asks the activity to reload. The server call is chained with
 * flatMap, so the cache is written only after the request emits a result. The progress HUD shown
 * at the start is dismissed on both success and failure.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.BaseActivity;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.GroupBanGiftActivity;
import rendatro.cn.widget.ProgressHUD;

public class GroupBanGiftPresenter extends BasePresenter<GroupBanGiftActivity> {
    public GroupBanGiftPresenter(GroupBanGiftActivity view) {
        this.view = view;
    }

    public void setMemberEnableRed(String channelId, String userId) {
        KProgressHUD progressHUD = ProgressHUD.show((BaseActivity) view);
        // The 0 sent to the server matches the 0L written to the cache below, keeping both sides
        // in agreement.
        GroupApiFactory.getInstance().setParticipantDisableReceiveGift(channelId, userId, 0)
                .flatMap(new Function<CommonResult<Object>, ObservableSource<CommonResult<Object>>>() {
                    @Override
                    public ObservableSource<CommonResult<Object>> apply(CommonResult<Object> objectCommonResult) throws Exception {
                        // The looked-up record is used without a null check, so a member missing
                        // from the cache makes apply throw, which ends in onFail instead of
                        // onSuccess.
                        ParticipantChannelDB participantChannelDB = LocalRepository.getInstance().getGroupUserByChannelIdAndUserId(channelId, userId);
                        participantChannelDB.setDisableReceiveGift(0L);
                        LocalRepository.getInstance().saveOneGroupUser(participantChannelDB);
                        // Re-emits the untouched server result so the subscriber still receives it
                        // after the cache write.
                        return RxSchedulerUtils. createData(objectCommonResult);
                    }
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<CommonResult<Object>>() {
                    @Override
                    protected void onSuccess(CommonResult<Object> objectCommonResult) {
                        progressHUD.dismiss();
                        // The view reloads only after both the server call and the cache write
                        // have succeeded.
                        view.loadData();

                    }

                    @Override
                    protected void onFail(String msg) {
                        // On failure only the HUD is dismissed; the view is not told, and the
                        // cache is left as it was.
                        progressHUD.dismiss();
                    }
                });
    }
}
