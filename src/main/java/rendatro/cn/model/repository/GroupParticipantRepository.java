package rendatro.cn.model.repository;

import com.belvelor.framework.utils.StringUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.helper.GroupHelper;
import rendatro.cn.helper.UserHelper;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.ParticipantListDto;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.cache.CacheFactory;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.adapter.search.bean.content.GroupParticipantSearchResult;
import rendatro.cn.utils.ObjUtil;

/**
 * Keeps an in-memory member list for keyword search. initData fills it only once; resetData always
 * replaces it.
 */
public class GroupParticipantRepository {
    private boolean hasInitData = false;
    private List<ParticipantChannel> rawData = new ArrayList<>();

    /**
     * Only the first call has any effect. Later calls are ignored even when they pass different
     * data, so use resetData to refresh. A null list leaves the store empty. The elements are
     * copied into this repository's own list, so later changes to the caller's list are not seen
     * here.
     */
    public void initData(final List<ParticipantChannel> data) {
        if (this.hasInitData) {
            return;
        }
        this.hasInitData = true;
        if (data == null) {
            rawData.clear();
        } else {
            rawData.clear();
            rawData.addAll(data);
        }
    }

    /**
     * Always replaces the held list, whatever hasInitData is; null clears it. It does not set
     * hasInitData, so a later initData call still runs once.
     */
    public void resetData(List<ParticipantChannel> data) {
        if (data == null) {
            rawData.clear();
        } else {
            rawData.clear();
            rawData.addAll(data);
        }
    }

    /**
     * rawData is read when the observable is subscribed, not when it is created. One result list
     * is emitted per subscription, and no onComplete is sent.
     */
    public Observable<List<GroupParticipantSearchResult>> createSearchGroupParticipantObservable(String keyWord) {

        return Observable.create(e -> {
            List<GroupParticipantSearchResult> resultList = getMatchList(keyWord,rawData);

            e.onNext(resultList);
        });
    }

    /**
     * A null or blank keyword returns an empty list without reading rawData. rawData itself must
     * not be null. Results keep the order of rawData.
     */
    public static List<GroupParticipantSearchResult> getMatchList(String keyWord, List<ParticipantChannel> rawData) {
        List<GroupParticipantSearchResult> resultList = new ArrayList<>();
        if (keyWord == null || keyWord.trim().isEmpty()) {
            return resultList;
        }

        List<ParticipantChannel> warpParticipantChannels = rawData;
        if (warpParticipantChannels.isEmpty()) {
            return resultList;
        }


        for (ParticipantChannel participantChannel : warpParticipantChannels) {
            // Only members whose status is 10 are searched.
            if (participantChannel.getStatus() != 10) {
                continue;
            }

            MUserInfo participant = participantChannel.getUser();
            if (participant == null) {
                continue;
            }

            // This writes into the participant object held in rawData. The cached contact info
            // therefore stays on it for every later search.
            MUserInfo cachedUser = CacheFactory.getUserCache().getUser(participant.getId());
            if (cachedUser != null && cachedUser.getChatContactDto() != null) {
                // 缓存里有，就以缓存为准
                participant.setChatContactDto(cachedUser.getChatContactDto());
            }

            GroupParticipantSearchResult.ParticipantInfo participantInfo = new GroupParticipantSearchResult.ParticipantInfo();
            String remark = UserHelper.getRemarkName(participantChannel.getUserId());
            participantInfo.setRemark(remark);
            String name = GroupHelper.getMemberRemarkName(participantChannel.getChannelId(), participantChannel.getUserId());
            participantInfo.remarkName = name; //群备注
            participantInfo.nickname = participant.getNickName();
            participantInfo.bcid = participant.getUsername();
            // Hidden phone numbers become "", so they can never match the keyword.
            participantInfo.phone = participant.isShowPhone() ? participant.getPhone() : "";
            participantInfo.avatarUrl = participantChannel.getParticipantAvatarUrl();
            participantInfo.targetUserId = participantChannel.getParticipantUserId();
            // label is never null: a missing or blank label is stored as "".
            if (participant.getChatContactDto() != null && StringUtils.isNotBlank(participant.getChatContactDto().getLabel())) {
                participantInfo.label = participant.getChatContactDto().getLabel();
            } else {
                participantInfo.label = "";
            }

            GroupParticipantSearchResult resultItem = new GroupParticipantSearchResult();
            // The result item is built first, and initMatch alone decides whether it is kept.
            boolean needIt = resultItem.initMatch(keyWord, participantInfo, participantChannel);

            if (needIt) {
                resultList.add(resultItem);
            }
        }
        return resultList;
    }

