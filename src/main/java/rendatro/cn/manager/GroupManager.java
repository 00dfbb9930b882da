/*
 * Keeps the local database and the in-memory conversation objects in step with group-chat changes,
 * and posts RxBus events so screens refresh. Member lists are fetched from the server and stored
 * through GroupMemberRepository and LocalRepository. onGroupEvent routes each incoming group
 * system message on its type, and within some types on its style, into reads and writes of
 * conversation, channel, member and gift-status rows. Most branches load a row by channel id,
 * change a field, save it, and then post a GroupInfoEditEvent, ConversationEvent or similar event.
 * The singleton keeps one subscription for the bulk member sync: each new bulk sync cancels it,
 * and onDestroy disposes it together with the composite.
 */
package rendatro.cn.manager;

import android.text.TextUtils;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.event.ChatMsgListEvent;
import com.belvelor.framework.model.RedStatus;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.EmptyUtil;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.ThreadUtil;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.imui.messages.bean.GiftBean;
import com.belvelor.imui.messages.bean.GiftEvent;

import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rendatro.cn.event.model.AllUnReadNumChangedEvent;
import rendatro.cn.event.model.ConversationEvent;
import rendatro.cn.event.model.GroupForbidChatEvent;
import rendatro.cn.event.model.GroupInfoEditEvent;
import rendatro.cn.event.model.RobotEvent;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.api.session.SessionApiFactory;
import rendatro.cn.model.bean.ParticipantListDto;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.bean.im.OperatorBean;
import rendatro.cn.model.dbmodel.channel.ChannelBeanDB;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.dbmodel.message.GiftStatusDB;
import rendatro.cn.model.dbmodel.message.MyMessageDB;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.GroupMemberRepository;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.ChatActivity;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;

public class GroupManager {
    /**
     * Created lazily by getInstance and shared by every caller for the life of the process.
     */
    private static GroupManager sInstance;

