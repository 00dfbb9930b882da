/*
 * Builds contact search results for a keyword from two sources: saved contacts from
 * ContactRepository and one-to-one sessions from SessionRepository. Both are matched through
 * ContactsSearchResult.initMatch, and users on the LocalRepository blacklist are skipped.
 * createSearchContactsObservable merges both lists and keeps one result per target user id. The
 * class also finds a chat robot session whose nickname matches, and offers a static helper that
 * keeps results with a send time passing TimeUtls.isInOneDay, newest first. Each public query is
 * deferred and runs on the io scheduler.
 */
package rendatro.cn.model.repository;

import com.belvelor.framework.rx.OnSubscribe;
import com.belvelor.framework.rx.RxSchedulers;
import com.belvelor.framework.utils.timing.TimingRecorder;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rendatro.cn.helper.SessionHelper;
import rendatro.cn.model.bean.LightText;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.ui.adapter.search.KeyWordMatchUtils;
import rendatro.cn.ui.adapter.search.bean.content.ContactsSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.OfficialRobotSearchResult;
import rendatro.cn.utils.IdentityRecognitionUtils;
import rendatro.cn.utils.TimeUtls;
import rendatro.cn.utils.WeTalkCacheUtil;

public class ContactsRepository {

    /**
     * Eagerly created shared instance used through getInstance.
     */
    private static final ContactsRepository instance = new ContactsRepository();

    public static ContactsRepository getInstance() {
        return instance;
    }

    /**
     * 后台搜索联系人
     */
    public Observable<List<ContactsSearchResult>> createSearchContactsObservable(final String keyword) {
        return getObservable(new OnSubscribe<List<ContactsSearchResult>>() {
            @Override
            protected List<ContactsSearchResult> get() {
                List<ContactsSearchResult> searchResultData = new ArrayList<>();
                // A null or blank keyword returns an empty list without querying contacts or
                // sessions.
                if (keyword == null || keyword.trim().isEmpty()) return searchResultData;
                TimingRecorder.addRecord("querySessionByKey", "query contact");
                List<ContactsSearchResult> searchContact = searchContacts(keyword); //搜索联系人会话
                List<ContactsSearchResult> searchTemp = searchTemporaryChat(keyword); //搜索临时聊天会话

                // Contacts are added before temporary chats; that order matters for which entry
                // wins in removeDuplicateData, but the final list order is not kept.
                searchResultData.addAll(searchContact);
                searchResultData.addAll(searchTemp);
                removeDuplicateData(searchResultData);
                TimingRecorder.addRecord("querySessionByKey", "query contact end");
                return searchResultData;
            }
        });
    }

    public Observable<List<ContactsSearchResult>> queryContactsByKey(final String keyword) {
        return getObservable(new OnSubscribe<List<ContactsSearchResult>>() {
            @Override
            protected List<ContactsSearchResult> get() {
                List<ContactsSearchResult> searchResultData = new ArrayList<>();
                if (keyword == null || keyword.trim().isEmpty()) return searchResultData;
                // Same as the search above but contacts only, with no temporary chats and no
                // de-duplication.
                return searchContacts(keyword);
            }
        });
    }

    /**
     * 根据联系人ID去重
     */
    private void removeDuplicateData(List<ContactsSearchResult> contactsSearchResultList) {
        // Keyed by target user id, so a later entry replaces an earlier one. A user found both as
        // a contact and as a temporary chat keeps the temporary-chat result, and results with a
        // null id collapse into one.
        Map<String, ContactsSearchResult> contactsSearchResultMap = new HashMap<>();
        for (ContactsSearchResult result : contactsSearchResultList) {
            contactsSearchResultMap.put(result.getTargetUserId(), result);

        }
        contactsSearchResultList.clear();
        // The list is refilled in HashMap order, so the previous ordering is lost.
        contactsSearchResultList.addAll(contactsSearchResultMap.values());
    }

