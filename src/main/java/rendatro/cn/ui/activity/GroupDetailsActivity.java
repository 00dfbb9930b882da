/*
 * Shows the details page of one group chat, picked by the "ChannelId" intent extra, and lets the
 * user act on it. GroupChatInformationViewModel loads a GroupChatInformationViewBean; its listener
 * calls updatePageView, which fills the header, mute button, announcement, name, member and robot
 * avatars. It also shows or hides management and point rows by the user's role (owner or
 * administrator) and the group's certification status. Most clicks read the latest bean from the
 * view model and start another activity with the same channel id. Other flows: a VIP lookup into
 * the group member cache, a camera or album avatar change uploaded to S3 and passed to the view
 * model, clearing chat history on the server and then locally, and point balances that are fetched
 * when the group is certified and kept in WeTalkCacheUtil.
 */
package rendatro.cn.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.amplifyframework.storage.StorageException;
import com.amplifyframework.storage.result.StorageUploadFileResult;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.onActivityForResult.SimpleOnActivityForResultCallback;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.PermissionUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;
import com.belvelor.imui.commons.LoaderCallBack;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.ConversationEvent;
import rendatro.cn.event.model.GroupInfoEditEvent;
import rendatro.cn.event.model.RefreshParticipantEvent;
import rendatro.cn.event.model.RobotEvent;
import rendatro.cn.manager.GroupGroupingManager;
import rendatro.cn.manager.Photo.PhotoManger;
import rendatro.cn.manager.S3UploadManager;
import rendatro.cn.manager.s3.MyResultListener;
import rendatro.cn.model.api.message.MessageApiFactory;
import rendatro.cn.model.api.red.RedApiFactory;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.GroupMemberRoles;
import rendatro.cn.model.bean.ResponseResult;
import rendatro.cn.model.bean.UserVipBean;
import rendatro.cn.model.bean.group.GroupGroupingList;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.red.UserPointAccount;
import rendatro.cn.model.cache.CacheFactory;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.model.viewmodel.GroupChatInformationViewBean;
import rendatro.cn.model.viewmodel.GroupChatInformationViewModel;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.groupgrouping.GroupGroupDetailListActivity;
import rendatro.cn.ui.activity.groupgrouping.GroupMemberManagerActivity;
import rendatro.cn.ui.activity.red.ApplyCerGroupActivity;
import rendatro.cn.ui.activity.red.RedSerialListActivity;
import rendatro.cn.ui.activity.red.TransferRedActivity;
import rendatro.cn.ui.activity.search.groupinner.GroupInnerSearchActivity;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.InfoScrollView;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.TopBarView;

/**
 * Click handlers read viewModel.getData() when they run, not a copy taken at load time. So each
 * screen they open gets the values from the most recent load, edit event or mute result.
 */
public class GroupDetailsActivity extends BaseMvpActivity {
    @BindView(R.id.ll_group_qr)
    ViewGroup llGroupQr;
    @BindView(R.id.tv_vip_time)
    TextView tv_vip_time;
    @BindView(R.id.tv_group_number_head)
    TextView tvGroupNumberHead;
    @BindView(R.id.tv_group_number)
    TextView tvGroupNumber;
    @BindView(R.id.ll_group_number)
    View llGroupNumber;
    @BindView(R.id.iv_mute)
    ImageView mIvMute;
    @BindView(R.id.tv_mute)
    TextView mTvMute;
    @BindView(R.id.ll_ring_setting)
    ViewGroup llRingSetting;
    @BindView(R.id.ll_send_message)
    ViewGroup llSendMessage;
    @BindView(R.id.iv_group_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_group_name)
    TextView mTvName;
    @BindView(R.id.tv_group_member_count)
    TextView mTvGroupMemberCount;
    @BindView(R.id.iv_icon_status1)
    ImageView mIvIconStatus1;
    @BindView(R.id.tv_announcement)
    TextView mTvAnnouncement;
    @BindView(R.id.sl_group_name)
    SettingList mSlGroupName;
    @BindView(R.id.sl_group_nickname)
    SettingList mSlGroupNickname;
    @BindView(R.id.ll_members_head)
    LinearLayout mLlMembersHead;
    @BindView(R.id.sl_group_management)
    SettingList mSlGroupManagement;
    @BindView(R.id.ll_robots_head)
    LinearLayout mLlRobotsList;
    @BindView(R.id.ll_robots_list)
    View llRobotsList;
    @BindView(R.id.tv_to_add_robot)
    TextView mTvToAddRobot;
    @BindView(R.id.lay_header)
    View prefixView;
    @BindView(R.id.topBar)
    TopBarView topBarView;
    @BindView(R.id.isl_content_list)
    InfoScrollView infoScrollView;


    @BindView(R.id.sl_group_gongxun)
    SettingList sl_group_gongxun;//群功勋

    @BindView(R.id.sl_total_group_gongxun)
    SettingList sl_total_group_gongxun;//总群功勋

    @BindView(R.id.sl_my_group_fz)
    SettingList sl_my_group_fz;//我的群组服组
    @BindView(R.id.sl_total_group_gongxun_huishou)
    SettingList sl_total_group_gongxun_huishou;//总群功勋回收

    @BindView(R.id.sl_apply_group)
    SettingList sl_apply_group;//申请群认证

    /**
     * textNobulletin is shown only to plain members when the announcement is empty. textNotSet is
     * the placeholder for a manager's empty announcement, an empty group nickname and a compound
     * group name.
     */
    @BindString(R.string.group_no_bulletin)
    String textNobulletin;
    @BindString(R.string.group_nitify_no)
    String textNotSet;

    @BindColor(R.color.c_29C449)
    int c_29C449;

