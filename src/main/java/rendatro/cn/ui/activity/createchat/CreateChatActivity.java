/*
 * Builds the start-a-chat screen: a list that begins with three action rows (add friend, create
 * group chat, create private chat) followed by the user's friends, with an index bar and sticky
 * section headers. The presenter delivers contacts through onContacts, which rebuilds the single
 * sourceData list shared by the adapter, the SuspensionDecoration and the IndexBar. Typing in the
 * search box re-runs the query on every edit. A tap on a contact opens its chat. A tap on an
 * action row is routed by comparing the row's text with string resources.
 */
package rendatro.cn.ui.activity.createchat;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.view.IndexBar.suspension.SuspensionDecoration;
import com.belvelor.framework.view.IndexBar.widget.IndexBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.manager.VipManger;
import rendatro.cn.manager.listener.IMValueCallback;
import rendatro.cn.model.bean.common.BaseBinderItem;
import rendatro.cn.model.bean.common.SettingItem;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.ui.activity.AddFriendActivity;
import rendatro.cn.ui.activity.CreateGroupChatActivity;
import rendatro.cn.ui.activity.CreatePrivateChatActivity;
import rendatro.cn.ui.activity.createchat.adapter.CreateChatAdapter;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.ResUtil;
import rendatro.cn.widget.SearchEditText;
import rendatro.cn.widget.SearchNoResultView;

public class CreateChatActivity extends BaseMvpActivity<CreateChatPresenter> implements CreateChatContract.View {
    private CreateChatAdapter mAdapter;
    @BindView(R.id.rv_create_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.search_view)
    SearchEditText searchEdt;
    @BindView(R.id.indexBarGroup)
    ViewGroup indexBarGroup;
    @BindView(R.id.indexBar)
    IndexBar mIndexBar;
    @BindView(R.id.tvSideBarHint)
    TextView mTvSideBarHint;
    /**
     * One list instance is handed to the adapter, the decoration and the index bar, so it is
     * cleared and refilled in place rather than replaced; assigning a new list would leave those
     * three reading the old one.
     */
    private final List<BaseBinderItem> sourceData = new ArrayList<>();
    private SuspensionDecoration mDecoration;

    @Override
    public CreateChatPresenter setPresenter() {
        return new CreateChatPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_chat;
    }

    @Override
    public void initData() {
        addSettings();
    }

    @Override
    public void loadData() {
        // A null keyword makes the presenter return every eligible friend, and makes onContacts
        // put the action rows back in front.
        presenter.queryContacts(null);
    }

    @Override
    public void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        //使用indexBar
        mDecoration = new SuspensionDecoration(mContext, sourceData, mIndexBar);
        // Zero header views, so the decoration counts adapter positions straight from sourceData
        // index 0.
        mDecoration.setHeaderViewCount(0);
        mRecyclerView.addItemDecoration(mDecoration);
        // The pressed-letter hint text view and the layout manager are handed over so that
        // touching a letter can show that letter and scroll the list to it; the spacing between
        // letters is 8dp converted to pixels.
        mIndexBar.setmPressedShowTextView(mTvSideBarHint).setNeedRealIndex(true).setmLayoutManager(layoutManager).setIndexSpace(AppUtils.dip2px(8));
        mAdapter = new CreateChatAdapter(sourceData);
        SearchNoResultView view = new SearchNoResultView(this);
        view.setType(5);
        mAdapter.setEmptyView(view);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Appends the three action rows in a fixed order. Their leftContent texts are the keys that
     * the click listener compares against, so changing a string resource here changes the routing
     * too.
     */
    private void addSettings() {
        SettingItem addFriend = new SettingItem();
        addFriend.leftIcon = ResUtil.getDrawable(R.drawable.icon_add_friend);
        addFriend.rightIcon = ResUtil.getDrawable(R.drawable.icon_detail_page);
        addFriend.leftContent = getString(R.string.friend_add);

        SettingItem createGroupChat = new SettingItem();
        createGroupChat.leftIcon = ResUtil.getDrawable(R.drawable.icon_group_chat);
        createGroupChat.rightIcon = ResUtil.getDrawable(R.drawable.icon_detail_page);
        createGroupChat.leftContent = getString(R.string.create_group_chat);

        SettingItem createPrivateChat = new SettingItem();
        createPrivateChat.leftIcon = ResUtil.getDrawable(R.drawable.icon_private_chat);
        createPrivateChat.rightIcon = ResUtil.getDrawable(R.drawable.icon_detail_page);
        createPrivateChat.leftContent = getString(R.string.create_private_chat);
        sourceData.add(addFriend);
        sourceData.add(createGroupChat);
        sourceData.add(createPrivateChat);
    }

