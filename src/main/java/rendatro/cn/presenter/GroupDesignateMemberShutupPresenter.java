/*
 * Loads a channel's members, searches among them, and bans or unbans one member from sending
 * messages. getMemberList passes the fetched participants to initData on the same repository
 * instance that searchMember queries, so both share that state. setMemberShutup calls the server,
 * then updates the matching cached member record inside flatMap before the view hears of success.
 * Every HUD shown is dismissed in both the success and failure callbacks.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.BaseActivity;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.bean.ParticipantListDto;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.GroupParticipantRepository;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.GroupDesignateMemberShutupActivity;
import rendatro.cn.ui.adapter.search.bean.content.GroupParticipantSearchResult;
import rendatro.cn.widget.ProgressHUD;

public class GroupDesignateMemberShutupPresenter extends BasePresenter<GroupDesignateMemberShutupActivity> {

    /**
     * One repository per presenter, shared by member loading and search.
     */
    private GroupParticipantRepository groupParticipantRepository;

    public GroupDesignateMemberShutupPresenter(GroupDesignateMemberShutupActivity view) {
        this.view = view;
        groupParticipantRepository = new GroupParticipantRepository();
    }

    public void getMemberList(String channelId) {
        KProgressHUD progressHUD = ProgressHUD.show((BaseActivity) view);
        groupParticipantRepository.getGroupParticipantList(channelId, true).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ParticipantListDto>() {
                    @Override
                    protected void onSuccess(ParticipantListDto participantListDto) {
                        progressHUD.dismiss();
                        // The repository is seeded before the view gets the list, so a search
                        // started from the view already finds the data.
                        groupParticipantRepository.initData(participantListDto.participants);
                        view.getMemberListSuccess(participantListDto.participants);
                    }

                    @Override
                    protected void onFail(String msg) {
                        progressHUD.dismiss();
                        view.getMemberListFail();
                    }
                });
    }

    public void searchMember(String key) {
        // A null, empty or whitespace-only key such as "  " yields an empty result at once, with
        // no repository call.
        if (key == null || key.trim().isEmpty()) {
            view.searchMemberSuccess(new ArrayList<>());
            return;
        }
        groupParticipantRepository.createSearchGroupParticipantObservable(key)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<List<GroupParticipantSearchResult>>() {
                    @Override
                    protected void onSuccess(List<GroupParticipantSearchResult> list) {
                        view.searchMemberSuccess(list);
                    }

                    @Override
                    protected void onFail(String msg) {
                        // A failed search is not reported to the view, which keeps showing its
                        // previous results.
                        super.onFail(msg);
                    }
                });
    }

    public void setMemberShutup(boolean shutup, String channelId, String userId) {
        KProgressHUD progressHUD = ProgressHUD.show((BaseActivity) view);
        // The API takes a list of user ids, so the single user is wrapped in a one-element list.
        List<String> string = new ArrayList<>();
        string.add(userId);
        GroupApiFactory.getInstance().disableSendMsgSetting(shutup, channelId, 1, string)
                .flatMap(new Function<Map, ObservableSource<Map>>() {
                    @Override
                    public ObservableSource<Map> apply(Map map) throws Exception {
                        List<ParticipantChannelDB> cacheList = LocalRepository.getInstance().getGroupUserList(channelId);
                        // Scans the cached members and stops at the first id match; if none
                        // matches, nothing is saved, but success is still reported.
                        for (ParticipantChannelDB participantChannelDB : cacheList) {
                            if (userId.equals(participantChannelDB.getUserId())) {
                                // The boolean is stored as 1 for banned and 0 for allowed.
                                participantChannelDB.setDisableSendMsg(shutup ? 1 : 0);
                                LocalRepository.getInstance().saveOneGroupUser(participantChannelDB);
                                break;
                            }
                        }
                        return RxSchedulerUtils. createData(map);
                    }
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        progressHUD.dismiss();
                        view.setMemberShutupSuccess(shutup, userId, channelId);
                    }

                    @Override
                    protected void onFail(String msg) {
                        // Failure only closes the HUD; the view gets no callback and the cache is
                        // untouched.
                        progressHUD.dismiss();
                    }
                });
    }
}
