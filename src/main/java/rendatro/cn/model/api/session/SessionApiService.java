package rendatro.cn.model.api.session;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import rendatro.cn.model.bean.ChatSettingDto;
import rendatro.cn.model.bean.MuteBean;
import rendatro.cn.model.bean.RobotBean;
import rendatro.cn.model.bean.RobotListDto;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.bean.im.ListHead;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** Conversation (chat head) and group robot calls. */
public interface SessionApiService {

    @GET("/api/chat/head/list-need-sync")
    Observable<ListHead> getListAllConversationNeedSyn(@Query("time") long time);

    @GET("/api/chat/head/get/{channelId}")
    Observable<BCConversation> getUnreadMessage(@Path("channelId") String channelId);

    @GET("/api/chat/head/setting/{channelId}")
    Observable<ChatSettingDto> getGroupMuteAndStickState(@Path("channelId") String channelId);

    @POST("/api/chat/head/sticky")
    Observable<Map> setSticky(@Body Map<String, Object> map);

    @POST("/api/chat/head/mute")
    Observable<MuteBean> setMute(@Body Map<String, Object> map);

    @POST("/api/chat/head/archive")
    Observable<Map> archivedMessage(@Body Map<String, Object> map);

    @POST("/api/chat/head/delete")
    Observable<Map> deleteConversation(@Body Map<String, Object> map);

    @POST("/api/chat/head/temp/delete")
    Observable<Map> deleteTempList(@Body List<String> ids);

    @POST("/api/chat/channel/private/create")
    Observable<ChannelBean> createPrivateChat(@Body Map<String, Object> map);

    @POST("/api/chat/channel/destruct-time")
    Observable<ChannelBean> editDestructTime(@Body Map<String, Object> map);

    @POST("/api/chat/channel/need-click")
    Observable<ChannelBean> needClickSwitch(@Body Map<String, Object> map);

    @GET("/api/chat/robot/list/{channelId}")
    Observable<RobotListDto> getRobotList(@Path("channelId") String channelId);

    @POST("/api/chat/robot/add")
    Observable<RobotBean> addRobot(@Body Map<String, Object> map);

    @GET("/api/chat/robot/get/{robotId}")
    Observable<RobotBean> getRobotDetail(@Path("robotId") String robotId);

    @POST("/api/chat/robot/modify")
    Observable<Map> modifyRobot(@Body Map<String, Object> map);

    @POST("/api/chat/robot/push-status/{robotId}")
    Observable<Map> modifyRobotPushStatus(@Path("robotId") String robotId);

    @POST("/api/chat/robot/sign-status/{robotId}")
    Observable<Map> modifyRobotSignStatus(@Path("robotId") String robotId);

    @POST("/api/chat/robot/reset-access-key/{robotId}")
    Observable<RobotBean> resetRobotAccessKey(@Path("robotId") String robotId);

    @POST("/api/chat/robot/reset-api-key/{robotId}")
    Observable<RobotBean> resetRobotApiKey(@Path("robotId") String robotId);

    @POST("/api/chat/robot/remove/{robotId}")
    Observable<Map> delRobot(@Path("robotId") String robotId);
}
