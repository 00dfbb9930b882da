package rendatro.cn.model.api.contact;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import rendatro.cn.model.bean.BlackListBean;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.SearchUserBeanWrapper;
import rendatro.cn.model.bean.contact.ContactBean;
import rendatro.cn.model.bean.contact.ContactGroupBean;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.bean.contact.UpdateContactRemarkData;
import rendatro.cn.model.bean.im.MyMessage;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * 联系人相关API
 * */
public interface ContactApiService {
    /**
     * 更新好友昵称
     * */

    @POST("/api/chat/contact/update")
    Observable<UpdateContactRemarkData> updateFriend(@Body Map<String, String> reqBodyMap);


    /**
     * 更新好友标签
     * */
    @POST("/api/chat/contact/set-contact-label")
    Observable<Map> updateFriendLabels(@Body Map<String, String> reqBodyMap);


    /**
     * 删除好友
     * */
    @GET("/api/chat/contact/remove")
    Observable<Map> contactRemove(@QueryMap Map<String, Object> reqBodyMap);


    /**
     * 通过好友申请列表
     * */
    @GET("/api/chat/contact/friend-request")
    Observable<ContactBean> friendRequest(@QueryMap Map<String, Object> reqBodyMap);

    /**
     * 判断是不是我的好友
     * */
    @GET("/api/chat/contact/is-friend/{targerUserId}")
    Observable<MUserInfo> isFriend(@Path("targerUserId") String targerUserId);

    /**
     * 通讯录上传
     * */
    @POST("/api/chat/contact/phone/store")
    Observable<MyMessage> phoneStore(@Body Map<String, Object> reqBodyMap);

    /**
     * 添加好友
     * */
    @POST("/api/chat/contact/addFriend")
    Observable<ContentBean> addFriend(@Body Map<String, Object> reqBodyMap);


    /**
     * 获取我的好友列表
     * */
    @GET("/api/chat/contact/list-my-contact")
    Observable<ContactBean> listMyContact(@QueryMap Map<String, Object> reqBodyMap);

    /**
     * 获取我的好友列表
     * */
    @GET("/api/chat/contact/phone/contactSyncList")
    Observable<List<ContentBean>> listMyContact2(@QueryMap Map<String, Object> reqBodyMap);



    /**
     * 联系人的分组列表
     * */
    @POST("/api/chat/contact/group/list")
    Observable<CommonResult<List<ContactGroupBean>>> getContactGroupList();



    /**
     * 创建联系人的分组
     * */
    @POST("/api/chat/contact/group/create")
    Observable<CommonResult<Map>> createContactGroup(@Body Map<String, Object> reqBodyMap);

    /**
     * 删除联系人的分组
     * */
    @POST("/api/chat/contact/group/delete")
    Observable<CommonResult<Map>> deleteContactGroup(@Body Map<String, Object> reqBodyMap);

    /**
     * 联系人的分组更新名称
     * */
    @POST("/api/chat/contact/group/update")
    Observable<CommonResult<Map>> updateContactGroupName(@Body Map<String, Object> reqBodyMap);

    /**
     * 联系人添加到指定的分组中
     * */
    @POST("/api/chat/contact/group/set-member")
    Observable<CommonResult<Map>> moveContactToGroup(@Body Map<String, Object> reqBodyMap);

    /**
     * 联系人从分组中删除
     * */
    @POST("/api/chat/contact/group/rev-member")
    Observable<CommonResult<Map>> removeContactToGroup(@Body Map<String, Object> reqBodyMap);


    /**
     * 清除好友添加的通知数量
     * */
    @DELETE("api/chat/contact/phone/clearContactNotify/{targetUserId}")
    Observable<Map> clearContactNotify(@Path("targetUserId") String targetUserId);

    /**
     * 添加黑名单
     * */
    @POST("/api/chat/blacklist/addBlacklist")
    Observable<Map> addBlacklist(@Body Map<String, Object> reqBodyMap);

    /**
     * 删除黑名单
     * */

    @POST("/api/chat/blacklist/deleteBlacklist")
    Observable<Map> deleteBlacklist(@Body Map<String, Object> reqBodyMap);

    /**
     * 黑名单列表
     * */
    @GET("/api/chat/blacklist/getBlacklist")
    Observable<BlackListBean> getBlackLists();

    /**
     * 搜索用户
     * */
    @GET("/api/user/user/search")
    Observable<SearchUserBeanWrapper> adminSearch(@QueryMap Map<String, Object> reqBodyMap);
}