    public static List<ContactsSearchResult> getOftenContact(List<ContactsSearchResult> contactsSearchResultList) {
        List<ContactsSearchResult> oftenContact = new ArrayList<>();
        for (ContactsSearchResult result : contactsSearchResultList) {
            // Only results whose send time passes TimeUtls.isInOneDay are kept.
            if (TimeUtls.isInOneDay(result.getSendAtLong())) {
                oftenContact.add(result);
            }
        }
        // Sorts by send time, newest first; for example, 200 comes before 100. Comparing instead
        // of subtracting avoids overflowing an int with a long difference.
        Collections.sort(oftenContact, (o1, o2) -> {
            if (o1.getSendAtLong() == o2.getSendAtLong()) {
                return 0;
            } else {
                return o1.getSendAtLong() > o2.getSendAtLong() ? -1 : 1;
            }
        });
        return oftenContact;
    }

    /**
     * 搜索联系人;
     */
    private List<ContactsSearchResult> searchContacts(String key) {
        List<ContactsSearchResult> searchContact = new ArrayList<>();
        if (key == null || key.trim().isEmpty()) return searchContact;
        // Trimmed so that surrounding spaces do not affect matching.
        key = key.trim();
        // The list comes from the cache, or from the database on a cache miss, and is never null.
        List<ContentBean> contactDBBeans = ContactRepository.getInstance().queryContacts();
        for (ContentBean contentBean : contactDBBeans) {
            if (LocalRepository.getInstance().getOneBlackList(contentBean.getTargetUserId()) != null) continue;

            MUserInfo userInfo = contentBean.getTargetUser();
            if (userInfo == null) continue;
            // A contact needs a private channel, and it must be a friend or already have a local
            // session for that channel. Non-friend contacts that were never chatted with are
            // skipped.
            if (contentBean.getPrivateChannel() != null && (userInfo.isFriend() || SessionHelper.getSession(contentBean.getPrivateChannel().getId()) != null)) {
                ContactsSearchResult.ContactsInfo contactsInfo = new ContactsSearchResult.ContactsInfo();
                contactsInfo.remarkName = contentBean.getTargetUserName();
                contactsInfo.nickname = userInfo.getNickname();
                contactsInfo.bcid = userInfo.getUsername();
                // The phone number is filled only when the user allows it to be shown; otherwise
                // it is empty, so it cannot match.
                contactsInfo.phone = userInfo.isShowPhone() ? userInfo.getPhone() : "";
                contactsInfo.avatarUrl = userInfo.getPhotoFileId();
                contactsInfo.targetUserId = contentBean.getTargetUserId();
                contactsInfo.conversationId = contentBean.getPrivateChannel().getId();
                contactsInfo.sendAtLong = contentBean.getLastChatAtLong();
                contactsInfo.isContacts = true;
                contactsInfo.label = contentBean.getLabel();

                ContactsSearchResult contactsSearchResult = new ContactsSearchResult();
                // The conversation is set before matching, whether or not the result is kept.
                contactsSearchResult.bcConversation = getBcConversation(contentBean);
                // The result is added only when initMatch reports a match on one of the filled
                // fields.
                if (contactsSearchResult.initMatch(key, contactsInfo)) {
                    searchContact.add(contactsSearchResult);
                }
            }
        }
        return searchContact;
    }

    /**
     * Callers have already checked that the private channel is non-null. The existing session is
     * preferred; otherwise a conversation is assembled from contact data with the current user id
     * from WeTalkCacheUtil, and it is not saved.
     */
    private BCConversation getBcConversation(ContentBean contentBean) {
        String channelId = contentBean.getPrivateChannel().getId();
        //优先从对话框中取信息
        BCConversation bcConversation = SessionRepository.getInstance().querySessionById(channelId);
        if (bcConversation != null) {
            return bcConversation;
        }
        bcConversation = new BCConversation();
        bcConversation.setTitle(contentBean.getTargetUserName());
        bcConversation.setImageId(contentBean.getTargetUser().getPhotoFileId());
        bcConversation.setChannelId(channelId);
        bcConversation.setChannel(contentBean.getPrivateChannel());
        bcConversation.setPublicUser(contentBean.getTargetUser());
        bcConversation.setUserId(WeTalkCacheUtil.readPersonID());
        return bcConversation;
    }

