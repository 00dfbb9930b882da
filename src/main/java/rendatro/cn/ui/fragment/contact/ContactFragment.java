/*
 * Shows the signed-in user's contacts in a RecyclerView and lets the user switch between three
 * orderings: by name with an A–Z index bar and sticky headers, by most recent chat, or folded into
 * contact-group rows. ContactPresenter loads the contacts and answers through onLoad or
 * onLoadFail; onLoad refills mUsers, orders it for the current contactSortType and appends a
 * footer row. mUsers is one list instance shared by the adapter, the SuspensionDecoration and the
 * IndexBar, so every change is made in place and followed by notifyDataSetChanged. RxBus events
 * and STOMP messages trigger reloads or re-sorts, and row clicks open search, saved groups, group
 * management or a customer-service chat.
 */
package rendatro.cn.ui.fragment.contact;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.view.IndexBar.suspension.SuspensionDecoration;
import com.belvelor.framework.view.IndexBar.widget.IndexBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.event.ContactOnlineEvent;
import rendatro.cn.event.model.ContactEvent;
import rendatro.cn.event.model.FriendAddEvent;
import rendatro.cn.event.model.FriendDeleteEvent;
import rendatro.cn.event.model.FriendInfoEvent;
import rendatro.cn.manager.StompWebSocketManger;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.api.contact.ContactApiFactory;
import rendatro.cn.model.bean.ChatContactDto;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.ContactGroupBean;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.dbmodel.channel.ChannelBeanDB;
import rendatro.cn.model.dbmodel.message.MyMessageDB;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.ContactPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.AddFriendActivity;
import rendatro.cn.ui.activity.ChatActivity;
import rendatro.cn.ui.activity.ComprehensiveSearchActivity;
import rendatro.cn.ui.activity.ContactGroupManagerActivity;
import rendatro.cn.ui.activity.MainActivity;
import rendatro.cn.ui.activity.SavedGroupListActivity;
import rendatro.cn.ui.activity.SearchContactsActivity;
import rendatro.cn.ui.adapter.ContactAdapter;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

