/*
 * Drives the group-member screen of ChooseGroupRedActivity: it loads a channel's members through
 * GroupParticipantRepository, searches among them, and bars one member from receiving gifts both
 * on the server and in the local member store. Each call builds an Rx chain, runs it through
 * RxSchedulerUtils.toSimpleSingle and reports back through view methods. The list load and the ban
 * show a progress HUD, and both callbacks of each of those two calls dismiss it.
 */
package rendatro.cn.presenter.red;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.ParticipantListDto;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.GroupMemberRepository;
import rendatro.cn.model.repository.GroupParticipantRepository;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.red.ChooseGroupRedActivity;
import rendatro.cn.ui.adapter.search.bean.content.GroupParticipantSearchResult;
import rendatro.cn.widget.ProgressHUD;

public class GroupMemberBanRedPresenter extends BasePresenter<ChooseGroupRedActivity> {

    /**
     * One repository instance serves both the list load and the search, so initData and the search
     * observable act on the same object.
     */
    private GroupParticipantRepository groupParticipantRepository;


    public GroupMemberBanRedPresenter(ChooseGroupRedActivity view) {
        this.view = view;
        groupParticipantRepository = new GroupParticipantRepository();
    }

    /**
     * Shows a HUD over the activity (the view is cast to BaseActivity, so it must be one) and
     * requests the channel's participants with the flag true. On success the participant list goes
     * to the repository through initData and then to the view. A failure only dismisses the HUD,
     * so the user sees no message.
     */
    public void getMemberList(String channelId) {
        KProgressHUD progressHUD = ProgressHUD.show((BaseActivity) view);
        groupParticipantRepository.getGroupParticipantList(
                channelId, true)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ParticipantListDto>() {
                    @Override
                    protected void onSuccess(ParticipantListDto data) {
                        progressHUD.dismiss();
                        groupParticipantRepository.initData(data.participants);
                        view.getMemberListSuccess(data.participants);
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        progressHUD.dismiss();
                    }
                });
    }

    public void searchMember(String searchStr) {

        // A null or whitespace-only query, e.g. "  ", never reaches the repository; the view gets
        // an empty list, so a cleared search box clears the results.
        if (searchStr == null || searchStr.trim().isEmpty()) {
            view.searchMemberSuccess(new ArrayList<>());
            return;
        }

        groupParticipantRepository.createSearchGroupParticipantObservable(searchStr)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<List<GroupParticipantSearchResult>>() {
                    @Override
                    protected void onSuccess(List<GroupParticipantSearchResult> data) {
                        view.searchMemberSuccess(data);
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        // The base handler runs first, then the message is shown as a toast; no
                        // HUD is involved in searching.
                        super.onFail(errorMsg);
                        ToastUtils.show(errorMsg);
                    }
                });
    }

    /**
     * Sends the ban with value 1 for this user in this channel. Inside flatMap, once the server
     * has answered, the stored member row is loaded, its disableReceiveGift is set to 1 and saved,
     * and the same result is re-emitted, so the local record changes before the view hears of
     * success. The view is told through setMemberShutupSuccess with the user id first and the
     * channel id second. On failure the error is toasted and the HUD dismissed.
     */
    public void setMemberDisableRed(final String channelId, final String userId) {
        KProgressHUD progressHUD = ProgressHUD.show((BaseActivity) view);
        GroupApiFactory.getInstance().setParticipantDisableReceiveGift(
                channelId, userId, 1).flatMap((Function<CommonResult<Object>, ObservableSource<CommonResult<Object>>>) stringCommonResult -> {

            ParticipantChannelDB member = LocalRepository.getInstance().getGroupUserByChannelIdAndUserId(channelId, userId);
            member.setDisableReceiveGift(1L);
            GroupMemberRepository.getInstance().save(Collections.singletonList(member));

            return RxSchedulerUtils.createData(stringCommonResult);
        }).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<CommonResult<Object>>() {
                    @Override
                    protected void onSuccess(CommonResult<Object> data) {
                        progressHUD.dismiss();
                        view.setMemberShutupSuccess(userId, channelId);
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        ToastUtils.show(errorMsg);
                        progressHUD.dismiss();
                    }
                });
    }


}
