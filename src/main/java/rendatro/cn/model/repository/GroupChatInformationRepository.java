/*
 * Loads the data for a group chat information page, either from the local store or from the
 * server. On the server path, results are written to the local store. The member and robot lists
 * are then read back from the store, so both paths emit lists built the same way. getPageData
 * combines channel info, the member list and the mute and sticky settings with zip into one
 * listener callback. It loads the robot list separately and reports it through a second callback.
 * The fromDB and preFromNet flags are not used for loading beyond choosing the source; they are
 * passed back to the listener unchanged.
 */
package rendatro.cn.model.repository;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rendatro.cn.helper.MessageHelper;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.api.session.SessionApiFactory;
import rendatro.cn.model.bean.ChatSettingDto;
import rendatro.cn.model.bean.ParticipantListDto;
import rendatro.cn.model.bean.RobotBean;
import rendatro.cn.model.bean.RobotListDto;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.dbmodel.channel.ChannelBeanDB;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.dbmodel.robot.RobotBeanDB;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.ObjUtil;

public class GroupChatInformationRepository {

    /**
     * Callbacks for the page data and the robot list. They run independently, so their relative
     * order is not fixed, and the caller uses the echoed flags to tell which load a result belongs
     * to.
     */
    public interface Listener {
        void getPageData(boolean fromDB, boolean preFromNet, ChannelBean channelBean,
                         ParticipantListDto participantListDto,
                         ChatSettingDto groupMuteAndStickStateDto);

        void getRobotData(boolean fromDB, boolean preFromNet, RobotListDto robotListDto);
    }

    /**
     * Only one listener is held; setting another replaces it. It may be null, and every callback
     * checks it before use, so results that arrive with no listener are dropped.
     */
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void getPageData(String channelId, boolean fromDB, boolean preFromNet) {
        // zip emits only once each of the three sources has emitted. If any of them fails, the
        // combined stream fails and no page data reaches the listener.
        Observable.zip(
                getGroupInfo(channelId, fromDB),
                getGroupMemberList(channelId, fromDB),
                getGroupMuteAndStickState(channelId, fromDB),
                new Function3<ChannelBean, ParticipantListDto, ChatSettingDto, Map>() {
                    @Override
                    public Map apply(ChannelBean channelBean, ParticipantListDto channelUserDtoPage, ChatSettingDto groupMuteAndStickStateDto) throws Exception {
                        Map<String, Object> map = new HashMap<>();
                        // A bean without an id stands for no stored channel and reaches the
                        // listener as null.
                        map.put("ChannelBean", channelBean.getId() != null ? channelBean : null);
                        // These keys must match the ones read and cast in onSuccess below; the map
                        // is raw, so a mismatch shows up only as a null or a ClassCastException at
                        // runtime.
                        map.put("ParticipantListDto", channelUserDtoPage);
                        map.put("ChatSettingDto", groupMuteAndStickStateDto);
                        return map;
                    }
                }).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        if (null != listener) {
                            listener.getPageData(fromDB, preFromNet, (ChannelBean)map.get("ChannelBean"),
                                    (ParticipantListDto)map.get("ParticipantListDto"),
                                    (ChatSettingDto)map.get("ChatSettingDto"));
                        }
                    }

