/*
 * Wraps the contact, contact-group, blacklist and user-search endpoints of ContactApiService as
 * Observables for callers. Each public method packs its arguments into a fresh HashMap or passes
 * them straight through, then calls the matching service method. Depending on that method, the
 * values go out as the request body (@Body), as query parameters (@QueryMap) or as a URL path
 * segment. Each method sets subscribeOn to RxSchedulers.io(), so the request runs on that
 * scheduler once subscribed; none sets an observe scheduler. addFriend is the one method that can
 * answer from the locally cached user record without calling the server.
 */
package rendatro.cn.model.api.contact;

import android.text.TextUtils;

import com.belvelor.framework.model.PhoneContact;
import com.belvelor.framework.rx.RxSchedulers;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rendatro.cn.model.api.ApiManager;
import rendatro.cn.model.bean.BlackListBean;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.SearchUserBeanWrapper;
import rendatro.cn.model.bean.contact.ContactBean;
import rendatro.cn.model.bean.contact.ContactGroupBean;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.bean.contact.UpdateContactRemarkData;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.HttpCodeException;

public class ContactApiFactory {
    /**
     * Created eagerly when the class loads; with the private constructor this is the only
     * instance, so all callers share it.
     */
    private static final ContactApiFactory instance = new ContactApiFactory();

    private ContactApiFactory() {
    }

    public static ContactApiFactory getInstance() {
        return instance;
    }


