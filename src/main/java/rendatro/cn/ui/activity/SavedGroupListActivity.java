/*
 * Lists the user's saved groups and opens either a group chat or a per-group list in the
 * RedSerialListActivity screen, depending on an intent flag. The presenter delivers conversations
 * through onLoad, which rebuilds the wrapper list that the adapter shares, switches between the
 * list and an empty page, and updates a count footer. Two RxBus subscriptions keep the list
 * current: group edit events patch or remove entries in place, and conversation events trigger a
 * fresh local search. initData must run before initView, because the header setup uses the adapter
 * created there, and initView must run before onLoad, which uses the footer it inflates.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.ConversationEvent;
import rendatro.cn.event.model.GroupInfoEditEvent;
import rendatro.cn.model.bean.SelectedWrapper;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.presenter.SavedGroupListPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.red.RedSerialListActivity;
import rendatro.cn.ui.adapter.GroupListAdapter;
import rendatro.cn.widget.TopBarView;

public class SavedGroupListActivity extends BaseMvpActivity<SavedGroupListPresenter> implements LoadCallBack<List<BCConversation>> {
    @BindView(R.id.topBar)
    TopBarView topBarView;
    @BindView(R.id.rv_chatList)
    RecyclerView mRvChatList;

    @BindView(R.id.no_data_page)
    View noDataPage;

    private GroupListAdapter mAdapter;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<SelectedWrapper<BCConversation>> mMUsers;
    private LinearLayout mHeaderView;
    private TextView groupCountFooter;
    /**
     * Read once from the IS_DOUDOU intent extra, defaulting to false; it sets the title, the
     * adapter's point display and where a tapped item leads.
     */
    private boolean mIs_doudou;

    public static final String IS_DOUDOU = "is_doudou";

    @Override
    public SavedGroupListPresenter setPresenter() {
        return new SavedGroupListPresenter(this);
    }

    @Override
    public void initData() {
        // The adapter is created here, so anything that touches mAdapter, such as the header bar
        // set up in initView, depends on this having run first.
        mMUsers = new ArrayList<>();
        mAdapter = new GroupListAdapter(mMUsers);


        mIs_doudou = getIntent().getBooleanExtra(IS_DOUDOU, false);
        mAdapter.setShowPoint(mIs_doudou);

        if (mIs_doudou) {

            // The title is changed only in the flag mode; otherwise it stays as the layout set it.
            topBarView.getTv_title().setText("我的所有群优惠券");
        }
    }

    @Override
    public void initView() {
        initHeaderSearchBar();
        initListContent();

        // The footer is inflated once and reused; onLoad only changes its text and whether it is
        // attached.
        groupCountFooter = (TextView) LayoutInflater.from(mContext).inflate(R.layout.contact_list_footer, null);
    }

    @Override
    public void initListener() {
        // The position i indexes mMUsers directly; only taps on item_content_view are handled.
        mAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            if (view.getId() == R.id.item_content_view) {
                if (mIs_doudou) {
                    Intent intent = new Intent(mActivity, RedSerialListActivity.class);
                    // In flag mode only the channel id is passed on; the other branch passes the
                    // whole conversation object under the key BCConversation.
                    intent.putExtra("channelId", mMUsers.get(i).getItem().getChannelId());
                    startActivityWithAnim(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ChatActivity.class);
                    intent.putExtra("BCConversation", mMUsers.get(i).getItem());
                    startActivityWithAnim(intent);
                }
            }
        });

        // The subscription is registered through addDisposable and handled on the main thread,
        // because it changes the adapter's list and calls notifyDataSetChanged.
        addDisposable(RxBus.getInstance().toObservable(GroupInfoEditEvent.class).observeOn(AndroidSchedulers.mainThread()).
                subscribe(groupInfoEditEvent -> {
                    // The four flags are checked independently, so one event can change the
                    // thumbnail, name and remark and remove an entry; each check looks the
                    // conversation up again.
                    if (groupInfoEditEvent.isEditChannelThumbnailSucess) {     //群头像修改成功
                        BCConversation bcConversation = findBCConversationInList(groupInfoEditEvent.channelId);
                        if (bcConversation != null && bcConversation.getChannel() != null) {
                            // Archived conversations are left unchanged for thumbnail, name and
                            // delete events, but the remark branch below does not make this check.
                            if (!bcConversation.isMessageArchive()) {
                                bcConversation.getChannel().setThumbnailId(groupInfoEditEvent.newChannelThumbnail);
                                mAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                    if (groupInfoEditEvent.isEditChannelNameSucess) {   //群名称修改成功
                        BCConversation bcConversation = findBCConversationInList(groupInfoEditEvent.channelId);
                        if (bcConversation != null) {
                            if (!bcConversation.isMessageArchive()) {
                                // The title and the channel name are both set, so whichever one
                                // the adapter shows reflects the new name; the channel may be
                                // null, and then only the title changes.
                                bcConversation.setTitle(groupInfoEditEvent.newChannelName);
                                if (bcConversation.getChannel() != null) {
                                    bcConversation.getChannel().setName(groupInfoEditEvent.newChannelName);
                                }
                                mAdapter.notifyDataSetChanged();
                            }

                        }
                    }

                    if (groupInfoEditEvent.isDeleteLeaveGroupSucess) {    //删除群，更新群列表数据
                        BCConversation bcConversation = findBCConversationInList(groupInfoEditEvent.channelId);
                        if (bcConversation != null) {
                            if (!bcConversation.isMessageArchive()) {
                                for (int i = 0; i < mMUsers.size(); i++) {
                                    // The match is by object identity with the conversation just
                                    // found, and only the first match is removed.
                                    if (mMUsers.get(i).getItem() == bcConversation) {
                                        mMUsers.remove(i);
                                        break;
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                            }

                        }
                    }

                    if (groupInfoEditEvent.updateRemark) {
                        BCConversation bcConversation = findBCConversationInList(groupInfoEditEvent.channelId);
                        if (bcConversation != null) {
                            // The remark is stored on the channel's participant, so it is applied
                            // only when both the channel and the participant exist.
                            if (bcConversation.getChannel() != null && bcConversation.getChannel().getParticipant() != null) {
                                bcConversation.getChannel().getParticipant().setGroupNameNotes(groupInfoEditEvent.remark);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }));


        addDisposable(RxBus.getInstance().toObservable(ConversationEvent.class).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<ConversationEvent>() {
                    @Override
                    public void accept(ConversationEvent conversationEvent) throws Exception {
                        // 删除会话 刷新
                        if (conversationEvent.isDelete) {
                            // A deleted conversation triggers a full local reload with an empty
                            // query instead of removing the row directly.
                            presenter.searchTempList("");
                        } else if (conversationEvent.conversation != null) {
                            String channelID = conversationEvent.conversation.getChannelId();
                            // 本地已无此群 刷新
                            if (StringUtils.isNotBlank(channelID)
                                    && LocalRepository.getInstance().getChannelByChannelId(channelID) == null) {
                                presenter.searchTempList("");
                            }
                        }
                    }
                }));


    }


    /**
     * Linear scan that returns the first wrapped conversation whose channel id equals channelId,
     * skipping null items and blank ids; it returns null when nothing matches, including when
     * channelId is null.
     */
    private BCConversation findBCConversationInList(String channelId) {
        for (int i = 0; i < mMUsers.size(); i++) {
            BCConversation bcConversation = mMUsers.get(i).getItem();
            if (bcConversation != null && StringUtils.isNotBlank(bcConversation.getChannelId())) {
                if (bcConversation.getChannelId().equals(channelId)) {
                    return bcConversation;
                }
            }
        }
        return null;
    }

    @Override
    public void onLoad(List<BCConversation> chatList) {
        // 更新数据
        if (chatList != null && chatList.size() > 0) {
            noDataPage.setVisibility(View.GONE);
            mRvChatList.setVisibility(View.VISIBLE);
        } else {
            noDataPage.setVisibility(View.VISIBLE);
            mRvChatList.setVisibility(View.GONE);
        }
        // Clearing happens even for a null list, so a failed or empty result wipes the previous
        // entries.
        mMUsers.clear();
        if (chatList != null) {
            for (BCConversation bcConversation : chatList) {
                mMUsers.add(new SelectedWrapper<>(bcConversation));
            }
        }
        int size = mMUsers.size();
        // For example, three conversations give size 3, so the footer text is the
        // footer_saved_group_list string formatted with "3".
        if (size > 0) {
            String text = String.format(getString(R.string.footer_saved_group_list), String.valueOf(size));
            groupCountFooter.setText(text);
            // Removing before adding keeps at most one footer, however many times onLoad runs.
            mAdapter.removeFooterView(groupCountFooter);
            mAdapter.addFooterView(groupCountFooter);
        } else {
            groupCountFooter.setText("");
            // With no items the footer is detached, so no count line appears under the empty page.
            mAdapter.removeFooterView(groupCountFooter);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFail(String errorStr) {
    }

    @Override
    public void loadData() {
        // Loads once from local data with an empty search term and once from the network; each
        // reply comes back through the LoadCallBack methods.
        presenter.searchTempList("");
        presenter.getGroupListFormNet();
    }

    public void initHeaderSearchBar() {
        mHeaderView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_chat_list_head, null);
        // The search header is the adapter's header view, so it scrolls together with the list.
        mAdapter.addHeaderView(mHeaderView);

        mHeaderView.setOnClickListener(v -> {
            //入口 点击搜索
            Intent intent = new Intent();
            intent.setClass(mContext, SearchSavedGroupChatActivity.class);
            // On Lollipop and later the header, icon and text are shared elements; the search
            // activity needs views with the matching transition names ll_Search, iv_Search and
            // tv_Search for the animation to pair them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Pair llPair = Pair.create(v, "ll_Search");
                View ivSearchView = v.findViewById(R.id.iv_search);
                View tvSearchView = v.findViewById(R.id.tv_search);
                Pair ivPair = Pair.create(ivSearchView, "iv_Search");
                Pair tvPair = Pair.create(tvSearchView, "tv_Search");
                ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(mActivity, llPair, ivPair, tvPair);
                startActivity(intent, activityOptionsCompat.toBundle());
                // The slide animation is applied as well, even when the shared-element transition
                // is used.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                // Older versions get only the base activity's animated start, with no shared
                // elements.
                startActivityWithAnim(intent);
            }
        });
    }

    private void initListContent() {
        int orientation = LinearLayoutManager.VERTICAL;
        boolean reverseLayout = false;
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, orientation, reverseLayout);
        mRvChatList.setLayoutManager(layoutManager);
        // Fixed size means the RecyclerView's own dimensions do not depend on how many items the
        // adapter holds.
        mRvChatList.setHasFixedSize(true);
        mRvChatList.setAdapter(mAdapter);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_saved_group_list;
    }
}
