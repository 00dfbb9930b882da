/*
 * Builds the requests for the moment endpoints and hands each one to the Retrofit interface
 * MomentApiService. Each public method copies its arguments into a new HashMap under the keys the
 * endpoint expects. It then calls the matching service method and returns that Observable with
 * subscribeOn(RxSchedulers.io()), so the network work runs on the io scheduler once a caller
 * subscribes. The only state is the single eagerly created instance. The service is fetched from
 * ApiManager on each call rather than stored in a field.
 */
package rendatro.cn.model.api.moment;

import com.belvelor.framework.rx.RxSchedulers;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rendatro.cn.model.api.ApiManager;
import rendatro.cn.model.bean.ComplaintTypeBean;
import rendatro.cn.model.bean.moment.MomentCommentVoListBean;
import rendatro.cn.model.bean.moment.MomentDetailBean;
import rendatro.cn.model.bean.moment.MomentHomepageBean;
import rendatro.cn.model.bean.moment.MomentListBean;
import rendatro.cn.model.bean.moment.MomentUnreadBean;
import rendatro.cn.model.bean.moment.NewMoment;
import rendatro.cn.model.bean.moment.RemarkAndLikeContainer;

public class MomentApiFactory {
    /**
     * Created when the class initialises, so getInstance never returns null and needs no locking.
     */
    private static final MomentApiFactory instance = new MomentApiFactory();

    /**
     * Private so that the static instance is the only one.
     */
    private MomentApiFactory() {
    }

    public static MomentApiFactory getInstance() {
        return instance;
    }


    //查询TA人朋友圈未读消息数
    public Observable<MomentUnreadBean> queryMomentUnread() {
        // Takes no arguments and sends no query parameters.
        return service().queryMomentUnread()
                .subscribeOn(RxSchedulers.io());
    }

    //获取朋友圈动态列表
    public Observable<MomentListBean> queryMomentList( double latitude, double longitude,  int beforeId , int page, int size) {
        // The sort order is fixed here, so callers cannot reverse the list through this method.
        Map<String, Object> map = new HashMap<>();
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        map.put("sort", "id,desc");

        // A positive beforeId switches to cursor paging and pins page to "0". For example,
        // beforeId 120 and page 3 send beforeId=120&page=0, while beforeId 0 and page 3 send only
        // page=3.
        if(beforeId > 0 ){
            map.put("beforeId", beforeId);
            map.put("page", "0");
        }else {
            map.put("page", String.valueOf(page));
        }
        // Size is sent as a string, as page is above; as query values both reach the server as
        // text just like the numeric latitude and longitude.
        map.put("size", String.valueOf(size));
        return service().queryMomentList(map)
                .subscribeOn(RxSchedulers.io());
    }


    //点赞
    public Observable<Map> giveThumbUp(int type, int momentId, String commentId) {
        // Sends the same three keys as backoutThumbUp; only the endpoint differs.
        Map<String, Object> map = new HashMap<>();
        map.put("type",type);
        map.put("momentId",momentId);
        map.put("commentId",commentId);
        return service().giveThumbUp(map)
                .subscribeOn(RxSchedulers.io());

    }


    /**
     * //取消点赞
     * @param type
     * @param momentId
     * @param commentId
     * @return
     */
    public Observable<Map> backoutThumbUp(int type, int momentId, String commentId) {
        Map<String, Object> map = new HashMap<>();
        map.put("type",type);
        map.put("momentId",momentId);
        map.put("commentId",commentId);
        return service().backoutThumbUp(map)
                .subscribeOn(RxSchedulers.io());

    }

    /**
     * // 设置动态权限
     * @param id
     * @return
     */
    public Observable<Map> indifferentMoment( String id) {
        // Sends the moment id under the key "id", the same shape deleteMoment uses.
        Map<String, Object> map = new HashMap<>();
        map.put("id",id);
        return service().indifferentMoment(map)
                .subscribeOn(RxSchedulers.io());

    }

    /**
     * //删除动态
     * @param id
     * @return
     */
    public Observable<Map> deleteMoment( String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id",id);
        return service().deleteMoment(map)
                .subscribeOn(RxSchedulers.io());
    }

    // 首页获取用户动态
    public Observable<MomentHomepageBean> getMomentHomepage( String userId, int page, int size) {
        // Page and size go in as ints here, unlike queryMomentList, but as query values they
        // become the same text.
        Map<String, Object> map = new HashMap<>();
        map.put("userId",userId);
        map.put("page",page);
        map.put("size",size);
        return service().getMomentHomepage(map)
                .subscribeOn(RxSchedulers.io());
    }