    /**
     * The service method takes Map<String, String>, which is why this body map holds only strings
     * instead of Map<String, Object> like most others.
     */
    public Observable<UpdateContactRemarkData> updateFriend(String name, String channelId, String id) {
        Map<String, String> reqBodyMap = new HashMap<>();
        reqBodyMap.put("name", name);
        reqBodyMap.put("channelId", channelId);
        reqBodyMap.put("id", id);
        return service().updateFriend(reqBodyMap)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * The parameter targerUserId is sent under the key targetUserId.
     */
    public Observable<Map> updateFriendLabels(String label, String targerUserId) {
        Map<String, String> reqBodyMap = new HashMap<>();
        reqBodyMap.put("label", label);
        reqBodyMap.put("targetUserId", targerUserId);
        return service().updateFriendLabels(reqBodyMap)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * contactRemove is a GET, so channelId and contactId travel as query parameters rather than a
     * body; the contact id goes under the key contactId, not id.
     */
    public Observable<Map> contactRemove(String channelId, String id) {
        Map<String, Object> reqBodyMap = new HashMap<>();
        reqBodyMap.put("channelId", channelId);
        reqBodyMap.put("contactId", id);
        return service().contactRemove(reqBodyMap)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * page and size are passed through unchanged as query parameters; no range check is done here.
     */
    public Observable<ContactBean> friendRequest(int page,int size) {
        Map<String, Object> reqBodyMap = new HashMap<>();
        reqBodyMap.put("page", page);
        reqBodyMap.put("size", size);
        return service().friendRequest(reqBodyMap)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * The target id is placed in the URL path, not in a query or body.
     */
    public Observable<MUserInfo> isFriend(String targerUserId) {
        return service().isFriend(targerUserId)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * The whole list is sent in one request under phoneContactList.
     */
    public Observable<MyMessage> phoneStore(List<PhoneContact> phoneContactList) {
        Map<String, Object> reqBodyMap = new HashMap<>();
        reqBodyMap.put("phoneContactList", phoneContactList);
        return service().phoneStore(reqBodyMap)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Returns an error Observable instead of making a request in just one case: addType is 1 and
     * the locally cached user record says adding is refused.
     */
    public Observable<ContentBean> addFriend(String addedFrom, String targerUserId, Integer addType, String remark) {
        Map<String, Object> reqBodyMap = new HashMap<>();
        reqBodyMap.put("addedFrom", addedFrom);
        // The target id goes under userId here, unlike the targetUserId key used by the label and
        // blacklist calls.
        reqBodyMap.put("userId", targerUserId);
        // addType and remark are optional: a null addType, or a null or empty remark, leaves its
        // key out of the body entirely.
        if (addType != null) {
            reqBodyMap.put("addType", addType);
        }
        if (!TextUtils.isEmpty(remark)) {
            reqBodyMap.put("remark", remark);
        }
        // The null check must come first, since addType == 1 unboxes the Integer. The cache lookup
        // runs immediately on the calling thread when addFriend is called, not on the io scheduler
        // at subscription.
        if (addType != null && addType == 1) {
            MUserInfoDB mUserInfoDB = LocalRepository.getInstance().getMUserInfoDB(targerUserId);
            // A missing cached record lets the request go out; only a record whose isCanAddFriends
            // is 0 blocks it. For example, addType 1 with a cached value of 0 yields an
            // HttpCodeException with code 500, and the server is never called.
            if (mUserInfoDB != null && mUserInfoDB.getIsCanAddFriends() == 0/*拒绝添加好友*/) {
                return Observable.error(new HttpCodeException("对方拒绝添加好友", 500));
            }
        }
        return service().addFriend(reqBodyMap)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Same page and size query as friendRequest, sent to the list-my-contact endpoint.
     */
    public Observable<ContactBean> listMyContact(int page, int size) {
        Map<String, Object> reqBodyMap = new HashMap<>();
        reqBodyMap.put("page", page);
        reqBodyMap.put("size", size);
        return service().listMyContact(reqBodyMap)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Sends only startTime as a query parameter to the contactSyncList endpoint and gets back a
     * plain list rather than a paged ContactBean.
     */
    public Observable<List<ContentBean>> listMyContact2(long startTime) {
        Map<String, Object> reqBodyMap = new HashMap<>();
        reqBodyMap.put("startTime", startTime);
        return service().listMyContact2(reqBodyMap)
                .subscribeOn(RxSchedulers.io());
    }


    /**
     * A POST with no body.
     */
    public Observable<CommonResult<List<ContactGroupBean>>> getContactGroupList() {
        return service().getContactGroupList()
                .subscribeOn(RxSchedulers.io());
    }

    public Observable<CommonResult<Map>> createContactGroup(String groupName) {
        Map<String, Object> reqBodyMap = new HashMap<>();
        reqBodyMap.put("name", groupName);
        return service().createContactGroup(reqBodyMap)
                .subscribeOn(RxSchedulers.io());
    }

    public Observable<CommonResult<Map>> deleteContactGroup(String groupId) {
        Map<String, Object> reqBodyMap = new HashMap<>();
        reqBodyMap.put("id", groupId);
        return service().deleteContactGroup(reqBodyMap)
                .subscribeOn(RxSchedulers.io());
    }

    public Observable<CommonResult<Map>> updateContactGroupName(String groupId, String groupName) {
        Map<String, Object> reqBodyMap = new HashMap<>();
        reqBodyMap.put("id", groupId);
        reqBodyMap.put("name", groupName);
        return service().updateContactGroupName(reqBodyMap)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Wraps the single contactId in a one-element list under targetUserIds, because the endpoint
     * takes a list. For example, groupId g and contactId c send {id: g, targetUserIds: [c]}.
     */
    public Observable<CommonResult<Map>> moveContactToGroup(String groupId, String contactId) {
        List<String> list = new ArrayList<>();
        list.add(contactId);
        Map<String, Object> reqBodyMap = new HashMap<>();
        reqBodyMap.put("id", groupId);
        reqBodyMap.put("targetUserIds", list);
        return service().moveContactToGroup(reqBodyMap)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Builds the same body shape as moveContactToGroup but posts it to the rev-member endpoint.
     */
    public Observable<CommonResult<Map>> removeContactToGroup(String groupId, String contactId) {
        List<String> list = new ArrayList<>();
        list.add(contactId);
        Map<String, Object> reqBodyMap = new HashMap<>();
        reqBodyMap.put("id", groupId);
        reqBodyMap.put("targetUserIds", list);
        return service().removeContactToGroup(reqBodyMap)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Sent as an HTTP DELETE with the target id as a path segment.
     */
    public Observable<Map> clearContactNotify(String targerUserId) {
        return service().clearContactNotify(targerUserId)
                .subscribeOn(RxSchedulers.io());
    }

    public Observable<Map> addBlacklist(String targerUserId) {
        Map<String, Object> reqBodyMap = new HashMap<>();
        reqBodyMap.put("targetUserId", targerUserId);
        return service().addBlacklist(reqBodyMap)
                .subscribeOn(RxSchedulers.io());
    }

    public Observable<Map> deleteBlacklist(String targerUserId) {
        Map<String, Object> reqBodyMap = new HashMap<>();
        reqBodyMap.put("targetUserId", targerUserId);
        return service().deleteBlacklist(reqBodyMap)
                .subscribeOn(RxSchedulers.io());
    }

    public Observable<BlackListBean> getBlackLists() {
        return service().getBlackLists()
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Always asks for page 0 with size 1000, so this method requests only one page of up to 1000
     * matches and never fetches later pages.
     */
    public Observable<SearchUserBeanWrapper> adminSearch(String search) {
        Map<String, Object> reqBodyMap = new HashMap<>();
        reqBodyMap.put("search", search);
        reqBodyMap.put("page", 0);
        reqBodyMap.put("size", 1000);
        return service().adminSearch(reqBodyMap)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Asks ApiManager for the ContactApiService on every call rather than keeping it in a field,
     * so each request uses whatever ApiManager returns at that moment.
     */
    private ContactApiService service() {
        return ApiManager.getInstance().getApiService(ContactApiService.class);
    }
}