    @BindView(R.id.sl_group_fz)
    SettingList sl_group_fz;
    @BindView(R.id.sl_transfer_gongxun)
    SettingList sl_transfer_gongxun;

    /**
     * Holds the group bean and the certification status. It is created in initData, gets its
     * listener in initListener and is released in onDestroy.
     */
    private GroupChatInformationViewModel viewModel;

    /**
     * Cap on member avatars drawn in the members row; the robot row uses its own cap of 6 in
     * updatePageView.
     */
    private final int maxGroupMemberAvatar = 3;
    private PhotoManger mPhotoManger;
    /**
     * Key for everything on this page: event filtering, view model creation, cache keys such as
     * "groupAmount"+id and the extras passed to every child screen.
     */
    String mChannelId;

    @Override
    public void initData() {
        // The view model is built here from the intent's channel id, before initListener registers
        // its listener and before loadData asks it to load. An absent extra leaves mChannelId
        // null, and loadData then skips the remote load.
        mPhotoManger = PhotoManger.getInstance();
        mChannelId = getIntent().getStringExtra("ChannelId");
        viewModel = new GroupChatInformationViewModel(mChannelId);
    }

    @Override
    public void initView() {
        // Shows the right-hand top bar area that initListener wires to GroupDetailsMoreActivity.
        // The title is styled but kept invisible; the top bar is handed to the scroll view below
        // as its header view.
        topBarView.getFl_right().setVisibility(View.VISIBLE);
        TextView tv_title = topBarView.getTv_title();
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        tv_title.setVisibility(View.INVISIBLE);
        // Limits the announcement text to the screen width minus 40dp so a long announcement
        // cannot push past the row.
        mTvAnnouncement.setMaxWidth(AppUtils.getScreenWidth() - AppUtils.dip2px(40));

        // Header scroll view with pull-to-zoom
        infoScrollView.setPullZoomView(prefixView);
        // The avatar is the zoomed header inside prefixView, and the group name view is passed
        // along so the scroll view can work with it next to the top bar.
        infoScrollView.setZoomHeaderView(mIvAvatar);
        infoScrollView.setNameView(mTvName);
        infoScrollView.setHeaderView(topBarView);

        // Three equal-width action buttons
        double receiveW = (AppUtils.getScreenWidth() - AppUtils.dip2px(32)) / 3;
        // Splits the screen width minus 32dp into three equal widths for the send-message, ring
        // and QR buttons. For example, a 1080 px screen where 32dp converts to 96 px gives (1080 -
        // 96) / 3 = 328 px per button.
        ViewGroup.LayoutParams sendMessageParams = llSendMessage.getLayoutParams();
        ViewGroup.LayoutParams ringSettingParams = llRingSetting.getLayoutParams();
        ViewGroup.LayoutParams groupQrParams = llGroupQr.getLayoutParams();
        sendMessageParams.width = (int) receiveW;
        ringSettingParams.width = (int) receiveW;
        groupQrParams.width = (int) receiveW;
        llSendMessage.setLayoutParams(sendMessageParams);
        llRingSetting.setLayoutParams(ringSettingParams);
        llGroupQr.setLayoutParams(groupQrParams);
        // checkVip runs in the background. The "my group" row starts hidden and becomes visible
        // only when checkIsGroupGrouper's request finds a grouper.
        checkVip();
        sl_my_group_fz.setVisibility(View.GONE);
        checkIsGroupGrouper();
    }

