/*
 * Lets the user pick group members from a list loaded by the presenter, and returns the picks to
 * the caller as a Serializable list of ParticipantChannel under SELECT_GROUP_MEMBER. Intent extras
 * read in initData set both the query and the mode. In single mode a confirmed tap checks one row
 * and submits at once. Otherwise taps toggle checkboxes, update a count badge and mirror the
 * choice into the AvatarSearchView. mRawMUsers holds every loaded member, and mMUsers, the list
 * the adapter shows, holds the subset matching the current search word; both hold the same
 * objects, so a checked flag set through either list is seen in both.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.utils.IOSDialogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.bean.FriendApplication;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.presenter.SelectMultiGroupMembersPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.GroupDeleteAdapter;
import rendatro.cn.widget.AvatarSearchView;

public class SelectMultiGroupMemberActivity extends BaseMvpActivity<SelectMultiGroupMembersPresenter> implements LoadCallBack<List<FriendApplication>> {

    public static final String OPT_TYPE = "opt_type";
    public static final String IS_SINGLE = "is_single";
    public static final String IS_GROUP_GROUPING = "is_group_grouping";
    public static final String GROUP_CHANNEL_ID = "group_channel_id";
    public static final String GROUP_GROUP_ID = "group_group_id";
    public static final String SELECT_GROUP_MEMBER = "select_group_member";
    @BindView(R.id.rv_chatList)
    RecyclerView mRvChatList;
    @BindView(R.id.refresh_chatContent)
    SmartRefreshLayout mRefreshChatContent;
    @BindView(R.id.ll_top)
    FrameLayout mLlTop;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;
    @BindView(R.id.add_number)
    TextView mAddNumber;
    @BindView(R.id.avatar_search_view)
    AvatarSearchView avatarSearchView;
    private GroupDeleteAdapter mAdapter;
    /**
     * Rows on screen, refilled from mRawMUsers on every search change; adapter positions index
     * into this list, not the raw one.
     */
    private List<FriendApplication> mMUsers;
    /**
     * Every member received through onLoad; the source for filtering and for the final result.
     */
    private List<FriendApplication> mRawMUsers;
    private LinearLayoutManager mManager;

    private boolean isGroupGrouping;
    private long groupId;
    private String mChannelId;
    private long opt_type;
    /**
     * Chosen by IS_SINGLE; it also decides whether a tap asks for confirmation and submits
     * immediately.
     */
    private boolean isSingle;

    @Override
    public SelectMultiGroupMembersPresenter setPresenter() {
        return new SelectMultiGroupMembersPresenter(this);

    }

    @Override
    public void initData() {
        mChannelId = getIntent().getStringExtra(GROUP_CHANNEL_ID);
        isGroupGrouping = getIntent().getBooleanExtra(IS_GROUP_GROUPING, false);
        groupId = getIntent().getLongExtra(GROUP_GROUP_ID, 0);
        // OPT_TYPE is read as an int extra and widened to long for the presenter call.
        opt_type = getIntent().getIntExtra(OPT_TYPE, 0);
        isSingle = getIntent().getBooleanExtra(IS_SINGLE, false);

        // Both lists are created before initView builds the adapter over mMUsers, and afterwards
        // they are only cleared and refilled in place, never reassigned.
        mRawMUsers = new ArrayList<>();
        mMUsers = new ArrayList<>();
    }

    @Override
    public void initView() {
        setTitleBarPadding(mLlTop);

        initHeader();
        mManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRvChatList.setLayoutManager(mManager);
        mRvChatList.setHasFixedSize(true);
        //初始化适配器
        mAdapter = new GroupDeleteAdapter(mMUsers);
        // Passes true in multi mode and false in single mode.
        mAdapter.setChecked(!isSingle);
        mRvChatList.setAdapter(mAdapter);

    }

    public void initHeader() {

        // Removing an avatar unchecks the matching member, and typing a word filters the visible
        // list.
        avatarSearchView.setViewAdapter(new AvatarSearchView.ViewAdapter() {
            @Override
            public void removeItem(AvatarSearchView.ItemData itemData) {
                // Matching compares the avatar item's id with the participant user id and stops at
                // the first hit; since both lists share objects, the second loop usually clears
                // the same flag again.
                for (FriendApplication contactItemModel : mRawMUsers) {
                    if (itemData.getItemUUID().equals(contactItemModel.getExtraData().getParticipantUserId())) {
                        contactItemModel.setChecked(false);
                        break;
                    }
                }
                for (FriendApplication contactItemModel : mMUsers) {
                    if (itemData.getItemUUID().equals(contactItemModel.getExtraData().getParticipantUserId())) {
                        contactItemModel.setChecked(false);
                        break;
                    }
                }

                // The recount reads only mMUsers, so members hidden by the current search are not
                // counted in the badge.
                updateCheckedNumbers();
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onChangeSearchWord(String searchWord) {
                // A blank or whitespace-only word restores the full list; for example, "  " trims
                // to empty.
                if (searchWord.trim().isEmpty()) {
                    mMUsers.clear();
                    mMUsers.addAll(mRawMUsers);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mMUsers.clear();
                    for (FriendApplication selectGroupMember : mRawMUsers) {
                        // Case-sensitive substring match on the user name; members with no extra
                        // data or no name never match.
                        if (selectGroupMember.getExtraData()!=null&&selectGroupMember.getExtraData().getUserName() != null&& selectGroupMember.getExtraData().getUserName().contains(searchWord)) {
                            mMUsers.add(selectGroupMember);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void initListener() {
        // Neither listener fetches data; each just ends its animation at once.
        mRefreshChatContent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mRefreshChatContent.finishRefresh();
            }
        });
        mRefreshChatContent.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mRefreshChatContent.finishLoadMore();
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.root: {
                        // Single mode asks for confirmation first; cancelling leaves every row
                        // unchecked.
                        if (isSingle) {
                            IOSDialogUtil.showAlert(mActivity, "温馨提示", "确定选择改成员吗？",
                                    getString(R.string.cancel), (dialog, which) -> {
                                        dialog.dismiss();
                                    },
                                    getString(R.string.ok), (dialog, which) -> {
                                        selectUser(view, position);

                                        dialog.dismiss();
                                    },
                                    false);
                        } else {
                            selectUser(view, position);
                        }
                        break;
                    }
                    case R.id.fl_msg: {
                        // Tapping the message area opens the member's profile instead of
                        // selecting; position indexes the filtered mMUsers list.
                        ParticipantChannel extraData = mMUsers.get(position).getExtraData();
                        Intent it = new Intent(mContext, NewFriendInfoActivity.class);
                        it.putExtra("intentFrom", GroupMemberActivity.class.getSimpleName());
                        it.putExtra("UserInfo",extraData.getUser());
                        startActivityWithAnim(it);

                        break;
                    }
                    default: {
                        break;
                    }

                }
            }
        });
    }

    @Override
    public void loadData() {
       // Results arrive through onLoad or onLoadFail, because this activity is the LoadCallBack
       // handed to the presenter in setPresenter.
       presenter.getGroupMember(mChannelId, isGroupGrouping, groupId, opt_type);

    }

    @Override
    public void onLoad(List<FriendApplication> friendApplications) {
        // Appends rather than replaces, so repeated calls add up. The new rows go to the displayed
        // list even while a search word is active.
        mRawMUsers.addAll(friendApplications);
        mMUsers.addAll(friendApplications);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFail(String msg) {

    }

    @OnClick({R.id.tv_cancels, R.id.fl_bottom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancels: {
                finishActivityWithAnim();
                break;
            }
            // The bottom bar submits the selection, but does nothing unless a visible row is
            // checked.
            case R.id.fl_bottom: {
                if (haveChecked()) {
                    selectGroupMember();
                }
                break;
            }
            default: {
                break;
            }

        }
    }

    /**
     * Scans only the displayed list and returns at the first checked row.
     */
    private boolean haveChecked() {
        for (FriendApplication selectMember : mMUsers) {
            if (selectMember.isChecked()) {
                return true;
            }

        }

        return false;
    }

    private void updateCheckedNumbers() {
        int checkedCount = 0;
        for (FriendApplication cm : mMUsers) {

            if (cm.isChecked()) {
                ++checkedCount;
            }
        }
        // With three checked rows the badge shows "3"; with none it is hidden and its text
        // cleared.
        if (checkedCount > 0) {
            mAddNumber.setVisibility(View.VISIBLE);
            mAddNumber.setText(checkedCount + "");
        } else {
            mAddNumber.setVisibility(View.GONE);
            mAddNumber.setText("");
        }
    }

    /**
     * The empty check looks at the displayed list, while the result is collected from mRawMUsers,
     * so checked members hidden by a search are still returned.
     */
    private void selectGroupMember() {
        if (mMUsers == null || mMUsers.isEmpty()) {
            return;
        }
        List<ParticipantChannel> selectGroupMembers = new ArrayList<>();
        for (FriendApplication selectMember : mRawMUsers) {
            if (selectMember.isChecked()) {
                selectGroupMembers.add(selectMember.getExtraData());
            }

        }
        // With nothing checked, the activity stays open and no result is set.
        if (selectGroupMembers.size() > 0) {
            Intent intents = new Intent();
            intents.putExtra(SELECT_GROUP_MEMBER, (Serializable) selectGroupMembers);
            setResult(RESULT_OK, intents);

            finishActivityWithAnim();
        }

    }

    /**
     * view is the tapped row from the adapter callback; in multi mode the checkbox is looked up
     * inside it.
     */
    private void selectUser(View view, int position) {
        if (isSingle) {
            // Single mode marks the row and goes straight to submission.
            mMUsers.get(position).setChecked(true);
            selectGroupMember();
        } else {
            CheckBox viewById = view.findViewById(R.id.cb_add);

            // The checkbox is toggled first and its new state copied to the model, so view and
            // data agree without notifying the adapter.
            viewById.setChecked(!viewById.isChecked());
            mMUsers.get(position).setChecked(viewById.isChecked());

            // The delete button stays enabled only while some visible row is checked.
            mTvDelete.setEnabled(haveChecked());
            updateCheckedNumbers();
            ParticipantChannel member = mMUsers.get(position).getExtraData();
            // Keeps the avatar strip in step with the checkbox: a checked member is added and an
            // unchecked one removed.
            if (viewById.isChecked()) {
                avatarSearchView.addItem(member);
            } else {
                avatarSearchView.removeItem(member);
            }
        }
    }

    @Override
    public int getLayoutId() {
        // Layout holding every view bound by id above.
        return R.layout.activity_select_agroup_member;
    }


}