    @Override
    public void initListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Valid because the adapter was built on sourceData, so adapter positions and list
            // indexes are the same.
            BaseBinderItem item = sourceData.get(position);
            if (item instanceof ContentBean) {
                ContentBean contentBean = (ContentBean) item;
                Intent data = new Intent();
                // Passes the START_WAY flag as true into the chat-opening intent alongside the
                // selected contact.
                data.putExtra("START_WAY", true);
                AppRouterUtil.toChatActivity(mActivity, data, contentBean);
            } else if (item instanceof SettingItem) {
                String contentTitle = ((SettingItem) item).leftContent;
                // Routing goes by the displayed text rather than by position. A row whose text
                // matches none of the three strings does nothing.
                if (TextUtils.equals(contentTitle, getString(R.string.friend_add))) {
                    //添加好友
                    startActivityWithAnim(new Intent(mContext, AddFriendActivity.class));
                } else if (TextUtils.equals(contentTitle, getString(R.string.create_group_chat))) {
                    //创建群组
                    VipManger.getInstance().checkVip(new IMValueCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean isVip) {
                            // Users who are not VIP get the upgrade dialog instead of the
                            // group-creation screen. A failed check only shows the returned
                            // message.
                            if (!isVip) {
                                VipManger.getInstance().showDialogToVip(mActivity, "靓号权益", "创建群聊为靓号V3专享功能");
                            } else {
                                startActivityWithAnim(new Intent(mContext, CreateGroupChatActivity.class));
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            ToastUtils.show(msg);
                        }
                    }, 3);
                } else if (TextUtils.equals(contentTitle, getString(R.string.create_private_chat))) {
                    //创建私密聊天
                    Intent intent = new Intent(mContext, CreatePrivateChatActivity.class);
                    // Tells the shared creation screen that it is being opened in private-chat
                    // mode.
                    intent.putExtra("is_create_private_chat", true);
                    startActivityWithAnim(intent);
                }
            }
        });
        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means a box holding only spaces sends "", which the presenter treats
                // like no keyword: the full friend list and the action rows come back.
                String keyword = s.toString().trim();
                presenter.queryContacts(keyword);
            }
        });
    }

    @Override
    public void onLoad(List<ContentBean> data) {

    }

    @Override
    public void onContacts(String keyword, List<ContentBean> data) {
        // Rebuilds the list from scratch on each result. Action rows are added only when there is
        // no keyword, so a search shows matching contacts alone. For example, keyword "li" with 2
        // matches gives 2 items, while an empty keyword with 5 friends gives 3 + 5 = 8.
        sourceData.clear();
        if (TextUtils.isEmpty(keyword)) {
            //没有高亮的关键字，添加item
            addSettings();
        }
        sourceData.addAll(data);
        // The index bar and the decoration are given the list again after every change, and the
        // index bar container is shown once any result arrives.
        mIndexBar.setmSourceDatas(sourceData);
        indexBarGroup.setVisibility(View.VISIBLE);
        mDecoration.setmDatas(sourceData);
        mAdapter.notifyDataSetChanged();
    }

    public void sort(List<ContentBean> data) {
        Collections.sort(data, (o1, o2) -> {
            if (!o1.isNeedToPinyin() || !o2.isNeedToPinyin()) {
                return 0;
            }
            String tag1 = o1.getBaseIndexTag();
            String tag2 = o2.getBaseIndexTag();
            if (!TextUtils.equals(tag1, tag2)) {
                if (TextUtils.equals(tag1, "#")) {
                    return 1;
                } else if (TextUtils.equals(tag2, "#")) {
                    return -1;
                }
            }
            String pinYin1 = o1.getBaseIndexPinyin();
            String pinYin2 = o2.getBaseIndexPinyin();
            if (TextUtils.isEmpty(pinYin1) && TextUtils.isEmpty(pinYin2)) {
                return 0;
            } else if (TextUtils.isEmpty(pinYin1)) {
                return 1;
            } else if (TextUtils.isEmpty(pinYin2)) {
                return -1;
            }
            return pinYin1.compareTo(pinYin2);
        });
    }


    @Override
    public void onLoadFail(String msg) {
        // Failures from the presenter's contact query only surface as a toast; the current list is
        // left as it was.
        ToastUtils.showTextToast(msg);
    }
}