    private List<ContactsSearchResult> searchTemporaryChat(String key) {
        List<ContactsSearchResult> searchTemp = new ArrayList<>();
        if (key == null || key.trim().isEmpty()) return searchTemp;
        key = key.trim();
        List<BCConversation> bcConversations = SessionRepository.getInstance().querySessions();
        for (BCConversation bcConversation : bcConversations) {
            MUserInfo userInfo = bcConversation.getPublicUser();
            //不是单聊就过滤
            if (bcConversation.getChannel() != null && bcConversation.getChannel().getType() != 1) {
                continue;
            }
            //本地没有聊过天
            if (SessionHelper.getSession(bcConversation.getChannelId()) == null) continue;

            // Robots and blacklisted users are excluded here, as in searchContacts.
            if (IdentityRecognitionUtils.isChatRobot(bcConversation)) continue;
            if (LocalRepository.getInstance().getOneBlackList(bcConversation.getTargetUserId()) != null) continue;
            if (userInfo == null) continue;
            ContactsSearchResult.ContactsInfo contactsInfo = new ContactsSearchResult.ContactsInfo();
            // Temporary chats have no remark name, and isContacts is false so they can be told
            // apart from saved contacts.
            contactsInfo.remarkName = "";
            contactsInfo.nickname = userInfo.getNickname();
            contactsInfo.bcid = userInfo.getUsername();
            contactsInfo.phone = userInfo.isShowPhone() ? userInfo.getPhone() : "";
            contactsInfo.avatarUrl = userInfo.getPhotoFileId();
            contactsInfo.targetUserId = bcConversation.getTargetUserId();
            contactsInfo.conversationId = bcConversation.getChannelId();
            contactsInfo.sendAtLong = bcConversation.getSendAtLong();
            contactsInfo.isContacts = false;
            ContactsSearchResult contactsSearchResult = new ContactsSearchResult();
            contactsSearchResult.bcConversation = bcConversation;
            if (contactsSearchResult.initMatch(key, contactsInfo)) {
                searchTemp.add(contactsSearchResult);
            }
        }
        return searchTemp;
    }


    public Observable<OfficialRobotSearchResult> getOfficialRobotSearchResult(final String keyword) {
        return getObservable(new OnSubscribe<OfficialRobotSearchResult>() {
            @Override
            protected OfficialRobotSearchResult get() {
                OfficialRobotSearchResult result = new OfficialRobotSearchResult();
                // Stays false unless a robot nickname matches.
                result.show = false;
                List<BCConversation> sessions = SessionRepository.getInstance().querySessions();
                for (BCConversation bcConversation : sessions) {
                    MUserInfo userInfo = bcConversation.getPublicUser();
                    if (!IdentityRecognitionUtils.isChatRobot(bcConversation)) continue;
                    if (userInfo == null) continue;

                    LightText lightText = KeyWordMatchUtils.matchText(keyword, userInfo.getNickName());
                    // Both branches break, so only the first robot session with user info is
                    // checked. If its nickname does not match, the search stops and show stays
                    // false.
                    if (lightText == null || !lightText.isLightWorkable()) break;
                    result.show = true;
                    result.channelId = bcConversation.getChannelId();
                    result.avatar = userInfo.getPhotoFileId();
                    result.mainInfo = lightText;
                    break;
                }
                return result;
            }
        });
    }

    /**
     * Deferred pattern shared by the public queries: get() runs on the io scheduler when
     * subscribed.
     */
    private <T> Observable<T> getObservable(OnSubscribe<T> subscribe) {
        return Observable.create(subscribe).subscribeOn(RxSchedulers.io());
    }
}
