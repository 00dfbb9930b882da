/*
 * Loads and holds the state of a group chat's information screen and applies two user actions:
 * muting notifications and changing the group photo. The constructor registers a repository
 * listener, and loadData and refreshData ask the repository for page data. Each getPageData
 * callback rebuilds the mirrored fields from the channel, member list and chat settings, then
 * pushes a fresh GroupChatInformationViewBean to the attached ViewModelListener. Robot data
 * arrives through a separate callback that only sets robotBeans, so it shows in the next bean
 * built. setGroupMute and changePhoto call the server, update stored conversations, post RxBus
 * events and report the outcome to the same listener; onDestroy detaches it.
 */
package rendatro.cn.model.viewmodel;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.StringUtils;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.event.model.AllUnReadNumChangedEvent;
import rendatro.cn.event.model.ConversationEvent;
import rendatro.cn.event.model.GroupInfoEditEvent;
import rendatro.cn.helper.GroupHelper;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.api.session.SessionApiFactory;
import rendatro.cn.model.bean.ChatSettingDto;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.MuteBean;
import rendatro.cn.model.bean.ParticipantListDto;
import rendatro.cn.model.bean.RobotBean;
import rendatro.cn.model.bean.RobotListDto;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.repository.GroupChatInformationRepository;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

public class GroupChatInformationViewModel {

    /**
     * loadData is called after every page-data callback; the other two are called once per mute or
     * photo request with its outcome. All are skipped while no listener is attached.
     */
    public interface ViewModelListener {

        void loadData(GroupChatInformationViewBean bean);

        void setGroupMute(boolean success);

        void changePhoto(boolean success);
    }

    /**
     * Channel used by every repository request; setGroupMute and changePhoto take their own
     * channelId instead.
     */
    private String mChannelId;

    private GroupChatInformationRepository repository;

    private ViewModelListener viewModelListener;

    /**
     * These fields mirror GroupChatInformationViewBean one to one; the repository callbacks, the
     * two actions and setCertificationStatus write them, and createViewBean copies them into a
     * bean.
     */
    private boolean isGroupOwner;
    private boolean isAdministrator;
    private List<String> avatarUrlList;
    private String groupName;
    private int groupMemberCount;
    private String groupId;
    private String groupAnnouncement;
    private String groupRemark;
    private List<ParticipantChannel> participants;
    private String myGroupNickName;

    /**
     * Set only by getRobotData and never to null there; null until that callback runs.
     */
    private List<RobotBean> robotBeans;

    private boolean isMute;
    private boolean isStick;
    private boolean isCompoundGroupName;

    /*** 群设置选项 ***/
    private boolean isAllowGroupInvite;

    private boolean isFindByGroupNum;

    private boolean isDestruct;

    /**
     * -1 when the callback had no channel; otherwise the channel's raw value.
     */
    private int destructType;

    private boolean isDisableSendMsg;


    private boolean isHidePersonalInfo;

    private boolean isHidePersonalNickName;

    private boolean isSaveAddressBook;

    private int isCanUsePoint;
    //群认证状态
    private int certificationStatus;

    public int getCertificationStatus() {
        return certificationStatus;
    }

    /**
     * Takes effect in the next bean built and is overwritten by the next page-data callback.
     */
    public void setCertificationStatus(int certificationStatus) {
        this.certificationStatus = certificationStatus;
    }

    /**
     * The listener is registered here, before setViewModelListener, so callbacks that arrive first
     * still fill the fields but notify no one.
     */
    public GroupChatInformationViewModel(String channelId) {
        this.mChannelId = channelId;
        repository = new GroupChatInformationRepository();

        initRepositoryListener();
    }

    public void setViewModelListener(ViewModelListener listener) {
        this.viewModelListener = listener;
    }

    /**
     * A new snapshot on each call; the bean copies the avatar and participant lists and turns null
     * strings into empty ones.
     */
    private GroupChatInformationViewBean createViewBean() {
        return new GroupChatInformationViewBean(
                isGroupOwner,
                isAdministrator,
                avatarUrlList,
                groupName,
                groupMemberCount,
                groupId,
                groupAnnouncement,
                groupRemark,
                participants,
                myGroupNickName,
                robotBeans,
                isMute,
                isStick,
                isCompoundGroupName,
                isAllowGroupInvite,
                isFindByGroupNum,
                isDestruct,
                destructType,
                isDisableSendMsg,
                isHidePersonalInfo,
                isHidePersonalNickName,
                isSaveAddressBook,
                isCanUsePoint,
                certificationStatus
        );
    }

