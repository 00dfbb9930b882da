/*
 * Supplies candidates for adding group admins. It fetches the group's member list through
 * GroupChatInformationRepository, drops the owner, and gives the remaining members to the
 * activity. It can also filter members by a search key, using either a list the caller passes or
 * the members stored locally for the group. The search runs synchronously on the calling thread.
 */
package rendatro.cn.presenter;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.bean.ParticipantListDto;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.repository.GroupChatInformationRepository;
import rendatro.cn.model.repository.GroupMemberRepository;
import rendatro.cn.model.repository.GroupParticipantRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.GroupAdminAddActivity;

public class GroupAdminAddPresenter extends BasePresenter<GroupAdminAddActivity> {
    /**
     * A repository is created for each presenter instance and used only for the member-list
     * request.
     */
    private GroupChatInformationRepository repository;

    public GroupAdminAddPresenter(GroupAdminAddActivity view) {
        this.view = view;
        repository = new GroupChatInformationRepository();
    }

    public void getCommonGroupMember(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        // Does nothing for an empty channelId. The true flag is passed to the repository as given.
        repository.getGroupMemberList(channelId, true)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ParticipantListDto>() {
                    @Override
                    protected void onSuccess(ParticipantListDto result) {
                        List<ParticipantChannel> participantChannels = new ArrayList<>();
                        for (ParticipantChannel participantChannel : result.participants) {
                            // Owners are skipped so they never appear as candidates. For example,
                            // members [owner, A, B] yield [A, B].
                            if (participantChannel.isOwner()) {
                                continue;
                            }
                            participantChannels.add(participantChannel);
                        }
                        view.getCommonGroupMemberSuccess(participantChannels);
                    }

                    @Override
                    protected void onFail(String message) {
                        super.onFail(message);

                    }
                });
    }


    /**
     * Does nothing unless both groupId and key are non-empty.
     */
    public void queryParticipantByKey(List<ParticipantChannel> list,String groupId, String key) {
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(key)) {
            return;
        }

        List<ParticipantChannel> participantDBs = list;
        // If the caller passes no list, the members stored locally for groupId are used. Matching
        // itself is done by GroupParticipantRepository.getMatchList.
        if (participantDBs == null) {
            participantDBs = GroupMemberRepository.getInstance().queryGroupMembers(groupId);
        }
        view.onQueryParticipantByKeySuccess(GroupParticipantRepository.getMatchList(key, participantDBs));
    }

}
