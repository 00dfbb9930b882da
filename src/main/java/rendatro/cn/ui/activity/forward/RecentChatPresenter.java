/*
 * Builds the list of conversations a user may pick from on the recent-chat screen, either all of
 * them or only those that match a keyword. queryAllSession reads conversations from the local
 * repository on a background thread and drops the ones isFilterData rejects. It then sorts pinned
 * items first and wraps each conversation as a group, private-chat or contact result.
 * querySessionByKey runs three repository searches together, merges them and applies the same
 * filter. Both methods deliver a List<Object> to view.searchKeyWordSuccess on the main thread, and
 * the full list comes with a null keyword.
 */
package rendatro.cn.ui.activity.forward;

import androidx.lifecycle.LifecycleOwner;

import com.rxjava.rxlife.RxLife;
import com.belvelor.framework.rx.OnSubscribe;
import com.belvelor.framework.rx.RxSchedulers;
import com.belvelor.framework.rx.subscriber.OnActionSubscriber;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.timing.TimingRecorder;

import io.reactivex.Observable;
import io.reactivex.functions.Function3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rendatro.cn.helper.GroupHelper;
import rendatro.cn.helper.SessionHelper;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.repository.ContactsRepository;
import rendatro.cn.model.repository.GroupChatRepository;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.model.repository.PrivateChatRepository;
import rendatro.cn.ui.adapter.search.bean.content.BaseSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.ContactsSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.GroupChatSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.PrivateChatsSearchResult;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.IdentityRecognitionUtils;

public class RecentChatPresenter extends RecentChatContract.Presenter {

    public RecentChatPresenter(RecentChatContract.View view) {
        super(view);
    }

    @Override
    public void queryAllSession() {
        // Each stage adds a record under the same tag, and the subscriber ends the sequence with
        // logTime.
        TimingRecorder.addRecord("queryAllSession","start");
        Observable.create(new OnSubscribe<List<BCConversation>>() {
                    @Override
                    protected List<BCConversation> get() {
                        // The second query's conversations are appended to the first list, so the
                        // first list must be mutable.
                        List<BCConversation> bcExcludeBLAndArch = LocalRepository.getInstance().getBCExcludeBLAndArch();
                        bcExcludeBLAndArch.addAll(LocalRepository.getInstance().getChatArchExcludeBL());
                        TimingRecorder.addRecord("queryAllSession","query end");
                        return bcExcludeBLAndArch;
                    }
                })
                .map(list -> {
                    //过滤 机器人，别人的群，群主关闭全员禁言的群(管理员能发)， 所有成员禁言的群（管理员能发）
                    List<BCConversation> filtrateList = new ArrayList<>();
                    for (BCConversation item:list) {
                        if(isFilterData(item)){
                            continue;
                        }
                        filtrateList.add(item);
                    }
                    TimingRecorder.addRecord("queryAllSession","过滤");
                    //置顶靠前，按发送时间倒序
                    sortChatItem(filtrateList);
                    return filtrateList;
                })
                .map(list -> {
                    TimingRecorder.addRecord("queryAllSession","排序");
                    List<Object> data = new ArrayList<>();
                    for (BCConversation item:list) {
                        // Type 2 becomes a group result. Every other type becomes a private-chat
                        // or contact result built from the public user.
                        if (item.getChannel().getType() == 2) {//群聊
                            GroupChatSearchResult searchResult = new GroupChatSearchResult();
                            searchResult.bcConversation=item;
                            searchResult.initData("",item);
                            data.add(searchResult);
                        } else {
                            MUserInfo userInfo = item.getPublicUser();
                            // A conversation that is not a group and has no public user is left
                            // out of the results.
                            if (userInfo != null) {
                                ContactsSearchResult.ContactsInfo contactsInfo=new ContactsSearchResult.ContactsInfo();
                                contactsInfo.remarkName= SessionHelper.getDisplayName(item);
                                contactsInfo.nickname=userInfo.getNickname();
                                contactsInfo.bcid=userInfo.getUsername();
                                // The phone field is the phone code and number joined together, or
                                // empty when the user hides the phone.
                                contactsInfo.phone=userInfo.isShowPhone()?userInfo.getPhoneCode()+userInfo.getPhone():"";
                                contactsInfo.avatarUrl=userInfo.getPhotoFileId();
                                contactsInfo.targetUserId=item.getTargetUserId();
                                contactsInfo.conversationId=item.getChannelId();
                                // Type 5 becomes a PrivateChatsSearchResult and any other type
                                // becomes a ContactsSearchResult. Both are built from the same
                                // ContactsInfo.
                                if (item.getChannel().getType() == 5) {
                                    PrivateChatsSearchResult searchResult = new PrivateChatsSearchResult();
                                    searchResult.bcConversation=item;
                                    searchResult.initMatch("",contactsInfo);
                                    data.add(searchResult);
                                }else {
                                    ContactsSearchResult searchResult = new ContactsSearchResult();
                                    searchResult.bcConversation=item;
                                    searchResult.initMatch("",contactsInfo);
                                    data.add(searchResult);
                                }
                            }
                        }
                    }
                    TimingRecorder.addRecord("queryAllSession","匹配");
                    return data;

                })
                .compose(RxSchedulers.io_main())
                .as(RxLife.as((LifecycleOwner) view))
                .subscribe(new OnActionSubscriber<List<Object>>() {
                    @Override
                    public void call(List<Object> list) {
                        TimingRecorder.logTime("queryAllSession","end");
                        if(view!=null){
                            // A null keyword tells the view that this is the unfiltered session
                            // list.
                            view.searchKeyWordSuccess(null,list);
                        }
                    }
                });

    }


