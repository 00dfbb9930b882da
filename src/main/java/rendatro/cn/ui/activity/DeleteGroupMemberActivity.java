/*
 * Shows the members of one group channel and lets the user tick some of them to remove from the
 * group. initData reads the channel's members from the local store and wraps each removable one in
 * a FriendApplication. The same objects go into two lists: mRawMUsers holds all of them, and
 * mMUsers is the search-filtered list the adapter displays. Row taps and the avatar strip both
 * change the items' checked flags. Delete sends the checked user ids to the server, deletes them
 * locally, and refetches the member list. It then prunes the checked rows, posts a
 * GroupInfoEditEvent and exits to the group member screen.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.GroupInfoEditEvent;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.bean.FriendApplication;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.ParticipantListDto;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.ContactPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.GroupDeleteAdapter;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.AvatarSearchView;
import rendatro.cn.widget.ProgressHUD;

/**
 * 删除群成员
 */
public class DeleteGroupMemberActivity extends BaseMvpActivity<ContactPresenter> implements LoadCallBack {


    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.avatar_search_view)
    AvatarSearchView avatarSearchView;
    @BindView(R.id.rv_chatList)
    RecyclerView mRvChatList;
    @BindView(R.id.refresh_chatContent)
    SmartRefreshLayout mRefreshChatContent;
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
    private String mChannelId;
    private GroupDeleteAdapter mAdapter;
    private LinearLayoutManager mManager;
    /**
     * The exact list instance given to the adapter, so it is only ever changed in place and
     * followed by notifyDataSetChanged; adapter positions index into it.
     */
    private List<FriendApplication> mMUsers;
    /**
     * The unfiltered list. It holds the same FriendApplication objects as mMUsers, so a checked
     * flag set through one list is seen through the other.
     */
    private List<FriendApplication> mRawMUsers;

    private MUserInfo userinfo;
    /**
     * Every stored member of the channel, including the owner and admins; isSelfOwner scans this
     * list, so it must be filled before createActionableData runs.
     */
    private List<ParticipantChannel> participantChannels;


    @Override
    public int getLayoutId() {
        return R.layout.activity_delete_agroup_member;
    }

    @Override
    public ContactPresenter setPresenter() {
        return new ContactPresenter(this);
    }

    @Override
    public void initListener() {
        // Pull-to-refresh and load-more only end their animations; the list is never reloaded or
        // paged by these gestures.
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

        // This dereferences mAdapter, so initListener only works after initView has created the
        // adapter.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.fl_msg: {
                        // The position indexes mMUsers, the filtered list, so it matches the row
                        // the user sees even while a search is active.
                        ParticipantChannel extraData = mMUsers.get(position).getExtraData();
                        Intent intent = new Intent(mContext, NewFriendInfoActivity.class);
                        intent.putExtra("intentFrom", GroupMemberActivity.class.getSimpleName());
                        intent.putExtra("UserInfo", extraData.getUser());
                        startActivityWithAnim(intent);
                        break;
                    }
                    case R.id.root: {
                        // The checkbox is looked up inside the tapped row and toggled first; its
                        // new state is then copied into the item, so the view and the model agree.
                        CheckBox checkBox = view.findViewById(R.id.cb_add);
                        checkBox.setChecked(!checkBox.isChecked());
                        mMUsers.get(position).setChecked(checkBox.isChecked());
                        // haveChecked and updateCheckedNumbers scan only mMUsers, so checked
                        // members hidden by the current search are not counted.
                        mTvDelete.setEnabled(haveChecked());
                        updateCheckedNumbers();

                        ParticipantChannel channel = mMUsers.get(position).getExtraData();
                        if (checkBox.isChecked()) {
                            // The avatar strip mirrors the selection: a checked member is added to
                            // it and an unchecked one is removed.
                            avatarSearchView.addItem(channel);
                        } else {
                            avatarSearchView.removeItem(channel);
                        }
                        break;
                    }
                }
            }
        });

    }

    @Override
    public void initData() {
        userinfo = WeTalkCacheUtil.readUserInfo();
        mChannelId = getIntent().getStringExtra("ChannelId");
        participantChannels = new ArrayList<>();
        // The ChannelId extra selects which group's members are read from the local store.
        List<ParticipantChannelDB> dbList = LocalRepository.getInstance().getGroupUserList(mChannelId);
        for (ParticipantChannelDB db : dbList) {
            participantChannels.add(ObjUtil.convert(db));
        }

        mRawMUsers = new ArrayList<>();
        mMUsers = new ArrayList<>();
        // This must follow the loop above, because createActionableData calls isSelfOwner, which
        // reads participantChannels.
        List<FriendApplication> converted = createActionableData(participantChannels);
        mRawMUsers.addAll(converted);
        mMUsers.addAll(converted);
    }

    @Override
    public void initView() {
        setTitleBarPadding(mLlTop);
        initHeader();

        mManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRvChatList.setLayoutManager(mManager);
        mRvChatList.setHasFixedSize(true);
        // The adapter keeps the mMUsers reference, which is why every filter and delete edits that
        // list in place.
        mAdapter = new GroupDeleteAdapter(mMUsers);
        mAdapter.setChecked(true);
        mRvChatList.setAdapter(mAdapter);

    }


    public void initHeader() {
        avatarSearchView.setViewAdapter(new AvatarSearchView.ViewAdapter() {
            @Override
            public void removeItem(AvatarSearchView.ItemData itemData) {
                for (FriendApplication mo : mRawMUsers) {
                    // Called when a member is removed from the avatar strip. The strip item's UUID
                    // is matched against participantUserId, and only the first match in each list
                    // is unchecked.
                    if (itemData.getItemUUID().equals(mo.getExtraData().getParticipantUserId())) {
                        mo.setChecked(false);
                        break;
                    }
                }

                for (FriendApplication mo : mMUsers) {
                    if (itemData.getItemUUID().equals(mo.getExtraData().getParticipantUserId())) {
                        mo.setChecked(false);
                        break;
                    }
                }

                //update number
                updateCheckedNumbers();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onChangeSearchWord(String searchWord) {
                // A blank or whitespace-only word restores the full list. Otherwise the match is a
                // case-sensitive substring test on the user name, e.g. "an" matches "Dan" but not
                // "Andy". Entries with no extra data or no name are skipped.
                if (searchWord.trim().isEmpty()) {
                    mMUsers.clear();
                    mMUsers.addAll(mRawMUsers);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mMUsers.clear();
                    for (FriendApplication mo : mRawMUsers) {
                        if (mo.getExtraData() != null && mo.getExtraData().getUserName() != null
                                && mo.getExtraData().getUserName().contains(searchWord)) {
                            mMUsers.add(mo);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void loadData() {

    }


    @Override
    public void onLoad(Object data) {

    }

    @Override
    public void onLoadFail(String s) {

    }


    @OnClick({R.id.tv_cancels, R.id.fl_bottom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancels:
                finishActivityWithAnim();
                break;
            case R.id.fl_bottom:
                // The bottom bar can be tapped even when nothing is checked, so this guard stops
                // an empty request.
                if (!haveChecked()) {
                    return;
                }

                deleteGroupMember();
                break;
        }
    }


    private void deleted() {
        // Removes every checked visible item from both lists. After a removal, i-- keeps the loop
        // from skipping the element that shifted down. For example, with items 1 and 2 checked,
        // item 1 is removed, i returns to 0 and then to 1, which now holds the former item 2.
        for (int i = 0; i < mMUsers.size(); i++) {
            FriendApplication mo = mMUsers.get(i);
            if (mo.isChecked()) {
                mMUsers.remove(i);
                mRawMUsers.remove(mo);
                i--;
            }
        }
    }

    private boolean haveChecked() {
        for (FriendApplication application : mMUsers) {
            if (application.isChecked()) {
                return true;
            }
        }
        return false;
    }

    private void updateCheckedNumbers() {
        int count = 0;
        for (FriendApplication application : mMUsers) {
            if (application.isChecked()) {
                count++;
            }
        }

        if (count > 0) {
            mAddNumber.setVisibility(View.VISIBLE);
            // Appending to "" turns the int count into the badge text.
            mAddNumber.setText(count + "");
        } else {
            mAddNumber.setVisibility(View.GONE);
            mAddNumber.setText("");
        }
    }

    private void deleteGroupMember() {
        if (mMUsers == null || mMUsers.isEmpty()) {
            return;
        }

        // Only checked items in the visible list are collected, so checked members hidden by a
        // search are not sent.
        List<FriendApplication> list = new ArrayList<>();
        for (FriendApplication application : mMUsers) {
            if (application.isChecked()) {
                list.add(application);
            }
        }

        deleteGroupMember(list);
    }

    private void deleteGroupMember(final List<FriendApplication> applications) {
        if (applications == null || applications.isEmpty()) {
            return;
        }

        // The progress indicator is dismissed in both onSuccess and onFail, so every request path
        // closes it.
        final KProgressHUD progress = ProgressHUD.show(this);

        final List<ParticipantChannel> channelList = new ArrayList<>();
        List<String> userIds = new ArrayList<>();
        for (FriendApplication application : applications) {
            ParticipantChannel channel = application.getExtraData();
            // Entries without a user id are left out of both userIds and channelList, so the
            // server request and the local deletion cover the same members.
            if (channel == null || channel.getUser() == null || channel.getUser().getId() == null) {
                continue;
            }
            userIds.add(channel.getUser().getId());
            channelList.add(channel);
        }
        GroupApiFactory.getInstance().removeGroupParticipants(mChannelId, userIds)
                .flatMap(map -> {
                    // The local rows are deleted inside flatMap, so this only runs after the
                    // server call has emitted a result; if that call errors, the local store stays
                    // unchanged.
                    LocalRepository.getInstance().deleteGroupMember(channelList);
                    return RxSchedulerUtils.createData(map);
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map data) {
                        progress.dismiss();
                        // Success does not edit the lists directly; the pruning waits until the
                        // member list has been fetched again.
                        getGroupMemberList(mChannelId);
                    }

                    @Override
                    protected void onFail(String errMsg) {
                        super.onFail(errMsg);
                        progress.dismiss();
                        // On failure the selection is kept, and the button state and badge are
                        // recalculated from it.
                        mTvDelete.setEnabled(haveChecked());
                        updateCheckedNumbers();
                    }


                });
    }

    /**
     * The parameter shadows the field of the same name; both hold the channel being edited.
     */
    private void getGroupMemberList(String mChannelId) {
        final KProgressHUD progress = ProgressHUD.show(this);

        GroupApiFactory.getInstance().queryGroupMembers(mChannelId)
                .flatMap(dto -> {

                    // The server's participants are saved first, and then the channel's list is
                    // read back from the local store, so the event carries the stored state rather
                    // than the raw response.
                    if (dto != null && dto.participants != null) {
                        List<ParticipantChannel> participants = dto.participants;
                        LocalRepository.getInstance().saveAllGroupUser(participants);
                    }


                    List<ParticipantChannel> participantChannels = new ArrayList<>();
                    List<ParticipantChannelDB> dbList = LocalRepository.getInstance().getGroupUserList(mChannelId);
                    for (ParticipantChannelDB db : dbList) {
                        participantChannels.add(ObjUtil.convert(db));
                    }
                    ParticipantListDto mapDto = new ParticipantListDto();
                    mapDto.participants = participantChannels;

                    return RxSchedulerUtils.createData(mapDto);
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ParticipantListDto>() {
                    @Override
                    protected void onSuccess(ParticipantListDto data) {
                        progress.dismiss();

                        // The checked rows are pruned only now, after the server removal and the
                        // refetch have both succeeded.
                        deleted();
                        mAdapter.notifyDataSetChanged();
                        mTvDelete.setEnabled(haveChecked());
                        updateCheckedNumbers();

                        // The channel id for the event is taken from the first participant; if the
                        // list is empty or its first element is null, no event is posted and the
                        // screen does not exit.
                        if (data != null && data.participants != null && !data.participants.isEmpty()
                                && data.participants.get(0) != null) {
                            GroupInfoEditEvent event = new GroupInfoEditEvent(data.participants.get(0).getChannelId());
                            event.deleteGroupMember = true;
                            event.participantListDto = data;
                            RxBus.getInstance().post(event);
                            // Asks the application to exit back to the activity identified by
                            // GroupMemberActivity's simple name.
                            AppUtils.getApplication().exitToActivity(GroupMemberActivity.class.getSimpleName());
                        }
                    }

                    @Override
                    protected void onFail(String errMsg) {
                        super.onFail(errMsg);
                        progress.dismiss();

                    }
                });


    }


    /**
     * Builds the removable members. The owner is always left out, and admins are left out unless
     * the current user is the owner. Example: owner A, admin B and member C give only C when B is
     * viewing, and B and C when A is viewing.
     */
    private List<FriendApplication> createActionableData(List<ParticipantChannel> raw) {
        List<FriendApplication> converted = new ArrayList<>();
        if (raw == null || raw.isEmpty()) {
            return converted;
        }

        boolean isOwner = isSelfOwner();
        for (ParticipantChannel channel : raw) {
            if (channel.isOwner()) {
                continue;
            }

            if (!isOwner && channel.isAdmin()) {
                continue;
            }


            FriendApplication item = new FriendApplication();
            // Every item gets type 0.
            item.setItemType(0);
            item.setExtraData(channel);
            converted.add(item);
        }
        return converted;
    }

    /**
     * The first owner found decides the result: it is true only if that owner's user id equals the
     * stored person id. With no owner in the list, the result is false.
     */
    private boolean isSelfOwner() {
        for (ParticipantChannel channel : participantChannels) {
            if (channel.isOwner()) {
                return TextUtils.equals(channel.getUserId(), WeTalkCacheUtil.readPersonID());
            }
        }
        return false;

    }


}
