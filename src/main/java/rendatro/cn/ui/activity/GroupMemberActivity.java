/*
 * Shows the members of one group channel in a five-column grid and opens profile, invite, removal
 * or search pages from it. initData reads the channel id and role flags from the intent, loads the
 * channel's participants from the local repository and turns them into display items. initView
 * builds the adapter over that same list, and initListener attaches click handling and RxBus
 * subscriptions to that adapter, so the three must run in that order. Add or delete events rebuild
 * the whole list, while remark and participant refresh events patch a single item in place.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.base.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.FriendInfoEvent;
import rendatro.cn.event.model.GroupInfoEditEvent;
import rendatro.cn.event.model.RefreshParticipantEvent;
import rendatro.cn.helper.UserHelper;
import rendatro.cn.model.bean.ComprehensiveSearchType;
import rendatro.cn.model.bean.FriendApplication;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.presenter.LoginPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.GroupMemberAdapter;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.TopBarView;

public class GroupMemberActivity extends BaseMvpActivity<LoginPresenter> implements LoadCallBack {

    @BindView(R.id.topBar)
    TopBarView mTopBar;
    @BindView(R.id.rv_group_member)
    RecyclerView mRvGroupMember;
    @BindView(R.id.ll_search)
    LinearLayout mLlSearch;
    private GroupMemberAdapter mAdapter;
    /**
     * Display items given to the adapter; updates clear and refill this list rather than assigning
     * a new one, then notify the adapter.
     */
    private List<FriendApplication> mMemberList;
    /**
     * Participant records of the channel; convertMemberDataToDisplayData reorders this list in
     * place.
     */
    private List<ParticipantChannel> participantChannels;
    /**
     * Both flags come from the intent, default to false, and are only used to decide whether
     * invites need a reason and to pass on to the search page.
     */
    private boolean isGroupOwner, isOpenInviteVerify;//是否是群主，是否打开邀请验证
    private String mChannelId;


    /**
     * The LoadCallBack methods and loadData are empty; everything shown here comes from the
     * intent, the local repository and RxBus events.
     */
    @Override
    public void onLoad(Object object) {

    }

    @Override
    public void onLoadFail(String content) {

    }

    @Override
    public LoginPresenter setPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void initData() {
        // A missing ChannelId extra leaves mChannelId null; the RxBus handler checks for that
        // before comparing ids.
        mChannelId = getIntent().getStringExtra("ChannelId");
        participantChannels = new ArrayList<>();
        List<ParticipantChannelDB> groupUserList = LocalRepository.getInstance().getGroupUserList(mChannelId);
        for (ParticipantChannelDB participantChannelDB : groupUserList) {
            participantChannels.add(ObjUtil.convert(participantChannelDB));
        }
        isGroupOwner = getIntent().getBooleanExtra("isGroupOwner", false);
        isOpenInviteVerify = getIntent().getBooleanExtra("isOpenInviteVerify", false);
        mMemberList = new ArrayList<>();
        mMemberList.addAll(convertMemberDataToDisplayData(participantChannels));
    }

    @Override
    public void initView() {
        // Five columns per row; the add and remove tiles take grid cells just like members.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 5);
        mRvGroupMember.setLayoutManager(gridLayoutManager);
        mRvGroupMember.setHasFixedSize(true);
        mAdapter = new GroupMemberAdapter(mMemberList);
        mRvGroupMember.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        mAdapter.setEventListener(new GroupMemberAdapter.EventListener() {
            @Override
            public void onClickParticipant(ParticipantChannel participantChannel) {//群成员被点击事件
                // Chooses between the restricted and the full profile page. The conversation of
                // the member's channel supplies two flags: getHidePersonalInfo() == 1 marks the
                // group as hiding member details, and getIsCanAddMemberFriend() == 0 extends that
                // restriction to admins.
                MUserInfo selfUserInfo = WeTalkCacheUtil.readUserInfo();
                BCConversationDB db = LocalRepository.getInstance().getConversationByID(participantChannel.getChannelId());
                BCConversation mBCConversation = db != null ? ObjUtil.convert(db) : null;
                boolean isFriend = UserHelper.isMyFriend(participantChannel.getUserId());
                boolean isSelf = selfUserInfo != null && selfUserInfo.getId().equals(participantChannel.getUserId());
                boolean isPrivateChatBanned = mBCConversation != null && mBCConversation.getChannel() != null && mBCConversation.getChannel().getHidePersonalInfo() == 1;
                boolean isAdmin = selfUserInfo != null && GroupInfoUtil.isAdminInGroup(mChannelId, selfUserInfo.getId());
                boolean isOwner = selfUserInfo != null && GroupInfoUtil.IsOwnerInGroup(mChannelId, selfUserInfo.getId());
                boolean bannedMemberFriend = false;//是否禁止查看成员资料加好友
                // The admin check wins when the viewer is both admin and owner. An admin is
                // restricted only when details are hidden and getIsCanAddMemberFriend() is 0. An
                // owner who is not an admin is never restricted, and any other member is
                // restricted whenever details are hidden. Example: a plain member with
                // hidePersonalInfo 1 tapping a non-friend gets FriendInfoBanViewActiviy.
                if(isAdmin){
                    if(isPrivateChatBanned) {
                        bannedMemberFriend = mBCConversation.getChannel().getIsCanAddMemberFriend() == 0;
                    }
                }else{
                    if (!isOwner) {
                        if (isPrivateChatBanned) {
                            bannedMemberFriend = true;
                        }
                    }
                }
                //针对管理员无法修改拿到屏蔽用户随意加好友开关state状态未1的时候，为默认管理员跟群理可以任意添加好友，普通用户还是禁止，state状态为0的时候，群管理员跟普通成员不允许对加好友进行操作，只能群理可以操作
                if (!isFriend && !isSelf && bannedMemberFriend) {//非好友、非自己且被禁止加好友时显示受限资料页
                    Intent intent = new Intent(mContext, FriendInfoBanViewActiviy.class);
                    intent.putExtra("UserInfo", participantChannel.getUser());
                    startActivityWithAnim(intent);
                } else {
                    // intentFrom tells the profile page that it was opened from this member list.
                    Intent intent = new Intent(mContext, NewFriendInfoActivity.class);
                    intent.putExtra("intentFrom", GroupMemberActivity.class.getSimpleName());
                    intent.putExtra("UserInfo", participantChannel.getUser());
                    startActivityWithAnim(intent);
                }
            }

            @Override
            public void onClickAddParticipant() {
                Intent intent = new Intent(mContext, CreateGroupChatActivity.class);
                intent.putExtra("ChannelId", mChannelId);
                intent.putExtra("IS_ADD_GROUP_PARTICIPANTS_PAGE", true);
                // A reason is asked only of a non-owner in a group with invite verification on;
                // e.g. an admin with verification on gets true, and the owner always gets false.
                intent.putExtra("IS_ADD_GROUP_PARTICIPANTS_NEED_REASON", !isGroupOwner && isOpenInviteVerify);
                startActivityWithAnim(intent);
            }

            @Override
            public void onClickRemoveParticipant() {
                Intent intent = new Intent(mContext, DeleteGroupMemberActivity.class);
                intent.putExtra("ChannelId", mChannelId);
                startActivityWithAnim(intent);
            }
        });

        // Events are observed on the main thread because each handler changes the adapter's list
        // and notifies it. Only events for this channel are applied, and both handlers run, each
        // gated by its own flag.
        addDisposable(RxBus.getInstance().toObservable(GroupInfoEditEvent.class).
                observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            if (mChannelId != null && mChannelId.equals(event.channelId)) {
                handleDeleteGroupMemberResult(event);
                handleAddGroupMemberResult(event);
            }
        }));

        addDisposable(RxBus.getInstance().toObservable(FriendInfoEvent.class).
                observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            handleUpdateMember(event);
        }));

        addDisposable(RxBus.getInstance().toObservable(RefreshParticipantEvent.class).
                observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            // Replaces the participant record of the first item whose user id matches and redraws
            // only that cell; the add and remove tiles carry no extra data and are skipped.
            if (mMemberList == null) return;
            for (int i = 0; i < mMemberList.size(); i++) {
                FriendApplication app = mMemberList.get(i);
                ParticipantChannel extraData = app.getExtraData();
                if (extraData != null &&
                        event.participantChannel.getUser().getId().equals(extraData.getUserId())) {
                    app.setExtraData(event.participantChannel);
                    mAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }));
    }

    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.active_group_member;
    }

    @OnClick({R.id.ll_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_search:
                enterSearchParticipantPage();
                break;
        }
    }

    /**
     * @description 用于进入搜索参与者分页面
     */
    private void enterSearchParticipantPage() {
        // Opens the participant search for this channel with the keyboard raised; isGroupOwner
        // travels in a Bundle that is merged into the same intent's extras.
        Intent intent = new Intent();
        intent.setClass(mContext, ComprehensiveSearchSubdivideActivity.class);
        intent.putExtra("ComprehensiveSearchType", ComprehensiveSearchType.GROUP_PARTICIPANT);
        intent.putExtra("KeyWord", "");
        intent.putExtra("OPEN_KEY_BOARD", true);/* 是否弹出键盘 */
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGroupOwner", this.isGroupOwner);
        intent.putExtra("ParticipantChannelId", this.mChannelId);
        intent.putExtras(bundle);
        startActivityWithAnim(intent);
    }

    /**
     * @description 用于处理修改备注事件
     */
    private void handleUpdateMember(FriendInfoEvent event) {
        // Only remark-name changes matter here; the matching member's user object is swapped and
        // only its cell is redrawn.
        if (!event.isUpdateRemarkName) return;
        MUserInfo userInfo = event != null && event.user != null ? event.user : null;
        if (userInfo == null) return;
        if (mMemberList == null) return;
        for (int i = 0; i < mMemberList.size(); i++) {
            FriendApplication app = mMemberList.get(i);
            ParticipantChannel extraData = app.getExtraData();
            if (extraData != null && userInfo.getId().equals(extraData.getUserId())) {
                app.getExtraData().setUser(event.user);
                mAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * @description 用于处理添加群成员的返回结果
     */
    private void handleAddGroupMemberResult(GroupInfoEditEvent event) {
        // Events without a non-empty participant list are ignored, so an empty result leaves the
        // grid unchanged. Otherwise the whole list is rebuilt from the event's existing
        // participants and redrawn.
        if (!event.addGroupMember) return;
        if (event.participantListDto == null) return;
        if (event.participantListDto.participants == null || event.participantListDto.participants.isEmpty()) return;
        participantChannels = event.participantListDto.getExistParticipantList();
        mMemberList.clear();
        mMemberList.addAll(convertMemberDataToDisplayData(participantChannels));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * @description 用于加载删除用户在群组中的返回结果
     */
    private void handleDeleteGroupMemberResult(GroupInfoEditEvent event) {
        // Same rebuild as for additions, gated by the delete flag; an event with both flags set
        // rebuilds the list twice.
        if (!event.deleteGroupMember) return;
        if (event.participantListDto == null) return;
        if (event.participantListDto.participants == null || event.participantListDto.participants.isEmpty()) return;
        participantChannels = event.participantListDto.getExistParticipantList();
        mMemberList.clear();
        mMemberList.addAll(convertMemberDataToDisplayData(participantChannels));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * @description 用于转换群组用户数据并进行显示加入或则删除群用户的选项
     */
    private List<FriendApplication> convertMemberDataToDisplayData(List<ParticipantChannel> source) {
        List<FriendApplication> applications = new ArrayList<>();
        // A null or empty source gives no items at all, not even the add tile.
        if (source == null || source.isEmpty()) return applications;
        MUserInfo mUserInfo = WeTalkCacheUtil.readUserInfo();
        ParticipantChannel participantChannelOfMe = null;
        //排序用户，将管理员和群主放在前面
        Collections.sort(source, new Comparator<ParticipantChannel>() {
            @Override
            public int compare(ParticipantChannel object1, ParticipantChannel object2) {
                if (object1.isOwner() && !object2.isOwner()) {
                    return -1;
                }else if (!object1.isOwner() && object2.isOwner()) {
                    return 1;
                }else if(object1.isOwner() && object2.isOwner()) {
                    return 0;
                }else if(object1.isAdmin() && !object2.isAdmin()) {
                    return -1;
                } else if(!object1.isAdmin() && object2.isAdmin()) {
                    return 1;
                } else if(object1.isAdmin() && object2.isAdmin()) {
                    return 0;
                }
                return 0;
            }
        });
        for (ParticipantChannel participantChannel : source) {
            // Remembers the first participant whose user id matches the cached current user; this
            // decides whether the remove tile is added.
            if (participantChannelOfMe == null
                    && mUserInfo != null && mUserInfo.getId().equals(participantChannel.getUserId())) {
                participantChannelOfMe = participantChannel;
            }
            FriendApplication application = new FriendApplication();
            // Item type 0 is a member cell carrying its participant. Type 1, the add tile, is
            // always appended. Type 2, the remove tile, is appended only when the current user is
            // owner or admin. Example: three members viewed by an admin give five items, one full
            // grid row.
            application.setItemType(0);
            application.setExtraData(participantChannel);
            applications.add(application);
        }

        FriendApplication application = new FriendApplication();
        application.setItemType(1);
        applications.add(application);

        if (participantChannelOfMe != null && (participantChannelOfMe.isOwner() || participantChannelOfMe.isAdmin())) {
            application = new FriendApplication();
            application.setItemType(2);
            applications.add(application);
        }

        return applications;
    }
}