    /**
     * With local=true only the database is read. Otherwise the server list is saved first and the
     * result is read back from the database, so both paths return database-converted rows.
     */
    public Observable<ParticipantListDto> getDisableSendMsgList(String channelId, boolean local) {
        if (local) {
            return Observable.<ParticipantListDto>create(e -> {
                List<ParticipantChannel> participantChannels = new ArrayList<>();

                DBRepository dbRepository = LocalRepository.getInstance();
                List<ParticipantChannelDB> participantChannelDBList = dbRepository.getDisableSendMsgList(channelId);
                for (ParticipantChannelDB participantChannelDB : participantChannelDBList) {
                    participantChannels.add(ObjUtil.convert(participantChannelDB));
                }

                ParticipantListDto participantListDto = new ParticipantListDto();
                participantListDto.participants = participantChannels;
                e.onNext(participantListDto);
            });

        } else {
            return GroupApiFactory.getInstance().getDisableSendMsgList(
                    channelId).flatMap(participantListDto -> {
                // A null response or null list skips the save, and the rows already stored are
                // returned.
                if (participantListDto != null && participantListDto.participants != null) {
                    List<ParticipantChannel> participants = participantListDto.participants;
                    DBRepository dbRepository = LocalRepository.getInstance();
                    dbRepository.saveAllGroupUser(participants);
                }
                List<ParticipantChannel> participantChannels = new ArrayList<>();
                DBRepository dbRepository = LocalRepository.getInstance();
                List<ParticipantChannelDB> participantChannelDBList = dbRepository.getDisableSendMsgList(channelId);
                for (ParticipantChannelDB participantChannelDB : participantChannelDBList) {
                    participantChannels.add(ObjUtil.convert(participantChannelDB));
                }
                ParticipantListDto storedListDto = new ParticipantListDto();
                storedListDto.participants = participantChannels;
                return RxSchedulerUtils.createData(storedListDto);
            });
        }
    }

    /**
     * Same pattern as getDisableSendMsgList, for the full member list of the channel.
     */
    public Observable<ParticipantListDto> getGroupParticipantList(String channelId, boolean local) {
        if (local) {
            return Observable.<ParticipantListDto>create(e -> {
                List<ParticipantChannel> participantChannels = new ArrayList<>();

                DBRepository dbRepository = LocalRepository.getInstance();
                List<ParticipantChannelDB> participantChannelDBList = dbRepository.getGroupUserList(channelId);
                for (ParticipantChannelDB participantChannelDB : participantChannelDBList) {
                    participantChannels.add(ObjUtil.convert(participantChannelDB));
                }

                ParticipantListDto participantListDto = new ParticipantListDto();
                participantListDto.participants = participantChannels;
                e.onNext(participantListDto);
            });

        } else {
            return GroupApiFactory.getInstance().queryGroupMembers(
                    channelId).flatMap(participantListDto -> {
                if (participantListDto != null && participantListDto.participants != null) {
                    List<ParticipantChannel> participants = participantListDto.participants;
                    DBRepository dbRepository = LocalRepository.getInstance();
                    dbRepository.saveAllGroupUser(participants);
                }
                List<ParticipantChannel> participantChannels = new ArrayList<>();
                DBRepository dbRepository = LocalRepository.getInstance();
                List<ParticipantChannelDB> participantChannelDBList = dbRepository.getGroupUserList(channelId);
                for (ParticipantChannelDB participantChannelDB : participantChannelDBList) {
                    participantChannels.add(ObjUtil.convert(participantChannelDB));
                }
                ParticipantListDto storedListDto = new ParticipantListDto();
                storedListDto.participants = participantChannels;
                return RxSchedulerUtils.createData(storedListDto);
            });
        }
    }
}