    /**
     * Only drops the listener; requests in flight still finish. setGroupMute then skips its local
     * updates and events, and changePhoto still posts its edit event but leaves avatarUrlList
     * alone.
     */
    public void onDestroy() {
        viewModelListener = null;
    }

    public GroupChatInformationViewBean getData() {
        return createViewBean();
    }

    /**
     * Local data first with a network follow-up: the first callback sees both flags true, notifies
     * the screen, then asks the repository again with both flags false, so the screen gets two
     * loadData calls.
     */
    public void loadData() {
        repository.getPageData(mChannelId, true, true);
    }

    /**
     * Same local-first request without the follow-up flag, so the callback chains no second
     * request.
     */
    public void refreshData() {
        repository.getPageData(mChannelId, true, false);
    }

    /**
     * Replaces, at the same position, the entry whose user id equals the given participant's; with
     * several matches the last one wins, since the loop doesn't stop early. Nothing changes when
     * no id matches or participants is still null. No listener is notified, so the change only
     * appears in the next bean built.
     */
    public void refreshParticipant(ParticipantChannel participant) {
        if (participants == null) {
            return;
        }
        int index = -1;
        for (int i = 0; i < participants.size(); i++) {
            ParticipantChannel temp = participants.get(i);
            if (temp.getUser().getId().equals(participant.getUser().getId())) {
                index = i;
            }
        }
        if (index != -1) {
            participants.remove(index);
            participants.add(index, participant);
        }
    }

