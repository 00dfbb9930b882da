/*
 * Provides group member data through an in-memory cache backed by the database, plus server
 * queries. Reads check the cache first, then fall back to the database and fill the cache. save
 * writes to the database first and then to the cache; saveOrUpdate moves that work off the main
 * thread. Server member queries are split into batches and merged into one result. joinGroup adds
 * the current user to a group and then refreshes the stored channel and member list.
 */
package rendatro.cn.model.repository;

import com.belvelor.framework.rx.OnSubscribe;
import com.belvelor.framework.rx.subscriber.OnNoneSubscriber;
import com.belvelor.framework.utils.CollectionUtil;
import com.belvelor.framework.utils.EmptyUtil;
import com.belvelor.framework.utils.UIHandler;
import com.belvelor.framework.utils.log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rendatro.cn.helper.MessageHelper;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.bean.InviteApplyResponse;
import rendatro.cn.model.bean.ParticipantListDto;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.cache.CacheFactory;
import rendatro.cn.model.dao.DBFactory;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;

public class GroupMemberRepository {

    private static final GroupMemberRepository instance = new GroupMemberRepository();

    public static GroupMemberRepository getInstance() {
        return instance;
    }

    /**
     * Loads every stored member into the cache on the io scheduler. Cache reads made before it
     * finishes fall back to the database.
     */
    public void buildCache() {
        queryAll()
                .doOnNext(groupMemberDaos -> {
                    CacheFactory.getGroupMemberCache().addData(ObjUtil.convertParticipant(groupMemberDaos));
                    LogUtil.i("构建群成员缓存完成");
                }).subscribeOn(Schedulers.io())
                .subscribe(new OnNoneSubscriber());
    }

    public void saveOrUpdate(final List<ParticipantChannelDB> members) {
        // On the main thread the save is deferred to the io scheduler, so it may not have happened
        // when this returns. On any other thread it runs synchronously.
        if (UIHandler.isMainThread()) {
            getObservable(new OnSubscribe<List<ParticipantChannelDB>>() {
                @Override
                protected List<ParticipantChannelDB> get() {
                    GroupMemberRepository.this.save(members);
                    return members;
                }
            }).subscribe(new OnNoneSubscriber());
        } else {
            save(members);
        }
    }

    /**
     * Runs on the calling thread. The database is written before the cache, so the cache never
     * holds members that the database write has not reached.
     */
    public void save(List<ParticipantChannelDB> members) {
        DBFactory.getGroupMemberDao().saveOrUpdate(members);
        CacheFactory.getGroupMemberCache().addData(ObjUtil.convertParticipant(members));
    }

    public void markDeleteByUserId(String channelId, String userId) {
        // The member id is channelId and userId joined with no separator, for example "g1" and
        // "u7" give "g1u7".
        markDeleteByMemberId(Collections.singletonList(channelId + userId));
    }

    /**
     * Only the database is updated here; the member cache is left as it is.
     */
    public void markDeleteByMemberId(List<String> memberIds) {
        DBFactory.getGroupMemberDao().markDeleteByMemberId(memberIds);
    }

    public void markDeleteByGroupId(String groupId) {
        DBFactory.getGroupMemberDao().markDeleteByGroupId(groupId);
    }

    /**
     * The marking runs only when the observable is subscribed, and it emits true once the DAO call
     * returns.
     */
    public Observable<Boolean> markDeleteAll() {
        return getObservable(new OnSubscribe<Boolean>() {
            @Override
            protected Boolean get() {
                DBFactory.getGroupMemberDao().markDeleteAll();
                return true;
            }
        });
    }

    /**
     * An empty cached list counts as a miss and falls through to the database. When the database
     * also has none, a new empty list is returned and the cache is left unchanged.
     */
    public List<ParticipantChannel> queryGroupMembers(String groupId) {
        List<ParticipantChannel> members = CacheFactory.getGroupMemberCache().getGroupMembers(groupId);
        if (EmptyUtil.isNotEmpty(members)) {
            return members;
        }

        List<ParticipantChannelDB> daos = DBFactory.getGroupMemberDao().queryByGroupId(groupId);
        if (EmptyUtil.isNotEmpty(daos)) {
            members = ObjUtil.convertParticipant(daos);
            CacheFactory.getGroupMemberCache().setNewData(groupId, members);
        } else {
            members = new ArrayList<>();
        }
        return members;
    }

    /**
     * Returns null when neither the cache nor the database has the member. A database hit is added
     * to the cache for later calls.
     */
    public ParticipantChannel queryGroupMember(String groupId, String userId) {
        ParticipantChannel participant = CacheFactory.getGroupMemberCache().getGroupMember(groupId, userId);
        if (participant != null) {
            return participant;
        }

        ParticipantChannelDB participantChannelDB = DBFactory.getGroupMemberDao().queryMemberByUserId(groupId, userId);
        if (participantChannelDB != null) {
            participant = ObjUtil.convert(participantChannelDB);
            CacheFactory.getGroupMemberCache().addData(participant);
        }

        return participant;
    }

    public List<ParticipantChannel> queryCompoundGroupMembers(String groupId, int limit) {
        // A limit of zero or less falls back to 4. Only members with status 10 or 18 count. With
        // the default limit, statuses 10, 5, 18, 10, 10, 18 give the first four counted members,
        // and the loop stops at the final 18.
        int compoundLimit = limit <= 0 ? 4 : limit;
        List<ParticipantChannel> participants = queryGroupMembers(groupId);
        List<ParticipantChannel> result = new ArrayList<>();
        for (ParticipantChannel participant : participants) {
            int status = participant.getStatus();
            if (status == 10 || status == 18) {
                if (result.size() < compoundLimit) {
                    result.add(participant);
                } else {
                    break;
                }
            }
        }
        return result;
    }

