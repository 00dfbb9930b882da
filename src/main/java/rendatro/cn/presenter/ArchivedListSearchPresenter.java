/*
 * Supports searching archived chats. It loads the archived conversations, archives or unarchives a
 * set of them on the server, and filters a loaded list by keyword. getArchivedList reads
 * conversations from LocalRepository and refreshes each one's latest message and unread count
 * through ChatManger before handing the list to the view. searchTarget asks searchContacts to
 * match the key against user chats, group titles and, as a fallback, group members through
 * checkGroupMember. It then maps each match back to its conversation. The search methods run on
 * the caller's thread and query the local repositories directly.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.utils.StringUtils;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.api.session.SessionApiFactory;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.search.ContactsSearchResult;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.model.repository.UserRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.ArchivedListSearchActivity;
import rendatro.cn.widget.ProgressHUD;

public class ArchivedListSearchPresenter extends BasePresenter<ArchivedListSearchActivity> {

    /**
     * Kept as a field so that both archivedMessage callbacks can dismiss the HUD shown for the
     * current request.
     */
    private KProgressHUD progressHUD;

    public ArchivedListSearchPresenter(ArchivedListSearchActivity mView) {
        this.view = mView;
    }

    public void getArchivedList() {

        // The refreshes for every conversation run before the single onSuccess, so the view
        // receives the list only after all per-channel updates are done. The subscription is
        // handed to addDisposable.
        addDisposable(Single.create((SingleOnSubscribe<List<BCConversation>>) emitter -> {

            List<BCConversation> localList = LocalRepository.getInstance().getChatArchExcludeBL();
            //更新已接收的消息未读数
            for (BCConversation chat : localList) {
                ChatManger.getInstance().refreshOneNewMsgDBByChannelId(chat.getChannelId());//get the last msg
                ChatManger.getInstance().refreshUnReadByChannelId(chat.getChannelId());
            }

            emitter.onSuccess(localList);
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(s -> {
            // A null list and an error both end in onLoadFail with an empty message. Each view
            // call is guarded by a null check on the view.
            if (s != null) {
                if (view != null) {
                    view.onLoad(s);
                }
            } else {
                if (view != null) {
                    view.onLoadFail("");
                }
            }
        }, e -> {
            if (view != null) {
                view.onLoadFail("");
            }

        }));
    }

    /**
     * The strings in list are sent with isArchived to the server. selectedItemList is not sent; it
     * is only handed back to archivedSuccess after a successful response. On failure the base
     * subscriber handles the message and the HUD is dismissed.
     */
    public void archivedMessage(List<String> list, boolean isArchived, List<BCConversation> selectedItemList) {
        progressHUD = ProgressHUD.show(view);
        SessionApiFactory.getInstance()
                .archivedMessage(list, isArchived)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map result) {
                        progressHUD.dismiss();
                        if (view != null) {
                            view.archivedSuccess(selectedItemList);
                        }
                    }

                    @Override
                    protected void onFail(String msg) {
                        super.onFail(msg);
                        progressHUD.dismiss();
                    }
                });
    }

    /**
     * Results follow the order of the searchContacts matches, not the order of localList. Each
     * match is paired with the first conversation whose channel id equals its target user id, and
     * that same object is changed in place, so localList entries change too. Example: key "ann"
     * matching the chat with channel id "c7" returns that conversation object with keyword "ann"
     * and the match's display info.
     */
    public List<BCConversation> searchTarget(String key, List<BCConversation> localList, boolean isAllowMultiple) {
        //bc搜索
        List<BCConversation> searchResult = new ArrayList<>();
        List<ContactsSearchResult> result = this.searchContacts(key, localList);
        // Returns early when nothing matched. This covers a null or blank key and a null or empty
        // list, so a null localList is never iterated.
        if(result.isEmpty()) {
            return new ArrayList<BCConversation>();
        }

        for (ContactsSearchResult csr : result) {
            for (BCConversation conv : localList) {
                if (csr.getTargetUserId().equals(conv.getChannelId()) ) {
                    conv.setKeyWord(key);
                    conv.mainInfo = csr.getMainInfo();
                    conv.minorInfo = csr.getMinorInfo();
                    conv.minorInfoMatchType = csr.getMinorInfoMatchType();
                    conv.setHasCheckBox(isAllowMultiple);
                    searchResult.add(conv);
                    break;
                }
            }
        }
        return searchResult;
    }


    /**
     * bc号，手机号，备注，nickname(用户名)， 群名称 ， 群内备注 ，群成员的情况
     *
     * @param key      关键字
     * @param contacts 本地
     */
    private List<ContactsSearchResult> searchContacts(String key, List<BCConversation> contacts) {
        // A null or blank key, or no conversations, gives an empty list. The key is trimmed before
        // matching, so " ann " searches for "ann".
        List<ContactsSearchResult> resultLst = new ArrayList<>();
        if (key == null || key.trim().isEmpty() || contacts == null || contacts.isEmpty()) {
            return resultLst;
        }
        key = key.trim();
        for (BCConversation conv : contacts) {
            // Types 1 and 5 are matched on their public user's fields, and type 2 on the title
            // with a member fallback. Conversations of any other type are never matched.
            if (conv.getType() == 1 || conv.getType() == 5) {
                MUserInfo userInfo = conv.getPublicUser();
                if (userInfo != null) {
                    ContactsSearchResult.ContactsInfo contactsInfo = new ContactsSearchResult.ContactsInfo();
                    contactsInfo.remarkName = conv.getTitle();
                    contactsInfo.nickname = userInfo.getNickname();
                    contactsInfo.bcid = userInfo.getUsername();
                    // The phone is searchable only when the user shows it. It is the phone code
                    // concatenated with the number, so code "12" and number "345" give "12345".
                    contactsInfo.phone = userInfo.isShowPhone() ? userInfo.getPhoneCode() + userInfo.getPhone() : "";
                    contactsInfo.avatarUrl = userInfo.getPhotoFileId();
                    contactsInfo.targetUserId = conv.getChannelId();
                    ContactsSearchResult contactsSearchResult = new ContactsSearchResult();
                    // contactsInfo reaches the result only through matchResult, and the result is
                    // added as is only when matchResult returns true.
                    boolean result = contactsSearchResult.matchResult(key, contactsInfo);
                    if (result) {
                        resultLst.add(contactsSearchResult);
                    }
                }
            } else if (conv.getType() == 2) {
                // A titled group is matched on its title first, and its members are searched only
                // when that fails. An untitled group with a non-empty channel id goes straight to
                // the member search.
                if (conv.getTitle() != null && !conv.getTitle().isEmpty()) {
                    ContactsSearchResult.ContactsInfo contactsInfo = new ContactsSearchResult.ContactsInfo();
                    contactsInfo.remarkName = conv.getTitle();
                    contactsInfo.targetUserId = conv.getChannelId();
                    ContactsSearchResult contactsSearchResult = new ContactsSearchResult();
                    boolean result = contactsSearchResult.matchResult(key, contactsInfo);
                    if (result) {
                        resultLst.add(contactsSearchResult);
                    } else {

                        ContactsSearchResult resultGroup = this.checkGroupMember(key, conv.getChannelId());
                        if (resultGroup != null) {
                            resultLst.add(resultGroup);
                        }
                    }
                } else {
                    if (conv.getChannelId() != null && !conv.getChannelId().isEmpty()) {
                        ContactsSearchResult result = this.checkGroupMember(key, conv.getChannelId());
                        if (result != null) {
                            resultLst.add(result);
                        }
                    }
                }
            }
        }
        return resultLst;
    }

    /**
     * Walks the group's members in order and returns at most one result, or null when the member
     * list is null or empty or nothing matches. A match on a remark name, username or shown phone
     * stops the loop at once. A match on the group name or nickname is recorded but the loop
     * continues, so a later member's match replaces it. For example, if member A's nickname
     * contains the key and later member B's username does, B's result is returned.
     */
    private ContactsSearchResult checkGroupMember(String key, String channelId) {
        //处理群内用户匹配项
        List<ParticipantChannelDB> groupMemberList = LocalRepository.getInstance().getGroupUserList(channelId);
        ContactsSearchResult containResult = null;
        MUserInfo userInfo = null;
        if (groupMemberList != null && !groupMemberList.isEmpty()) {
            for (ParticipantChannelDB g : groupMemberList) {
                //获取用户信息
                userInfo = UserRepository.getInstance().queryUserById(g.getUserId());

                String targetUserName = null;
                // The remark name comes from the user's chat contact data and is used only when
                // hasRemark is true.
                if (userInfo != null && userInfo.hasRemark()) {
                    targetUserName = userInfo.getChatContactDto().getTargetUserName();
                }
                String userName = null;
                // The member's group name counts only when its reviseFlag is 1.
                if (g != null && g.getReviseFlag() == 1) {
                    userName = g.getUserName();
                }
                String nickName = userInfo != null ? userInfo.getNickName() : null;
                // For each member, fields are tried in this priority: remark name, group name,
                // nickname, username, then shown phone. Only the first field that contains the key
                // is used, and the comparison is case-sensitive via String.contains.
                if (StringUtils.isNotBlank(targetUserName) && targetUserName.contains(key)) {
                    ContactsSearchResult.ContactsInfo contactsInfo = new ContactsSearchResult.ContactsInfo();
                    contactsInfo.bcid = targetUserName;
                    contactsInfo.targetUserId = channelId;
                    ContactsSearchResult contactsSearchResult = new ContactsSearchResult();
                    contactsSearchResult.matchResult(key, contactsInfo);
                    containResult = contactsSearchResult;
                    break;
                } else if (StringUtils.isNotBlank(userName) && userName.contains(key)) {
                    ContactsSearchResult.ContactsInfo contactsInfo = new ContactsSearchResult.ContactsInfo();
                    if (StringUtils.isNotBlank(targetUserName)) {
                        // When a remark exists, the display text puts the matched name in brackets
                        // after it, so remark "Bo" with group name "Bob" gives "Bo(Bob)".
                        contactsInfo.bcid = targetUserName + "(" + userName + ")";
                    } else {
                        contactsInfo.bcid = userName;
                    }
                    contactsInfo.targetUserId = channelId;
                    ContactsSearchResult contactsSearchResult = new ContactsSearchResult();
                    contactsSearchResult.matchResult(key, contactsInfo);
                    containResult = contactsSearchResult;
                } else if (StringUtils.isNotBlank(nickName) && nickName.contains(key)) {
                    ContactsSearchResult.ContactsInfo contactsInfo = new ContactsSearchResult.ContactsInfo();
                    if (StringUtils.isNotBlank(targetUserName)) {
                        contactsInfo.bcid = targetUserName + "(" + nickName + ")";
                    } else {
                        contactsInfo.bcid = nickName;
                    }
                    contactsInfo.targetUserId = channelId;
                    ContactsSearchResult contactsSearchResult = new ContactsSearchResult();
                    contactsSearchResult.matchResult(key, contactsInfo);
                    containResult = contactsSearchResult;
                } else if (userInfo != null && StringUtils.isNotBlank(userInfo.getUsername()) && userInfo.getUsername().contains(key)) {
                    ContactsSearchResult.ContactsInfo contactsInfo = new ContactsSearchResult.ContactsInfo();
                    // The label before the brackets comes from getDisplayName for this channel,
                    // not from the remark directly.
                    contactsInfo.bcid = userInfo.getDisplayName(channelId) + "(" + userInfo.getUsername() + ")";
                    contactsInfo.targetUserId = channelId;
                    ContactsSearchResult contactsSearchResult = new ContactsSearchResult();
                    contactsSearchResult.matchResult(key, contactsInfo);
                    containResult = contactsSearchResult;
                    break;
                } else if (userInfo != null && userInfo.isShowPhone() && StringUtils.isNotBlank(userInfo.getPhone()) && userInfo.getPhone().contains(key)) {
                    ContactsSearchResult.ContactsInfo contactsInfo = new ContactsSearchResult.ContactsInfo();
                    contactsInfo.phone = userInfo.getDisplayName(channelId) + "(" + userInfo.getPhoneCode() + userInfo.getPhone() + ")";
                    contactsInfo.targetUserId = channelId;
                    ContactsSearchResult contactsSearchResult = new ContactsSearchResult();
                    contactsSearchResult.matchResult(key, contactsInfo);
                    containResult = contactsSearchResult;
                    break;
                }
            }
            return containResult;
        } else {
            return containResult;
        }
    }
}