    private void initRepositoryListener() {
        repository.setListener(new GroupChatInformationRepository.Listener() {
            @Override
            public void getRobotData(boolean loadLocalFirst, boolean isThenLoadNetwork, RobotListDto dto) {
                // A null dto, a null robot list and an empty list all end as a fresh empty list;
                // this callback notifies no one.
                if (dto == null || dto.robots == null || dto.robots.isEmpty()) {
                    robotBeans = new ArrayList<>();
                } else {
                    robotBeans = dto.robots;
                }

            }

            @Override
            public void getPageData(boolean loadLocalFirst, boolean isThenLoadNetwork, ChannelBean channel, ParticipantListDto participantListDto, ChatSettingDto chatSettingDto) {
                if (channel != null) {
                    MUserInfo mUserInfo = WeTalkCacheUtil.readUserInfo();
                    // Owner when the cached current user's id equals the channel owner id; with no
                    // cached user, not owner.
                    if (mUserInfo != null && mUserInfo.getId().equals(channel.getOwnerId())) {
                        // 是群主
                        isGroupOwner = true;
                    } else {
                        // 不是群主
                        isGroupOwner = false;
                    }
                    if (channel.getParticipant() != null && channel.getParticipant().isAdmin()) {
                        isAdministrator = true;
                    } else {
                        isAdministrator = false;
                    }
                    // A set thumbnail becomes the only avatar; otherwise the list stays empty so
                    // member photos can fill it below.
                    String loadImageUrl = channel.getThumbnailId();
                    if (!StringUtils.isBlank(loadImageUrl)) {
                        avatarUrlList = new ArrayList<>();
                        avatarUrlList.add(loadImageUrl);
                    } else {
                        avatarUrlList = new ArrayList<>();
                    }
                    if (channel.getName() == null || channel.getName().trim().isEmpty()) {
                        groupName = "";
                    } else {
                        groupName = channel.getName();
                    }
                    groupId = channel.getGroupNum();
                    isFindByGroupNum = channel.isFindByGroupNum();
                    if (channel.getDescription() == null || channel.getDescription().trim().isEmpty()) {
                        groupAnnouncement = "";
                    } else {
                        String content = channel.getDescription();
                        // String.replace is literal, not a regex: only the exact text [@*] is
                        // removed. Example: "Hi [@*]all" becomes "Hi all".
                        groupAnnouncement = content.replace("[@*]", "");
                    }
                    if (channel.getParticipant() != null && channel.getParticipant().getGroupNameNotes() != null) {
                        groupRemark = channel.getParticipant().getGroupNameNotes().trim();
                    } else {
                        groupRemark = "";
                    }

                    // A nickname is shown only when the participant's reviseFlag is non-zero and
                    // the name isn't blank; otherwise "".
                    if (channel.getParticipant() != null && channel.getParticipant().getReviseFlag() != 0) {
                        if (channel.getParticipant().getUserName() == null || channel.getParticipant().getUserName().trim().isEmpty()) {
                            myGroupNickName = "";
                        } else {
                            myGroupNickName = channel.getParticipant().getUserName();
                        }
                    } else {
                        myGroupNickName = "";
                    }


                    // Inviting counts as allowed when inviteAudit is 0; the next flags derived
                    // from ints are true only for the value 1.
                    isAllowGroupInvite = channel.getInviteAudit() == 0;

                    isDestruct = channel.isDestruct();

                    destructType = channel.getDestructType();

                    isDisableSendMsg = channel.getDisableSendMsg() == 1;

                    isHidePersonalInfo = channel.getHidePersonalInfo() == 1;

                    isHidePersonalNickName = channel.getHidePersonalNickname() == 1;

                    isSaveAddressBook = channel.getParticipant() != null && channel.getParticipant().getSaveAddressBook() == 1;

                    isCanUsePoint = channel.getIsCanUsePoint();

                    certificationStatus = channel.getCertificationStatus();
                } else {
                    isGroupOwner = false;
                    isAdministrator = false;
                    avatarUrlList = new ArrayList<>();
                    groupName = "";
                    groupId = "";
                    isFindByGroupNum = false;
                    groupAnnouncement = "";
                    groupRemark = "";
                    myGroupNickName = "";

                    isAllowGroupInvite = false;

                    isDestruct = false;

                    destructType = -1;

                    isDisableSendMsg = false;

                    isHidePersonalInfo = false;

                    isHidePersonalNickName = false;

                    isSaveAddressBook = false;

                    isCanUsePoint = 0;

                    certificationStatus = 0;


                }
                isCompoundGroupName = false;
                if (participantListDto == null || participantListDto.participants == null) {
                    groupMemberCount = 0;
                    participants = new ArrayList<>();
                } else {
                    // Member photos are used only when the channel gave no thumbnail; members
                    // without a user object add nothing.
                    if (avatarUrlList.isEmpty()) {
                        for (ParticipantChannel participant : participantListDto.participants) {
                            MUserInfo userInfo = participant.getUser();
                            if (userInfo != null) {
                                avatarUrlList.add(userInfo.getPhotoFileId());
                            }
                        }
                    }
                    // A blank name is replaced by GroupHelper's compound name and flagged, but
                    // only when both the channel and a member list arrived. Example: no name and
                    // three members give groupName from GroupHelper, isCompoundGroupName true and
                    // groupMemberCount 3.
                    if (groupName.isEmpty() && channel != null) {
                        groupName = GroupHelper.getCompoundGroupName(channel.getId());
                        isCompoundGroupName = true;
                    }
                    groupMemberCount = participantListDto.participants.size();
                    // Kept by reference, not copied, so refreshParticipant edits the dto's own
                    // list.
                    participants = participantListDto.participants;
                }
                // Without chat settings the group counts as neither muted nor pinned.
                if (chatSettingDto == null) {
                    isMute = false;
                    isStick = false;
                } else {
                    isMute = chatSettingDto.muteNotifications;
                    isStick = chatSettingDto.stickyOnTop;
                }

                if (viewModelListener != null) {
                    viewModelListener.loadData(createViewBean());
                }
                // Only the first local pass chains the network pass; that request's flags are both
                // false, so the chain stops after one extra request.
                if (loadLocalFirst && isThenLoadNetwork) {
                    repository.getPageData(mChannelId, false, false);
                }
            }
        });
    }

