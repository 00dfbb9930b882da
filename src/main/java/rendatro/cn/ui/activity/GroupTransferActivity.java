/*
 * Lets a group owner choose another member as the new owner, and optionally leave the group right
 * after. Intent extras supply the channel id and two flags. Participant data arrives in onLoad,
 * which fills one list shared by the adapter, the index bar and the section decoration, with a
 * search header row kept at index 0. Tapping a member asks for confirmation and the presenter
 * performs the transfer. transferGroupOwnerSucess then either returns to the group details screen
 * or runs a coupon check and a leave-group flow that clears local chat data and broadcasts events
 * over RxBus.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.view.IndexBar.suspension.SuspensionDecoration;
import com.belvelor.framework.view.IndexBar.widget.IndexBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.AllUnReadNumChangedEvent;
import rendatro.cn.event.model.ConversationEvent;
import rendatro.cn.event.model.GroupInfoEditEvent;
import rendatro.cn.manager.GroupManager;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.bean.ComprehensiveSearchType;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.GroupTransferPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.red.TransferRedActivity;
import rendatro.cn.ui.adapter.ParticipantAdapter;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

public class GroupTransferActivity extends BaseMvpActivity<GroupTransferPresenter> implements LoadCallBack<List<ParticipantChannel>>, GroupTransferPresenter.Listener {
    /**
     * Keys for the two flag extras; the same literal strings are used to read them in initData and
     * to forward them in enterSearchParticipantPage.
     */
    public static final String EXIT_GROUP = "EXIT_GROUP";
    public static final String TRANSFER_GROUP = "TRANSFER_GROUP";
    /**
     * When the extras are missing, isExitGroup defaults to false and isTransferGroup to true. A
     * successful transfer goes on to leave the group only when both are true.
     */
    private boolean isExitGroup;
    private boolean isTransferGroup;
    private String mChannelId;
    private SuspensionDecoration mDecoration;
    @BindView(R.id.indexBar)
    IndexBar mIndexBar;
    private LinearLayoutManager mLayoutManager;
    private ParticipantAdapter mParticipantAdapter;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.tvSideBarHint)
    TextView mTvSideBarHint;
    /**
     * Rows shown by the list: index 0 is the header from createHeadData, followed by every
     * participant except the current user. The same instance is handed to the decoration, the
     * adapter and the index bar, and after initData it is only changed in place, never reassigned.
     */
    private List<ParticipantChannel> mUsers;

    @Override
    public GroupTransferPresenter setPresenter() {
        return new GroupTransferPresenter(this, this);
    }

    @Override
    public void initData() {
        this.mChannelId = getIntent().getStringExtra("ChannelId");
        this.isTransferGroup = getIntent().getBooleanExtra("TRANSFER_GROUP", true);
        this.isExitGroup = getIntent().getBooleanExtra("EXIT_GROUP", false);
        // Seeds the list with the header row so it is not empty before participants load.
        ArrayList arrayList = new ArrayList();
        this.mUsers = arrayList;
        arrayList.add(createHeadData());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_transfer;
    }

    @Override
    public void initView() {
        // Orientation 1 is vertical and the false argument means the list is not reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.mContext, 1, false);
        this.mLayoutManager = linearLayoutManager;
        this.mRecyclerView.setLayoutManager(linearLayoutManager);
        this.mRecyclerView.setHasFixedSize(true);
        SuspensionDecoration suspensionDecoration = new SuspensionDecoration(this.mContext, this.mUsers, this.mIndexBar);
        this.mDecoration = suspensionDecoration;
        suspensionDecoration.setHeaderViewCount(0);
        this.mRecyclerView.addItemDecoration(this.mDecoration);
        // The index bar shows the pressed index in mTvSideBarHint and scrolls through
        // mLayoutManager; its spacing is 8dp converted to pixels.
        this.mIndexBar.setmPressedShowTextView(this.mTvSideBarHint).setNeedRealIndex(true).setmLayoutManager(this.mLayoutManager).setIndexSpace(AppUtils.dip2px(8.0f));
        ParticipantAdapter participantAdapter = new ParticipantAdapter(this.mUsers);
        this.mParticipantAdapter = participantAdapter;
        this.mRecyclerView.setAdapter(participantAdapter);
    }

    @Override
    public void initListener() {
        findViewById(R.id.tv_cancels).setOnClickListener(v -> {
            finish();
        });
        this.mParticipantAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on a member row opens the owner confirmation for the entry at the same
                // position in mUsers. A tap on the search view opens search only when mUsers holds
                // more than the header, meaning at least one other member exists. Any other child
                // id is ignored.
                int id = view.getId();
                if (id != R.id.ll_item) {
                    if (id == R.id.ll_search && GroupTransferActivity.this.mUsers.size() > 1) {
                        GroupTransferActivity.this.enterSearchParticipantPage();
                        return;
                    }
                    return;
                }
                GroupTransferActivity groupTransferActivity = GroupTransferActivity.this;
                groupTransferActivity.showTransferGroupOwnerDialog(groupTransferActivity.mUsers.get(position));
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        this.presenter.loadParticipantData(this.mChannelId);
    }

    @Override
    public void onLoad(List<ParticipantChannel> participantChannels) {
        // Rebuilds the list in place. The current user, matched by comparing the cached user id
        // with each participant's user id, is dropped, and the header is then re-inserted.
        // Example: participants [me, A, B] give [header, A, B]. A null list leaves only the
        // header.
        this.mUsers.clear();
        ArrayList otherMembers = new ArrayList();
        if (participantChannels != null) {
            MUserInfo user = WeTalkCacheUtil.readUserInfo();
            for (ParticipantChannel participantChannel : participantChannels) {
                if (!user.getId().equals(participantChannel.getUserId())) {
                    otherMembers.add(participantChannel);
                }
            }
        }
        this.mUsers.addAll(otherMembers);
        // The header is inserted after addAll so it sits first, which keeps the position lookup in
        // the click listener in line with the adapter rows.
        this.mUsers.add(0, createHeadData());
        this.mIndexBar.setmSourceDatas(this.mUsers);
        this.mParticipantAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFail(String msg) {
    }

    /**
     * Builds the placeholder row that carries the search entry. Item type 1 and the top flag set
     * it apart from member rows, and its index tag is set explicitly rather than taken from a
     * name.
     */
    private ParticipantChannel createHeadData() {
        ParticipantChannel participantChannel = new ParticipantChannel();
        participantChannel.setUserName("-_-!");
        participantChannel.setBaseIndexTag("🔍");
        participantChannel.setItemType(1);
        participantChannel.setTop(true);
        return participantChannel;
    }

    /**
     * Opens the comprehensive search limited to group participants, with an empty keyword and the
     * keyboard open. The channel id is passed under two keys, and both flags are passed in a
     * bundle so the search page receives the same settings.
     */
    private void enterSearchParticipantPage() {
        Intent intent = new Intent();
        intent.setClass(this.mContext, ComprehensiveSearchSubdivideActivity.class);
        intent.putExtra("ComprehensiveSearchType", ComprehensiveSearchType.GROUP_PARTICIPANT);
        intent.putExtra("KeyWord", "");
        intent.putExtra("OPEN_KEY_BOARD", true);
        intent.putExtra("ChatChannelId", this.mChannelId);
        Bundle bundle = new Bundle();
        bundle.putBoolean("TRANSFER_GROUP", this.isTransferGroup);
        bundle.putBoolean("EXIT_GROUP", this.isExitGroup);
        intent.putExtra("ParticipantChannelId", this.mChannelId);
        intent.putExtras(bundle);
        startActivityWithAnim(intent);
    }

    /**
     * Shows the member's name formatted into the prompt. Only the confirm button calls the
     * presenter, using that row's own channel id and user id, and both buttons dismiss the dialog.
     */
    private void showTransferGroupOwnerDialog(final ParticipantChannel user) {
        IOSDialogUtil.showAlert(this, "", String.format(Locale.US, getString(R.string.group_set_new_owner), user.getUserName()), this.mContext.getResources().getString(R.string.cancel), (dialog, which) -> {
            dialog.dismiss();
        }, getResources().getString(R.string.complaint_notice_dialog_posstr), (dialog, which) -> {
            this.presenter.transferGroupOwner(user.getChannelId(), user.getUserId());
            dialog.dismiss();
        }, false);
    }

    @Override
    public void transferGroupOwnerSucess(String channelId, String userId) {
        // Updates local ownership, shows a toast, and posts a GroupInfoEditEvent marked as a
        // transfer to the new owner's id, all before choosing where to go next.
        GroupManager.getInstance().transferGroupManager(channelId, userId);
        ToastUtils.showImageToast(getString(R.string.transfer_success));
        GroupInfoEditEvent groupInfoEditEvent = new GroupInfoEditEvent(channelId);
        groupInfoEditEvent.groupTransfer = true;
        groupInfoEditEvent.userId = userId;
        RxBus.getInstance().post(groupInfoEditEvent);
        // With both flags set, the user leaves the group after handing it over; otherwise the
        // activity stack unwinds to GroupDetailsActivity.
        if (this.isTransferGroup && this.isExitGroup) {
            deleteAndLeaveGroup1();
        } else {
            AppUtils.getApplication().exitToActivity(GroupDetailsActivity.class.getSimpleName());
        }
    }

    @Override
    public void transferGroupOwnerFail() {
    }

    /**
     * Runs a check before leaving: the cached amount for this channel is parsed, and any value
     * above zero, such as "2" giving 2.0, shows a sheet instead. That sheet's single red option
     * opens TransferRedActivity for this channel. Only a value of zero or below falls through to
     * deleteAndLeaveGroup.
     */
    public void deleteAndLeaveGroup1() {
        String read = WeTalkCacheUtil.read("myAmount" + this.mChannelId);
        if (StringUtils.parseDouble(read) > 0.0d) {
            ArrayList arrayList = new ArrayList();
            arrayList.add("<font size=\"10\" color=\"red\">" + getString(R.string.ok) + "</font>");
            SheetDialogUtil.showTextTitleAlert(this.mContext, "你还有" + read + "个优惠券不能退出群，请先转出优惠券", arrayList, getString(R.string.cancel), view -> {
                Intent intent = new Intent(this.mActivity, TransferRedActivity.class);
                intent.putExtra("group_channel_id", this.mChannelId);
                startActivityWithAnim(intent);
            }, dialog -> {
                dialog.dismiss();
            });
            return;
        }
        deleteAndLeaveGroup();
    }

    /**
     * Returns at once when there is no channel id. It repeats the cached amount check, this time
     * showing only a toast and stopping.
     */
    public void deleteAndLeaveGroup() {
        if (TextUtils.isEmpty(this.mChannelId)) {
            return;
        }
        String read = WeTalkCacheUtil.read("myAmount" + this.mChannelId);
        if (StringUtils.parseDouble(read) > 0.0d) {
            ToastUtils.show("你还有" + read + "个优惠券不能退出群，请先转出优惠券");
            return;
        }
        // The progress dialog is dismissed in both onSuccess and onFail, so every outcome closes
        // it.
        KProgressHUD loadingProgressDialog = ProgressHUD.show(this);
        // Local deletion runs inside flatMap, so it happens only after leaveGroup emits a response
        // and before the subscriber is called. The server map is re-emitted unchanged for
        // onSuccess.
        GroupApiFactory.getInstance().leaveGroup(this.mChannelId).flatMap(map -> {
            // Clear local data of the group once the server confirms leaving
            LocalRepository.getInstance().deleteAllMessageDBByChannelId(this.mChannelId);
            LocalRepository.getInstance().deleteGroupMember(this.mChannelId, WeTalkCacheUtil.readPersonID());
            FileUtil.deleteChatFileByChannelId(this.mChannelId);
            LocalRepository.getInstance().deleteChat(this.mChannelId);
            LocalRepository.getInstance().deleteChannelByChannelId(this.mChannelId);
            RxBus.getInstance().post(new AllUnReadNumChangedEvent());
            return RxSchedulerUtils.createData(map);
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<Map>() {
            @Override
            protected void onSuccess(Map map) {
                loadingProgressDialog.dismiss();
                ToastUtils.show(GroupTransferActivity.this.getString(R.string.tips_you_have_back_group));
                // Unwinds the stack to the screen before ChatActivity. It then tells listeners
                // that this channel's conversation was deleted and that leaving succeeded.
                AppUtils.getApplication().exitToActivityBefore(ChatActivity.class.getSimpleName());
                ConversationEvent conversationEvent = new ConversationEvent(new BCConversation());
                conversationEvent.isDelete = true;
                conversationEvent.deletedChannelIds = new ArrayList();
                conversationEvent.deletedChannelIds.add(GroupTransferActivity.this.mChannelId);
                RxBus.getInstance().post(conversationEvent);
                GroupInfoEditEvent groupInfoEditEvent = new GroupInfoEditEvent(GroupTransferActivity.this.mChannelId);
                groupInfoEditEvent.isDeleteLeaveGroupSucess = true;
                RxBus.getInstance().post(groupInfoEditEvent);
            }

            @Override
            protected void onFail(String msg) {
                loadingProgressDialog.dismiss();
                ToastUtils.show(msg);
            }
        });
    }
}
