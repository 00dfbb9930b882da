/*
 * Declares the moment endpoints as a Retrofit interface and fixes each call's HTTP method, path
 * and result type. Map-taking GET methods send their map through @QueryMap, so each entry becomes
 * a query parameter. Every POST method sends its map through @Body, encoded by whatever converter
 * the Retrofit instance uses. Every method returns an RxJava Observable, which MomentApiFactory
 * puts on the io scheduler before callers subscribe.
 */
package rendatro.cn.model.api.moment;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import rendatro.cn.model.bean.ComplaintTypeBean;
import rendatro.cn.model.bean.moment.MomentCommentVoListBean;
import rendatro.cn.model.bean.moment.MomentDetailBean;
import rendatro.cn.model.bean.moment.MomentHomepageBean;
import rendatro.cn.model.bean.moment.MomentListBean;
import rendatro.cn.model.bean.moment.MomentUnreadBean;
import rendatro.cn.model.bean.moment.RemarkAndLikeContainer;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Each path begins with "/", so Retrofit resolves it against the host of the base URL and drops
 * any path segment that URL has. queryMomentUnread and getUnreadMoment call the same
 * query-moment-unread path; they differ only in how the response is deserialised, as
 * MomentUnreadBean or as Map<String, Integer>.
 */
public interface MomentApiService {

    //查询TA人朋友圈未读消息数
    @GET("/api/moment/query-moment-unread")
    Observable<MomentUnreadBean> queryMomentUnread();

    //获取朋友圈动态列表
    @GET("/api/moment/query-moment-list")
    Observable<MomentListBean> queryMomentList(@QueryMap Map<String, Object> map);

    //朋友圈点赞
    @POST("/api/moment-thumb/thumb-up")
    Observable<Map> giveThumbUp(@Body Map<String, Object> map);

    //朋友圈取消点赞
    @POST("/api/moment-thumb/cancel")
    Observable<Map> backoutThumbUp(@Body Map<String, Object> map);

    //设置朋友圈动态权限
    @POST("/api/moment/indifferent")
    Observable<Map> indifferentMoment( @Body Map<String, Object> map);

    //朋友圈删除动态
    @POST("/api/moment/delete")
    Observable<Map> deleteMoment( @Body Map<String, Object> map);

    // 首页获取用户动态
    @GET("/api/moment/homepage")
    Observable<MomentHomepageBean> getMomentHomepage(@QueryMap Map<String, Object> map);

    //发布朋友圈
    @POST("/api/moment/add")
    Observable<Map> postMoment(@Body Map<String, Object> map);

    //设置朋友圈背景;Set World Moments background
    @POST("/api/moment/update-homepage")
    Observable<Map> EditMomentProfiles(@Body Map<String, Object> map);

    /**
     * 获取朋友圈未读消息新总数
     */
    @GET("/api/moment/query-moment-unread")
    Observable<Map<String,Integer>> getUnreadMoment();

    /**
     * 首页未读消息操作，评论历史消息，未读消息
     */
    // 未读动态评论
    @GET("/api/moment-comment/query-comment-list")
    Observable<RemarkAndLikeContainer> getNewRemarkList();

    // 向后获取动态评论列表分页
    @GET("/api/moment-comment/query-comment-list-after-id")
    Observable<RemarkAndLikeContainer> getListAfter(@QueryMap Map<String, Object> map);

    // 向前获取动态评论列表分页
    @GET("/api/moment-comment/query-comment-list-before-id")
    Observable<RemarkAndLikeContainer> getListBefore(@QueryMap Map<String, Object> map);

    /**
     * 获取朋友圈点赞新列表
     */
    @GET("/api/moment-thumb/query-thumb-list")
    Observable<RemarkAndLikeContainer> getNewLikeList();

    /**
     * 向后获取点赞列表
     */
    @GET("/api/moment-thumb/query-thumb-list-after-id")
    Observable<RemarkAndLikeContainer> getAfterLikeList(@QueryMap Map<String, Object> map);

    /**
     * 向前获取点赞列表
     */
    @GET("/api/moment-thumb/query-thumb-list-before-id")
    Observable<RemarkAndLikeContainer> getBeforeLikeList(@QueryMap Map<String, Object> map);

    /**
     * Reads the moment id from the "momentId" query parameter, which is the key getMomentDetail in
     * MomentApiFactory puts into the map.
     */
    @GET("/api/moment/query")
    Observable<MomentDetailBean> getMomentDetail(@QueryMap Map<String, Object> map);

    //发布朋友圈评论
    @POST("/api/moment-comment/add")
    Observable<MomentCommentVoListBean> addComment(@Body Map<String, Object> map);

    //删除朋友圈评论
    @POST("/api/moment-comment/delete")
    Observable<Map> deleteComment(@Body Map<String, Object> map);

    //获取朋友圈投诉类型列表
    @GET("/api/moment/complaint/getComplaintTypes")
    Observable<List<ComplaintTypeBean>> getComplaintTypes();

    //朋友圈投诉
    @POST("/api/moment/complaint/addComplaint")
    Observable<Map> postMomentComplaint(@Body Map<String, Object> map);
}
