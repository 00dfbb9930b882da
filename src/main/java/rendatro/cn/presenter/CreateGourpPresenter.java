/*
 * Drives the group-chat creation screen: it loads the contact picker, searches it, and creates a
 * group from the checked contacts or adds them to an existing group. createGroup first asks the
 * local repository for groups with the same members. Only when none exist does innerCreateGroup
 * call the server, save the new conversation, refresh its members and pass the conversation to
 * onLoad; otherwise the activity is asked about reusing an existing group. Adding participants
 * follows the same server-then-member-refresh path. The progressHUD field is set when a create or
 * add starts and is dismissed where each chain ends, so a second start overwrites the reference
 * held by the first.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.rx.RxSchedulers;
import com.belvelor.framework.rx.subscriber.OnNextSubscriber;
import com.belvelor.framework.utils.PinYinUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.log.LogUtil;

import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.contact.ContactApiFactory;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.bean.InviteApplyResponse;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.ParticipantListDto;
import rendatro.cn.model.bean.contact.ContactBean;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.bean.contact.UpdateContactRemarkData;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.bean.search.ContactsSearchResult;
import rendatro.cn.model.dbmodel.user.ContactDBBean;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.ContactRepository;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ParamsUtil;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.CreateGroupChatActivity;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

public class CreateGourpPresenter extends BasePresenter {
    /**
     * Cast to BaseActivity for the HUD and tested with instanceof for CreateGroupChatActivity
     * callbacks, so an activity is expected here.
     */
    private LoadCallBack view;
    /**
     * Set by innerCreateGroup and addGroupParticipants, and dismissed by the failure handlers or
     * by the member-list callbacks that end each chain.
     */
    private KProgressHUD progressHUD;

    public CreateGourpPresenter(LoadCallBack view) {
        this.view = view;
    }

    public void getUserInfo() {
        Map<String, Object> map = ParamsUtil.getDefaltParams();

    }

    //更新好友名字
    public void friendUpdate(String name, String channelId, String id) {
        Map<String, Object> map = ParamsUtil.getDefaltParams();
        map.put("name", name);
        map.put("channelId", channelId);
        map.put("id", id);
        ContactApiFactory.getInstance().updateFriend(name, channelId, id)
                .compose(RxSchedulers.io_main())
                .subscribe(new ResponseSubscriber<UpdateContactRemarkData>() {
                    @Override
                    protected void onSuccess(UpdateContactRemarkData data) {

                    }

                    @Override
                    protected void onFail(String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }

    /**
     * The stored list is shown first; the sync triggers a second local load later.
     */
    public void getContacts() {
        getContactsFromDB();

        getContactsFromNet();
    }
//获取联系人列表
    public void getContactsFromDB() {

        Map<String, Object> map = ParamsUtil.getDefaltParams();
        map.put("page", 0);
        map.put("size", 10000);

        addDisposable(Single.create((SingleOnSubscribe<List<ContentBean>>) e -> {
            // Reads every stored contact, then queries the blacklist once per contact, so n
            // contacts cost n extra lookups inside the Single.
            List<ContactDBBean> dbList = LocalRepository.getInstance().getContactList();
            List<ContentBean> list = new ArrayList<>();
            for (ContactDBBean db : dbList) {
                // skip contacts on the blacklist
                if (LocalRepository.getInstance().getOneBlackList(db.getTargetUserId()) != null) {
                    continue;
                }
                list.add(ObjUtil.convert(db));
            }
            // Always inserted at index 0, even when no contact survives the blacklist filter.
            ContentBean searchItem = new ContentBean();
            searchItem.setTargetUserName("-_-!");
            searchItem.setBaseIndexTag("\ud83d\udd0d");
            searchItem.setItemType(1);
            searchItem.setTop(true);
            list.add(0, searchItem);
            // Keys are computed after the synthetic row is inserted, from trimmed names and
            // upper-cased; rows with blank names are skipped.
            for (ContentBean bean : list) {
                if (StringUtils.isNotBlank(bean.getTargetUserName())) {
                    bean.setBaseIndexPinyin(PinYinUtil.getPinyin(bean.getTargetUserName().trim()).toUpperCase());
                }
            }
            e.onSuccess(list);
        })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(contactsBeans -> {
                    if (contactsBeans != null && view != null) {
                        view.onLoad(contactsBeans);
                    }
                }));
    }

    public void getContactsFromNet() {
        // Has no showErrorApp check. The list returned by the sync is ignored in favour of
        // re-reading the local database.
        ContactRepository.getInstance()
                .syncContacts()
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<List<ContentBean>>() {
                    @Override
                    protected void onSuccess(List<ContentBean> contactsBeans) {
                        getContactsFromDB();
                    }

                    @Override
                    protected void onFail(String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }
//    好友请求
    public void getFriendRequest() {
        // Page 0 with size 10000 is fetched as one page, and the ContactBean goes to the same
        // onLoad used for contact lists.
        ContactApiFactory.getInstance().friendRequest(0, 10000)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ContactBean>() {
                    @Override
                    protected void onSuccess(ContactBean contactBean) {
                        if (view != null) {
                            view.onLoad(contactBean);
                        }
                    }

                    @Override
                    protected void onFail(String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }
//    创建群聊
    public void createGroup(List<ContentBean> contactList) {
        // Collects only the ids of rows whose isChecked is true, in list order.
        List<String> userIdList = new ArrayList<>();
        for (ContentBean contentBean : contactList) {
            if (contentBean.isChecked()) {
                userIdList.add(contentBean.getTargetUserId());
            }
        }

        // No server call happens here; querySameMemberGroup decides between creating a new group
        // and offering an existing one.
        querySameMemberGroup(userIdList);
    }

    private void innerCreateGroup(List<String> userIdList) {
        // The view must be a BaseActivity for this cast. The HUD stays up until the member refresh
        // finishes or the create call fails.
        progressHUD = ProgressHUD.show((BaseActivity) view);
        // The first three arguments are always empty strings; only the member ids vary.
        GroupApiFactory.getInstance().createGroup("", "", "", userIdList)
                .map(new Function<ChannelBean, BCConversation>() {
                    @Override
                    public BCConversation apply(ChannelBean channelBean) throws Exception {
                        // Conversion and the local save run inside map, before the subscriber sees
                        // the value; a null conversion skips the save.
                        BCConversation bcConversation = ObjUtil.convertConversation(channelBean);
                        if (bcConversation != null) {
                            // updatedAtLong is set to 1 before saving, and onSuccess sets it again
                            // on the emitted object.
                            bcConversation.setUpdatedAtLong(1);
                            LocalRepository.getInstance().saveBCConversation(ObjUtil.convert(bcConversation));
                        }
                        return bcConversation;
                    }
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<BCConversation>() {
                    @Override
                    protected void onSuccess(BCConversation bcConversation) {
                        if (bcConversation != null) {
                            bcConversation.setUpdatedAtLong(1);
                            // The member list is refreshed before the view receives the
                            // conversation; that later step also dismisses the HUD.
                            getGroupMemberList(bcConversation);
                        } else {
                            progressHUD.dismiss();
                            view.onLoadFail("创建群聊失败，返回为空");
                        }
                    }

                    @Override
                    protected void onFail(String msg) {
                        progressHUD.dismiss();
                        ToastUtils.show(msg);
                    }
                });
    }

    /**
     * Returns the same ContentBean objects found in list, not copies, after writing the keyword
     * and match details onto them. Results follow the order of searchContacts, and each result
     * takes the first bean with an equal target user id. For example, if two beans match, both are
     * changed and returned.
     */
    public List<ContentBean> searchFriendToGroup(String text, List<ContentBean> list) {
        String search = text;
        List<ContentBean> searchList = new ArrayList<>();
        List<ContactsSearchResult> searchResultList = searchContacts(search, list);
        if (searchResultList.isEmpty()) {
            return new ArrayList<>();
        }

        for (ContactsSearchResult result : searchResultList) {
            for (ContentBean contentBean : list) {
                if (result.getTargetUserId().equals(contentBean.getTargetUserId())) {
                    // These fields remain on the bean after the search, so beans that do not match
                    // a later search keep the values from an earlier one.
                    contentBean.setKeyWord(text);

                    contentBean.mainInfo = result.getMainInfo();
                    contentBean.minorInfo = result.getMinorInfo();
                    contentBean.minorInfoMatchType = result.getMinorInfoMatchType();

                    searchList.add(contentBean);
                    break;
                }
            }
        }

        return searchList;
    }

    private List<ContactsSearchResult> searchContacts(String text, List<ContentBean> list) {
        List<ContactsSearchResult> searchResultList = new ArrayList<>();
        // Null or blank text, or a null or empty list, yields an empty result, which
        // searchFriendToGroup turns into an empty list. Otherwise the text is trimmed before
        // matching.
        if (text == null || text.trim().isEmpty()) return searchResultList;
        if (list == null || list.isEmpty()) return searchResultList;
        String search = text.trim();

        for (ContentBean contentBean : list) {
            MUserInfo userInfo = contentBean.getTargetUser();
            // Rows without a target user are skipped and can never be found.
            if (userInfo == null) continue;

            ContactsSearchResult.ContactsInfo source = new ContactsSearchResult.ContactsInfo();
            source.remarkName = contentBean.getTargetUserName();
            source.nickname = userInfo.getNickname();
            source.bcid = userInfo.getUsername();
            // The phone number is searched only when the user allows it to be shown; otherwise an
            // empty string stands in its place.
            source.phone = userInfo.isShowPhone() ? userInfo.getPhone() : "";
            source.avatarUrl = userInfo.getPhotoFileId();
            source.targetUserId = contentBean.getTargetUserId();
            source.sendAtLong = contentBean.getLastChatAtLong();

            ContactsSearchResult searchResult = new ContactsSearchResult();
            // matchResult both decides whether the row matches and fills searchResult; the result
            // is kept only on a match.
            if (searchResult.matchResult(search, source)) {
                searchResultList.add(searchResult);
            }
        }

        return searchResultList;
    }

    /**
     * The HUD is shown before ids are collected, so an empty selection still shows it and still
     * reaches the server.
     */
    public void addGroupParticipants(String channelId, List<ContentBean> list, String inviteKey) {
        progressHUD = ProgressHUD.show((BaseActivity) view);
        List<String> userIds = new ArrayList<>();
        for (ContentBean contentBean : list) {
            if (contentBean.isChecked()) {
                userIds.add(contentBean.getTargetUserId());
            }
        }

        // Sends the channel, invite key, a fixed 0, the selected ids and the value of
        // WeTalkCacheUtil.readPersonID().
        GroupApiFactory.getInstance().addGroupParticipants(channelId, inviteKey, 0, userIds, WeTalkCacheUtil.readPersonID())
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<InviteApplyResponse>() {
                    @Override
                    protected void onSuccess(InviteApplyResponse data) {
                        // Success does not dismiss the HUD here; the member refresh that follows
                        // ends it.
                        getGroupMemberList(channelId, data);
                    }

                    @Override
                    protected void onFail(String msg) {
                        progressHUD.dismiss();
                        if (view != null) {
                            if (view instanceof CreateGroupChatActivity) {
                                ((CreateGroupChatActivity) view).addGroupParticipantsFails(msg);
                            }
                        }
                    }
                });


    }

    /**
     * Refreshes the group's members after an invite. The server list is saved locally, then the
     * whole stored list for the channel is read back and emitted, so the activity receives stored
     * members rather than the raw server reply.
     */
    private void getGroupMemberList(String channelId, InviteApplyResponse inviteApplyResponse) {
        GroupApiFactory.getInstance()
                .queryGroupMembers(channelId)
                .flatMap(new Function<ParticipantListDto, ObservableSource<ParticipantListDto>>() {
                    @Override
                    public ObservableSource<ParticipantListDto> apply(ParticipantListDto participantListDto) throws Exception {
                        // A null reply or participant list skips the save but still emits whatever
                        // is already stored for the channel.
                        if (participantListDto != null && participantListDto.participants != null) {
                            List<ParticipantChannel> channels = participantListDto.participants;
                            LocalRepository.getInstance().saveAllGroupUser(channels);
                        }

                        List<ParticipantChannel> participantChannels = new ArrayList<>();
                        List<ParticipantChannelDB> participantChannelDBList = LocalRepository.getInstance().getGroupUserList(channelId);
                        for (ParticipantChannelDB db : participantChannelDBList) {
                            participantChannels.add(ObjUtil.convert(db));
                        }

                        ParticipantListDto localMemberList = new ParticipantListDto();
                        localMemberList.participants = participantChannels;
                        // createData wraps the local list so flatMap can emit it in place of the
                        // server reply.
                        return RxSchedulerUtils.createData(localMemberList);
                    }
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ParticipantListDto>() {
                    @Override
                    protected void onSuccess(ParticipantListDto participantListDto) {
                        progressHUD.dismiss();
                        if (view != null) {
                            if (view instanceof CreateGroupChatActivity) {
                                ((CreateGroupChatActivity) view).addGroupParticipantsSuccess(inviteApplyResponse, participantListDto);
                            }
                        }
                    }

                    @Override
                    protected void onFail(String msg) {
                        // On failure the HUD is dismissed, and the activity hears nothing beyond
                        // what the base handler does.
                        super.onFail(msg);
                        progressHUD.dismiss();
                    }
                });
    }

    /**
     * Does the same refresh as above for a newly created group. Unlike the invite path, onLoad
     * receives the conversation on both success and failure, with no null check on view.
     */
    private void getGroupMemberList(BCConversation bcConversation) {
        GroupApiFactory.getInstance()
                .queryGroupMembers(bcConversation.getChannelId())
                .flatMap(new Function<ParticipantListDto, ObservableSource<ParticipantListDto>>() {
                    @Override
                    public ObservableSource<ParticipantListDto> apply(ParticipantListDto participantListDto) throws Exception {
                        if (participantListDto != null && participantListDto.participants != null) {
                            List<ParticipantChannel> channels = participantListDto.participants;
                            LocalRepository.getInstance().saveAllGroupUser(channels);
                        }

                        List<ParticipantChannel> participantChannels = new ArrayList<>();
                        List<ParticipantChannelDB> participantChannelDBList = LocalRepository.getInstance().getGroupUserList(bcConversation.getChannelId());
                        for (ParticipantChannelDB db : participantChannelDBList) {
                            participantChannels.add(ObjUtil.convert(db));
                        }
                        ParticipantListDto localMemberList = new ParticipantListDto();
                        localMemberList.participants = participantChannels;
                        return RxSchedulerUtils.createData(localMemberList);
                    }
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ParticipantListDto>() {
                    @Override
                    protected void onSuccess(ParticipantListDto participantListDto) {
                        progressHUD.dismiss();
                        view.onLoad(bcConversation);
                    }

                    @Override
                    protected void onFail(String msg) {
                        super.onFail(msg);
                        progressHUD.dismiss();
                        view.onLoad(bcConversation);
                    }
                });
    }

    /**
     * Queries stored conversations for the given member ids. An empty result creates a new group;
     * otherwise the sorted list and the ids go to the activity, and only when the view is a
     * CreateGroupChatActivity.
     */
    public void querySameMemberGroup(List<String> userIdList) {
        LocalRepository.getInstance().querySameMemberGroup(userIdList)
                .compose(RxSchedulers.io_main())
                .subscribe(new OnNextSubscriber<List<BCConversation>>() {
                    @Override
                    public void onNext(List<BCConversation> chat) {
                        sortChatItem(chat);

                        LogUtil.i("querySameMemberGroup --> " + chat);
                        if (chat.isEmpty()) {
                            //跳转创建群聊
                            innerCreateGroup(userIdList);
                        } else {
                            //提示是否进入已有群聊
                            if (view != null) {
                                if (view instanceof CreateGroupChatActivity) {
                                    ((CreateGroupChatActivity) view).hasSameMemberGroup(chat, userIdList);
                                }
                            }
                        }
                    }
                });
    }
//    聊天排序
    private void sortChatItem(List<BCConversation> bcConversationList) {
        // Sorts in place, so the list passed on is already reordered. Two zero sendAtLong values
        // compare equal; otherwise the pair is ordered by the decimal text of sendAtLong with o2
        // before o1, so the larger text sorts first.
        Collections.sort(bcConversationList, new Comparator<BCConversation>() {
            @Override
            public int compare(BCConversation o1, BCConversation o2) {
                if (o1.getSendAtLong() == 0 && o2.getSendAtLong() == 0) {
                    return 0;
                } else {
                    return String.valueOf(o2.getSendAtLong()).compareTo(String.valueOf(o1.getSendAtLong()));
                }
            }
        });
    }
}