    /**
     * Looks up the VIP record of the group manager's user, first locally and then from the server,
     * and stores the result in the group member cache under mChannelId. Nothing on this page reads
     * the value back; the cache is shared.
     */
    protected void checkVip() {
        //查询本地数据库 获取大群会员信息
        addDisposable(Single.create((SingleEmitter<UserVipBean> emitter) -> {
            // The local repository gives the group manager for this channel, and that manager's
            // user id keys the VIP record.
            String userId = LocalRepository.getInstance().getGroupManager(mChannelId).getUserId();
            UserVipBean uerVip = LocalRepository.getInstance().getUerVip(userId);
            if (uerVip == null) {
                uerVip = new UserVipBean();
                uerVip.setId(userId);
                uerVip.setEndTime(-1000);
            }
            emitter.onSuccess(uerVip);
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(bean -> {
            if (bean.getEndTime() != -1000) {
                //写入缓存
                CacheFactory.getGroupMemberCache().addVipData(mChannelId, bean);
            }
            //请求查询会员信息
            UserApiFactory.getInstance().checkVip(bean.getId()).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<UserVipBean>() {
                @Override
                protected void onSuccess(UserVipBean bean) {
                    // The server answer is final: a null bean or blank id removes the channel's
                    // VIP entry, even if the local record was cached just before; otherwise the
                    // server bean replaces it.
                    if (bean == null || StringUtils.isBlank(bean.getId())) {
                        CacheFactory.getGroupMemberCache().removeVipData(mChannelId);
                    } else {
                        CacheFactory.getGroupMemberCache().addVipData(mChannelId, bean);
                    }
                }

                @Override
                protected void onFail(String message) {
                    super.onFail(message);
                    ToastUtils.show(message);
                }
            });
        }));

    }

    @Override
    public void initListener() {
        // Sends the bean's current save-to-address-book flag, owner flag, name, avatar URL list
        // and remark. The receiving screen starts from the values of the latest load.
        topBarView.getFl_right().setOnClickListener(view -> {
            GroupChatInformationViewBean groupChatInformationViewBean = viewModel.getData();
            Intent intent = new Intent(mContext, GroupDetailsMoreActivity.class);
            intent.putExtra("ChannelId", mChannelId);
            intent.putExtra("IsSaveAddressBook", groupChatInformationViewBean.isSaveAddressBook());
            intent.putExtra("IsGroupOwner", groupChatInformationViewBean.isGroupOwner());
            intent.putExtra("GroupName", groupChatInformationViewBean.getGroupName());
            intent.putExtra("AvatarUrlList", (Serializable) groupChatInformationViewBean.getAvatarUrlList());
            intent.putExtra("GroupRemark", groupChatInformationViewBean.getGroupRemark());
            startActivityWithAnim(intent);
        });

        // A group info edit reloads the view model only when the event's channelId matches this
        // page, so edits to other groups are ignored.
        addDisposable(RxBus.getInstance().toObservable(GroupInfoEditEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> {
                    if (StringUtils.isNotBlank(mChannelId) && mChannelId.equals(e.channelId)) {
                        viewModel.loadData();
                    }
                }));
        // Any robot added or removed event refreshes the data, without checking the channel.
        addDisposable(RxBus.getInstance().toObservable(RobotEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> {
                    if (e.addRobot || e.removeRobot) {
                        viewModel.refreshData();
                    }
                }));

        // Hands the event's participantChannel to the view model; the null check guards against
        // events arriving before the view model exists.
        addDisposable(RxBus.getInstance().toObservable(RefreshParticipantEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> {
                    if (viewModel == null) {
                        return;
                    } else {
                        viewModel.refreshParticipant(e.participantChannel);
                    }
                }));

        //拍摄和相册Callback
        PhotoManger.getInstance().registerPhotoCallBack(file -> uploadAvatar(file.getPath()));
        // loadData is the single route from view model results to the UI. A mute change updates
        // only the mute button, and only when it succeeded; changePhoto results are ignored here.
        viewModel.setViewModelListener(new GroupChatInformationViewModel.ViewModelListener() {
            @Override
            public void loadData(GroupChatInformationViewBean bean) {
                updatePageView(bean);
            }

            // After a failed mute change the button is left as it was, so it still shows the old
            // state.
            @Override
            public void setGroupMute(boolean isSuccess) {
                if (isSuccess) {
                    GroupChatInformationViewBean bean = viewModel.getData();
                    setMuteAndStickState(bean.isMute(), bean.isStick());
                }
            }

            @Override
            public void changePhoto(boolean isSuccess) {

            }

        });
        // Each of the four point rows checks getCertificationStatus() == 2 before opening its
        // screen; any other status shows a toast and opens nothing. The check repeats at click
        // time because the rows can be shown before status changes.
        sl_group_gongxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewModel.getCertificationStatus() != 2) {
                    ToastUtils.show("管理员完成商家认证后才能使用");
                    return;
                }
                Intent intent = new Intent(mActivity, RedSerialListActivity.class);
                intent.putExtra("channelId", mChannelId);
                startActivityWithAnim(intent);//我的全群功勋
            }
        });

        sl_transfer_gongxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewModel.getCertificationStatus() != 2) {
                    ToastUtils.show("管理员完成商家认证后才能使用");
                    return;
                }
                Intent intent = new Intent(mActivity, TransferRedActivity.class);
                intent.putExtra("group_channel_id", mChannelId);
                startActivityWithAnim(intent);//头像内功勋转出

            }
        });

        sl_total_group_gongxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewModel.getCertificationStatus() != 2) {
                    ToastUtils.show("管理员完成商家认证后才能使用");
                    return;
                }
                Intent intent = new Intent(mActivity, SendGroupPointActivity.class);
                intent.putExtra("group_channel_id", mChannelId);
                startActivityWithAnim(intent);//发出总群功勋
            }
        });
        sl_total_group_gongxun_huishou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewModel.getCertificationStatus() != 2) {
                    ToastUtils.show("管理员完成商家认证后才能使用");
                    return;
                }
                Intent intent = new Intent(mActivity, HuiShouGroupPointActivity.class);
                intent.putExtra("group_channel_id", mChannelId);
                startActivityWithAnim(intent);//回收总群功勋

            }
        });


        // The grouping member manager row has no certification check; updatePageView shows it only
        // to the group owner.
        sl_group_fz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, GroupMemberManagerActivity.class);
                intent.putExtra("group_channel_id", mChannelId);
                startActivityWithAnim(intent);

            }
        });
        sl_my_group_fz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grouper comes from GroupGroupingManager's state as it is at click time. If
                // there is none, the click does nothing, even though the row may still be visible.
                GroupGroupingList haveGroupGrouper = null;
                if ((haveGroupGrouper = GroupGroupingManager.getInstance().haveGroupGrouper()) == null) {
                    return;
                }
                Intent intent = new Intent(mActivity, GroupGroupDetailListActivity.class);
                intent.putExtra("group_channel_id", mChannelId);
                intent.putExtra("group_group_id", haveGroupGrouper.getId());
                intent.putExtra("is_grouper", true);
                startActivityWithAnim(intent);//组服群

            }
        });
        sl_apply_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An already certified group ignores the click, so the application screen opens
                // only for the uncertified or under-review states.
                if (viewModel.getCertificationStatus() == 2)//已经认证
                    return;

                Intent intent = new Intent(mActivity, ApplyCerGroupActivity.class);
                intent.putExtra("group_channel_id", mChannelId);
                // Starts the application screen with request code 110 through
                // OnActivityForResultUtils, which delivers the outcome to the callback below
                // instead of onActivityResult.
                OnActivityForResultUtils.startActivityForResult(mActivity, 110, intent, new SimpleOnActivityForResultCallback() {
                    @Override
                    public void success(Integer requestCode, Intent data) {
                        // When the callback's first argument is -1, the page switches to the
                        // under-review look locally, with status 1, a blue label and the point
                        // rows marked unavailable, without reloading from the server.
                        if (requestCode == -1) {
                            viewModel.setCertificationStatus(1);
                            sl_apply_group.getTvDes().setTextColor(getColor(R.color.c_34A3FF));
                            sl_apply_group.setLanguageDes("审核中");
                            sl_total_group_gongxun.setLanguageDes("暂不可用");
                            sl_total_group_gongxun_huishou.setLanguageDes("暂不可用");
                            sl_group_gongxun.setLanguageDes("暂不可用");


                        }

                    }
                });

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The view model is released after the base class's own teardown.
        viewModel.onDestroy();
    }

    @Override
    public void loadData() {
        // Draws whatever data the view model already holds straight away. It then asks for a load,
        // whose result comes back through the listener's loadData into updatePageView. With an
        // empty channel id no load is started.
        super.loadData();
        updatePageView(viewModel.getData());
        if (!TextUtils.isEmpty(mChannelId)) {
            viewModel.loadData();
        }
    }

    /**
     * Rebuilds the whole page from one bean. Role visibility is applied first; the certification
     * branch below then overrides the point rows, so for status 1 or any status other than 2 they
     * stay hidden even for the owner.
     */
    public void updatePageView(GroupChatInformationViewBean bean) {
        //群头像+名字+成员数+群号
        setGroupInfoBar(bean.getAvatarUrlList(), bean.getGroupName(), bean.getGroupRemark(), String.valueOf(bean.getGroupMemberCount()), bean.getGroupId());

        // Only the mute state is used; the stick flag is passed but changes nothing on screen.
        setMuteAndStickState(bean.isMute(), bean.isStick());
        //群公告
        setAnnouncementBar(bean.isGroupOwner() || bean.isAdministrator(), bean.getGroupAnnouncement());
        //群名称
        setGroupName(bean.isGroupOwner() || bean.isAdministrator(), bean.isCompoundGroupName(), bean.getGroupName());
        //群成员列表
        setGroupMemberAvatar(bean.getMemberAvatarList(), maxGroupMemberAvatar);
        //我的群昵称
        setGroupNickName(bean.getMyGroupNickName());
        //群主或管理员可见的入口
        mSlGroupManagement.setVisibility(bean.isGroupOwner() || bean.isAdministrator() ? View.VISIBLE : View.GONE);
        // Owners and administrators see the total points row; only the owner sees the recall row
        // and the grouping manager row.
        sl_total_group_gongxun.setVisibility(bean.isGroupOwner() || bean.isAdministrator() ? View.VISIBLE : View.GONE);
        sl_total_group_gongxun_huishou.setVisibility(bean.isGroupOwner() ? View.VISIBLE : View.GONE);
        sl_group_fz.setVisibility(bean.isGroupOwner() ? View.VISIBLE : View.GONE);
        llRobotsList.setVisibility(bean.isGroupOwner() || bean.isAdministrator() ? View.VISIBLE : View.GONE);
        ((View) mTvGroupMemberCount.getParent()).setVisibility(bean.isGroupOwner() || bean.isAdministrator() ? View.VISIBLE : View.GONE);
        //群机器人列表
        setGroupRobotAvatar(bean.getRobotAvatarList(), 6);
        // Status 1 means under review (blue label), 2 means certified (grey label, point rows
        // restored by role, transfer and own-points rows shown). Any other value, including 0, is
        // treated as not certified.
        sl_apply_group.setVisibility(bean.isGroupOwner() || bean.isAdministrator() ? View.VISIBLE : View.GONE);
        if (bean.getCertificationStatus() == 1) {
            sl_apply_group.getTvDes().setTextColor(getColor(R.color.c_34A3FF));
            sl_apply_group.setLanguageDes("审核中");
            sl_total_group_gongxun.setLanguageDes("暂不可用");
            sl_total_group_gongxun_huishou.setLanguageDes("暂不可用");
            sl_group_gongxun.setLanguageDes("暂不可用");
            sl_total_group_gongxun.setVisibility(View.GONE);
            sl_total_group_gongxun_huishou.setVisibility(View.GONE);
            sl_group_gongxun.setVisibility(View.GONE);
            sl_transfer_gongxun.setVisibility(View.GONE);

        } else if (bean.getCertificationStatus() == 2) {
            sl_apply_group.getTvDes().setTextColor(getColor(R.color.c_ADAFB3));
            sl_apply_group.setLanguageDes("已认证");
            sl_total_group_gongxun_huishou.setLanguageDes("");
            sl_total_group_gongxun.setVisibility(bean.isGroupOwner() || bean.isAdministrator() ? View.VISIBLE : View.GONE);
            sl_total_group_gongxun_huishou.setVisibility(bean.isGroupOwner() ? View.VISIBLE : View.GONE);
            sl_group_gongxun.setVisibility(View.VISIBLE);
            sl_transfer_gongxun.setVisibility(View.VISIBLE);

        } else {
            sl_apply_group.getTvDes().setTextColor(getColor(R.color.chat_F7C789));
            sl_apply_group.setLanguageDes("未认证");
            sl_total_group_gongxun.setLanguageDes("暂不可用");
            sl_total_group_gongxun_huishou.setLanguageDes("暂不可用");
            sl_group_gongxun.setLanguageDes("暂不可用");
            sl_total_group_gongxun.setVisibility(View.GONE);
            sl_total_group_gongxun_huishou.setVisibility(View.GONE);
            sl_group_gongxun.setVisibility(View.GONE);
            sl_transfer_gongxun.setVisibility(View.GONE);


        }

        // Reads the status from the view model rather than the bean passed in. Balances are
        // fetched only for a certified group, and onResume repeats the fetch.
        if (viewModel.getCertificationStatus() == 2) {
            refreshPoint();
        }


    }

    /**
     * The avatar is loaded through GroupInfoUtil at 96dp square, using the channel id and the
     * bean's URL list.
     */
    private void setGroupInfoBar(List<String> avatarUrlList, String groupName, String groupRemark, String groupMemberCount, String groupId) {
        GroupInfoUtil.loadAvatar(mContext, mChannelId, avatarUrlList, mIvAvatar, AppUtils.dip2px(96), AppUtils.dip2px(96));
        // A non-empty remark wins over the group name. For example, remark " Team A " shows "Team
        // A"; with no remark, the trimmed group name shows. The top bar title then copies whatever
        // the header shows.
        mTvName.setText(!TextUtils.isEmpty(groupRemark) ? groupRemark.trim() : groupName.trim());
        mTvGroupMemberCount.setText(groupMemberCount);
        // INVISIBLE, not GONE, keeps the group number row's space when the id is empty, so the
        // header layout does not shift.
        llGroupNumber.setVisibility(TextUtils.isEmpty(groupId) ? View.INVISIBLE : View.VISIBLE);
        tvGroupNumberHead.setText(getString(R.string.group_id) + ":");
        tvGroupNumber.setText(groupId);
        topBarView.getTv_title().setText(mTvName.getText().toString());
    }

    /**
     * Muted shows the crossed-out ring icon with the cancel-mute text; unmuted shows the plain
     * ring with the mute text.
     */
    private void setMuteAndStickState(boolean isMute, boolean isSet) {
        if (isMute) {
            mIvMute.setImageResource(R.drawable.icon_ring_not);
            mTvMute.setText(R.string.chat_list_item_mute_cancel);
        } else {
            mIvMute.setImageResource(R.drawable.icon_ring);
            mTvMute.setText(R.string.video_mute);
        }
    }


    /**
     * Managers always see the edit arrow and get textNotSet for an empty announcement. This
     * matches viewGroupAnnouncement, which lets them open the editor even when it is empty.
     */
    private void setAnnouncementBar(boolean isGroupOwnerAndAdministrator, String groupAnnouncement) {
        if (isGroupOwnerAndAdministrator) {
            if (StringUtils.isEmpty(groupAnnouncement)) {
                mTvAnnouncement.setText(textNotSet);
            } else {
                mTvAnnouncement.setText(groupAnnouncement);
            }
            mIvIconStatus1.setVisibility(View.VISIBLE);
        } else {
            // A plain member with no announcement sees textNobulletin and no arrow, because
            // viewGroupAnnouncement will not open anything for them.
            if (StringUtils.isEmpty(groupAnnouncement)) {
                mTvAnnouncement.setText(textNobulletin);
                mIvIconStatus1.setVisibility(View.GONE);
            } else {
                mTvAnnouncement.setText(groupAnnouncement);
                mIvIconStatus1.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * setABoolean receives the manager flag, and editGroupName ignores clicks from non-managers. A
     * compound name is treated as unset and shows textNotSet instead of the generated name.
     */
    private void setGroupName(boolean isGroupOwnerAndAdministrator, boolean isCompoundName, String groupName) {
        mSlGroupName.setABoolean(isGroupOwnerAndAdministrator);
        mSlGroupName.setLanguageDes(isCompoundName ? textNotSet : groupName);


    }

    /**
     * The row is cleared first so repeated loads do not stack avatars. A null list leaves it
     * empty.
     */
    private void setGroupMemberAvatar(List<String> imgPaths, int maxGroupMemberAvatar) {
        mLlMembersHead.removeAllViews();
        if (imgPaths == null) {
            return;
        }
        // Draws at most maxGroupMemberAvatar images of 24dp with 12dp corners, which makes them
        // circles.
        int minCount = Math.min(imgPaths.size(), maxGroupMemberAvatar);
        int size = AppUtils.dip2px(24);
        for (int i = 0; i < minCount; i++) {
            String file = imgPaths.get(i);
            RoundedImageView imageView = new RoundedImageView(this);
            imageView.setCornerRadius(AppUtils.dip2px(12));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Every avatar except the last gets a -6dp end margin so each one overlaps the next.
            // For example, 5 paths with a cap of 3 draw 3 avatars, where the first two overlap by
            // 6dp and the third has no margin.
            if (i < minCount - 1) {
                lp.setMarginEnd(AppUtils.dip2px(-6));
            }
            imageView.setLayoutParams(lp);
            mLlMembersHead.addView(imageView);
            GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(file), imageView, R.drawable.icon_default_avatar);
        }
    }

    private void setGroupNickName(String groupRemark) {
        if (StringUtils.isEmpty(groupRemark)) {
            mSlGroupNickname.setLanguageDes(textNotSet);

        } else {
            mSlGroupNickname.setLanguageDes(groupRemark);
        }

    }

    /**
     * Same overlapping layout as the member avatars. An empty or null robot list instead shows the
     * "add robot" text, which is hidden on every other path.
     */
    private void setGroupRobotAvatar(List<String> imgPaths, int maxGroupMemberAvatar) {
        mTvToAddRobot.setVisibility(View.GONE);
        mLlRobotsList.removeAllViews();
        if (imgPaths == null || imgPaths.isEmpty()) {
            mTvToAddRobot.setVisibility(View.VISIBLE);
            return;
        }
        int minCount = Math.min(imgPaths.size(), maxGroupMemberAvatar);
        int size = AppUtils.dip2px(24);
        for (int i = 0; i < minCount; i++) {
            String file = imgPaths.get(i);
            RoundedImageView imageView = new RoundedImageView(this);
            imageView.setCornerRadius(AppUtils.dip2px(12));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            if (i < minCount - 1) {
                lp.setMarginEnd(AppUtils.dip2px(-6));
            }
            imageView.setLayoutParams(lp);
            mLlRobotsList.addView(imageView);
            GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(file), imageView, R.drawable.icon_default_avatar);
        }
    }

    /**
     * Managers get an action sheet; others can only preview, and only when the group has exactly
     * one avatar URL.
     */
    @OnClick(R.id.iv_group_avatar)
    public void clickGroupAvatar() {
        GroupChatInformationViewBean bean = viewModel.getData();

        List<String> listItems = new ArrayList<>();
        if (bean.isGroupOwner() || bean.isAdministrator()) {
            // The preview item is offered only for a single avatar URL, so the sheet has either
            // two or three items.
            if (bean.getAvatarUrlList().size() == 1) {
                listItems.add(getString(R.string.take_avatar));
            }
            listItems.add(getString(R.string.take_camera));
            listItems.add(getString(R.string.take_Album));

            SheetDialogUtil.showTextTitleAlert(mContext, getString(R.string.group_avatar), listItems, getString(R.string.cancel), new SheetDialogUtil.OnDialogItemClickListener() {
                @Override
                public void onDialogItemClick(int pos) {
                    // Picks the action by comparing the tapped item's text, not its position,
                    // because the optional preview item shifts the positions of camera and album.
                    String itemTitle = listItems.get(pos);
                    if (getString(R.string.take_avatar).equals(itemTitle)) {
                        enterPreviewAvatar();
                    } else if (getString(R.string.take_camera).equals(itemTitle)) {
                        takeCamera();
                    } else if (getString(R.string.take_Album).equals(itemTitle)) {
                        mPhotoManger.openAlbum(mActivity, true);
                    }
                }
            }, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        } else {
            // A non-manager tap with zero or several avatar URLs does nothing.
            if (bean.getAvatarUrlList().size() == 1) {
                enterPreviewAvatar();
            }
        }

    }

    /**
     * Passes the current avatar URL list to PreviewAvatarActivity.
     */
    private void enterPreviewAvatar() {
        Intent intent = new Intent();
        intent.setClass(mContext, PreviewAvatarActivity.class);
        intent.putExtra("AvatarList", (Serializable) viewModel.getData().getAvatarUrlList());
        startActivityWithAnim(intent);
    }

    /**
     * Registers a permission callback under code 2 that opens the camera when a grant arrives and
     * the check passes; a denial shows a toast.
     */
    private void takeCamera() {
        PermissionUtil.registerPermissionsCallBack(new PermissionUtil.onRequestPermissionsResultCallbacks() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
                if (PermissionUtil.verifyCameraPermission(mActivity)) {
                    mPhotoManger.openCamera(mActivity, true);
                }
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {
                ToastUtils.show(getString(R.string.no_permission_camera));
            }
        }, 2);

        // If the camera check already passes, the camera opens at once without waiting for a
        // permission result. The captured file returns through the PhotoManger callback set in
        // initListener.
        if (PermissionUtil.verifyCameraPermission(mActivity)) {
            mPhotoManger.openCamera(mActivity, true);
        }
    }

    private void uploadAvatar(String path) {
        uploadFile(new File(path));
    }

    /**
     * Copies the picked image into the download picture folder under userPhoto with a random UUID
     * ".jpg" name, deletes the original, and uploads the copy to the group avatar path on S3. The
     * HUD is dismissed on every outcome: success, upload error and copy failure.
     */
    private void uploadFile(File upFile) {
        KProgressHUD hud = ProgressHUD.show(mContext);
        String key = UUID.randomUUID().toString() + ".jpg";
        String userFolder = "userPhoto";
        String dstFile = FilePathUtil.getDownloadPictureFolder() + "/" + userFolder + "/" + key;

        try {
            // The source file is deleted only after the copy succeeds; if copying throws, the
            // catch block handles it and nothing is uploaded.
            FileUtil.copyFile(upFile.getAbsolutePath(), dstFile);
            FileUtil.deleteFile(upFile);

            String remotePath = S3UploadManager.getInstance().getGroupAvatarS3Path();

            S3UploadManager.getInstance().s3UploadFile(key, remotePath, new File(dstFile), new MyResultListener<StorageUploadFileResult>() {
                @Override
                public void onResult(StorageUploadFileResult result) {
                    hud.dismiss();
                    // The key returned by S3, not the local UUID name, is turned into a URL and
                    // passed to changePhoto, which applies the new group avatar.
                    String newKey = result.getKey();
                    if (viewModel != null) {
                        viewModel.changePhoto(mContext, mChannelId, GetFileUrlUtil.getFileUrl(newKey));
                    }

                }

                @Override
                public void onError(StorageException error) {
                    hud.dismiss();
                    ToastUtils.show(GroupDetailsActivity.this.getResources().getString(R.string.load_fail));
                }
            });

        } catch (IOException e) {
            // A copy failure is reported with the same load_fail toast as an upload failure.
            e.printStackTrace();
            hud.dismiss();
            ToastUtils.show(GroupDetailsActivity.this.getResources().getString(R.string.load_fail));
        }

    }

    @OnClick(R.id.ll_group_number)
    public void onClickGroupNumber() {
        if (tvGroupNumber.getText() == null) {
            return;
        }
        // Copies the displayed group number to the clipboard. An empty number returns early, and
        // the success toast appears only when StringUtils.copyText reports success.
        String refreshCode = tvGroupNumber.getText().toString();

        if (TextUtils.isEmpty(refreshCode)) {
            return;
        }

        boolean isSuccess = StringUtils.copyText(mContext, refreshCode);
        if (isSuccess) {
            ToastUtils.show(getResources().getString(R.string.group_num_copy_success));
        }
    }

    @OnClick(R.id.ll_send_message)
    public void enterChatActivity() {
        BCConversationDB conversationDB = LocalRepository.getInstance().getConversationByID(mChannelId);
        // Opens the chat only if a local conversation record exists for this channel; otherwise
        // the button does nothing.
        if (conversationDB != null) {
            BCConversation bcConversation = ObjUtil.convert(conversationDB);
            Intent intent = new Intent(mContext, ChatActivity.class);
            intent.putExtra("BCConversation", bcConversation);
            startActivityWithAnim(intent);
        }
    }

    @OnClick(R.id.ll_ring_setting)
    public void switchMute() {
        GroupChatInformationViewBean bean = viewModel.getData();
        // Requests the opposite of the current mute state. The button changes only when the view
        // model reports success through the setGroupMute listener.
        viewModel.setGroupMute(mContext, mChannelId, !bean.isMute());
    }

    @OnClick(R.id.ll_group_qr)
    public void viewGroupQr() {
        GroupChatInformationViewBean bean = viewModel.getData();

        Intent intent = new Intent(mContext, GroupQRCodeActivity.class);
        intent.putExtra("ChannelId", mChannelId);
        intent.putExtra("GroupName", bean.getGroupName());
        intent.putExtra("AvatarUrlList", (Serializable) bean.getAvatarUrlList());
        intent.putExtra("AllowInviteByQr", bean.isAllowGroupInvite());
        // The extra named "GroupNumber" carries the member count, not the group id.
        intent.putExtra("GroupNumber", bean.getGroupMemberCount());
        startActivityWithAnim(intent);

    }

    @OnClick(R.id.ll_group_announcement)
    public void viewGroupAnnouncement() {
        GroupChatInformationViewBean bean = viewModel.getData();
        boolean isGroupOwnerAndAdministrator = bean.isGroupOwner() || bean.isAdministrator();
        // Plain members cannot open an empty announcement; managers always can, and they get edit
        // permission.
        if (!isGroupOwnerAndAdministrator && TextUtils.isEmpty(bean.getGroupAnnouncement())) {
            return;
        }

        Intent intent = new Intent(mContext, GroupAnnouncementActivity.class);
        intent.putExtra("ChannelId", mChannelId);
        intent.putExtra("EditPermissions", isGroupOwnerAndAdministrator);
        intent.putExtra("GroupAnnouncement", bean.getGroupAnnouncement());
        startActivityWithAnim(intent);
    }

    @OnClick(R.id.sl_group_name)
    public void editGroupName() {
        GroupChatInformationViewBean bean = viewModel.getData();
        boolean isGroupOwnerAndAdministrator = bean.isGroupOwner() || bean.isAdministrator();
        if (!isGroupOwnerAndAdministrator) {
            return;
        }

        Intent intent = new Intent(mContext, GroupNameEditActivity.class);
        intent.putExtra("ChannelId", mChannelId);
        intent.putExtra("DisplayGroupName", bean.getGroupName());
        // A compound name is sent as an empty editable name, while DisplayGroupName keeps the name
        // shown on this page.
        intent.putExtra("GroupName", bean.isCompoundGroupName() ? "" : bean.getGroupName());
        intent.putExtra("AvatarUrlList", (Serializable) bean.getAvatarUrlList());
        startActivityWithAnim(intent);
    }

    @OnClick(R.id.tv_group_members_all)
    public void viewGroupMembers() {
        GroupChatInformationViewBean bean = viewModel.getData();
        // With no participants loaded yet, the member list is not opened.
        if (bean.getParticipants().isEmpty()) {
            return;
        }
        Intent intent = new Intent(mContext, GroupMemberActivity.class);
        intent.putExtra("ChannelId", mChannelId);
        intent.putExtra("isGroupOwner", bean.isGroupOwner() || bean.isAdministrator());
        // Invite verification is sent as the inverse of allowGroupInvite; manageGroup does the
        // same with OpenInviteAudit.
        intent.putExtra("isOpenInviteVerify", !bean.isAllowGroupInvite());
        startActivityWithAnim(intent);
    }

    @OnClick(R.id.sl_group_nickname)
    public void editGroupNickname() {
        GroupChatInformationViewBean bean = viewModel.getData();
        Intent intent = new Intent(mContext, EditGroupNickNameActivity.class);
        intent.putExtra("ChannelId", mChannelId);
        intent.putExtra("NickName", bean.getMyGroupNickName());
        startActivityWithAnim(intent);
    }

    @OnClick(R.id.sl_group_chat_history)
    public void viewGroupChatHistory() {
        Intent intent = new Intent(mContext, GroupInnerSearchActivity.class);
        intent.putExtra("ChannelId", mChannelId);
        startActivityWithAnim(intent);
    }

    @OnClick(R.id.ll_robots_head)
    public void viewRobotList() {
        GroupChatInformationViewBean bean = viewModel.getData();
        Intent intent = new Intent(mContext, GroupRobotActivity.class);
        intent.putExtra("ChannelId", mChannelId);
        intent.putExtra("GroupDisplayName", bean.getGroupName());
        startActivityWithAnim(intent);
    }

    @OnClick(R.id.sl_group_management)
    public void manageGroup() {
        GroupChatInformationViewBean bean = viewModel.getData();

        // The owner check comes first, so an owner who is also flagged administrator is sent as
        // OWNER. Plain members return without opening anything.
        int role;
        if (bean.isGroupOwner()) {
            role = GroupMemberRoles.OWNER;
        } else if (bean.isAdministrator()) {
            role = GroupMemberRoles.ADMINISTRATOR;
        } else {
            return;
        }
        Intent intent = new Intent(mContext, GroupManagementActivity.class);
        intent.putExtra("ChannelId", mChannelId);
        intent.putExtra("OpenInviteAudit", !bean.isAllowGroupInvite());
        intent.putExtra("FindGroupByGroupNum", bean.isFindByGroupNum());
        intent.putExtra("DisableSendMsg", bean.isDisableSendMsg());
        intent.putExtra("HidePersonalInfo", bean.isHidePersonalInfo());
        intent.putExtra("HidePersonalNickName", bean.isHidePersonalNickName());
        intent.putExtra("Destruct", bean.isDestruct());
        intent.putExtra("DestructType", bean.getDestructType());
        intent.putExtra("GroupMemberRoles", role);
        startActivityWithAnim(intent);
    }

    @OnClick(R.id.sl_clean_history)
    public void cleanHistory() {
        List<String> listItems = new ArrayList<>();
        // The single sheet item is HTML-styled red text, so any item tap means "clear".
        listItems.add("<font size=\"10\" color=\"red\">" + getString(R.string.clean_history) + "</font>");
        // Any item position triggers clearChatMessages; there is no further confirmation step.
        SheetDialogUtil.showTextTitleAlert(mContext, null, listItems, getString(R.string.cancel), (pos) -> {
            clearChatMessages();
        }, (dialog -> {
            dialog.dismiss();
        }));
    }

    /**
     * Clears the channel's history on the server first. Local messages and chat files are deleted
     * inside flatMap, which Rx calls only after the server call succeeds, so a failed request
     * leaves local data untouched.
     */
    private void clearChatMessages() {
        KProgressHUD hud = ProgressHUD.show(this);
        MessageApiFactory.getInstance().clearMessageByChannelId(mChannelId)
                .flatMap(result -> {
                    LocalRepository.getInstance().deleteAllMessageDBByChannelId(mChannelId);
                    FileUtil.deleteChatFileByChannelId(mChannelId);
                    return RxSchedulerUtils.createData(result);
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ResponseResult>() {
                    @Override
                    protected void onSuccess(ResponseResult data) {
                        hud.dismiss();
                        // Posts a clear ConversationEvent carrying the channel id so other screens
                        // can empty their copy of this conversation, then returns to the
                        // ChatActivity in the activity stack.
                        ConversationEvent event = new ConversationEvent(new BCConversation());
                        event.isClear = true;
                        event.channelId = mChannelId;
                        event.conversation.setChannelId(mChannelId);
                        RxBus.getInstance().post(event);
                        AppUtils.getApplication().exitToActivity(ChatActivity.class.getSimpleName());
                    }

                    @Override
                    protected void onFail(String message) {
                        hud.dismiss();
                        ToastUtils.show(message);
                    }
                });
    }


    /**
     * Refreshes point balances on each return to the page, but only for a certified group; the
     * null check covers onResume running before initData.
     */
    @Override
    public void onResume() {
        super.onResume();//onResume 时刷新群功勋点数
        if (viewModel != null && viewModel.getCertificationStatus() == 2) {
            refreshPoint();

        }

    }

    /**
     * Fetches the group total and the user's own balance for this channel. It also shows the last
     * cached values, stored under "groupAmount" and "myAmount" plus the channel id, until the
     * responses replace them.
     */
    public void refreshPoint() {
        RedApiFactory.getInstance().getGroupTotalPoint(mChannelId).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<Map<Object, Object>>() {
            @Override
            protected void onSuccess(Map<Object, Object> data) {
                if (sl_total_group_gongxun != null) {
                    // The total is read from the "data" entry of the response map as a Double. It
                    // is shown formatted with a "点" suffix, and the same formatted text is cached
                    // for the next visit.
                    Double datagroup = (Double) data.get("data");
                    if (datagroup != null) {
                        WeTalkCacheUtil.keep("groupAmount" + mChannelId, StringUtils.formatPrice(datagroup));

                        sl_total_group_gongxun.setLanguageDes(StringUtils.formatPrice(datagroup) + "点");
                    } else {
                        // A missing total shows 0.0 with the "点" suffix, and the cache is left
                        // unchanged.
                        sl_total_group_gongxun.setLanguageDes(0.0 + "点");

                    }

                }
            }

            @Override
            protected void onFail(String message) {
                super.onFail(message);

            }
        });

        // The cache is read in the same call, so a returning user sees the previous amounts
        // instead of a blank description.
        String groupAmount = WeTalkCacheUtil.read("groupAmount" + mChannelId);
        if (!StringUtils.isBlank(groupAmount)) {
            sl_total_group_gongxun.setLanguageDes(groupAmount + "点");
        }
        String myAmount = WeTalkCacheUtil.read("myAmount" + mChannelId);
        if (!StringUtils.isBlank(myAmount)) {
            sl_group_gongxun.setLanguageDes(myAmount + "点");
        }
        //我的群组账户
        RedApiFactory.getInstance().getMyAccount(mChannelId).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<CommonResult<UserPointAccount>>() {
            @Override
            protected void onSuccess(CommonResult<UserPointAccount> data) {
                if (data.getData() != null && sl_total_group_gongxun != null) {
                    double amount = data.getData().getBalance();
                    // The own balance is cached as its plain String.valueOf text but shown through
                    // formatPrice. After a restart, the cached text is shown as stored until the
                    // request completes.
                    WeTalkCacheUtil.keep("myAmount" + mChannelId, String.valueOf(amount));
                    sl_group_gongxun.setLanguageDes(StringUtils.formatPrice(amount) + "点");
                }
            }

        });

    }

    /**
     * Asks GroupGroupingManager to load group point data for this channel and then reveals the "my
     * group" row only if the manager now reports a grouper. Errors are ignored, so the row stays
     * hidden.
     */
    public void checkIsGroupGrouper() {
        GroupGroupingManager.getInstance().getGroupPoint(mChannelId,new LoaderCallBack(){

            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onSuccess(String data) {
                if (GroupGroupingManager.getInstance().haveGroupGrouper() != null) {
                    sl_my_group_fz.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_details;
    }

    /**
     * No presenter is used; the page's data logic lives in the view model.
     */
    @Override
    public BasePresenter setPresenter() {
        return null;
    }


}