    /**
     * Keyed by channel id. getAvatar returns null for any id that was never put here.
     */
    public Map<String, String> groupAvatarCache = new HashMap<>();
    public Map<String, String> groupNameCache = new HashMap<>();
    /**
     * Created on the first addDisposable call and disposed by unSubscribe. RxJava disposes at once
     * anything added to a CompositeDisposable after it has been disposed.
     */
    protected CompositeDisposable mDisposable;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building an instance.
     */
    public static GroupManager getInstance() {
        if (sInstance == null) {
            synchronized (GroupManager.class) {
                if (sInstance == null) {
                    sInstance = new GroupManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns null when the id has no cached avatar. A null channelId is also just a lookup,
     * because HashMap accepts a null key.
     */
    public String getAvatar(String channelId) {
        return groupAvatarCache.get(channelId);
    }

    public static boolean isGroupEvent(MyMessage message) {
        // && binds tighter than ||, so the test is (type within 11..20 inclusive) OR (type equals
        // one of the eight listed ChatType values). For example, type 15 passes on the range
        // alone, while type 21 passes only if it equals one of those values. message must be
        // non-null.
        if (11 <= message.getType()
                && message.getType() <= 20
                || message.getType() == ChatType.GROUP_FORBID.value
                || message.getType() == ChatType.DISBAND_GROUP.value
                || message.getType() == ChatType.ADD_ROBOT.value
                || message.getType() == ChatType.REMOVE_ROBOT.value
                || message.getType() == ChatType.JOIN_GROUP_GAME.value
                || message.getType() == ChatType.BAN_USER_RED_EVENT.value
                || message.getType() == ChatType.BAN_ALL_RED_EVENT.value
                || message.getType() == ChatType.RED_CHAT_EVENT.value
        ) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isGroupEvent(MyMessageDB messageDB) {
        // Same test as the MyMessage overload, applied to a stored message row. When a type is
        // added to one list it must be added to the other, or live and stored messages will be
        // classified differently.
        if (11 <= messageDB.getType()
                && messageDB.getType() <= 20
                || messageDB.getType() == ChatType.GROUP_FORBID.value
                || messageDB.getType() == ChatType.DISBAND_GROUP.value
                || messageDB.getType() == ChatType.ADD_ROBOT.value
                || messageDB.getType() == ChatType.REMOVE_ROBOT.value
                || messageDB.getType() == ChatType.JOIN_GROUP_GAME.value
                || messageDB.getType() == ChatType.BAN_USER_RED_EVENT.value
                || messageDB.getType() == ChatType.BAN_ALL_RED_EVENT.value
                || messageDB.getType() == ChatType.RED_CHAT_EVENT.value

        ) {
            return true;
        } else {
            return false;
        }
    }

    public void syncGroupUsersByChannelIds(List<String> channeIds) {
        // Disposes any bulk sync still in flight, so only the latest call's results are saved and
        // announced. doOnSubscribe below stores the new subscription in mMyssageSub.
        if (mMyssageSub != null) {
            mMyssageSub.dispose();
        }
        // channeIds must be non-null, because size() is called before anything else.
        LogUtil.d("getAllGroupMemberList onStart:" + channeIds.size());
        // Fetches the members of every listed channel, then calls markDeleteAll. The fetched list
        // is saved only when that call emits, so saving always happens after the mark step and
        // never before it.
        GroupMemberRepository.getInstance().queryRemoteGroupMembers(channeIds)
                .flatMap(new Function<List<ParticipantChannel>, ObservableSource<List<ParticipantChannel>>>() {
                    @Override
                    public ObservableSource<List<ParticipantChannel>> apply(List<ParticipantChannel> participantChannelList) throws Exception {
                        return GroupMemberRepository.getInstance().markDeleteAll()
                                .map(aBoolean -> {
                                    LocalRepository.getInstance().saveAllGroupUser(participantChannelList);
                                    return participantChannelList;
                                });
                    }
                })
                .doOnSubscribe(d -> mMyssageSub = d)
                .subscribe(new ResponseSubscriber<List<ParticipantChannel>>() {
                    @Override
                    protected void onSuccess(List<ParticipantChannel> response) {
                        // response must be non-null here, because size() is called on it.
                        LogUtil.d("queryRemoteGroupMembers size:" + response.size());
                        ConversationEvent conversationEvent = new ConversationEvent(null);
                        conversationEvent.refreshAll = true;
                        // Asks every conversation in the list to redraw from the freshly saved
                        // members.
                        RxBus.getInstance().post(conversationEvent);
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        super.onFail(errorMsg);
                        // The same refresh is posted on failure, so the list still redraws from
                        // whatever rows are stored locally.
                        ConversationEvent conversationEvent = new ConversationEvent(null);
                        conversationEvent.refreshAll = true;
                        RxBus.getInstance().post(conversationEvent);
                    }
                });
    }

    public void syncGroupUsersByChannels(List<ChannelBean> channeIds) {
        // A null or empty list does nothing. Otherwise the ids are collected in list order and
        // passed to the bulk sync, which also cancels any earlier bulk sync.
        if (EmptyUtil.isNotEmpty(channeIds)) {
            List<String> participants = new ArrayList<>();
            for (ChannelBean item : channeIds) {
                participants.add(item.getId());
            }
            syncGroupUsersByChannelIds(participants);
        }
    }

    public void syncGroupUsersByChannelId(final String channelId) {
        // Syncs the members of a single channel. Unlike the bulk path, local rows are changed only
        // when the server returns at least one participant, so a null or empty list leaves the
        // stored members untouched.
        GroupApiFactory.getInstance().queryGroupMembers(channelId)
                .flatMap(new Function<ParticipantListDto, ObservableSource<ParticipantListDto>>() {
                    @Override
                    public ObservableSource<ParticipantListDto> apply(ParticipantListDto participantListDto) throws Exception {
                        List<ParticipantChannel> participantChannels = participantListDto.participants;
                        if (participantChannels != null && participantChannels.size() > 0) {
                            // The channel's existing rows are marked before the new list is saved.
                            // Reversing these two calls would mark the rows that were just
                            // written.
                            GroupMemberRepository.getInstance().markDeleteByGroupId(channelId);
                            LocalRepository.getInstance().saveAllGroupUser(participantChannels);
                        }
                        // Wraps the unchanged DTO in a new observable so the chain goes on to the
                        // subscriber.
                        return RxSchedulerUtils.createData(participantListDto);
                    }
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ParticipantListDto>() {
                    @Override
                    protected void onSuccess(ParticipantListDto response) {
                        // Two events are posted: one tells the group-info screen that members were
                        // added, and the other refreshes only this channel's row in the
                        // conversation list.
                        GroupInfoEditEvent event = new GroupInfoEditEvent(channelId);
                        event.addGroupMember = true;
                        RxBus.getInstance().post(event);

                        ConversationEvent conversationEvent = new ConversationEvent(null);
                        conversationEvent.refreshOneByChannelId = channelId;
                        RxBus.getInstance().post(conversationEvent);
                    }

                    // Failures are dropped here: no event is posted, so open screens keep showing
                    // the old member list.
                    @Override
                    protected void onFail(String errorMsg) {
                    }
                });
    }

    /**
     * 群事件处理
     */
    public void onGroupEvent(MyMessage message) {
        // Branches on type first and, for several types, on style. A message whose type matches
        // none of these branches is ignored.
        if (message.getType() == ChatType.ADD_GROUP_PARTICIPANT.getValue()) {
            //加入群
            updateGroupConversation(message.getChannelId());

        } else if (message.getType() == ChatType.REMOVE_GROUP_PARTICIPANT.getValue()) {
            //删除群成员
            List<OperatorBean> operatorBeanList = message.getOperated();
            // Deletes the member row of each removed user. When the current user is among them,
            // the conversation and channel rows are set to status 12 and the channel topic is
            // unsubscribed.
            if (operatorBeanList != null && operatorBeanList.size() > 0) {
                for (OperatorBean user : operatorBeanList) {
                    //删除群成员
                    LocalRepository.getInstance().deleteGroupMember(message.getChannelId(), user.getUserId());
                    // readPersonID() must be non-null here, because equals is called on it.
                    if (WeTalkCacheUtil.readPersonID().equals(user.getUserId())) {
                        //标识chat.status
                        BCConversationDB conversationDB = LocalRepository.getInstance().getConversationByID(message.getChannelId());
                        if (conversationDB != null) {
                            conversationDB.setStatus(12);
                            LocalRepository.getInstance().saveBCConversation(conversationDB);
                        }

                        ChannelBeanDB channelBeanDB = LocalRepository.getInstance().getChannelByChannelId(message.getChannelId());
                        if (channelBeanDB != null) {
                            channelBeanDB.setStatus(12);
                            LocalRepository.getInstance().saveChannel(channelBeanDB);
                        }

                        //退出订阅
                        StompWebSocketManger.getInstance().removeOneTopic("/channel/" + message.getChannelId());
                    }
                }
            }
            // Posted even when the operated list is null or empty, so the group-info screen
            // refreshes in every removal case.
            GroupInfoEditEvent event = new GroupInfoEditEvent(message.getChannelId());
            event.deleteGroupMember = true;
            RxBus.getInstance().post(event);

            // For style 27, local data is wiped only when every operated user is the current user.
            // For example, operated [me] wipes, [me, other] does not, and a null or empty list
            // leaves isOwner true, so it also wipes.
            if (message.getStyle() == 27) {
                //删除本地表的消息
                boolean isOwner = true;
                if (operatorBeanList != null && operatorBeanList.size() > 0) {
                    for (OperatorBean user : operatorBeanList) {
                        if (!WeTalkCacheUtil.readPersonID().equals(user.getUserId())) {
                            isOwner = false;
                            break;
                        }
                    }
                }
                if (isOwner) {
                    //删除本地数据
                    String channelId = message.getChannelId();
                    // Messages, the own member row, chat files and the chat row are removed first.
                    // The unread-count and delete events are posted afterwards, so listeners read
                    // the state after removal.
                    LocalRepository.getInstance().deleteAllMessageDBByChannelId(channelId);
                    LocalRepository.getInstance().deleteGroupMember(channelId, WeTalkCacheUtil.readPersonID());//删除群成员本地记录
                    FileUtil.deleteChatFileByChannelId(channelId);
                    LocalRepository.getInstance().deleteChat(channelId);
                    //推送未读数
                    RxBus.getInstance().post(new AllUnReadNumChangedEvent());
                    // The event carries an empty BCConversation, and the removed channel is named
                    // through deletedChannelIds.
                    ConversationEvent conversationEvent = new ConversationEvent(new BCConversation());
                    conversationEvent.isDelete = true;
                    conversationEvent.deletedChannelIds = new ArrayList<>();
                    conversationEvent.deletedChannelIds.add(channelId);
                    RxBus.getInstance().post(conversationEvent);


                    BCConversation bccConversation = ChatManger.getInstance().getCurrentConversation();
                    // If the user is viewing this chat right now, the app navigates back past
                    // ChatActivity.
                    if (bccConversation != null && bccConversation.getChannelId().equals(channelId)) {
                        AppUtils.getApplication().exitToActivityBefore(ChatActivity.class.getSimpleName());
                    }
                }
            }
        } else if (message.getType() == ChatType.CHANGE_GROUP_INFO.getValue()) {
            // Every style below runs only when the conversation row exists locally, including
            // style 24, which does not otherwise use it.
            BCConversationDB bccConversationDB = LocalRepository.getInstance().getConversationByID(message.getChannelId());
            if (bccConversationDB != null) {
                BCConversation conversation = ObjUtil.convert(bccConversationDB);
                // Style 31 takes the message text as the new thumbnail id. The conversation's
                // channel is assumed to be non-null.
                if (message.getStyle() == 31) {
                    conversation.getChannel().setThumbnailId(message.getMessage());
                    LocalRepository.getInstance().saveBCConversationAndUpdateUI2(conversation);
                    GroupInfoEditEvent event = new GroupInfoEditEvent(message.getChannelId());
                    event.isEditChannelThumbnailSucess = true;
                    event.newChannelThumbnail = message.getMessage();
                    RxBus.getInstance().post(event);
                } else if (message.getStyle() == 22) {
                    // Style 22 writes the new name to both the conversation title and the channel
                    // name, so the list and the group screen agree.
                    conversation.setTitle(message.getMessage());
                    conversation.getChannel().setName(message.getMessage());
                    LocalRepository.getInstance().saveBCConversationAndUpdateUI2(conversation);
                    GroupInfoEditEvent event = new GroupInfoEditEvent(message.getChannelId());
                    event.isEditChannelNameSucess = true;
                    event.newChannelName = message.getMessage();
                    RxBus.getInstance().post(event);
                } else if (message.getStyle() == 24) {
                    // Style 24 treats the message's userId as the new owner. The event carries the
                    // same id so screens can redraw ownership.
                    transferGroupManager(message.getChannelId(), message.getUserId());
                    GroupInfoEditEvent event = new GroupInfoEditEvent(message.getChannelId());
                    event.groupTransfer = true;
                    event.userId = message.getUserId();
                    RxBus.getInstance().post(event);
                } else if (message.getStyle() == 88 || message.getStyle() == 89) {//设置/取消管理员
                    List<OperatorBean> operatorBeanList = message.getOperated();
                    // The admin change is applied only when the current user is among the operated
                    // users. Otherwise the method returns without saving anything or posting an
                    // event.
                    boolean isMe = false;
                    if (operatorBeanList != null && operatorBeanList.size() > 0) {
                        for (OperatorBean user : operatorBeanList) {
                            if (WeTalkCacheUtil.readPersonID().equals(user.getUserId())) {
                                isMe = true;
                                break;
                            }
                        }
                    }
                    if (!isMe) {
                        return;
                    }

                    BCConversationDB storedConversationDB = LocalRepository.getInstance().getConversationByID(message.getChannelId());
                    if (storedConversationDB != null) {
                        BCConversation storedConversation = ObjUtil.convert(storedConversationDB);
                        if (storedConversation.getChannel() != null && storedConversation.getChannel().getParticipant() != null) {
                            // Style 88 sets admin to true and 89 sets it to false. The same flag
                            // is written to the stored conversation, the stored channel, the own
                            // member row and the two in-memory conversations, and all of them must
                            // be kept in step.
                            storedConversation.getChannel().getParticipant().setAdmin(message.getStyle() == 88);
                            LocalRepository.getInstance().saveBCConversation(ObjUtil.convert(storedConversation));
                        }
                    }


                    ChannelBeanDB channelBeanDB = LocalRepository.getInstance().getChannelByChannelId(message.getChannelId());
                    if (channelBeanDB != null) {
                        ChannelBean channel = ObjUtil.convert(channelBeanDB);
                        ParticipantChannel participantChannel = channel.getParticipant();
                        if (participantChannel != null) {
                            // The channel row is converted to a bean, changed and converted back
                            // before saving. Only a channel that has a participant is saved.
                            participantChannel.setAdmin(message.getStyle() == 88);
                            LocalRepository.getInstance().saveChannel(ObjUtil.convert(channel));
                        }
                    }

                    ParticipantChannelDB participantChannelDB = LocalRepository.getInstance().getGroupUserByChannelIdAndUserId(message.getChannelId(), WeTalkCacheUtil.readPersonID());
                    if (participantChannelDB != null) {
                        // The member row stores the flag as an int: 1 for style 88 and 0 for style
                        // 89.
                        participantChannelDB.setAdmin(message.getStyle() == 88 ? 1 : 0);
                        LocalRepository.getInstance().saveOneGroupUser(participantChannelDB);
                    }

                    //chatList
                    BCConversation listConversation = ChatManger.getInstance().getConversationFromList(conversation.getChannelId());
                    // Patching these objects changes what ChatManger holds in memory, in addition
                    // to the rows saved above.
                    BCConversation currentConversation = ChatManger.getInstance().getCurrentConversation();

                    if (listConversation != null) {
                        if (listConversation.getChannel() != null && listConversation.getChannel().getParticipant() != null) {
                            listConversation.getChannel().getParticipant().setAdmin(message.getStyle() == 88);
                        }
                    }

                    if (currentConversation != null) {
                        if (currentConversation.getChannel() != null && currentConversation.getChannel().getParticipant() != null) {
                            currentConversation.getChannel().getParticipant().setAdmin(message.getStyle() == 88);
                        }
                    }


                    // Posted only after every copy has been updated, so listeners see the new
                    // admin state.
                    GroupInfoEditEvent event = new GroupInfoEditEvent(message.getChannelId());
                    event.updateAdmin = true;//刷新管理员
                    RxBus.getInstance().post(event);

                } else if (message.getStyle() == 20 || message.getStyle() == 21) {
                    //刷新群信息
                    GroupInfoEditEvent event = new GroupInfoEditEvent(message.getChannelId());
                    // Styles 20 and 21 change nothing locally and only post a bare refresh event
                    // for the channel.
                    RxBus.getInstance().post(event);
                }
            }
        } else if (message.getType() == ChatType.JOIN_CONFIRM.getValue()) {
            //入群申请信息，本地无需处理
        } else if (message.getType() == ChatType.GROUP_FORBID.getValue()) {
            // Style 40 sets disableSendMsg to 1 and style 41 sets it to 0.
            if (message.getStyle() == 40 || message.getStyle() == 41) {
                //开启/关闭群禁言
                BCConversationDB bccConversationDB = LocalRepository.getInstance().getConversationByID(message.getChannelId());
                if (bccConversationDB != null) {
                    BCConversation conversation = ObjUtil.convert(bccConversationDB);
                    if (message.getStyle() == 40) {
                        conversation.getChannel().setDisableSendMsg(1);
                    } else {
                        conversation.getChannel().setDisableSendMsg(0);
                    }
                    // getChannel() is assumed to be non-null for the conversation and for both
                    // in-memory copies below.
                    LocalRepository.getInstance().saveBCConversation(ObjUtil.convert(conversation));


                    //chatList
                    BCConversation listConversation = ChatManger.getInstance().getConversationFromList(conversation.getChannelId());
                    BCConversation currentConversation = ChatManger.getInstance().getCurrentConversation();

                    // The in-memory list and current conversations get the same value as the saved
                    // row.
                    if (listConversation != null) {
                        if (message.getStyle() == 40) {
                            listConversation.getChannel().setDisableSendMsg(1);
                        } else {
                            listConversation.getChannel().setDisableSendMsg(0);
                        }
                    }

                    if (currentConversation != null) {
                        if (message.getStyle() == 40) {
                            currentConversation.getChannel().setDisableSendMsg(1);
                        } else {
                            currentConversation.getChannel().setDisableSendMsg(0);
                        }
                    }


                    // The user id is null here, unlike the member-specific mute path, which passes
                    // the current user's id.
                    RxBus.getInstance().post(new GroupForbidChatEvent(message.getChannelId(), null));
                } else {
                    // When no conversation row exists, only the channel row is updated and no
                    // event is posted.
                    ChannelBeanDB channelBeanDB = LocalRepository.getInstance().getChannelByChannelId(message.getChannelId());
                    if (channelBeanDB != null) {
                        if (message.getStyle() == 40) {
                            channelBeanDB.setDisableSendMsg(1);
                        } else {
                            channelBeanDB.setDisableSendMsg(0);
                        }
                        LocalRepository.getInstance().saveChannel(channelBeanDB);
                    }
                }
            } else if (message.getStyle() == 42 || message.getStyle() == 43) {
                //设置/取消指定禁言
                handleSpecifySilence(message);
            }
        } else if (message.getType() == ChatType.DISBAND_GROUP.getValue()) {
            //解散群
            //退出订阅
            StompWebSocketManger.getInstance().removeOneTopic("/channel/" + message.getChannelId());

            // Both rows are read first, but the channel row is marked only when the conversation
            // row also exists.
            BCConversationDB bccConversationDB = LocalRepository.getInstance().getConversationByID(message.getChannelId());
            ChannelBeanDB channelBeanDB = LocalRepository.getInstance().getChannelByChannelId(message.getChannelId());
            if (bccConversationDB != null) {
                // The conversation gets message type 62 and status 15, and its channel gets status
                // 15 as well.
                bccConversationDB.setMessageType(62);
                bccConversationDB.setStatus(15);
                LocalRepository.getInstance().saveBCConversation(bccConversationDB);

                if (channelBeanDB != null) {
                    channelBeanDB.setStatus(15);
                    LocalRepository.getInstance().saveChannel(channelBeanDB);
                }
            }

            // Posted whether or not any row was found, so an open group screen always learns of
            // the disband.
            GroupInfoEditEvent event = new GroupInfoEditEvent(message.getChannelId());
            event.isDisbandGroup = true;
            RxBus.getInstance().post(event);
        } else if (message.getType() == ChatType.ADD_ROBOT.getValue()) {
            //加入机器人
            BCConversationDB conversationDB = LocalRepository.getInstance().getConversationByID(message.getChannelId());
            // The conversation's message type is set to this event's type.
            if (conversationDB != null) {
                conversationDB.setMessageType(message.getType());
                LocalRepository.getInstance().saveBCConversation(conversationDB);
            }

            // The RobotEvent is posted only when the current user performed the action, unlike the
            // row update above.
            if (isOperators(message)) {
                RobotEvent event = new RobotEvent();
                event.addRobot = true;
                RxBus.getInstance().post(event);
            }
        } else if (message.getType() == ChatType.REMOVE_ROBOT.getValue()) {
            //删除机器人
            BCConversationDB conversationDB = LocalRepository.getInstance().getConversationByID(message.getChannelId());
            if (conversationDB != null) {
                conversationDB.setMessageType(message.getType());
                LocalRepository.getInstance().saveBCConversation(conversationDB);
            }
            // Same rule as adding a robot: the row is always updated, but the event is posted only
            // when the current user is the operator.
            if (isOperators(message)) {
                RobotEvent event = new RobotEvent();
                event.removeRobot = true;
                RxBus.getInstance().post(event);
            }
        } else if (message.getType() == ChatType.RED_CHAT_EVENT.value) {//发红包事件
            // The message text is parsed as a GiftBean and is assumed to parse to a non-null bean.
            GiftBean giftBean = JSONUtil.toBean(message.getMessage() , GiftBean.class);
            GiftStatusDB giftStatusDB = new GiftStatusDB();
            giftStatusDB.setRedPacket(giftBean.getRedPacket());
            // The target user stores the status from the server as it is. Any other user keeps
            // NOT_EXCLUSIVE, and any other status is stored as NOT_RECEIVED. For example, a packet
            // reserved for someone else shows as NOT_RECEIVED on this device.
            if(WeTalkCacheUtil.readPersonID().equals(giftBean.getTargetUserId())){
                giftStatusDB.setIsActive(giftBean.getIsActive());
            }else {//专属他人转态处理
                if(giftBean.getIsActive() == RedStatus.NOT_EXCLUSIVE.value()){
                    giftStatusDB.setIsActive(giftBean.getIsActive());
                }else {
                    giftStatusDB.setIsActive(RedStatus.NOT_RECEIVED.value());
                }
            }
            giftStatusDB.setChannelId(message.getChannelId());
            LocalRepository.getInstance().saveGiftStatus(giftStatusDB);
            // A msgId of zero or below skips the message update. Otherwise the stored message is
            // looked up by its id as a string, passed through a parse-and-serialize round trip,
            // and saved.
            if(giftBean.getMsgId() > 0){
                MyMessageDB dbBean = LocalRepository.getInstance().getOneMessageDBByMsgId(String.valueOf(giftBean.getMsgId()));
                if(dbBean != null){
                    GiftBean storedGiftBean = JSONUtil.toBean(dbBean.getMessage() , GiftBean.class);
                    dbBean.setMessage(JSONUtil.toJson(storedGiftBean));
                    LocalRepository.getInstance().saveMessage(dbBean);
                }
            }
            // A full refresh of the message list is posted so the new gift status is drawn.
            ChatMsgListEvent chatMsgListEvent = new ChatMsgListEvent();
            chatMsgListEvent.refreshAll = true;
            RxBus.getInstance().post(chatMsgListEvent);
        } else if (message.getType() == ChatType.BAN_ALL_RED_EVENT.value) {//全体禁用红包事件
            // The channel row takes isBanGift from the message. No event is posted.
            GiftEvent giftEvent = JSONUtil.toBean(message.getMessage() , GiftEvent.class);
            ChannelBeanDB channelBeanDB = LocalRepository.getInstance().getChannelByChannelId(message.getChannelId());
            if(channelBeanDB !=null){
                channelBeanDB.setIsBanGift(giftEvent.getIsBanGift());
                LocalRepository.getInstance().saveChannel(channelBeanDB);
            }
        } else if (message.getType() == ChatType.BAN_USER_RED_EVENT.value) {//收发红包群成员事件禁用/启用
            // Only the target user's member row is updated, and only if it exists locally.
            GiftEvent giftEvent = JSONUtil.toBean(message.getMessage() , GiftEvent.class);
            ParticipantChannelDB participantChannelDB = LocalRepository.getInstance().getGroupUserByChannelIdAndUserId(message.getChannelId(), giftEvent.getTargetUserId());
            if(participantChannelDB !=null){
                participantChannelDB.setDisableReceiveGift(giftEvent.getDisableReceiveGift());
                LocalRepository.getInstance().saveOneGroupUser(participantChannelDB);
            }
        }
    }

    /**
     * Applies a member-specific mute (style 42) or unmute (style 43). It returns early when the
     * operated list is null or empty, when there is no current user id, or when the current user
     * is not among the operated users, so other users' rows are written only when the current user
     * is also in the list.
     */
    private void handleSpecifySilence(MyMessage message) {
        List<OperatorBean> operatorBeanList = message.getOperated();
        if (operatorBeanList == null || operatorBeanList.isEmpty()) {
            return;
        }

        String myId = WeTalkCacheUtil.readPersonID();
        if (TextUtils.isEmpty(myId)) return;

        boolean isMe = false;
        for (OperatorBean ob : operatorBeanList) {
            if (myId.equals(ob.getUserId())) {
                isMe = true;
                break;
            }
        }
        if (!isMe) return;

        // Uses createdAt in milliseconds, or 0 when the message has no createdAt.
        GroupInfoUtil.setDisableSendMsg(
                message.getChannelId(),
                myId,
                message.getStyle() == 42,
                message.getCreatedAt() != null ? message.getCreatedAt().getTime() : 0
        );

        // Announces the change for the current user before the member rows are written in the loop
        // below.
        RxBus.getInstance().post(new GroupForbidChatEvent(message.getChannelId(), myId));

        if (operatorBeanList != null && operatorBeanList.size() > 0) {
            for (OperatorBean user : operatorBeanList) {
                ParticipantChannelDB participantChannelDB = LocalRepository.getInstance().getGroupUserByChannelIdAndUserId(message.getChannelId(), user.getUserId());

                // When a user has no member row, one is built from the channel's stored
                // participant and saved with the new mute state. Nothing is written if the channel
                // or its participant is missing.
                if (participantChannelDB == null) {
                    ChannelBeanDB channelBeanDB = LocalRepository.getInstance().getChannelByChannelId(message.getChannelId());
                    if (channelBeanDB != null && ObjUtil.convert(channelBeanDB).getParticipant() != null) {
                        // The row is rebuilt from the channel's participant, the current user's own.
                        participantChannelDB = ObjUtil.convert(ObjUtil.convert(channelBeanDB).getParticipant());
                        if (message.getStyle() == 42) {
                            participantChannelDB.setDisableSendMsg(1);
                        } else {
                            participantChannelDB.setDisableSendMsg(0);
                        }
                        if (message.getCreatedAt() != null) {
                            participantChannelDB.setDisableSendMsgTimeLong(message.getCreatedAt().getTime());
                        } else {
                            // Without createdAt, the member row uses NetTimeUtil's current time,
                            // whereas GroupInfoUtil above received 0.
                            participantChannelDB.setDisableSendMsgTimeLong(NetTimeUtil.currentTimeMillis());
                        }
                        LocalRepository.getInstance().saveOneGroupUser(participantChannelDB);
                    }
                } else {
                    // Style 42 stores 1 and style 43 stores 0, with the same timestamp rule as the
                    // branch that rebuilds a missing row.
                    if (message.getStyle() == 42) {
                        participantChannelDB.setDisableSendMsg(1);
                    } else {
                        participantChannelDB.setDisableSendMsg(0);
                    }
                    if (message.getCreatedAt() != null) {
                        participantChannelDB.setDisableSendMsgTimeLong(message.getCreatedAt().getTime());
                    } else {
                        participantChannelDB.setDisableSendMsgTimeLong(NetTimeUtil.currentTimeMillis());
                    }
                    LocalRepository.getInstance().saveOneGroupUser(participantChannelDB);
                }

                // Posted once more for the current user after that user's row has been saved.
                if (WeTalkCacheUtil.readPersonID().equals(user.getUserId())) {
                    RxBus.getInstance().post(new GroupForbidChatEvent(message.getChannelId(), user.getUserId()));
                }
            }
        }
    }

    /**
     * Disposes every subscription this manager holds. Both disposables remain set after this call.
     */
    public void onDestroy() {
        unSubscribe();
    }

    /**
     * Creates the composite on first use, then adds the disposable to it.
     */
    protected void addDisposable(Disposable disposable) {
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
        mDisposable.add(disposable);
    }

    /**
     * The bulk-sync subscription is held outside the composite, so it is disposed separately here.
     */
    protected void unSubscribe() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if (mMyssageSub != null) {
            mMyssageSub.dispose();
        }
    }

    /**
     * Holds the current bulk member-sync subscription. A new bulk sync replaces it after disposing
     * the old one.
     */
    public Disposable mMyssageSub;

    /**
     * 转让群管理权
     */
    public void transferGroupManager(final String channelId, final String newUserId) {
        // Looks up the stored owner record. Ids are compared case-insensitively, so when the
        // current owner already matches newUserId nothing changes.
        ParticipantChannelDB participantChannelDB = LocalRepository.getInstance().getGroupManager(channelId);
        if (participantChannelDB != null && !participantChannelDB.getUserId().equalsIgnoreCase(newUserId)) {
            participantChannelDB.setOwner(0);
            participantChannelDB.setAdmin(0);

            // The new owner's row is read before the old owner's demotion is saved. The old owner
            // loses both the owner and admin flags.
            ParticipantChannelDB newOwnerDB = LocalRepository.getInstance().getGroupUserByChannelIdAndUserId(channelId, newUserId);

            LocalRepository.getInstance().saveOneGroupUser(participantChannelDB);
            if (newOwnerDB != null) {
                // The new owner gets both flags set to 1. If that member has no local row, only
                // the channel's ownerId changes.
                newOwnerDB.setOwner(1);
                newOwnerDB.setAdmin(1);
                LocalRepository.getInstance().saveOneGroupUser(newOwnerDB);
            }


            ChannelBeanDB channelBeanDB = LocalRepository.getInstance().getChannelByChannelId(channelId);
            if (channelBeanDB != null) {
                // The channel row records the new owner so that owner checks based on the channel
                // agree with the member rows.
                channelBeanDB.setOwnerId(newUserId);
                LocalRepository.getInstance().saveChannel(channelBeanDB);
            }

            // Only a channel that has a conversation row gets a refresh event for its list entry.
            BCConversationDB bccConversationDB = LocalRepository.getInstance().getConversationByID(channelId);
            if (bccConversationDB != null) {
                ConversationEvent conversationEvent = new ConversationEvent(null);
                conversationEvent.refreshOneByChannelId = channelId;
                RxBus.getInstance().post(conversationEvent);
            }
        } else if (participantChannelDB == null) {//会话中无群主成员记录时转让
            // With no stored owner record there is nobody to demote, so the new owner is only
            // promoted and the channel updated.
            ParticipantChannelDB newOwnerDB = LocalRepository.getInstance().getGroupUserByChannelIdAndUserId(channelId, newUserId);
            if (newOwnerDB != null) {
                newOwnerDB.setOwner(1);
                newOwnerDB.setAdmin(1);
                LocalRepository.getInstance().saveOneGroupUser(newOwnerDB);
            }

            ChannelBeanDB channelBeanDB = LocalRepository.getInstance().getChannelByChannelId(channelId);
            if (channelBeanDB != null) {
                channelBeanDB.setOwnerId(newUserId);
                LocalRepository.getInstance().saveChannel(channelBeanDB);
            }

            BCConversationDB bccConversationDB = LocalRepository.getInstance().getConversationByID(channelId);
            if (bccConversationDB != null) {
                ConversationEvent conversationEvent = new ConversationEvent(null);
                conversationEvent.refreshOneByChannelId = channelId;
                RxBus.getInstance().post(conversationEvent);
            }
        }

    }

    /**
     * Fetches the server's view of the conversation, stores it locally, then syncs that group's
     * members.
     */
    public void updateGroupConversation(String channleId) {
        SessionApiFactory.getInstance().getUnreadMessage(channleId)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<BCConversation>() {
                    @Override
                    protected void onSuccess(BCConversation response) {
                        // The database write runs inside a Runnable handed to ThreadUtil.request.
                        ThreadUtil.request(new Runnable() {
                            @Override
                            public void run() {
                                // Keeps the locally stored updatedAt, or uses 1L when there is no
                                // stored session, so the server response does not overwrite the
                                // local ordering time.
                                BCConversation conversationDB = LocalRepository.getInstance().getSessionByID(channleId);
                                if (conversationDB != null) {
                                    response.setUpdatedAtLong(conversationDB.getUpdatedAtLong());
                                } else {
                                    response.setUpdatedAtLong(1L);
                                }

                                //同步当前session时间到db
                                LocalRepository.getInstance().saveBCConversation(ObjUtil.convert(response));
                            }
                        });

                        // The member sync uses the channel id from the response, not the argument
                        // passed to this method.
                        syncGroupUsersByChannelId(response.getChannelId());
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        // Only the base failure handling runs. Neither the conversation nor the
                        // members are updated.
                        super.onFail(errorMsg);
                    }
                });
    }

    public boolean isOperators(MyMessage message) {
        // Returns true only when the message has an operator and that operator's userId equals the
        // current user's id. A null operator gives false.
        boolean result = false;
        OperatorBean bean = message.getOperators();
        if (bean != null) {
            if (WeTalkCacheUtil.readPersonID().equals(bean.getUserId())) {
                result = true;
            }
        }
        return result;
    }
}
