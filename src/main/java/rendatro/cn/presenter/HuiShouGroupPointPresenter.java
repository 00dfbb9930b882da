/*
 * Builds a group's member list ranked by point balance for HuiShouGroupPointActivity.
 * getGroupMember fetches the channel's point accounts from the server and wraps each locally
 * stored member of the channel in a FriendApplication. Each one carries that member's balance both
 * as display text and as a number. The list is then sorted by that number and handed to the view,
 * and getGxByUserId supplies each member's balance.
 */
package rendatro.cn.presenter;

import com.belvelor.framework.utils.StringUtils;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.red.RedApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.FriendApplication;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.bean.red.UserPointAccount;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.HuiShouGroupPointActivity;
import rendatro.cn.utils.ObjUtil;

public class HuiShouGroupPointPresenter extends BasePresenter<HuiShouGroupPointActivity> {

    public HuiShouGroupPointPresenter(HuiShouGroupPointActivity view) {
        this.view = view;
    }

    public void getGroupMember(String channelId) {
        RedApiFactory.getInstance().getAccountList(channelId)
                .flatMap((Function<CommonResult<List<UserPointAccount>>, ObservableSource<List<FriendApplication>>>) response -> {
                    // A null response or null data leaves the account list empty, so every member
                    // then shows a balance of 0.
                    List<UserPointAccount> accountList = new ArrayList<>();
                    if (response != null && response.getData() != null) {
                        accountList.addAll(response.getData());
                    }
                    List<ParticipantChannelDB> groupUserList = LocalRepository.getInstance().getGroupUserList(channelId);
                    List<FriendApplication> apps = new ArrayList<>();
                    // Members come from the local table, not from the account list, so accounts of
                    // users not stored locally never appear.
                    for (ParticipantChannelDB db : groupUserList) {
                        ParticipantChannel participantChannel = ObjUtil.convert(db);
                        FriendApplication application = new FriendApplication();
                        application.setItemType(0);
                        application.setExtraData(participantChannel);
                        // The text is the formatted balance followed by the 点 suffix, while the
                        // raw value goes into extra for sorting.
                        application.setDes(StringUtils.formatPrice(getGxByUserId(db.getUserId(), accountList)) + "点");
                        application.setExtra(getGxByUserId(db.getUserId(), accountList));
                        apps.add(application);
                    }
                    // Sorts by balance, highest first: extras of 5, 12 and 0 come out as 12, 5, 0,
                    // and equal balances compare as 0.
                    Collections.sort(apps, (app1, app2) -> {
                        double sub = app2.getExtra() - app1.getExtra();
                        return sub > 0 ? 1 : sub == 0 ? 0 : -1;
                    });
                    return RxSchedulerUtils.createData(apps);
                }).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<List<FriendApplication>>() {
                    @Override
                    protected void onSuccess(List<FriendApplication> data) {
                        if (view != null) {
                            view.onLoad(data);
                        }
                    }
                });
    }

    /**
     * Linear search that returns the balance of the first account whose user id equals userId, or
     * 0 when none matches; it runs twice for each member.
     */
    private double getGxByUserId(String userId, List<UserPointAccount> accountList) {
        for (UserPointAccount account : accountList) {
            if (userId.equals(account.getUserId())) {
                return account.getBalance();
            }
        }
        return 0;
    }


}
