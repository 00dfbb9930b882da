/*
 * Queries the group API for one game's details and turns each participant entry into a GameDetail.
 * Each entry is joined with locally stored channel members to get its name and avatar. The list
 * goes to the contract View through onLoad, and the loading indicator is hidden on success and on
 * error. The conversion is the same as in GameDetailsViewModel, but results arrive by callback
 * instead of LiveData.
 */
package rendatro.cn.ui.activity.groupgame.details;

import com.belvelor.framework.rx.RxSchedulers;

import io.reactivex.functions.Function;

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
import rendatro.cn.network.ResponseSubscriber;

public class GameDetailsPresenter extends GameDetailsContract.Presenter {

    public GameDetailsPresenter(GameDetailsContract.View callBack) {
        super(callBack);
    }

    @Override
    public void queryGroupGameDetails(final GameDetail gameDetail) {
        // The request is keyed by the channelId and gameId of the detail the screen was opened
        // with.
        GroupApiFactory.getInstance().queryGroupGameDetails(gameDetail.channelId, gameDetail.gameId)
                .map(new Function<GroupGameDetailsData, List<GameDetail>>() {
                    @Override
                    public List<GameDetail> apply(GroupGameDetailsData gameDetails) throws Exception {
                        //遍历新数据，转换为列表数据
                        List<ParticipantChannelDB> groupUserList = LocalRepository.getInstance().getGroupUserList(gameDetails.channelId);
                        // Indexes local members by userId for the per-entry lookup. If a userId
                        // appears twice, the later record wins.
                        Map<String, ParticipantChannelDB> userMaps = new HashMap<>();
                        for (ParticipantChannelDB db : groupUserList) {
                            userMaps.put(db.getUserId(), db);
                        }
                        List<GameDetail> models = new ArrayList<>();
                        // A detail without a local member record keeps no avatar or name.
                        for (GroupGameDetailsData.DetailData data : gameDetails.details) {
                            ParticipantChannelDB localUservo = userMaps.get(data.userId);
                            GameDetail model = new GameDetail();
                            model.channelId = gameDetails.channelId;
                            // The response's numeric game id becomes the String gameId used by
                            // GameDetail.
                            model.gameId = String.valueOf(gameDetails.id);
                            model.userId = data.userId;
                            if (localUservo != null) {
                                // The avatar comes from a second lookup in the user repository, by
                                // the member's userId.
                                model.avatar = UserRepository.getInstance().queryUserById(localUservo.getUserId()).getPhotoFileId();
                                model.name = localUservo.getUserName();
                            }
                            model.desc = gameDetails.description;
                            model.createTime = gameDetails.createdAtLong;
                            model.joinTime = data.createdAtLong;
                            model.duration = gameDetails.durationTime;
                            // The game type is copied from the requested detail, so every
                            // converted entry shares the caller's type.
                            model.gameType = gameDetail.gameType;
                            // For example, a gameResult of "2,5,6" becomes [2, 5, 6] with totalNum
                            // 13.
                            List<Integer> results = convertResults(data.gameResult);
                            model.totalNum = totalNum(results);
                            model.gameResults = results;
                            models.add(model);
                        }
                        return models;
                    }
                })
                .compose(RxSchedulers.io_main())
                .subscribe(new ResponseSubscriber<List<GameDetail>>() {
                    @Override
                    protected void onSuccess(List<GameDetail> result) {
                        // Both callbacks are skipped when the view has been cleared.
                        if (view != null) {
                            view.hideLoading();
                            // Hides the loading indicator before handing the list over, so the
                            // View renders the data with the indicator gone.
                            view.onLoad(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the base handling, the loading indicator is hidden. onLoad is not
                        // called, so the View gets no list on failure.
                        super.onError(e);
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                });
    }

    /**
     * 计算结果总和
     */
    private int totalNum(List<Integer> results) {
        // Sums the parsed values, for example [1, 4] gives 5.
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
        // Pieces are not trimmed. A non-numeric piece, or an empty gameResult (which splits to one
        // empty string), makes parseInt throw. Inside map, that exception reaches onError.
        String[] split = gameResult.split(",");
        List<Integer> integers = new ArrayList<>();
        for (String num : split) {
            integers.add(Integer.parseInt(num));
        }
        return integers;
    }
}