    public Observable<ParticipantChannelDB> queryMemberByUserId(final String groupId, final String userId) {
        return getObservable(new OnSubscribe<ParticipantChannelDB>() {
            @Override
            protected ParticipantChannelDB get() {
                return DBFactory.getGroupMemberDao().queryMemberByUserId(groupId, userId);
            }
        });
    }

    public Observable<List<ParticipantChannelDB>> queryAll() {
        return getObservable(new OnSubscribe<List<ParticipantChannelDB>>() {
            @Override
            protected List<ParticipantChannelDB> get() {
                return DBFactory.getGroupMemberDao().queryAll();
            }
        });
    }

    public Observable<List<ParticipantChannel>> queryRemoteGroupMembers(List<String> userIdList) {

        // The ids are split into sublists of 20, one request each; for example, 45 ids give three
        // requests of 20, 20 and 5.
        List<List<String>> subUserIds = CollectionUtil.getSubList(userIdList, 20);
        List<Observable<List<ParticipantListDto>>> requests = new ArrayList<>();
        for (List<String> sub : subUserIds) {
            requests.add(GroupApiFactory.getInstance().queryGroupMembers(sub));
        }

        // mergeDelayError lets every request finish before reporting an error. collect then
        // gathers every emitted DTO list into one list, which is flattened into a single
        // participant list. Nothing is saved on this path.
        return Observable.mergeDelayError(requests)
                .collect(() -> new ArrayList<ParticipantListDto>(), List::addAll)
                .flatMapObservable(participantListDtos -> {
                    List<ParticipantChannel> participants = new ArrayList<>();
                    for (ParticipantListDto dto : participantListDtos) {
                        participants.addAll(dto.participants);
                    }
                    return Observable.just(participants);
                });
    }

    public Observable<ParticipantChannel> queryRemoteGroupMember(String channelId, String userId) {

        // The current user's id from the cache is sent with the request. The member's user record
        // and the member record are both saved before the member is emitted.
        return GroupApiFactory.getInstance().queryParticipant(channelId, WeTalkCacheUtil.readPersonID(), userId)
                .map(new Function<ParticipantChannel, ParticipantChannel>() {
                    @Override
                    public ParticipantChannel apply(ParticipantChannel user) throws Exception {
                        //保存用户信息
                        UserRepository.getInstance().saveOrUpdate(ObjUtil.convert(user.getUser()));
                        //保存群成员信息
                        save(Collections.singletonList(ObjUtil.convert(user)));
                        return user;
                    }
                });
    }

    /**
     * 加入群组
     *
     * @param groupID
     * @return
     */
    public Observable<Boolean> joinGroup(String groupID, String inviter) {
        // Adds the current user to the group. Only a response status of 3 continues; any other
        // status emits false without further requests.
        return GroupApiFactory.getInstance().addGroupParticipants(groupID,
                inviter,
                2,
                Collections.singletonList(WeTalkCacheUtil.readPersonID()), "")
                .flatMap(new Function<InviteApplyResponse, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(InviteApplyResponse inviteApplyResponse) throws Exception {
                        if (inviteApplyResponse.getStatus() != 3) {
                            return Observable.just(false);
                        }
                        return GroupApiFactory.getInstance().getGroupInfo(groupID)
                                .flatMap(channelBean -> {
                                    // The description is decrypted with the channel's own id, and
                                    // this happens before the channel is saved.
                                    channelBean.setDescription(
                                            MessageHelper.decryptMsg(channelBean.getDescription(),
                                                    channelBean.getId())
                                    );
                                    LocalRepository.getInstance().saveChannel(
                                            ObjUtil.convert(channelBean)
                                    );
                                    return RxSchedulerUtils.createData(channelBean);
                                }).flatMap(channelBean -> GroupApiFactory.getInstance().queryGroupMembers(groupID)
                                        .flatMap(participantListDto -> {
                                            // The member list is saved when present and then read
                                            // back from the store. The final map turns any
                                            // successful refresh into true.
                                            if (participantListDto != null) {
                                                if (participantListDto.participants != null) {
                                                    List<ParticipantChannel> channelUsers = participantListDto.participants;
                                                    // 保存群成员列表
                                                    LocalRepository.getInstance().saveAllGroupUser(channelUsers);
                                                }
                                            }
                                            List<ParticipantChannel> participantChannels =
                                                    new ArrayList<>();
                                            List<ParticipantChannelDB> groupUsers = LocalRepository.getInstance().getGroupUserList(groupID);
                                            for (ParticipantChannelDB groupUser : groupUsers) {
                                                participantChannels.add(ObjUtil.convert(groupUser));
                                            }
                                            ParticipantListDto channelUserDtoPage1 = new ParticipantListDto();
                                            channelUserDtoPage1.participants = participantChannels;
                                            return RxSchedulerUtils.createData(channelUserDtoPage1);
                                        }).map(new Function<ParticipantListDto, Boolean>() {
                                            @Override
                                            public Boolean apply(ParticipantListDto pageBean) throws Exception {
                                                return true;
                                            }
                                        }));
                    }
                });
    }

    /**
     * Work runs on subscription on the io scheduler.
     */
    private <T> Observable<T> getObservable(OnSubscribe<T> subscribe) {
        return Observable.create(subscribe).subscribeOn(Schedulers.io());
    }

}