    /**
     * Shows a progress HUD until the server answers, then reports the outcome through the
     * listener's setGroupMute.
     */
    public void setGroupMute(Context context, final String channelId, final boolean isMute) {
        final KProgressHUD progressHUD = ProgressHUD.show(context);
        SessionApiFactory.getInstance().setMute(channelId, isMute)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<MuteBean>() {
                    @Override
                    protected void onSuccess(MuteBean data) {
                        progressHUD.dismiss();
                        // Every local effect sits inside this check: the stored conversation,
                        // ChatManger's in-memory copy, the single-channel ConversationEvent, the
                        // unread-count event and the isMute field change only while a listener is
                        // attached.
                        if (viewModelListener != null) {
                            // The stored conversation is converted, given the new mute flag and
                            // saved back; this is skipped when no conversation is stored for the
                            // channel.
                            BCConversationDB bean = LocalRepository.getInstance().getConversationByID(channelId);
                            if (bean != null) {
                                BCConversation conversation = ObjUtil.convert(bean);
                                conversation.setMuteNotifications(isMute);
                                LocalRepository.getInstance().saveBCConversationAndUpdateUI(conversation);
                                // rxbus通知全局会话列表及顶部未读消息数变更
                                BCConversation BCConversation = ChatManger.getInstance().getConversationFromList(channelId);
                                if (BCConversation != null) {
                                    BCConversation.setMuteNotifications(isMute);
                                }
                                ConversationEvent event = new ConversationEvent(conversation);
                                event.refreshOneByChannelId = channelId;
                                RxBus.getInstance().post(event);
                            }
                            // Posted even when no conversation was stored, so every successful
                            // mute change reaches unread-count subscribers.
                            RxBus.getInstance().post(new AllUnReadNumChangedEvent());

                            GroupChatInformationViewModel.this.isMute = isMute;
                            viewModelListener.setGroupMute(true);
                        }
                    }

                    @Override
                    protected void onFail(String err) {
                        // The base handler runs first with the error text, then the HUD closes and
                        // the listener is told false.
                        super.onFail(err);
                        progressHUD.dismiss();
                        if (viewModelListener != null) {
                            viewModelListener.setGroupMute(false);
                        }
                    }
                });
    }

    /**
     * Sends token with the channel id to the thumbnail edit API; the returned channel drives the
     * local conversation update and the listener's changePhoto call.
     */
    public void changePhoto(Context context, String channelId, String token) {
        final KProgressHUD progressHUD = ProgressHUD.show(context);
        GroupApiFactory.getInstance().editChannelThumbnail(channelId, token)
                .flatMap(new Function<ChannelBean, ObservableSource<ChannelBean>>() {
                    @Override
                    public ObservableSource<ChannelBean> apply(ChannelBean channelBean) throws Exception {
                        //群聊头像更新成功，更新BCCONVERSATION中的ImageId
                        BCConversationDB mBCConversationDB = LocalRepository.getInstance().getConversationByID(channelBean.getId());
                        // When a conversation for the returned channel is stored, its thumbnail
                        // and its image id and url take the new thumbnail id before the result
                        // reaches the subscriber.
                        if (mBCConversationDB != null) {
                            BCConversation mBCConversation = ObjUtil.convert(mBCConversationDB);
                            ChannelBean cachedChannel = mBCConversation.getChannel();
                            // With no cached channel, the returned channel is stored whole;
                            // otherwise only the cached channel's thumbnail changes and its other
                            // fields stay.
                            if (cachedChannel == null) {
                                mBCConversation.setImageId(channelBean.getThumbnailId());
                                mBCConversation.setImageUrl(channelBean.getThumbnailId());
                                mBCConversation.setChannel(channelBean);
                            } else {
                                cachedChannel.setThumbnailId(channelBean.getThumbnailId());
                                //对应的更新imageid
                                mBCConversation.setImageId(cachedChannel.getThumbnailId());
                                mBCConversation.setImageUrl(cachedChannel.getThumbnailId());
                                mBCConversation.setChannel(cachedChannel);
                            }
                            LocalRepository.getInstance().saveBCConversation(ObjUtil.convert(mBCConversation));
                        }

                        // Re-emits the same channel so the subscriber gets it after the local
                        // save.
                        return RxSchedulerUtils.createData(channelBean);
                    }
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ChannelBean>() {
                    @Override
                    protected void onSuccess(ChannelBean data) {
                        // The edit event that follows, with the channel id and new thumbnail id,
                        // is posted whether or not a listener is attached.
                        progressHUD.dismiss();
                        //通知conversationslist更新界面
                        GroupInfoEditEvent event = new GroupInfoEditEvent(data.getId());
                        event.isEditChannelThumbnailSucess = true;
                        event.newChannelThumbnail = data.getThumbnailId();
                        RxBus.getInstance().post(event);
                        // The avatar list becomes just the new thumbnail, so the next getData bean
                        // shows it; this is skipped once onDestroy has run.
                        if (viewModelListener != null) {
                            avatarUrlList = new ArrayList<>();
                            avatarUrlList.add(data.getThumbnailId());
                            viewModelListener.changePhoto(true);
                        }
                    }

                    @Override
                    protected void onFail(String err) {
                        // Closes the HUD and reports false; the avatar list keeps its previous
                        // value.
                        progressHUD.dismiss();
                        if (viewModelListener != null) {
                            viewModelListener.changePhoto(false);
                        }
                    }
                });

    }
}
