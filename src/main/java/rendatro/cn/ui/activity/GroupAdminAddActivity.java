/*
 * Lets the user pick ordinary group members and promote them to admin in one request. initData
 * reads the channel id, loadData asks the presenter for the members, and
 * getCommonGroupMemberSuccess builds one row per non-owner member into mRawMUsers, the full list,
 * and mMUsers, the list the adapter shows. The rows are shared objects, so row taps, chip removal
 * in AvatarSearchView and the search filter all change the same checked state, and
 * updateCheckedNumbers recounts it after each change. Confirm sends the checked candidates' user
 * ids to the admin API, marks those members as admin in the local store, posts a
 * GroupInfoEditEvent and closes.
 */
package rendatro.cn.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.belvelor.framework.base.RxBus;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.GroupInfoEditEvent;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.bean.GroupAdminCandidates;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.GroupAdminAddPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.GroupAdminAddAdapter;
import rendatro.cn.ui.adapter.search.bean.content.GroupParticipantSearchResult;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.widget.AvatarSearchView;
import rendatro.cn.widget.ProgressHUD;

/**
 * 新增管理员
 */
public class GroupAdminAddActivity extends BaseMvpActivity<GroupAdminAddPresenter> implements LoadCallBack {

    @BindView(R.id.avatar_search_view)
    AvatarSearchView avatarSearchView;
    @BindView(R.id.rv_chatList)
    RecyclerView mRvChatList;
    @BindView(R.id.refresh_chatContent)
    SmartRefreshLayout mRefreshChatContent;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.tv_cancels)
    TextView mTvCancels;
    @BindView(R.id.ll_top)
    FrameLayout mLlTop;
    @BindView(R.id.fl_bottom)
    LinearLayout mFlBottom;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;
    @BindView(R.id.add_number)
    TextView mAddNumber;
    /**
     * Built over mMUsers itself, so that list must stay the same object and be changed in place
     * (clear/addAll) before notifyDataSetChanged.
     */
    private GroupAdminAddAdapter mAdapter;
    /**
     * 当前显示的成员
     */
    private List<GroupAdminCandidates> mMUsers;

    /**
     * 群聊ID
     */
    private String mChannelId;

    /**
     * 备份
     */
    private List<GroupAdminCandidates> mRawMUsers;

    /**
     * Member list from the last successful load, handed to the presenter on every search; it is
     * null until getCommonGroupMemberSuccess runs.
     */
    private List<ParticipantChannel> participantChannelList;

    // 上次选中的人数
    private int lastCheckedNumbers = 0;

    // 当前群还可创建的副管理员数
    private int maxSelectedNum = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_admin_add;
    }

    @Override
    public GroupAdminAddPresenter setPresenter() {
        return new GroupAdminAddPresenter(this);
    }


    @Override
    public void initData() {
        mChannelId = getIntent().getStringExtra("ChannelId");
        // Both lists must exist before initView, because the adapter there wraps mMUsers.
        mRawMUsers = new ArrayList<>();
        mMUsers = new ArrayList<>();
    }


    @Override
    public void initView() {
        setTitleBarPadding(mLlTop);
        initHeader();
        mAdapter = new GroupAdminAddAdapter(mMUsers);
        mRvChatList.setLayoutManager(new LinearLayoutManager(this.mContext, LinearLayoutManager.VERTICAL, false));
        mRvChatList.setHasFixedSize(true);
        mRvChatList.setAdapter(mAdapter);
    }

    public void initHeader() {
        avatarSearchView.setViewAdapter(new AvatarSearchView.ViewAdapter() {
            @Override
            public void removeItem(AvatarSearchView.ItemData data) {
                for (GroupAdminCandidates entity : mRawMUsers) {
                    if (!data.getItemUUID().equals(entity.getExtraData().getParticipantUserId())) {
                        continue;
                    }
                    if (entity.isCandidates()){
                        entity.setCandidatesChecked(false);
                    }
                    break;
                }
                updateCheckedNumbers();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onChangeSearchWord(String searchWord) {
                // A blank or whitespace-only word ends the search: each row's search result is
                // cleared and the full backup list is shown again.
                if (searchWord.trim().isEmpty()) {
                    for (GroupAdminCandidates entity : mRawMUsers) {
                        entity.setSearchResult(null);
                    }
                    mMUsers.clear();
                    mMUsers.addAll(mRawMUsers);
                    mAdapter.notifyDataSetChanged();
                    return;
                }
                // Results come back through onQueryParticipantByKeySuccess, which filters the
                // shown list.
                presenter.queryParticipantByKey(participantChannelList, mChannelId, searchWord);
            }
        });
    }

    @Override
    public void initListener() {
        // Refresh and load-more only end the animation; no data is fetched again.
        mRefreshChatContent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                mRefreshChatContent.finishRefresh();
            }
        });
        mRefreshChatContent.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mRefreshChatContent.finishLoadMore();
            }
        });

        mAdapter.setEventListener(new GroupAdminAddAdapter.EventListener() {

            @Override
            public void onClickItem(View v, GroupAdminCandidates entity) {
                // Existing admins are not candidates, so taps on their rows do nothing.
                if (!entity.isCandidates()) {
                    return;
                }

                // The row's checkbox is flipped first and its new state is copied to the entity;
                // the search bar then gets the member's chip added or removed to match.
                CheckBox cbAdd = v.findViewById(R.id.cb_add);
                cbAdd.setChecked(!cbAdd.isChecked());
                entity.setCandidatesChecked(cbAdd.isChecked());

                // haveChecked scans every row, including rows hidden by a search, so the button
                // stays enabled while any selection exists.
                mTvDelete.setEnabled(haveChecked());
                updateCheckedNumbers();

                ParticipantChannel channel = entity.getExtraData();

                if (cbAdd.isChecked()) {
                    avatarSearchView.addItem(channel);
                } else {
                    avatarSearchView.removeItem(channel);
                }

            }

            @Override
            public void onClickInfoIcon(View v, GroupAdminCandidates entity) {
                ParticipantChannel bean = entity.getExtraData();
                Intent intent = new Intent(mContext, NewFriendInfoActivity.class);
                // The profile screen is opened with GroupMemberActivity's simple name as its
                // origin marker.
                intent.putExtra("intentFrom", GroupMemberActivity.class.getSimpleName());
                intent.putExtra("UserInfo", bean.getUser());
                startActivityWithAnim(intent);
            }
        });

    }

    @Override
    public void loadData() {
        presenter.getCommonGroupMember(mChannelId);
    }


    /**
     * Rows are appended to both lists; neither list is cleared first.
     */
    public void getCommonGroupMemberSuccess(List<ParticipantChannel> items) {
        // 因为副管理员需要支持 头像搜索框（AvatarSearch） 查找
        this.participantChannelList = items;

        List<GroupAdminCandidates> result = createActionableData(items);

        mRawMUsers.addAll(result);
        mMUsers.addAll(mRawMUsers);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the shown list in backup order, keeping only rows whose user matches a result and
     * attaching that result. Example: backup [A, B, C] with results for C and A shows [A, C]. Rows
     * without extra data are skipped.
     */
    public void onQueryParticipantByKeySuccess(List<GroupParticipantSearchResult> results) {
        mMUsers.clear();

        for (GroupAdminCandidates entity : mRawMUsers) {
            if (entity.getExtraData() == null) {
                continue;
            }
            GroupParticipantSearchResult result = getGroupParticipantSearchResult(results, entity.getExtraData().getUser());
            if (result != null) {
                entity.setSearchResult(result);
                mMUsers.add(entity);
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onLoad(Object map) {

    }

    @Override
    public void onLoadFail(String failMsg) {

    }

    /**
     * Linear scan by user id that returns the first match; it returns null for an empty result
     * list, a null user or no match.
     */
    private GroupParticipantSearchResult getGroupParticipantSearchResult(List<GroupParticipantSearchResult> items, MUserInfo user) {
        if (items.isEmpty()) {
            return null;
        }
        if (user == null) {
            return null;
        }
        for (GroupParticipantSearchResult curr : items) {
            if (curr.getTargetUserId().equals(user.getId())) {
                return curr;
            }
        }
        return null;
    }


    @OnClick({R.id.tv_cancels, R.id.fl_bottom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //取消
            case R.id.tv_cancels:
                finishActivityWithAnim();
                break;
            //确认
            case R.id.fl_bottom:
                // Confirm does nothing while no candidate is checked.
                if (!haveChecked()){
                    return;
                }
                addGroupAdmin();
                break;
        }
    }

    private boolean haveChecked() {
        for (GroupAdminCandidates entity : this.mRawMUsers) {
            if (entity.isCandidates() && entity.isCandidatesChecked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts checked candidates across all rows and shows the count in the badge. For example, 2
     * checked shows "2", and 0 hides the badge and empties its text.
     */
    private void updateCheckedNumbers() {
        int currCheckedNumbers = 0;

        for (GroupAdminCandidates entity : this.mRawMUsers) {
            if (entity.isCandidates() && entity.isCandidatesChecked()) {
                ++currCheckedNumbers;
            }
        }

        if (currCheckedNumbers > 0) {
            mAddNumber.setVisibility(View.VISIBLE);
            mAddNumber.setText(currCheckedNumbers + "");
        } else {
            mAddNumber.setVisibility(View.GONE);
            mAddNumber.setText("");
        }

        // Greying changes only when the count crosses the quota, using the previous count. Example
        // with a quota of 3: going 2→3 greys unchecked candidates, 3→2 restores them, and 3→4
        // changes nothing. Every row in mRawMUsers gets the flag, including rows hidden by a search.
        if (lastCheckedNumbers < maxSelectedNum && currCheckedNumbers >= maxSelectedNum) {
            for (GroupAdminCandidates entity : mRawMUsers) {
                if (entity.isCandidates() && !entity.isCandidatesChecked()) {
                    entity.setCandidatesLucency(true);
                }
            }
            mAdapter.notifyDataSetChanged();
        }

        if (lastCheckedNumbers >= maxSelectedNum && currCheckedNumbers < maxSelectedNum) {
            for (GroupAdminCandidates entity : mRawMUsers) {
                if (entity.isCandidates() && !entity.isCandidatesChecked()) {
                    entity.setCandidatesLucency(false);
                }
            }
            mAdapter.notifyDataSetChanged();
        }

        // Saved so the next call can tell whether the count crossed the quota.
        lastCheckedNumbers = currCheckedNumbers;
    }

    /**
     * Collects from the full backup list, so selections hidden by an active search are still
     * submitted.
     */
    private void addGroupAdmin() {
        List<GroupAdminCandidates> rows = new ArrayList<>();

        for (GroupAdminCandidates entity : this.mRawMUsers) {
            if (entity.isCandidates() && entity.isCandidatesChecked()) {
                rows.add(entity);
            }
        }
        addGroupAdmin(rows);
    }

    @SuppressLint("CheckResult")
    private void addGroupAdmin(List<GroupAdminCandidates> rows) {
        // Returns before the progress HUD appears, so no HUD is left open.
        if (rows == null || rows.isEmpty()) {
            return;
        }
        KProgressHUD progressHUD = ProgressHUD.show(this);
        List<String> userIds = new ArrayList<>();
        // Rows missing a channel, user or user id are skipped, so userIds can be shorter than
        // rows.
        for (GroupAdminCandidates row : rows) {
            ParticipantChannel channel = row.getExtraData();
            if (channel == null) {
                continue;
            }
            if (channel.getUser() == null) {
                continue;
            }
            if (channel.getUser().getId() == null) {
                continue;
            }
            userIds.add(channel.getUser().getId());
        }

        // The local update in flatMap runs only after addAdmin emits a response, so members are
        // marked as admin locally only once the request succeeds.
        GroupApiFactory
                .getInstance()
                .addAdmin(mChannelId, userIds)
                .flatMap(new Function<Map, ObservableSource<Map>>() {
                    @Override
                    public ObservableSource<Map> apply(Map map) throws Exception {
                        // 在本地群成员中把选中的成员标记为管理员
                        List<ParticipantChannel> items = new ArrayList<>();

                        // Each stored member of this channel whose user id is among userIds is
                        // converted, flagged as admin and saved, and other members are left
                        // unchanged. A user id listed twice would add that member twice.
                        List<ParticipantChannelDB> oldItems = LocalRepository.getInstance().getGroupUserList(mChannelId);
                        for (ParticipantChannelDB db : oldItems) {
                            for (String userId : userIds) {
                                if (userId.equals(db.getUserId())) {
                                    ParticipantChannel channel = ObjUtil.convert(db);
                                    channel.setAdmin(true);
                                    items.add(channel);
                                }
                            }
                        }
                        LocalRepository.getInstance().saveAllGroupUser(items);
                        // The server response is passed on unchanged to the subscriber.
                        return RxSchedulerUtils.createData(map);
                    }
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        progressHUD.dismiss();
                        // Posts a GroupInfoEditEvent for this channel with updateAdmin set, then
                        // closes the screen.
                        GroupInfoEditEvent event = new GroupInfoEditEvent(mChannelId);
                        event.updateAdmin = true;
                        RxBus.getInstance().post(event);
                        finishActivityWithAnim();
                    }

                    @Override
                    protected void onFail(String message) {
                        // On failure only the HUD is dismissed; the screen and its selections stay
                        // as they were.
                        super.onFail(message);
                        progressHUD.dismiss();
                    }
                });
    }

    /**
     * Skips the owner and turns every other member into a row. The quota starts at 20 and drops by
     * one per existing admin, and admin rows are shown checked but cannot be selected. Example: 25
     * members including the owner and 3 admins give 24 rows and a quota of 17. Null or empty input
     * gives no rows and a quota of 0.
     */
    private List<GroupAdminCandidates> createActionableData(List<ParticipantChannel> items) {
        List<GroupAdminCandidates> rows = new ArrayList<>();
        if (items == null || items.isEmpty()) {
            this.maxSelectedNum = 0;
            return rows;
        }

        // 限制允许创建的副管理员数；default:20
        this.maxSelectedNum = 20;

        for (ParticipantChannel channel : items) {
            if (channel.isOwner()) {
                // 跳过创建者
                continue;
            }
            GroupAdminCandidates ga = new GroupAdminCandidates();
            if (channel.isAdmin()) {
                --this.maxSelectedNum; // 更新可创建的副管理员配额数
                ga.setAdmin(true);
                ga.setAdminChecked(true);
                ga.setCandidates(false);
                ga.setCandidatesChecked(false);
                ga.setCandidatesLucency(false);
            } else {
                ga.setAdmin(false);
                ga.setAdminChecked(false);
                ga.setCandidates(true);
                ga.setCandidatesChecked(false);
                ga.setCandidatesLucency(false);
            }
            ga.setExtraData(channel);
            rows.add(ga);
        }
        return rows;
    }

}
