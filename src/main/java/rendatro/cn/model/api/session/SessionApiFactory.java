package rendatro.cn.model.api.session;

import com.belvelor.framework.rx.RxSchedulers;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rendatro.cn.model.api.ApiManager;
import rendatro.cn.model.bean.ChatSettingDto;
import rendatro.cn.model.bean.MuteBean;
import rendatro.cn.model.bean.RobotBean;
import rendatro.cn.model.bean.RobotListDto;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.bean.im.ListHead;

/** Wraps SessionApiService: conversations (chat heads) and group robots. */
public class SessionApiFactory {

    private static final SessionApiFactory instance = new SessionApiFactory();

    private SessionApiFactory() {
    }

    public static SessionApiFactory getInstance() {
        return instance;
    }

    /** Conversations changed after {@code time} (ms). */
    public Observable<ListHead> getListAllConversationNeedSyn(long time) {
        return service().getListAllConversationNeedSyn(time).subscribeOn(RxSchedulers.io());
    }

    /** One conversation with its unread count and channel. */
    public Observable<BCConversation> getUnreadMessage(String channelId) {
        return service().getUnreadMessage(channelId).subscribeOn(RxSchedulers.io());
    }

    public Observable<ChatSettingDto> getGroupMuteAndStickState(String channelId) {
        return service().getGroupMuteAndStickState(channelId).subscribeOn(RxSchedulers.io());
    }

    public Observable<Map> setSticky(String channelId, boolean sticky) {
        return service().setSticky(channelMap(channelId, "stickyOnTop", sticky)).subscribeOn(RxSchedulers.io());
    }

    public Observable<MuteBean> setMute(String channelId, boolean mute) {
        return service().setMute(channelMap(channelId, "muteNotifications", mute)).subscribeOn(RxSchedulers.io());
    }

    public Observable<Map> archivedMessage(List<String> channelIds, boolean archived) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelIds", channelIds);
        map.put("messageArchive", archived);
        return service().archivedMessage(map).subscribeOn(RxSchedulers.io());
    }

    /** @param deleteRecord also clear the messages on the server; null means no */
    public Observable<Map> deleteConversation(String channelId, Boolean deleteRecord) {
        return service().deleteConversation(channelMap(channelId, "deleteRecord", deleteRecord != null && deleteRecord))
                .subscribeOn(RxSchedulers.io());
    }

    /** Removes temporary (stranger) conversations. */
    public Observable<Map> deleteTempList(List<String> channelIds) {
        return service().deleteTempList(channelIds).subscribeOn(RxSchedulers.io());
    }

    public Observable<ChannelBean> createPrivateChat(String targetUserId) {
        Map<String, Object> map = new HashMap<>();
        map.put("targetUserId", targetUserId);
        return service().createPrivateChat(map).subscribeOn(RxSchedulers.io());
    }

    public Observable<ChannelBean> editDestructTime(String channelId, int destructTime) {
        return service().editDestructTime(channelMap(channelId, "destructTime", destructTime)).subscribeOn(RxSchedulers.io());
    }

    public Observable<ChannelBean> needClickSwitch(String channelId, boolean needClick) {
        return service().needClickSwitch(channelMap(channelId, "needClick", needClick)).subscribeOn(RxSchedulers.io());
    }

    public Observable<RobotListDto> getRobotList(String channelId) {
        return service().getRobotList(channelId).subscribeOn(RxSchedulers.io());
    }

    public Observable<RobotBean> addRobot(String channelId, String robotLogo, String robotName, boolean needSign) {
        Map<String, Object> map = channelMap(channelId, "needSign", needSign);
        map.put("robotLogo", robotLogo);
        map.put("robotName", robotName);
        return service().addRobot(map).subscribeOn(RxSchedulers.io());
    }

    public Observable<RobotBean> getRobotDetail(String robotId) {
        return service().getRobotDetail(robotId).subscribeOn(RxSchedulers.io());
    }

    /** Only the non-null fields are changed. */
    public Observable<Map> modifyRobot(String robotId, String robotLogo, String robotName, String robotRemark) {
        Map<String, Object> map = new HashMap<>();
        map.put("robotId", robotId);
        if (robotLogo != null) map.put("robotLogo", robotLogo);
        if (robotName != null) map.put("robotName", robotName);
        if (robotRemark != null) map.put("robotRemark", robotRemark);
        return service().modifyRobot(map).subscribeOn(RxSchedulers.io());
    }

    /** Toggles the robot's push status. */
    public Observable<Map> modifyRobotPushStatus(String robotId) {
        return service().modifyRobotPushStatus(robotId).subscribeOn(RxSchedulers.io());
    }

    /** Toggles the robot's signature check. */
    public Observable<Map> modifyRobotSignStatus(String robotId) {
        return service().modifyRobotSignStatus(robotId).subscribeOn(RxSchedulers.io());
    }

    public Observable<RobotBean> resetRobotAccessKey(String robotId) {
        return service().resetRobotAccessKey(robotId).subscribeOn(RxSchedulers.io());
    }

    public Observable<RobotBean> resetRobotApiKey(String robotId) {
        return service().resetRobotApiKey(robotId).subscribeOn(RxSchedulers.io());
    }

    public Observable<Map> delRobot(String robotId) {
        return service().delRobot(robotId).subscribeOn(RxSchedulers.io());
    }

    private SessionApiService service() {
        return ApiManager.getInstance().getApiService(SessionApiService.class);
    }

    private static Map<String, Object> channelMap(String channelId, String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put(key, value);
        return map;
    }
}
