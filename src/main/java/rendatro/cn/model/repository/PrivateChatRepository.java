package rendatro.cn.model.repository;

import com.belvelor.framework.rx.OnSubscribe;
import com.belvelor.framework.rx.RxSchedulers;
import com.belvelor.framework.utils.timing.TimingRecorder;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.helper.SessionHelper;
import rendatro.cn.helper.UserHelper;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.ui.adapter.search.bean.content.ContactsSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.PrivateChatsSearchResult;
import rendatro.cn.utils.IdentityRecognitionUtils;

/**
 * Keyword search over one-to-one chat sessions.
 */
public class PrivateChatRepository {
    private static final PrivateChatRepository instance = new PrivateChatRepository();

    public static PrivateChatRepository getInstance(){
        return instance;
    }

    public Observable<List<PrivateChatsSearchResult>> createSearchPrivateChatObservable(String keyword) {
        return getObservable(new OnSubscribe<List<PrivateChatsSearchResult>>() {
            @Override
            protected List<PrivateChatsSearchResult> get() {
                // The end record is only written when the loop finishes. A blank keyword returns
                // before it.
                TimingRecorder.addRecord("querySessionByKey","query private");
                List<PrivateChatsSearchResult> resultList = new ArrayList<>();
                if (keyword == null || keyword.trim().isEmpty()) {
                    return resultList;
                }

                // The trimmed key is used for matching, so surrounding spaces never affect
                // results.
                String key = keyword.trim();

                List<BCConversation> bcSessions = SessionRepository.getInstance().querySessions();

                for (BCConversation session : bcSessions) {

                    // 只匹配单聊
                    if (session.getChannel() != null && session.getChannel().getType() != 5) {
                        continue;
                    }

                    // 缓存中有时才需要
                    if (SessionHelper.getSession(session.getChannelId()) == null) {
                        continue;
                    }

                    boolean isRobot = IdentityRecognitionUtils.isChatRobot(session);
                    if (isRobot) {
                        continue;
                    }

                    // This is one database lookup per session, so the cost grows with the number
                    // of sessions.
                    boolean isBlack = LocalRepository.getInstance().getOneBlackList(session.getTargetUserId()) != null;
                    if (isBlack) {
                        // 是黑名单，不需要
                        continue;
                    }

                    MUserInfo muserInfo = session.getPublicUser();
                    if (muserInfo == null) {
                        continue;
                    }

                    ContactsSearchResult.ContactsInfo contactsInfo = new ContactsSearchResult.ContactsInfo();
                    String remark = UserHelper.getRemarkName(session.getTargetUserId());
                    // A null remark is stored as "" so matching never sees null.
                    contactsInfo.remarkName = remark == null ? "" : remark;
                    contactsInfo.nickname = muserInfo.getNickname();
                    contactsInfo.bcid = muserInfo.getUsername();
                    contactsInfo.phone = muserInfo.isShowPhone() ? muserInfo.getPhone() : "";
                    contactsInfo.avatarUrl = muserInfo.getPhotoFileId();
                    contactsInfo.targetUserId = session.getTargetUserId();
                    contactsInfo.conversationId = session.getChannelId();
                    contactsInfo.sendAtLong = session.getSendAtLong();
                    // Results from this search are always flagged as non-contacts.
                    contactsInfo.isContacts = false;


                    PrivateChatsSearchResult privateChatsSearchResult = new PrivateChatsSearchResult();
                    privateChatsSearchResult.bcConversation = session;
                    boolean needIt = privateChatsSearchResult.initMatch(key, contactsInfo);
                    if (needIt) {
                        resultList.add(privateChatsSearchResult);
                    }
                }
                TimingRecorder.addRecord("querySessionByKey","query private end");
                return resultList;
            }
        });
    }

    private <T> Observable<T> getObservable(OnSubscribe<T> subscribe){
        return Observable.create(subscribe).subscribeOn(RxSchedulers.io());
    }
}
