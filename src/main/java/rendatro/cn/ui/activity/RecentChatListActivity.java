/*
 * Shows recent conversations held by a DisplayData instance and drawn by FriendAdapter, with a
 * search header and a manage mode for multi-select deletion. loadData starts in normal mode and
 * asks RecentChatListPresenter for the list; the result arrives in searchTempListSuccess or
 * searchTempListFail. Deletions go to presenter.deleteTempList and come back through
 * deleteTempListSuccess, and each confirmed deletion also posts a ConversationEvent with the
 * deleted channel ids on RxBus. DeleteTempListEvent posts, handled on the main thread, remove
 * matching items. mPageState chooses between the normal top bar and the manage bar with checkboxes
 * and a bottom delete button, and switchPageState is where this class swaps those views.
 */
package rendatro.cn.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.utils.IOSDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.ConversationEvent;
import rendatro.cn.event.model.DeleteTempListEvent;
import rendatro.cn.model.bean.SelectedWrapper;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.presenter.RecentChatListPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.FriendAdapter;
import rendatro.cn.widget.TopBarView;

/***
 * 最近聊天
 */
public class RecentChatListActivity extends BaseMvpActivity<RecentChatListPresenter> implements LoadCallBack {

    @BindView(R.id.topBar)
    TopBarView normalStateTopBar;
    @BindView(R.id.refresh_chatContent)
    SmartRefreshLayout mRefreshChatContent;
    @BindView(R.id.rv_chatList)
    RecyclerView mRvChatList;
    /**
     * Header inflated in initHeaderSearchBar; tapping it opens the search screen.
     */
    private LinearLayout mHeaderView;
    //页面状态
    private int mPageState;
    /**
     * Owns the list items and their checked flags; the adapter is built over its user list, so
     * changes appear only after notifyDataSetChanged.
     */
    private DisplayData displayData;
    private FriendAdapter mAdapter;
    @BindView(R.id.tv_cancels)
    TextView btnManageStateCancel;
    /**
     * Serves as the select-all toggle in manage mode; its text switches between select-all and
     * reverse-selection.
     */
    @BindView(R.id.tv_finish)
    TextView btnManageStateSelectAll;
    @BindView(R.id.ll_top)
    LinearLayout manageStateTopBar;
    @BindView(R.id.fl_bottom)
    FrameLayout mFlBottom;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_application_list;
    }

    @Override
    public RecentChatListPresenter setPresenter() {
        return new RecentChatListPresenter(this);
    }


    @Override
    public void initData() {
        // The adapter needs displayData's list, and initView later adds the header to this
        // adapter, so this must run before initView.
        displayData = new DisplayData();
        mAdapter = new FriendAdapter(displayData.getMUsers());
    }

    @Override
    public void initView() {
        initNormalStateTopBar();
        initHeaderSearchBar();
        initListContent();
    }

    /**
     * The method initializes the normal state top bar.
     */
    private void initNormalStateTopBar() {
        normalStateTopBar.getTv_right().setVisibility(View.VISIBLE);
        normalStateTopBar.getTv_right().setText(R.string.friend_list_manger);
        normalStateTopBar.getTv_right().setTextColor(getResources().getColor(R.color.c_ff333333));
        // Applies the title-bar padding to the manage-state bar too, since it takes the normal
        // bar's place in manage mode.
        setTitleBarPadding(manageStateTopBar);
    }

    public void initHeaderSearchBar() {
        // Inflated without a parent and then attached to the adapter as its header.
        mHeaderView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_chat_list_head, null);
        mAdapter.addHeaderView(mHeaderView);
        mHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, SearchFriendsApplicationActivity.class);
                // On API 21 and above, a shared-element transition is used with the container,
                // icon and text views under the names ll_Search, iv_Search and tv_Search; the
                // target screen's views need matching transition names.
                if (Build.VERSION.SDK_INT >= 21) {
                    Pair<View, String> pair = Pair.create(v, "ll_Search");
                    View iv_search = v.findViewById(R.id.iv_search);
                    View tv_search = v.findViewById(R.id.tv_search);

                    Pair<View, String> ivSearchPair = Pair.create(iv_search, "iv_Search");
                    Pair<View, String> tvSearchPair = Pair.create(tv_search, "tv_Search");

                    ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(mActivity, pair, ivSearchPair, tvSearchPair);
                    // Request code 11 is what onActivityResult checks before reloading the list.
                    startActivityForResult(intent, 11, compat.toBundle());
                } else {
                    // Below API 21, a slide animation is used in place of the shared-element
                    // transition.
                    startActivityForResult(intent, 11);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                }
            }
        });
    }

    /***
     * The method initializes the list content section.
     */
    private void initListContent() {
        mRvChatList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRvChatList.setHasFixedSize(true);
        mRvChatList.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        mRefreshChatContent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh and load-more both finish at once without fetching anything, so pulling
                // only plays the gesture.
                mRefreshChatContent.finishRefresh();
            }
        });

        mRefreshChatContent.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mRefreshChatContent.finishLoadMore();
            }
        });
        normalStateTopBar.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchPageState(PAGE_STATE_MANAGE);
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatches by child id: the checkbox updates the selection, the content view
                // opens the chat, the delete button asks to confirm a single removal, and other
                // ids are ignored.
                int id = view.getId();
                if (id != R.id.item_check_box) {
                    if (id != R.id.item_content_view) {
                        if (id != R.id.item_delete) {
                            return;
                        }

                        String title = getResources().getString(R.string.delete_casual_chats_friend_dialog_title);
                        String message = getResources().getString(R.string.delete_casual_chats_friend_dialog_content);
                        String negativeButton = getResources().getString(R.string.dialog_cancel);
                        DialogInterface.OnClickListener negativeAction = (dialog,which) -> {
                            dialog.dismiss();
                        };
                        String positiveButton = getResources().getString(R.string.dialog_confirm);
                        // Confirming deletes only the item at this position; its channel id and
                        // wrapper go to the presenter, and the list updates when
                        // deleteTempListSuccess arrives.
                        DialogInterface.OnClickListener positiveAction = (dialog, which) -> {
                            dialog.dismiss();
                            List<String> deleteTempList = new ArrayList<>();
                            deleteTempList.add(displayData.getItemChannelId(position));

                            List<SelectedWrapper<BCConversation>> preDeleteSelectedWrapperList = new ArrayList<>();
                            preDeleteSelectedWrapperList.add(displayData.getItem(position));

                            presenter.deleteTempList(deleteTempList, preDeleteSelectedWrapperList);

                            // Posted right after the presenter call, not after success; it wraps a
                            // new empty BCConversation and carries the deletion through isDelete
                            // and a copy of the channel ids.
                            ConversationEvent event = new ConversationEvent(new BCConversation());
                            event.isDelete = true;
                            List<String> channelIds = new ArrayList<>();
                            channelIds.addAll(deleteTempList);
                            event.deletedChannelIds = channelIds;
                            RxBus.getInstance().post(event);
                        };

                        IOSDialogUtil.showAlert(RecentChatListActivity.this

                                , title, message, negativeButton, negativeAction, positiveButton, positiveAction

                                , true);
                        return;
                    }

                    Intent intent = new Intent();
                    intent.setClass(mContext, ChatActivity.class);
                    // The conversation is passed under the "BCConversation" extra.
                    BCConversation it = displayData.getItemConversation(position);
                    intent.putExtra("BCConversation", it);
                    startActivityWithAnim(intent);
                    return;
                }

                // The click has already toggled the checkbox, and that state is copied into
                // displayData; delete stays enabled only while some item is checked.
                displayData.setItemChekced(position, ((CheckBox)view).isChecked());
                mTvDelete.setEnabled(displayData.haveChecked());
            }
        });

        displayData.setListener(new DisplayData.Listener() {
            @Override
            public void notifyCheckChanged() {
                // In normal mode the label is left alone, because switchPageState resets it when
                // returning to normal.
                if (mPageState == PAGE_STATE_NORMAL) {
                    return;
                }
                btnManageStateSelectAll.setText(displayData.isCheckedAll() ? R.string.friend_selected_all_reversal : R.string.friend_selected_all);
            }
        });
        // Events are handled on the main thread, so the adapter can be notified directly; null or
        // empty id lists are ignored.
        addDisposable(RxBus.getInstance().toObservable(DeleteTempListEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
                if(event.mDeleteTempList != null && !event.mDeleteTempList.isEmpty()) {
                    displayData.deleteItems(event.mDeleteTempList);
                    mAdapter.notifyDataSetChanged();
                    mTvDelete.setEnabled(displayData.haveChecked());
                }
        }));
    }

    @Override
    public void loadData() {
        // Forces normal mode before the first search, so checkboxes are hidden and every check is
        // cleared.
        switchPageState(PAGE_STATE_NORMAL);
        // Requests the list with an empty query string; the presenter answers through
        // searchTempListSuccess or searchTempListFail.
        presenter.searchTempList("");
    }

    @Override
    public void onLoad(Object o) {

    }

    @Override
    public void onLoadFail(String e) {

    }

    public void searchTempListSuccess(List<BCConversation> list) {
        // Replaces the items with the search result.
        displayData.setData(list);
        mAdapter.notifyDataSetChanged();
    }

    public void searchTempListFail() {
        // On failure the list is emptied rather than left with earlier items.
        displayData.clearData();
        mAdapter.notifyDataSetChanged();
    }

    public void deleteTempListSuccess(List<SelectedWrapper<BCConversation>> list) {
        // Removes the items the presenter confirms, then disables delete if nothing checked
        // remains.
        displayData.deleteSelectedWrapperItems(list);
        mAdapter.notifyDataSetChanged();
        mTvDelete.setEnabled(displayData.haveChecked());
    }

    public void deleteTempListFail() {
    }

    @OnClick({R.id.tv_cancels, R.id.tv_delete, R.id.tv_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancels:
                switchPageState(PAGE_STATE_NORMAL);
                break;
            case R.id.tv_delete:
                String title = getResources().getString(R.string.delete_casual_chats_friend_dialog_title);
                String message = getResources().getString(R.string.delete_casual_chats_friend_dialog_content);
                String negativeButton = getResources().getString(R.string.dialog_cancel);
                DialogInterface.OnClickListener negativeAction = (dialog, which) -> {
                    dialog.dismiss();
                };
                String positiveButton = getResources().getString(R.string.dialog_confirm);
                DialogInterface.OnClickListener positiveAction = (dialog, which) -> {
                    dialog.dismiss();
                    // Yields the channel ids (first) and the wrappers (second) of the checked
                    // items, which the presenter takes as its two arguments.
                    Pair<List<String>, List<SelectedWrapper<BCConversation>>> deleteChecked = displayData.preDeleteCheckedSelectedWrapperItems();
                    presenter.deleteTempList(deleteChecked.first, deleteChecked.second);

                    ConversationEvent event = new ConversationEvent(new BCConversation());
                    event.isDelete = true;
                    List<String> channelIds = new ArrayList<>();
                    channelIds.addAll(deleteChecked.first);
                    event.deletedChannelIds = channelIds;
                    RxBus.getInstance().post(event);
                };

                IOSDialogUtil.showAlert(this, title, message, negativeButton, negativeAction, positiveButton, positiveAction, true);
                break;
            case R.id.tv_finish:
                // Unchecks everything when all items are checked and checks everything otherwise;
                // for example, with 2 of 3 checked, all 3 become checked.
                displayData.checkedAll(!displayData.isCheckedAll());
                mTvDelete.setEnabled(displayData.haveChecked());
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Normal mode hides the manage bar and the bottom bar, turns off checkboxes, clears every
     * check and resets the delete button and select-all label. Manage mode only swaps the bars and
     * turns checkboxes on.
     */
    private void switchPageState(int pageState) {
        mPageState = pageState;
        if (mPageState == PAGE_STATE_NORMAL) {
            normalStateTopBar.setVisibility(View.VISIBLE);
            manageStateTopBar.setVisibility(View.GONE);
            mFlBottom.setVisibility(View.GONE);
            mAdapter.setCheckedable(false);
            displayData.checkedAll(false);
            mTvDelete.setEnabled(displayData.haveChecked());
            btnManageStateSelectAll.setText(displayData.isCheckedAll() ? R.string.friend_selected_all_reversal : R.string.friend_selected_all);
            return;
        }

        normalStateTopBar.setVisibility(View.GONE);
        manageStateTopBar.setVisibility(View.VISIBLE);
        mFlBottom.setVisibility(View.VISIBLE);
        mAdapter.setCheckedable(true);
    }
    /**
     * Values stored in mPageState.
     */
    private static final int PAGE_STATE_NORMAL = 0;
    private static final int PAGE_STATE_MANAGE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from search with request code 11 resets to normal mode and reloads, whatever
        // the resultCode.
        if (requestCode == 11) {
            switchPageState(PAGE_STATE_NORMAL);
            presenter.searchTempList("");
        }
    }
}