    //发布动态
    public Observable<Map> postMoment(String content,
                                      List<NewMoment.AttachmentInfo> attachmentInfos,
                                      int type,
                                      String extra1,
                                      String extra2,
                                      String location,
                                      boolean comments,
                                      boolean visible) {
        // The attachment list is put into the body map as the object the caller passed.
        Map<String, Object> map = new HashMap<>();
        map.put("content",content);
        map.put("attachmentInfos",attachmentInfos);
        map.put("type",type);

        // 固定坐标，实际位置通过location传递
        map.put("latitude",30.5);
        map.put("longitude",103.5);

        // Apart from the fixed coordinates, every other value in the body comes from the
        // arguments.
        map.put("location",location);

        map.put("comments",comments);
        map.put("visible",visible);
        return service().postMoment(map)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 设置朋友圈背景;Set World Moments background
     * @param profiles
     * @return
     */
    public Observable<Map> EditMomentProfiles( String profiles) {
        // The single field "profiles" is the whole request body.
        Map<String, Object> map = new HashMap<>();
        map.put("profiles",profiles);
        return service().EditMomentProfiles(map)
                .subscribeOn(RxSchedulers.io());
    }


    /**
     * 获取未读消息总数
     * @return
     */
    public Observable<Map<String,Integer>> getUnreadMoment( ) {
        // Uses the same endpoint as queryMomentUnread but reads the response as a map of string to
        // integer.
        return service().getUnreadMoment()
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 朋友圈首页未读消息列表
     * @return
     */
    public Observable<RemarkAndLikeContainer> getNewRemarkList( ) {
        return service().getNewRemarkList()
                .subscribeOn(RxSchedulers.io());
    }

    // 向后获取动态评论列表分页
    public Observable<RemarkAndLikeContainer> getListAfter(String id ) {
        // Sends only the id; no page, size or sort, unlike getListBefore.
        Map<String, Object> map = new HashMap<>();
        map.put("id",id);
        return service().getListAfter(map)
                .subscribeOn(RxSchedulers.io());
    }

    // 向前获取动态评论列表分页
    public Observable<RemarkAndLikeContainer> getListBefore( String id, int page, int size, String sort ) {
        // The sort string is passed through unchanged from the caller, unlike the fixed "id,desc"
        // in queryMomentList.
        Map<String, Object> map = new HashMap<>();
        map.put("id",id);
        map.put("page",page);
        map.put("size",size);
        map.put("sort",sort);
        return service().getListBefore(map)
                .subscribeOn(RxSchedulers.io());
    }


    /**
     * 获取朋友圈点赞新列表
     * @return
     */
    public Observable<RemarkAndLikeContainer> getNewLikeList( ) {
        return service().getNewLikeList()
                .subscribeOn(RxSchedulers.io());
    }

    /**
     *向后获取点赞列表
     * @param id
     * @return
     */
    public Observable<RemarkAndLikeContainer> getAfterLikeList( String id) {
        // Mirrors getListAfter, but targets the thumb-up list endpoint.
        Map<String, Object> map = new HashMap<>();
        map.put("id",id);
        return service().getAfterLikeList(map)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * //向前获取点赞列表
     * @param id
     * @return
     */
    public Observable<RemarkAndLikeContainer> getBeforeLikeList( String id, int page, int size, String sort ) {
        // Same query shape as getListBefore, aimed at the thumb-up list endpoint.
        Map<String, Object> map = new HashMap<>();
        map.put("id",id);
        map.put("page",page);
        map.put("size",size);
        map.put("sort",sort);
        return service().getBeforeLikeList(map)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 查询朋友圈动态详情
     * @param momentId
     * @return
     */
    public Observable<MomentDetailBean> getMomentDetail( String momentId) {
        Map<String, Object> map = new HashMap<>();
        // The key here is "momentId", whereas the delete and permission calls use "id".
        map.put("momentId",momentId);

        return service().getMomentDetail(map)
                .subscribeOn(RxSchedulers.io());
    }


    //发布朋友圈评论
    public Observable<MomentCommentVoListBean> addComment( String momentId, String content, String targetUserId) {
        Map<String, Object> map = new HashMap<>();
        map.put("momentId",momentId);
        map.put("content",content);
        // targetUserId goes in as given, even when it is null.
        map.put("targetUserId",targetUserId);
        return service().addComment(map)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Takes an int id, while deleteMoment takes a String; both are sent under the key "id".
     */
    public Observable<Map> deleteComment(int id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        return service().deleteComment(map)
                .subscribeOn(RxSchedulers.io());


    }


    public Observable<List<ComplaintTypeBean>> getMomentComplaintType() {
        // Takes no arguments; the result is the list of complaint types as the service declares
        // it.
        return service().getComplaintTypes()
                .subscribeOn(RxSchedulers.io());


    }

    public Observable<Map> postMomentComplaint(String respondentMomentId, String respondentUserId, int subType, int type) {
        // Both respondent ids and both type codes go into the body exactly as passed.
        Map<String, Object> map = new HashMap<>();
        map.put("respondentMomentId", respondentMomentId);
        map.put("respondentUserId", respondentUserId);
        map.put("subType", subType);
        map.put("type", type);
        return service().postMomentComplaint(map)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Called once per public method, so every request goes through whatever ApiManager returns at
     * that moment.
     */
    private MomentApiService service() {
        return ApiManager.getInstance().getApiService(MomentApiService.class);
    }
}