public class ContactFragment extends BaseMvpFragment<ContactPresenter> implements LoadCallBack<List<ContentBean>> {

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.indexBarGroup)
    ViewGroup indexBarGroup;
    @BindView(R.id.tvSideBarHint)
    TextView mTvSideBarHint;//HintTextView
    @BindView(R.id.indexBar)
    IndexBar mIndexBar;
    /**
     * Handed to the IndexBar as well, so touching a letter can scroll this list to the matching
     * position.
     */
    private LinearLayoutManager mLayoutManager;
    @BindView(R.id.iv_chats_more)
    FrameLayout mIvChatsMore;
    /**
     * Draws sticky index headers from the list passed to setmDatas; the recent and group modes
     * pass null to turn the headers off.
     */
    private SuspensionDecoration mDecoration;
    @BindView(R.id.divider)
    View mDivider;

    private ContactAdapter mContactAdapter;

    /**
     * Created in initData and passed by reference to the decoration and adapter in initView, so
     * initData must run first, and the list is only ever cleared and refilled, never replaced.
     */
    private List<ContentBean> mUsers;
    /**
     * In group mode this holds the plain contact rows (item type 0) taken out of mUsers, so the
     * flat list can be rebuilt when the user picks another ordering from the sort dialog.
     */
    private List<ContentBean> mUsersCopy = new ArrayList<>();

    @BindView(R.id.list_page)
    View listPage;
    @BindView(R.id.permission_remind_page)
    View permissionRemindPage;
    @BindView(R.id.permission_remind_page_search)
    ViewGroup permissionRemindPageSearch;
    @BindView(R.id.permission_remind_page_btn)
    TextView permissionRemindPageBtn;
    @BindView(R.id.permission_remind_page_privacy)
    TextView permissionRemindPagePrivacy;
    private RxPermissions mRxPermissions;
    /**
     * Kept in step by onHiddenChanged; while true, the recent-chat re-sort triggered by incoming
     * messages is skipped.
     */
    private boolean mIsHidden;

    // 0 = by name, 1 = by recent chat, 2 = by group
    private int contactSortType = 0;
    /**
     * Captured on the first click of the sort label so onLoad can later refresh its text; stays
     * null until that click.
     */
    private TextView tvSortType;
    /**
     * Footer row (item type 2) appended in the name and recent modes; it is taken out before each
     * sort and added back afterwards so it always stays at the bottom.
     */
    private ContentBean mFoot;

    @Override
    public ContactPresenter setPresenter() {
        // The presenter gets this fragment as its LoadCallBack, which is how contact results come
        // back to onLoad.
        return new ContactPresenter(this);
    }

    @Override
    public void initData() {
        mUsers = new ArrayList<>();
        // Header row (item type 1, pinned top) carrying a fixed index tag; the same row is rebuilt
        // in the sort dialog and in getGroupUser whenever mUsers is cleared.
        ContentBean contentBean = new ContentBean();
        contentBean.setTargetUserName("-_-!");
        contentBean.setBaseIndexTag("\uD83D\uDD0D");
        contentBean.setItemType(1);
        contentBean.setTop(true);
        mUsers.add(contentBean);

        mRxPermissions = new RxPermissions(this);
    }

    @Override
    public void initView() {
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The decoration keeps the mUsers reference, which is why later code changes mUsers in
        // place instead of assigning a new list.
        mDecoration = new SuspensionDecoration(mContext, mUsers, mIndexBar);
        // A header count of zero means the decoration treats position 0 of mUsers as the first
        // data row.
        mDecoration.setHeaderViewCount(0);
        mRecyclerView.addItemDecoration(mDecoration);
        // The IndexBar shows the pressed letter in the hint view and uses the layout manager to
        // jump the list; setNeedRealIndex and the 8dp spacing shape how letters are laid out.
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//HintTextView
                .setNeedRealIndex(true)
                .setmLayoutManager(mLayoutManager)//recycleView的layoutManager
                .setIndexSpace(AppUtils.dip2px(8));
        mContactAdapter = new ContactAdapter(mUsers);
        mRecyclerView.setAdapter(mContactAdapter);

    }

    @Override
    public void initListener() {
        initListViewListener();
        initPermissionRemindPageListener();
        // Incoming chat messages matter here only in the recent-chat ordering (type 1) while the
        // fragment is visible; modes 0 and 2 return straight away.
        StompWebSocketManger.getInstance().setMessageListener(new StompWebSocketManger.OnReceiveMessageListener() {
            @Override
            public void onReceived(MyMessage myMessage) {
                if (mIsHidden || contactSortType == 0) {
                    return;
                }
                if (contactSortType == 2) {
                    return;
                }
                // Drops any lookup still pending from an earlier message, so only the latest
                // message can trigger a re-sort.
                if (disposable != null) {
                    disposable.dispose();
                }
                // Looks up the message's channel in the local repository and emits true only when
                // that channel exists with type 1; true leads to refreshSort, and errors are only
                // printed.
                disposable = Single.<Boolean>create(emitter -> {
                    ChannelBeanDB channelBean = LocalRepository.getInstance().getChannelByChannelId(myMessage.getChannelId());
                    if (channelBean != null && channelBean.getType() == 1) {
                        emitter.onSuccess(true);
                    } else {
                        emitter.onSuccess(false);
                    }
                }).compose(RxSchedulerUtils::toSimpleSingle)
                        .subscribe(be -> {
                            if (be) {
                                refreshSort();
                            }
                        }, e -> {
                            e.printStackTrace();
                        });
            }
        }, mActivity);

        // Returning true consumes touches that reach the index-bar container, so they do not fall
        // through to the views beneath it.
        indexBarGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // A ContactEvent reloads from the network when isRequestRefresh is set and from the local
        // database otherwise.
        addDisposable(RxBus.getInstance().toObservable(ContactEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ContactEvent>() {
            @Override
            public void accept(ContactEvent contactEvent) throws Exception {
                if (contactEvent.isRequestRefresh) {
                    presenter.getContactsFromNet();
                } else {
                    presenter.getContactsFromDB();
                }
                // When the event reports a new address-book friend, every open MainActivity that
                // is not on tab position 1 is told to show the contact unread mark.
                if (contactEvent.isNewAddressBookFriendLogin) {
                    for (int i = 0; i < AppUtils.getApplication().activitys.size(); i++) {
                        Activity activity = AppUtils.getApplication().activitys.get(i);
                        if (activity instanceof MainActivity) {
                            MainActivity mainActivity = (MainActivity) activity;
                            int fragmentPosition = mainActivity.getFragmentPosition();
                            if (fragmentPosition != 1) {
                                mainActivity.updateContactUnread(true);
                            }
                        }
                    }
                }
            }
        }));

        // Friend info changes, deletions and additions each trigger a fresh network load; the
        // results come back through onLoad.
        addDisposable(RxBus.getInstance().toObservable(FriendInfoEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(friendInfoEvent -> presenter.getContactsFromNet()));

        addDisposable(RxBus.getInstance().toObservable(ContactOnlineEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(contactOnlineEvent -> {
            if (mContactAdapter != null) mContactAdapter.notifyDataSetChanged();
        }));

        // Any String posted on the RxBus, whatever its content, makes the presenter run its
        // default contact load.
        addDisposable(RxBus.getInstance().toObservable(String.class).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            presenter.getContacts();
        }));

        addDisposable(RxBus.getInstance().toObservable(FriendDeleteEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(friendDeleteEvent -> {
            presenter.getContactsFromNet();
        }));
        addDisposable(RxBus.getInstance().toObservable(FriendAddEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(friendAddEvent -> {
            presenter.getContactsFromNet();
        }));

        // The divider under the title shows only while the list is scrolled down (dy > 0); an
        // upward or zero scroll hides it.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    mDivider.setVisibility(View.VISIBLE);
                } else {
                    mDivider.setVisibility(View.GONE);
                }
            }
        });
    }

    private void requestContacts(int type) {
    }

    private void initListViewListener() {

        // Click handling for views inside list rows; the view id picks the action, and rows with
        // other ids do nothing.
        mContactAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                switch (view.getId()) {
                    case R.id.ll_search:
                        // WeTalkCacheUtil.showErrorApp returning true stops the navigation.
                        if (WeTalkCacheUtil.showErrorApp()) return;
                        intent.setClass(mContext, ComprehensiveSearchActivity.class);
                        intent.putExtra("OPEN_TYPE_SEARCH", true);
                        // On API 21 and above the search row, its icon and its text are shared
                        // elements under the names "ll_Search", "iv_Search" and "tv_Search", which
                        // the target screen must use for the transition to match.
                        if (Build.VERSION.SDK_INT >= 21) {
                            Pair pair1 = Pair.create(view, "ll_Search");
                            View childTag1 = view.findViewById(R.id.iv_search);
                            View childTag2 = view.findViewById(R.id.tv_search);
                            Pair pair2 = Pair.create(childTag1, "iv_Search");
                            Pair pair3 = Pair.create(childTag2, "tv_Search");
                            ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(mActivity, pair1, pair2, pair3);
                            startActivity(intent, activityOptions.toBundle());
                        } else {
                            startActivityWithAnim(intent);
                        }
                        break;
                    case R.id.ll_chanel:
                        ToastUtils.show(getString(R.string.click_channel));
                        break;
                    case R.id.ll_customer:
                        chatCustomer();
                        break;
                    case R.id.group_manager:
                        intent.setClass(mContext, ContactGroupManagerActivity.class);
                        startActivityWithAnim(intent);
                        break;
                    case R.id.ll_group:
                        if (WeTalkCacheUtil.showErrorApp()) {
                            return;
                        }
                        intent.setClass(mContext, SavedGroupListActivity.class);
                        startActivityWithAnim(intent);
                        break;
                    // Opens a sheet listing the name and recent-chat orderings; the chosen
                    // position becomes the new contactSortType.
                    case R.id.tv_sortType:
                        tvSortType = (TextView) view;
                        List<String> strings = new ArrayList<>();
                        strings.add(getString(R.string.sortTypeName));
                        strings.add(getString(R.string.sortTypeRecent));

                        SheetDialogUtil.showTextTitleAlert(mContext, null, strings, getString(R.string.cancel),
                                new SheetDialogUtil.OnDialogItemClickListener() {
                                    @Override
                                    public void onDialogItemClick(int position) {
                                        // Leaving group mode: mUsers holds group rows at this
                                        // point, so the flat list is rebuilt from a fresh header
                                        // row plus the contacts saved in mUsersCopy before any
                                        // sorting.
                                        if (contactSortType == 2) {
                                            mUsers.clear();
                                            ContentBean contentBean = new ContentBean();
                                            contentBean.setTargetUserName("-_-!");
                                            contentBean.setBaseIndexTag("\uD83D\uDD0D");
                                            contentBean.setItemType(1);
                                            contentBean.setTop(true);
                                            mUsers.add(contentBean);
                                            if (mUsersCopy != null) {
                                                mUsers.addAll(mUsersCopy);
                                            }
                                        }
                                        // The new mode is stored before the branches so that
                                        // onLoad and refreshSort follow it from now on.
                                        contactSortType = position;
                                        if (position == 2) {
                                            indexBarGroup.setVisibility(View.GONE);
                                            mDecoration.setmDatas(null);
                                            mContactAdapter.setIsShowTime(true);
                                            // The footer is taken out before every reordering so
                                            // it cannot be sorted into the middle of the list.
                                            if (mFoot != null) {
                                                mUsers.remove(mFoot);
                                            }
                                            getGroupUser();
                                        } else if (position == 1) {
                                            indexBarGroup.setVisibility(View.GONE);
                                            mDecoration.setmDatas(null);
                                            mContactAdapter.setIsShowTime(true);
                                            if (mFoot != null) {
                                                mUsers.remove(mFoot);
                                            }
                                            sort(mUsers);
                                        } else {
                                            indexBarGroup.setVisibility(View.VISIBLE);
                                            if (mFoot != null) {
                                                mUsers.remove(mFoot);
                                            }
                                            sort1(mUsers);
                                            mDecoration.setmDatas(mUsers);
                                            mContactAdapter.setIsShowTime(false);
                                        }

                                        // Reads the text view from the clicked view again and sets
                                        // the label of the chosen option.
                                        TextView tvSortType = (TextView) view;
                                        tvSortType.setText(strings.get(position));
                                        // The footer goes back at the end in every mode except
                                        // grouping.
                                        if (mFoot != null && position != 2) {
                                            mUsers.add(mFoot);
                                        }

                                        mContactAdapter.notifyDataSetChanged();

                                    }
                                }, new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        dialog.dismiss();
                                    }
                                });
                        break;
                }
            }
        });
    }

    private void initPermissionRemindPageListener() {
        // The search container on the permission reminder page opens SearchContactsActivity with
        // the same shared-element transition as the list's search row; other ids in this listener
        // take no action.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.permission_remind_page_search:
                        Intent intent = new Intent();
                        intent.setClass(mContext, SearchContactsActivity.class);
                        if (Build.VERSION.SDK_INT >= 21) {
                            Pair pair1 = Pair.create(v, "ll_Search");
                            View childTag1 = v.findViewById(R.id.iv_search);
                            View childTag2 = v.findViewById(R.id.tv_search);
                            Pair pair2 = Pair.create(childTag1, "iv_Search");
                            Pair pair3 = Pair.create(childTag2, "tv_Search");
                            ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(mActivity, pair1, pair2, pair3);
                            startActivity(intent, activityOptions.toBundle());
                        } else {
                            startActivityWithAnim(intent);
                        }
                        break;
                }
            }
        };
        permissionRemindPageSearch.setOnClickListener(listener);
        permissionRemindPageBtn.setOnClickListener(listener);
        permissionRemindPagePrivacy.setOnClickListener(listener);
    }


    @Override
    public void loadData() {
        // First load of the contacts; the result arrives later in onLoad or onLoadFail.
        presenter.getContacts();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact;
    }


    @OnClick({R.id.iv_chats_more})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_chats_more:
                intent.setClass(mContext, AddFriendActivity.class);
                startActivityWithAnim(intent);
                break;
        }
    }

    @Override
    public void onLoad(List<ContentBean> contacts) {
        // Everything in mUsers, including the header row from initData, is replaced by the loaded
        // contacts, keeping the same list instance that the adapter and decoration hold.
        mUsers.clear();
        mUsers.addAll(contacts);
        // The index bar builds its letters from the freshly loaded list before any re-sorting.
        mIndexBar.setmSourceDatas(mUsers);
        checkReadContactsPermission(false, !mUsers.isEmpty());
        // Same three branches as the sort dialog, so a reload keeps the ordering the user picked.
        if (contactSortType == 2) {
            indexBarGroup.setVisibility(View.GONE);
            mDecoration.setmDatas(null);
            mContactAdapter.setIsShowTime(true);
            getGroupUser();
        } else if (contactSortType == 1) {
            indexBarGroup.setVisibility(View.GONE);
            mDecoration.setmDatas(null);
            mContactAdapter.setIsShowTime(true);
            sort(mUsers);
        } else {
            indexBarGroup.setVisibility(View.VISIBLE);
            sort1(mUsers);
            mDecoration.setmDatas(mUsers);
            mContactAdapter.setIsShowTime(false);
        }
        // The label is updated only if the user has opened the sort dialog before; group mode uses
        // a fixed literal, the other two use string resources.
        if (tvSortType != null) {
            if (contactSortType == 2) {
                tvSortType.setText("\u5206\u7ec4");
            } else {
                tvSortType.setText(contactSortType == 0 ? R.string.sortTypeName : R.string.sortTypeRecent);
            }
        }
        // A new footer object is made on each load outside group mode; in group mode mFoot keeps
        // whatever instance it had before.
        if(contactSortType != 2){
            mFoot = new ContentBean();
            mFoot.setTargetUserName("-_-!!");
            mFoot.setItemType(2);
            mFoot.setTop(false);
            mUsers.add(mFoot);

        }
        mContactAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFail(String errMsg) {
        // On failure the list page is still shown, with no change to the loaded data.
        checkReadContactsPermission(false, false);
    }

    /**
     * Recent-chat ordering. Each contact with a private channel gets lastChatAtLong set from the
     * newest message stored for that channel; contacts without a channel or message keep their
     * existing value.
     */
    public void sort(List<ContentBean> datas) {
        for (ContentBean data : datas) {
            ChannelBean channel = data.getPrivateChannel();
            if(channel != null) {
                MyMessageDB myMessageDB = ChatManger.getInstance().getNewMsgDBByChannelId(channel.getId());
                if (myMessageDB != null) {
                    data.setLastChatAtLong(myMessageDB.getCreatedAt());
                }
            }
        }
        // The header row (item type 1) goes first; other rows are ordered by the decimal text of
        // lastChatAtLong in descending order, e.g. 1700000000000 sorts before 1690000000000
        // because "17" compares greater than "16".
        Collections.sort(datas, new Comparator<ContentBean>() {
            @Override
            public int compare(ContentBean lhs, ContentBean rhs) {
                if (lhs.getItemType() == 1) {
                    return -1;
                }
                if (rhs.getItemType() == 1) {
                    return 1;
                }
                if (lhs.getLastChatAtLong() == 0 && rhs.getLastChatAtLong() == 0) {
                    return 0;
                }
                return String.valueOf(rhs.getLastChatAtLong()).compareTo(String.valueOf(lhs.getLastChatAtLong()));
            }
        });
    }

    /**
     * Group ordering. mUsers is first sorted by recent chat, and since groupingBy keeps encounter
     * order, members inside each group stay in that recent-chat order.
     */
    public void getGroupUser() {
        sort(mUsers);
        if (mUsersCopy == null) {
            mUsersCopy = new ArrayList<>();
        } else {
            mUsersCopy.clear();
        }
        // Only plain contacts (item type 0) are kept; the header and the footer are left out of
        // mUsersCopy.
        for (ContentBean contentBean : mUsers) {
            if (contentBean.getItemType() == 0) {
                mUsersCopy.add(contentBean);
            }
        }
        mUsers.clear();
        ContentBean contentBean = new ContentBean();
        contentBean.setTargetUserName("-_-!");
        contentBean.setBaseIndexTag("\uD83D\uDD0D");
        contentBean.setItemType(1);
        contentBean.setTop(true);
        mUsers.add(contentBean);

        // Contacts are bucketed by groupTag, with a null tag going to a fixed fallback key that
        // the ungrouped row reads below.
        Map<String, List<ContentBean>> userMap = mUsersCopy.stream()
                .collect(Collectors
                        .groupingBy(contact ->
                                contact.getGroupTag() == null ? "Unknown_groupedByGroupTag" : contact.getGroupTag()));
        // One row (item type 3) per cached contact group, in cache order, holding the members
        // whose groupTag equals the group id; a group with no members gets a null member list.
        List<ContactGroupBean> contactGroupList = WeTalkCacheUtil.getContactGroupList();
        if (contactGroupList != null && contactGroupList.size() > 0) {
            for (ContactGroupBean contactGroup : contactGroupList) {
                ContentBean cb = new ContentBean();
                cb.setItemType(3);
                cb.setTargetUserName(contactGroup.getName());
                List<ContentBean> groupUsers = userMap.get(contactGroup.getId());
                cb.setGroupUser(groupUsers);
                mUsers.add(cb);
            }
        }
        // Closing row for contacts with a null groupTag. Example: groups [A id "g1"], contacts x
        // "g1", y null, z "g9" give rows header, A[x], ungrouped[y]; z appears only in mUsersCopy.
        ContentBean cb = new ContentBean();
        cb.setItemType(3);
        cb.setTargetUserName("\u672a\u5206\u7ec4\u6210\u5458");
        List<ContentBean> groupUsers = userMap.get("Unknown_groupedByGroupTag");
        cb.setGroupUser(groupUsers);
        mUsers.add(cb);
    }

    /**
     * Name ordering. Only pairs where both rows need pinyin are compared; any pair involving
     * another row (such as the header) compares as equal.
     */
    public void sort1(List<ContentBean> datas) {
        Collections.sort(datas, (lhs, rhs) -> {
            if (lhs.isNeedToPinyin() && rhs.isNeedToPinyin()) {

                String letters = lhs.getBaseIndexTag();
                String letters1 = rhs.getBaseIndexTag();
                if (!TextUtils.equals(letters, letters1)) {
                    // "#" always sorts last
                    if (TextUtils.equals(letters, "#")) {
                        return 1;
                    }
                    if (TextUtils.equals(letters1, "#")) {
                        return -1;
                    }
                }

                // Different index tags where neither is "#" are decided here by pinyin; an empty
                // pinyin sorts after a non-empty one, e.g. "li" before "" and "li" before "wang".
                String py1 = lhs.getBaseIndexPinyin();
                String py2 = rhs.getBaseIndexPinyin();
                if (TextUtils.isEmpty(py1) && TextUtils.isEmpty(py2)) { //相等时才会走这个分支
                    return 0;
                } else if (TextUtils.isEmpty(py1)) {
                    return 1;
                } else if (TextUtils.isEmpty(py2)) {
                    return -1;
                }
                return py1.compareTo(py2);

            }
            return 0;
        });
    }

    /**
     * Turns the phone-book entry off, shows the list page and hides the permission reminder page,
     * then redraws the list.
     */
    private void checkReadContactsPermission(boolean checkFromNet, boolean hasContacts) {
        mContactAdapter.setIsShowPhoneBook(false);
        listPage.setVisibility(View.VISIBLE);
        permissionRemindPage.setVisibility(View.GONE);
        mContactAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The flag is stored before refreshSort, which reads it; coming back into view in recent
        // mode re-sorts to take in messages that arrived while hidden.
        this.mIsHidden = hidden;
        refreshSort();
    }

    /**
     * Re-sorts only in recent-chat mode while visible and when the list has rows.
     */
    private void refreshSort() {
        if (mIsHidden || contactSortType != 1) {
            return;
        }
        if (mUsers == null || mUsers.size() <= 0) {
            return;
        }
        // Footer out before sorting and back in afterwards, so it stays the last row.
        if (mFoot != null) {
            mUsers.remove(mFoot);
        }
        sort(mUsers);
        if (mFoot != null) {
            mUsers.add(mFoot);
        }
        mContactAdapter.notifyDataSetChanged();
    }
    /**
     * Handle for the latest channel lookup started by an incoming message; it is disposed before
     * the next lookup starts.
     */
    Disposable disposable = null;


    /**
     * With exactly one customer-service account it goes straight to toCustomer(1); otherwise a
     * sheet lists one numbered label per account (suffixes 1 to n) and the chosen position is
     * passed on.
     */
    private void chatCustomer() {
        if (WeTalkCacheUtil.getCustomerServiceNumber() == 1) {
            toCustomer(1);
        } else {
            List<String> strings = new ArrayList<>();
            for (int i = 0; i < WeTalkCacheUtil.getCustomerServiceNumber(); i++) {
                strings.add("\u5b98\u65b9\u5ba2\u670d"+(i+1));
            }
            SheetDialogUtil.showTextTitleAlert(mActivity, null, strings, getResources().getString(R.string.cancel),
                    position -> {
                        toCustomer(position);
                    }, dialog -> dialog.dismiss());
        }
    }

    private void toCustomer(int position) {
        // The progress HUD stays up until the request either opens the chat or shows its error.
        KProgressHUD hud = ProgressHUD.show(mActivity);
        hud.show();
        // Adds the selected customer-service account as a friend by its id, then stores the
        // returned target user locally before the result reaches the subscriber.
        ContactApiFactory.getInstance()
                .addFriend("USERNAME", WeTalkCacheUtil.getCustomerId(position), 2, null)
                .flatMap(rs -> {
                    MUserInfo mUserInfo = rs.getTargetUser();
                    if (mUserInfo != null) {
                        MUserInfoDB mUserInfoDB = ObjUtil.convert(mUserInfo);
                        ChatContactDto chatContactDto = new ChatContactDto();
                        chatContactDto.setReviseFlag(rs.isReviseFlag());
                        chatContactDto.setLabel(rs.getLabel());
                        // The display name and its pinyin are copied only when the response marks
                        // the name as revised.
                        if (rs.isReviseFlag()) {
                            chatContactDto.setTargetUserName(rs.getTargetUserName());
                            chatContactDto.setTargetUserNamePinyin(rs.getTargetUserNamePinyin());
                        }
                        chatContactDto.setStatus(rs.getStatus());
                        chatContactDto.setAddedFrom(rs.getAddedFrom());
                        if (rs.getPrivateChannel() != null) {
                            chatContactDto.setChatChannelDto(rs.getPrivateChannel());
                        }
                        // The built ChatContactDto is attached only when the server's user has
                        // none; the database copy stores it as JSON and the in-memory user keeps
                        // the object.
                        if (mUserInfo.getChatContactDto() == null && mUserInfoDB != null) {
                            mUserInfoDB.setChatContactDto(JSONUtil.toJson(chatContactDto));
                        }
                        if (mUserInfo.getChatContactDto() == null) {
                            mUserInfo.setChatContactDto(chatContactDto);
                        }
                        LocalRepository.getInstance().saveMUserInfoDB(mUserInfoDB);
                    }
                    // Passes the original response on downstream, so onSuccess receives the same
                    // ContentBean that came back from addFriend.
                    return RxSchedulerUtils.createData(rs);
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ContentBean>() {
                    @Override
                    protected void onSuccess(ContentBean data) {
                        hud.dismiss();
                        enterChatActivity(data);
                    }

                    @Override
                    protected void onFail(String errMsg) {
                        hud.dismiss();
                        ToastUtils.show(errMsg);
                    }
                });
    }

    /**
     * Does nothing when the response has no target user or no private channel.
     */
    private void enterChatActivity(ContentBean contentBean) {
        MUserInfo mUserInfo = contentBean.getTargetUser();
        if (mUserInfo == null || contentBean.getPrivateChannel() == null) {
            return;
        }
        // The conversation handed to ChatActivity takes its title from the target user's display
        // name, uses the photo file URL as both image URL and image id, and carries the private
        // channel and its id.
        BCConversation bcConversation = new BCConversation();
        bcConversation.setTitle(mUserInfo.getDisplayName(""));
        bcConversation.setImageUrl(GetFileUrlUtil.getFileUrl(mUserInfo.getPhotoFileId()));
        bcConversation.setImageId(GetFileUrlUtil.getFileUrl(mUserInfo.getPhotoFileId()));
        bcConversation.setChannelId(contentBean.getPrivateChannel().getId());
        bcConversation.setChannel(contentBean.getPrivateChannel());
        bcConversation.setPublicUser(mUserInfo);
        Intent intent = new Intent();
        intent.setClass(mContext, ChatActivity.class);
        intent.putExtra("BCConversation", bcConversation);
        startActivityWithAnim(intent);
    }

    private void showUserDataDialog(int position) {

    }

}
