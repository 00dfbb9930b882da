/*
 * Drives the join-group screen for a group described by a ScanUserInfo. It loads the group's
 * avatar, name and member count for display, and asks the server to add the current user. When the
 * user is admitted at once, it opens the chat and closes the scan and invite screens. Each network
 * call goes through RxSchedulerUtils.toSimpleSingle and reports back through a ResponseSubscriber,
 * whose callbacks call methods on the bound GroupInviteQRActivity. Display data flows from
 * getGroupBriefInformation into parsingGroupBriefInformation and then updateJoinGroupPage; joining
 * flows from confirmGroup into toGroupChat and skipConversationPage.
 */
package rendatro.cn.presenter;

import android.app.Activity;
import android.content.Intent;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.helper.GroupHelper;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.api.session.SessionApiFactory;
import rendatro.cn.model.bean.InviteApplyResponse;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.ParticipantListDto;
import rendatro.cn.model.bean.ScanUserInfo;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.dbmodel.channel.ChannelBeanDB;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.GroupChatInformationRepository;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.network.errorcode.HttpCodeResult;
import rendatro.cn.ui.activity.ChatActivity;
import rendatro.cn.ui.activity.GroupInviteQRActivity;
import rendatro.cn.ui.activity.QRCodeScanActivity;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

public class GroupInviteQRPresenter extends BasePresenter<GroupInviteQRActivity> {

    /**
     * Source of the member list in getGroupBriefInformation; the other requests go to the API
     * factories directly.
     */
    private GroupChatInformationRepository repository;

    /**
     * Holds the HUD shown by confirmGroup so that either callback can dismiss it; only one HUD is
     * tracked at a time.
     */
    private KProgressHUD progressHUD;

    public GroupInviteQRPresenter(GroupInviteQRActivity view) {
        this.view = view;
        this.repository = new GroupChatInformationRepository();
    }

