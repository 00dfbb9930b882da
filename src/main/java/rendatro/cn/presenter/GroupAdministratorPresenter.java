/*
 * Manages a group's admin list. It loads members from the repository and keeps the admins who are
 * not the owner. It can also remove admins on the server, after which it clears the admin flag in
 * the locally stored member records before telling the view. Both calls run through toSimpleSingle
 * and ResponseSubscriber. deleteAdmin shows a progress HUD that is dismissed in either callback.
 */
package rendatro.cn.presenter;

import android.text.TextUtils;

import com.kaopiz.kprogresshud.KProgressHUD;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.bean.ParticipantListDto;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.GroupChatInformationRepository;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.GroupAdministratorActivity;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.widget.ProgressHUD;

public class GroupAdministratorPresenter extends BasePresenter<GroupAdministratorActivity> {
    /**
     * A repository is created for each presenter and used only by getAdminData.
     */
    private GroupChatInformationRepository repository;

    public GroupAdministratorPresenter(GroupAdministratorActivity view) {
        this.view = view;
        repository = new GroupChatInformationRepository();
    }

    public void getAdminData(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        repository.getGroupMemberList(channelId, true)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ParticipantListDto>() {
                    @Override
                    protected void onSuccess(ParticipantListDto result) {
                        List<ParticipantChannel> list = new ArrayList<>();
                        // The owner check comes first, so an owner flagged as admin is still left
                        // out. For example, owner (admin), A (admin), B (member) gives [A].
                        for (ParticipantChannel participantChannel : result.participants) {
                            if (participantChannel.isOwner()) {
                                continue;
                            }
                            if (participantChannel.isAdmin()) {
                                list.add(participantChannel);
                            }
                        }
                        view.getAdminDataSuccess(list);
                    }

                    @Override
                    protected void onFail(String message) {
                        super.onFail(message);

                    }
                });
    }

    /**
     * list holds the user ids to demote. An empty channelId returns before the HUD is created.
     */
    public void deleteAdmin(String channelId, List<String> list) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        KProgressHUD show = ProgressHUD.show(view);
        GroupApiFactory.getInstance().removeAdmin(channelId, list)
                .flatMap(new Function<Map, ObservableSource<Map>>() {
                    @Override
                    public ObservableSource<Map> apply(Map map) throws Exception {
                        List<ParticipantChannel> changeGroupMemberList = new ArrayList<>();
                        List<ParticipantChannelDB> participantChannelDBS = LocalRepository.getInstance().getGroupUserList(channelId);
                        // Compares every stored member against every removed id. For example,
                        // members [u1, u2, u3] with list [u2] convert only u2, set admin to false,
                        // and queue it for saving.
                        for (ParticipantChannelDB participantChannelDB : participantChannelDBS) {
                            for (String userId : list) {
                                if (userId.equals(participantChannelDB.getUserId())) {
                                    ParticipantChannel convertParticipant = ObjUtil.convert(participantChannelDB);
                                    convertParticipant.setAdmin(false);
                                    changeGroupMemberList.add(convertParticipant);
                                }
                            }
                        }
                        // Only the demoted members are written back; other stored members are left
                        // untouched.
                        LocalRepository.getInstance().saveAllGroupUser(changeGroupMemberList);
                        return RxSchedulerUtils.createData(map);
                    }
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map result) {
                        show.dismiss();
                        view.deleteAdminSuccess(list);
                    }

                    @Override
                    protected void onFail(String message) {
                        // On failure only the HUD is dismissed, and the view gets no callback.
                        super.onFail(message);
                        show.dismiss();
                    }
                });
    }

}