                    @Override
                    protected void onFail(String errMsg) {
                        // A failure here is not forwarded to the listener, unlike the robot list
                        // failure below, so the caller receives no getPageData callback for this
                        // load.
                        super.onFail(errMsg);
                    }
                });

        // 群机器人列表
        getGroupRobotList(channelId, fromDB).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<RobotListDto>() {
                    @Override
                    protected void onSuccess(RobotListDto robotListDto) {
                        if (null != listener) {
                            listener.getRobotData(fromDB, preFromNet, robotListDto);
                        }
                    }

                    @Override
                    protected void onFail(String errMsg) {
                        // The listener gets a null list on failure. This lets the caller tell a
                        // failed load from a group whose stored robot list is empty.
                        super.onFail(errMsg);
                        if (null != listener) {
                            listener.getRobotData(fromDB, preFromNet, null);
                        }
                    }
                });
    }

    /**
     * 群聊信息
     *
     * @param channelId
     * @param fromDB
     * @return
     */
    public Observable<ChannelBean> getGroupInfo(String channelId, boolean fromDB) {
        // Database path: the stored description is passed through decryptMsg with the channelId
        // before the bean is emitted. If no channel is stored, an empty bean is emitted, since a
        // null emission fails the stream.
        if (fromDB) {
            // The store is read only when the observable is subscribed, not when getGroupInfo is
            // called.
            return Observable.create((ObservableOnSubscribe<ChannelBean>) emitter -> {
                ChannelBeanDB channelBeanDB
                        = LocalRepository.getInstance()
                        .getChannelByChannelId(channelId);
                if (channelBeanDB != null) {
                    ChannelBean channelBean = ObjUtil.convert(channelBeanDB);
                    channelBean.setDescription(MessageHelper.decryptMsg(channelBean.getDescription(),
                            channelId));
                    emitter.onNext(channelBean);
                } else {
                    emitter.onNext(new ChannelBean());
                }
                emitter.onComplete();
            });

        } else {
            // The converted channel is saved in the flatMap step, before the map step decrypts the
            // description for the emitted bean. This matches the database path, which also
            // decrypts only after reading.
            return GroupApiFactory.getInstance().getGroupInfo(channelId)
                    .flatMap(channelBean -> {
                        LocalRepository.getInstance().saveChannel(
                                ObjUtil.convert(channelBean)
                        );
                        return RxSchedulerUtils.createData(channelBean);
                    })
                    .map(channelBean -> {
                        channelBean.setDescription(
                                MessageHelper.decryptMsg(channelBean.getDescription(),
                                        channelId)
                        );
                        return channelBean;
                    });
        }
    }

    /**
     * 群聊成员列表
     *
     * @param channelId channelId
     * @param fromDB    fromDB
     * @return Observable
     */
    public Observable<ParticipantListDto> getGroupMemberList(String channelId, boolean fromDB) {
        // With no stored members, this emits a DTO whose participants list is empty rather than
        // null.
        if (fromDB) {
            return Observable.create((ObservableOnSubscribe<ParticipantListDto>) emitter -> {
                List<ParticipantChannel> participantChannels =
                        new ArrayList<>();
                List<ParticipantChannelDB> groupUsers = LocalRepository.getInstance().getGroupUserList(channelId);
                for (ParticipantChannelDB groupUser : groupUsers) {
                    participantChannels.add(ObjUtil.convert(groupUser));
                }
                ParticipantListDto participantListDto = new ParticipantListDto();
                participantListDto.participants = participantChannels;
                emitter.onNext(participantListDto);
                emitter.onComplete();
            });

        } else {
            // When the response or its participants list is null, nothing is saved, but the stored
            // list is still read and emitted. The caller always gets the local copy, never the raw
            // server list.
            return GroupApiFactory.getInstance().queryGroupMembers(channelId).flatMap(
                    (io.reactivex.functions.Function<ParticipantListDto, ObservableSource<ParticipantListDto>>)
                            participantListDto -> {
                                if (participantListDto != null) {
                                    if (participantListDto.participants != null) {
                                        List<ParticipantChannel> channelUsers = participantListDto.participants;
                                        LocalRepository.getInstance().saveAllGroupUser(channelUsers);
                                    }
                                }
                                List<ParticipantChannel> participantChannels =
                                        new ArrayList<>();
                                // Reading back from the store makes the emitted list match what
                                // the database path would return for the same channel.
                                List<ParticipantChannelDB> groupUsers = LocalRepository.getInstance().getGroupUserList(channelId);
                                for (ParticipantChannelDB groupUser : groupUsers) {
                                    participantChannels.add(ObjUtil.convert(groupUser));
                                }
                                ParticipantListDto storedListDto = new ParticipantListDto();
                                storedListDto.participants = participantChannels;
                                return RxSchedulerUtils.createData(storedListDto);
                            });
        }
    }

    /**
     * 群聊 免打扰、置顶聊天
     *
     * @param channelId channelId
     * @param fromDB    fromDB
     * @return Observable
     */
    private Observable<ChatSettingDto> getGroupMuteAndStickState(String channelId, boolean fromDB) {
        // Both flags default to false when no conversation is stored. A stored value of 1 means
        // on, and any other value means off.
        if (fromDB) {
            return Observable.create((ObservableOnSubscribe<ChatSettingDto>) emitter -> {
                ChatSettingDto groupMuteAndStickStateDto = new ChatSettingDto();
                groupMuteAndStickStateDto.channelId = channelId;
                groupMuteAndStickStateDto.stickyOnTop = false;
                groupMuteAndStickStateDto.muteNotifications = false;
                BCConversationDB conversation = LocalRepository.getInstance()
                        .getConversationByID(channelId);
                if (conversation != null) {
                    groupMuteAndStickStateDto.stickyOnTop = conversation.getStickyOnTop() == 1;
                    groupMuteAndStickStateDto.muteNotifications = (conversation.getMuteNotifications() == 1);
                }
                emitter.onNext(groupMuteAndStickStateDto);
                emitter.onComplete();
            });

        } else {
            // Server values are written only into a conversation that already exists; no
            // conversation is created here. The server DTO is emitted as received.
            return SessionApiFactory.getInstance().getGroupMuteAndStickState(channelId).flatMap(new io.reactivex.functions.Function<ChatSettingDto, ObservableSource<ChatSettingDto>>() {
                @Override
                public ObservableSource<ChatSettingDto> apply(ChatSettingDto chatSettingDto) throws Exception {
                    BCConversationDB conversation = LocalRepository.getInstance()
                            .getConversationByID(channelId);
                    if (conversation != null) {
                        // Booleans are stored as 1 or 0, the same encoding the database path reads
                        // back.
                        conversation.setStickyOnTop(chatSettingDto.stickyOnTop ? 1 : 0);
                        conversation.setMuteNotifications(chatSettingDto.muteNotifications ? 1 : 0);
                        LocalRepository.getInstance().saveBCConversation(conversation);
                    }
                    return RxSchedulerUtils.createData(chatSettingDto);
                }
            });
        }
    }

    /**
     * 群机器人列表
     *
     * @param channelId
     * @param fromDB
     * @return Observable
     */
    private Observable<RobotListDto> getGroupRobotList(String channelId, boolean fromDB) {
        if (fromDB) {
            return Observable.create((ObservableOnSubscribe<RobotListDto>) emitter -> {
                List<RobotBean> robots = new ArrayList<>();
                List<RobotBeanDB> groupRobots = LocalRepository.getInstance().getGroupRobotList(channelId);
                for (RobotBeanDB groupRobot :
                        groupRobots) {
                    // Only robots with status 10 are kept. For example, stored robots with
                    // statuses 10, 10 and 20 yield a list of two.
                    if (groupRobot.getStatus() == 10) {
                        robots.add(ObjUtil.convert(groupRobot));
                    }
                }
                RobotListDto robotListDto = new RobotListDto();
                robotListDto.robots = robots;
                emitter.onNext(robotListDto);
                emitter.onComplete();
            });

        } else {
            // Each robot from the server is saved one at a time, then the list is re-read and
            // filtered like the database path. A robot the server returns with a status other than
            // 10 is stored but not emitted.
            return SessionApiFactory.getInstance().getRobotList(channelId).flatMap((io.reactivex.functions.Function<RobotListDto,
                    ObservableSource<RobotListDto>>) robotListDto -> {
                // A null response or null robot list skips saving, but the stored robots are still
                // emitted.
                if (robotListDto != null) {
                    if (robotListDto.robots != null) {
                        for (RobotBean robotBean : robotListDto.robots) {
                            LocalRepository.getInstance().saveOneGroupRobot(robotBean);
                        }
                    }
                }
                List<RobotBean> robots = new ArrayList<>();
                List<RobotBeanDB> groupRobots = LocalRepository.getInstance().getGroupRobotList(channelId);
                for (RobotBeanDB groupRobot :
                        groupRobots) {
                    if (groupRobot.getStatus() == 10) {
                        robots.add(ObjUtil.convert(groupRobot));
                    }
                }
                RobotListDto storedListDto = new RobotListDto();
                storedListDto.robots = robots;
                return RxSchedulerUtils.createData(storedListDto);
            });
        }
    }

}
