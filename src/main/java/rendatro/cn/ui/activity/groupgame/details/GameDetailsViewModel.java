/*
 * Loads one game's participant details for GameDetailsActivity and publishes them through
 * liveData. It fetches the game from the group API and joins each entry with locally stored
 * channel members for name and avatar. Each entry's comma-separated result string is parsed into
 * integers, and their sum is stored as totalNum. LiveDataSubscriber turns the outcome into a
 * NetResult on liveData, which the activity observes with a UIObserver.
 */
package rendatro.cn.ui.activity.groupgame.details;

import androidx.lifecycle.MutableLiveData;

import com.belvelor.framework.api.NetResult;
import com.belvelor.framework.base.BaseViewModel;
import com.belvelor.framework.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.bean.group.GameDetail;
import rendatro.cn.model.bean.group.GroupGameDetailsData;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.model.repository.UserRepository;
import rendatro.cn.network.LiveDataSubscriber;

public class GameDetailsViewModel extends BaseViewModel {
    /**
     * Observed by GameDetailsActivity, whose UIObserver passes the successful list to loadData.
     */
    public MutableLiveData<NetResult<List<GameDetail>>> liveData = new MutableLiveData<>();

    public void queryGroupGameDetails(GameDetail gameDetail) {
        // The query uses the channelId and gameId of the detail the activity received.
        GroupApiFactory.getInstance().queryGroupGameDetails(gameDetail.channelId, gameDetail.gameId)
                .map(gameDetails -> {
                    //遍历新数据，转换为列表数据
                    List<ParticipantChannelDB> groupUserList = LocalRepository.getInstance().getGroupUserList(gameDetails.channelId);
                    // Lookup of local members by userId. A duplicate userId keeps the last record.
                    Map<String, ParticipantChannelDB> userMaps = new HashMap<>();
                    for (ParticipantChannelDB db : groupUserList) {
                        userMaps.put(db.getUserId(), db);
                    }
                    List<GameDetail> models = new ArrayList<>();
                    for (GroupGameDetailsData.DetailData data : gameDetails.details) {
                        // A detail may have no local member record; its avatar and name then stay
                        // empty.
                        ParticipantChannelDB localUservo = userMaps.get(data.userId);
                        GameDetail model = new GameDetail();
                        model.channelId = gameDetails.channelId;
                        model.gameId = String.valueOf(gameDetails.id);
                        model.userId = data.userId;
                        // For a known member, the avatar needs a further user-repository lookup by
                        // that member's userId.
                        model.avatar = localUservo == null ? null : UserRepository.getInstance().queryUserById(localUservo.getUserId()).getPhotoFileId();
                        model.name = localUservo == null ? null : localUservo.getUserName();
                        model.desc = gameDetails.description;
                        model.createTime = gameDetails.createdAtLong;
                        model.joinTime = data.createdAtLong;
                        model.duration = gameDetails.durationTime;
                        // Every entry takes the requested detail's game type, which the adapter
                        // and the sort control depend on.
                        model.gameType = gameDetail.gameType;
                        // For example, "3,3,6" becomes [3, 3, 6], and totalNum becomes 12.
                        List<Integer> results = convertResults(data.gameResult);
                        model.totalNum = totalNum(results);
                        model.gameResults = results;
                        models.add(model);
                    }
                    return models;
                })
                .compose(RxSchedulers.io_main())
                .subscribe(new LiveDataSubscriber<>(liveData));
    }

    /**
     * 计算结果总和
     */
    private int totalNum(List<Integer> results) {
        // Adds the die values, for example [2, 6] gives 8.
        int totalNum = 0;
        for (Integer num : results) {
            totalNum += num;
        }
        return totalNum;
    }

    /**
     * 转换列表
     */
    private List<Integer> convertResults(String gameResult) {
        // An empty string splits to one empty piece, and any non-numeric piece also makes parseInt
        // throw. The exception fails the chain, so the failure reaches liveData through the
        // subscriber.
        String[] split = gameResult.split(",");
        List<Integer> integers = new ArrayList<>();
        for (String num : split) {
            integers.add(Integer.parseInt(num));
        }
        return integers;
    }
}
