/*
 * Loads each group member's point balance for display. It fetches the group's point accounts from
 * the red API, then, inside flatMap, pairs every locally stored member row with its balance, sorts
 * the items by balance from high to low and re-emits them through RxSchedulerUtils.createData. The
 * chain is composed with toSimpleSingle and the result reaches the activity's onLoad. Members
 * without a matching account get a balance of 0. No failure handler is overridden, so errors get
 * only ResponseSubscriber's default handling.
 */
package rendatro.cn.presenter;

import com.belvelor.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.red.RedApiFactory;
import rendatro.cn.model.bean.FriendApplication;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.bean.red.UserPointAccount;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.SendGroupPointActivity;
import rendatro.cn.utils.ObjUtil;

public class SendGroupPointPresenter extends BasePresenter<SendGroupPointActivity> {

    public SendGroupPointPresenter(SendGroupPointActivity activity) {
        this.view = activity;
    }

    public void getGroupMember(String groupId ) {

        RedApiFactory.getInstance().getAccountList(groupId)
                .flatMap(userPointAccountListResponseResp -> {

                    List<UserPointAccount> datas = new ArrayList<>();

                    // A null response or null data leaves datas empty, so every member then shows
                    // 0.
                    if (userPointAccountListResponseResp != null && userPointAccountListResponseResp.getData() != null) {
                        datas.addAll(userPointAccountListResponseResp.getData());
                    }

                    List<ParticipantChannelDB> groupUserList = LocalRepository.getInstance().getGroupUserList(groupId);
                    List<FriendApplication> friendData = new ArrayList<>();
                    for (ParticipantChannelDB participantChannel : groupUserList) {

                        ParticipantChannel participantChannelBean = ObjUtil.convert(participantChannel);

                        FriendApplication application = new FriendApplication();
                        application.setItemType(0);
                        application.setExtraData(participantChannelBean);
                        // des holds the balance formatted by formatPrice with "点" appended; extra
                        // holds the raw double that the sort reads. Each member triggers two
                        // linear scans of datas.
                        application.setDes(StringUtils.formatPrice(getGxByUserId(participantChannel.getUserId(), datas)) + "点");
                        application.setExtra(getGxByUserId(participantChannel.getUserId(), datas));
                        friendData.add(application);
                    }

                    //按积分值从大到小
                    Collections.sort(friendData, (FriendApplication s, FriendApplication t1) -> {
                        // Reversed difference gives descending order; e.g. s=5, t1=8 gives r=3,
                        // returns 1, so s sorts after t1. Mapping to the sign rather than casting
                        // keeps a 0.5 gap from truncating to 0.
                        double r = t1.getExtra() - s.getExtra();
                        // Collections.sort is stable, so members with equal balances keep their
                        // repository order.
                        return r > 0 ? 1 : r == 0 ? 0 : -1;
                    });

                    return RxSchedulerUtils.createData(friendData);
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<List<FriendApplication>>() {
                    @Override
                    protected void onSuccess(List<FriendApplication> friendApplications) {
                        if (null != view) {
                            view.onLoad(friendApplications);
                        }
                    }
                });
    }

    /**
     * Returns the balance of the first account whose user id equals userId, or 0 if none does.
     * userId must be non-null because equals is called on it.
     */
    private double getGxByUserId(String userId, List<UserPointAccount> datas) {

        for (UserPointAccount data : datas) {
            if (userId.equals(data.getUserId())) {
                return data.getBalance();
            }
        }

        return 0;
    }
}