    /**
     * 过滤 机器人，别人的群，群主关闭全员禁言的群(管理员能发)， 所有成员禁言的群（管理员能发）
     */
    private boolean isFilterData(BCConversation item) {
        // Returns true to hide the item. The checks run in order and the first match decides, so
        // robots are hidden before any type check.
        if (IdentityRecognitionUtils.isChatRobot(item)) {
            return true;
        }
        // A type 2 item is hidden if GroupHelper.isMyGroup returns false, or if either
        // GroupInfoUtil check returns true.
        if (item.getChannel().getType() == 2) {
            if (!GroupHelper.isMyGroup(item.getChannelId())){
                return true;
            }
            if (GroupInfoUtil.changeDisableSendPermission(item)){
                return true;
            }
            if (GroupInfoUtil.IsDissolutionGroup(item)){
                return true;
            }
        }
        // A type 5 item is hidden when its status is 14 or 0, or when ChatManger reports it
        // offline for 24 hours from its online JSON. Items of any other type that reach this line
        // pass.
        return item.getChannel().getType() == 5 && (item.getStatus() == 14 || item.getStatus() == 0 || ChatManger.getInstance().IsOffLine24Hours(item.getOnlineJson()));

    }

    /**
     * Sorts the list in place. Pinned conversations come before unpinned ones. Within each group
     * the items are ordered by comparing the string forms of their send times, item2 against
     * item1, and two zero times compare equal.
     */
    private void sortChatItem(List<BCConversation> chatItems) {
        Collections.sort(chatItems, new Comparator<BCConversation>() {
            @Override
            public int compare(BCConversation item1, BCConversation item2) {
                if (item1.isStickyOnTop() && item2.isStickyOnTop()) {
                    if (item1.getSendAtLong()==0&&item2.getSendAtLong()==0){
                        return 0;
                    }
                    return String.valueOf(item2.getSendAtLong()).compareTo(String.valueOf(item1.getSendAtLong()));
                }
                if (item1.isStickyOnTop()) {
                    return -1;
                } else if (item2.isStickyOnTop()) {
                    return 1;
                } else {
                    if (item1.getSendAtLong()==0&&item2.getSendAtLong()==0){
                        return 0;
                    }
                    return String.valueOf(item2.getSendAtLong()).compareTo(String.valueOf(item1.getSendAtLong()));
                }
            }
        });
    }

    @Override
    public void querySessionByKey(String keyWord) {
        TimingRecorder.addRecord("querySessionByKey", "keyWord:" + keyWord);
        // A blank keyword falls back to the full list, so the view receives a null keyword instead
        // of an empty search.
        if (StringUtils.isBlank(keyWord)) {
            queryAllSession();
            return;
        }
        //匹配(最近聊天的联系人，最近聊天的群，私聊)
        Observable<List<ContactsSearchResult>> searchContactsObservable = ContactsRepository.getInstance().createSearchContactsObservable(keyWord);
        Observable<List<PrivateChatsSearchResult>> searchPrivateChatObservable = PrivateChatRepository.getInstance().createSearchPrivateChatObservable(keyWord);
        // zip waits for one emission from each of the three searches and concatenates them as
        // contacts, then groups, then private chats. If any source completes without emitting, no
        // result is delivered.
        Observable.zip(searchContactsObservable,GroupChatRepository.getInstance().createSearchGroupObservable(keyWord),searchPrivateChatObservable,
                        (Function3<List<ContactsSearchResult>, List<GroupChatSearchResult>, List<PrivateChatsSearchResult>, List<Object>>) (contactsSearchResults, groupSearchResults, privateChatSearchResults) -> {
                            List<Object> list = new ArrayList<>();
                            list.addAll(contactsSearchResults);
                            list.addAll(groupSearchResults);
                            list.addAll(privateChatSearchResults);
                            return list;
                        })
                .map(list -> {
                    List<Object> searchResult = new ArrayList<>();
                    for (Object data : list) {
                        // Only BaseSearchResult items can be filtered. Any other object in the
                        // merged list is kept unchanged.
                        if (data instanceof BaseSearchResult) {
                            BaseSearchResult baseSearchResult=(BaseSearchResult) data;
                            // Uses the same rules as the full list, so a search never shows a
                            // conversation that the full list would hide.
                            if ( isFilterData(baseSearchResult.bcConversation)){
                                continue;
                            }
                        }
                        searchResult.add(data);
                    }
                    return searchResult;
                })
                .compose(RxSchedulers.io_main())
                .as(RxLife.as((LifecycleOwner) view))
                .subscribe(new OnActionSubscriber<List<Object>>() {

                    @Override
                    public void call(List<Object> list) {
                        TimingRecorder.logTime("querySessionByKey","end");
                        if(view!=null){
                            // The keyword is passed back so the view can tell which search
                            // produced this list.
                            view.searchKeyWordSuccess(keyWord,list);
                        }
                    }
                });


    }

}