    /**
     * Sends a join request whose user list holds only the current user's person ID. The type
     * argument is 1 when the QR type is "GROUP" and 3 otherwise. The owner ID is sent unless the
     * QR type is "3", which sends an empty string instead; for example, type "GROUP" sends 1 with
     * the channel's owner ID.
     */
    public void confirmGroup(ScanUserInfo scanUserInfo, String token) {
        progressHUD = ProgressHUD.show((BaseActivity) view);
        List<String> users = new ArrayList<>();
        users.add(WeTalkCacheUtil.readPersonID());
        ChannelBean channelBean = scanUserInfo.getChannel();
        GroupApiFactory.getInstance()
                .addGroupParticipants(channelBean.getId(), token, scanUserInfo.getQrType().equals("GROUP") ? 1 : 3,
                        users, "3".equals(scanUserInfo.getQrType()) ? "" : channelBean.getOwnerId())
                .compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<InviteApplyResponse>() {

            @Override
            protected void onSuccess(InviteApplyResponse inviteApplyResponse) {
                progressHUD.dismiss();
                //3的时候直接入群
                if (inviteApplyResponse.getStatus() == 3) {
                    toGroupChat(scanUserInfo.getChannel().getId());
                } else {
                    if ("3".equals(scanUserInfo.getQrType())) {
                        ToastUtils.show(view.getString(R.string.wait_for_group_manager_validation2));
                    } else {
                        ToastUtils.show(view.getString(R.string.wait_for_group_manager_validation));
                    }
                    view.finish();
                }
            }

            @Override
            protected void onFail(String s) {
                // The HUD is dismissed on failure too, and the screen stays open.
                progressHUD.dismiss();
                ToastUtils.show(s);
            }
        });
    }

    /**
     * Loads the member list first and only then the group info, so both results reach
     * parsingGroupBriefInformation together. A null member list ends the chain without updating
     * the page.
     */
    public void getGroupBriefInformation(final String groupId) {
        repository.getGroupMemberList(groupId, false).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ParticipantListDto>() {
                    @Override
                    protected void onSuccess(
                            final ParticipantListDto participantListDto) {
                        if (participantListDto == null) {
                            return;
                        }
                        GroupApiFactory.getInstance().getGroupInfo2(groupId)
                                .compose(RxSchedulerUtils::toSimpleSingle)
                                .subscribe(new ResponseSubscriber<ChannelBean>() {
                                    @Override
                                    protected void onSuccess(ChannelBean channelBean) {
                                        parsingGroupBriefInformation(channelBean,
                                                participantListDto);
                                    }

                                    @Override
                                    protected void onFail(String errorMsg) {
                                        // If the group info request fails, the locally stored
                                        // channel is converted and used instead;
                                        // parsingGroupBriefInformation handles a null channel by
                                        // using an empty name and no thumbnail.
                                        ChannelBeanDB channelBeanDB = LocalRepository.getInstance()
                                                .getChannelByChannelId(groupId);
                                        parsingGroupBriefInformation(ObjUtil.convert(channelBeanDB),
                                                participantListDto);
                                    }
                                });

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The error message is parsed as an HttpCodeResult, and only the code
                        // "#9000511" shows the group_had_destroy toast; other errors get nothing
                        // beyond super.onError.
                        HttpCodeResult errorResult = JSONUtil.toBean(e.getMessage(), HttpCodeResult.class);
                        if (errorResult != null && errorResult.getCode().equals("#9000511")) {
                            ToastUtils.show(view.getString(R.string.group_had_destroy));
                        }
                    }

                    @Override
                    protected void onFail(String s) {
                        ToastUtils.show(s);
                    }
                });
    }

    /**
     * Builds the display data with fallbacks: the channel thumbnail as the single avatar, or else
     * every participant's photo file ID; the channel name, or else a compound name from
     * GroupHelper with isZuHeGroupName set. For example, a blank thumbnail, a name of "  " and
     * three participants, one with no user, give two avatar entries, a compound name and a count
     * of 3. avatarUrlList is never null when the view receives it.
     */
    private void parsingGroupBriefInformation(final ChannelBean channelBean,
            final ParticipantListDto participantListDto) {
        final GroupBriefInformation groupBriefInformation = new GroupBriefInformation();
        if (channelBean != null) {
            String serverAvatar = channelBean.getThumbnailId();
            if (!StringUtils.isBlank(serverAvatar)) {
                groupBriefInformation.avatarUrlList = new ArrayList<>();
                groupBriefInformation.avatarUrlList.add(serverAvatar);
            } else {
                groupBriefInformation.avatarUrlList = new ArrayList<>();
            }
            // A name made only of whitespace counts as missing, but a name that is kept is stored
            // untrimmed.
            if (channelBean.getName() != null && !channelBean.getName().trim().isEmpty()) {
                groupBriefInformation.groupName = channelBean.getName();
            } else {
                groupBriefInformation.groupName = "";
            }
        } else {
            groupBriefInformation.avatarUrlList = new ArrayList<>();
            groupBriefInformation.groupName = "";
        }
        if (participantListDto != null && participantListDto.participants != null) {
            // Member photos are used only when no thumbnail was found, and photo IDs are added as
            // returned, without a blank check.
            if (groupBriefInformation.avatarUrlList.isEmpty()) {
                for (ParticipantChannel channel : participantListDto.participants) {
                    MUserInfo userInfo = channel.getUser();
                    if (userInfo == null) {
                        continue;
                    }
                    groupBriefInformation.avatarUrlList.add(userInfo.getPhotoFileId());
                }
            }
            // A compound name needs a channel ID to build from, so a null channel with a blank
            // name leaves the name empty.
            if (groupBriefInformation.groupName.isEmpty() && channelBean != null) {
                groupBriefInformation.isZuHeGroupName = true;
                groupBriefInformation.groupName = GroupHelper
                        .getCompoundGroupName(channelBean.getId());
            }
            // The count includes participants without a user, even though they added no avatar
            // entry.
            groupBriefInformation.groupMemberCount = participantListDto.participants.size();
        } else {
            groupBriefInformation.groupMemberCount = 0;
        }
        view.updateJoinGroupPage(groupBriefInformation);
    }


    /**
     * Plain data holder passed to updateJoinGroupPage; isZuHeGroupName is true only when groupName
     * was built by GroupHelper rather than taken from the channel.
     */
    public static class GroupBriefInformation {

        public List<String> avatarUrlList;
        public String groupName;
        public int groupMemberCount;
        public boolean isZuHeGroupName;

    }

    /**
     * zip waits for both requests and keeps only the conversation. The member list is fetched for
     * its side effect of refreshing the locally stored members before the chat opens. If either
     * request fails, onFail runs and no page opens.
     */
    public void toGroupChat(String channelId) {
        Observable.zip(getGroupInfo(channelId), getGroupMemberList(channelId), (bcConversation, groupMembersData) -> bcConversation)
                .compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<BCConversation>() {

            @Override
            protected void onSuccess(BCConversation bcConversation) {
                bcConversation.setUpdatedAtLong(1L);
                skipConversationPage(bcConversation);
            }

            @Override
            protected void onFail(String s) {
                super.onFail(s);
            }
        });
    }

    /**
     * Supplies the conversation that toGroupChat opens, taken from the session API's
     * unread-message call for the channel.
     */
    public Observable<BCConversation> getGroupInfo(String channelId) {
        return SessionApiFactory.getInstance().getUnreadMessage(channelId);
    }

    /**
     * Saves any fetched members to local storage, then rebuilds the list from storage for the
     * channel. The emitted list therefore holds what the local database has, including rows saved
     * earlier, even when the server returned no participants.
     */
    private Observable<ParticipantListDto> getGroupMemberList(String channelId) {
        return GroupApiFactory.getInstance().queryGroupMembers(channelId).flatMap(participantListDto -> {
            if (participantListDto != null && participantListDto.participants != null) {
                List<ParticipantChannel> participantListDtos = participantListDto.participants;
                LocalRepository.getInstance()
                        .saveAllGroupUser(participantListDtos);
            }
            List<ParticipantChannel> participantListDb = new ArrayList<>();
            List<ParticipantChannelDB> participantChannelDBS = LocalRepository.getInstance().getGroupUserList(channelId);
            for (ParticipantChannelDB participantChannelDB : participantChannelDBS) {
                participantListDb.add(ObjUtil.convert(participantChannelDB));
            }
            ParticipantListDto listDto = new ParticipantListDto();
            listDto.participants = participantListDb;
            return RxSchedulerUtils.createData(listDto);
        });
    }

    /**
     * Starts the chat before finishing screens. The loop then closes every open
     * GroupInviteQRActivity and QRCodeScanActivity, including this presenter's own view.
     */
    private void skipConversationPage(BCConversation bcConversation) {
        Intent intent = new Intent();
        intent.setClass(view, ChatActivity.class);
        intent.putExtra("BCConversation", bcConversation);
        view.startActivityWithAnim(intent);
        for (Activity activity : AppUtils.getApplication().activitys) {
            if (activity instanceof GroupInviteQRActivity || activity instanceof QRCodeScanActivity) {
                activity.finish();
            }
        }
    }

    /**
     * Sets the button state from the "inviteAudit" value: 1 passes true to changeBnt, and any
     * other value passes false. A failure is ignored and leaves the button as it was.
     */
    public void getGroupInviteAudit(String groupId) {
        GroupApiFactory.getInstance().getGroupInviteAudit(groupId)
                .compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<Map<String, Integer>>() {
            @Override
            protected void onSuccess(Map<String, Integer> response) {
                if (view == null || response == null) {
                    return;
                }
                int announcementCondi = response.get("inviteAudit").intValue();
                view.changeBnt(announcementCondi == 1);
            }

            @Override
            protected void onFail(String s) {

            }
        });
    }
}
