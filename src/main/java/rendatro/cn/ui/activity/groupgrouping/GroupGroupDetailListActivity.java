/*
 * Shows one grouping inside a group channel and lets the user rename it, delete it, add or remove
 * members, and change its leader. The screen shows the grouping's name, its point total, and a
 * list of members with avatar, display name, point text and a leader tag. initData reads the
 * channel id, grouping id and leader flag from the launching intent. loadData reads the grouping
 * from GroupGroupingManager into the shared data list that the adapter displays. Each edit calls
 * GroupApiFactory first; on success it updates the local copy or refreshes group points, posts a
 * GroupGroupingEvent on RxBus (except after a leader change), then reloads, relabels or finishes.
 * Member edits go through SelectMultiGroupMemberActivity, which is set up by intent extras and
 * returns a serialized ParticipantChannel list.
 */
package rendatro.cn.ui.activity.groupgrouping;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.onActivityForResult.SimpleOnActivityForResultCallback;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.IOSEditDialogUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.imui.commons.LoaderCallBack;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.GroupGroupingEvent;
import rendatro.cn.helper.GroupHelper;
import rendatro.cn.helper.UserHelper;
import rendatro.cn.manager.GroupGroupingManager;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.bean.group.GroupGroupingList;
import rendatro.cn.model.bean.group.GroupGroupingMemberList;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.SelectMultiGroupMemberActivity;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.TopBarView;

public class GroupGroupDetailListActivity extends BaseMvpActivity {

    /**
     * Intent extra keys for this screen. The channel and grouping keys are also put on the intents
     * that start SelectMultiGroupMemberActivity.
     */
    public static final String GROUP_CHANNEL_ID = "group_channel_id";
    public static final String GROUP_GROUP_ID = "group_group_id";
    public static final String IS_GROUPER = "is_grouper";

    @BindView(R.id.ttb)
    TopBarView ttb;
    @BindView(R.id.sl_group_group_name)
    SettingList sl_group_group_name;
    @BindView(R.id.sl_group_point_total)
    SettingList sl_group_point_total;
    @BindView(R.id.ll_opt)
    LinearLayout ll_opt;
    @BindView(R.id.rv_groupList)
    RecyclerView rv_groupList;

    /**
     * Row adapter over the data list; each row is filled in convert.
     */
    private BaseQuickAdapter<GroupGroupingMemberList, BaseViewHolder> mAdapter;
    private String mChannelId;
    /**
     * Grouping id; 0 when the launching intent lacks the extra. Every API and GroupGroupingManager
     * call below is keyed on it.
     */
    long mGroupId;
    /**
     * When true, the screen is read-only: initView hides the delete action and the operation bar,
     * and modifyGroupName returns at once.
     */
    private boolean isGrouper;

    /**
     * The adapter is given this same list in initView, and loadData clears and refills it in place
     * before notifying. Replacing it with a new list would stop the rows from updating.
     */
    protected List<GroupGroupingMemberList> data = new ArrayList<>();

    @Override
    public void initData() {
        mChannelId = getIntent().getStringExtra(GROUP_CHANNEL_ID);
        mGroupId = getIntent().getLongExtra(GROUP_GROUP_ID, 0);
        isGrouper = getIntent().getBooleanExtra(IS_GROUPER, false);
    }

    @Override
    public void initView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rv_groupList.setLayoutManager(mLayoutManager);
        mAdapter = new BaseQuickAdapter<GroupGroupingMemberList, BaseViewHolder>(R.layout.item_groupmenber_group_detail) {
            @Override
            protected void convert(BaseViewHolder helper, GroupGroupingMemberList item) {
                ImageView iv_avatar = helper.getView(R.id.iv_avatar);
                // The avatar is looked up by user id through UserHelper rather than read from the
                // row item. It is turned into a loadable URL, with user_default_head as the
                // placeholder image.
                String avatar = UserHelper.getAvatar(item.getUserId());
                GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(avatar), iv_avatar, R.drawable.user_default_head);
                // The display name is resolved within this channel, so the same user can show a
                // different name in other channels.
                helper.setText(R.id.tv_name, GroupHelper.getMemberDisplayName(mChannelId, item.getUserId()));

                helper.setText(R.id.tv_red_num, item.getPointData().getDes());
                // setGone hides the view when its argument is true, so the leader badge shows only
                // on rows whose getLeader() is true.
                helper.setGone(R.id.tv_grouper, !item.getLeader());
                helper.getView(R.id.ll_group_item).setOnClickListener(v -> {

                });
            }
        };
        rv_groupList.setAdapter(mAdapter);
        // setNewInstance hands over the data list itself rather than a copy of its items, so later
        // loads fill what the adapter shows.
        mAdapter.setNewInstance(data);

        // The point total row is display-only: its right-hand part is hidden and its value is
        // drawn in c_29C449.
        sl_group_point_total.hideRight();
        sl_group_point_total.getTvDes().setTextColor(getResources().getColor(R.color.c_29C449));

        //分组成员无法删除
        if (isGrouper) {
            // The top bar's right text is the delete action wired in initListener; hiding it
            // together with ll_opt removes every edit entry for the leader.
            ttb.getTv_right().setVisibility(View.GONE);
            ll_opt.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        // The top bar's right text serves as the delete button, shown in red. A tap opens a
        // confirm dialog: cancel only dismisses it, while the delete choice calls deleteGroupGroup
        // and then dismisses.
        ttb.getTv_right().setTextColor(getResources().getColor(R.color.c_FB645C));
        ttb.getTv_right().setOnClickListener(v -> {
            IOSDialogUtil.showAlert(mActivity,
                    "温馨提示",
                    "确定删除该分组吗？",
                    getString(R.string.cancel),
                    (dialog, which) -> dialog.dismiss(),
                    getString(R.string.moment_dialog_item_delete),
                    (dialog, which) -> {
                        deleteGroupGroup();
                        dialog.dismiss();
                    }, false);
        });
    }

    @Override
    public void loadData() {
        // Reads the cached grouping for mGroupId inside a Single so it passes through the
        // RxSchedulerUtils transformer. addDisposable registers the subscription with the base
        // activity. Errors are only printed, leaving the current rows as they were.
        addDisposable(Single.create((SingleOnSubscribe<GroupGroupingList>) emitter ->
                emitter.onSuccess(GroupGroupingManager.getInstance().getDataById(mGroupId)))
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(groupGroupingList -> {
                    groupGroupingList.getPointTotal();

                    // A blank name is shown as empty text.
                    sl_group_group_name.setLanguageDes(StringUtils.isNotBlank(groupGroupingList.getName()) ? groupGroupingList.getName() : "");
                    // The unit 点 is appended to the total: a total of "12" shows as "12点", and a
                    // blank total shows "点" alone.
                    sl_group_point_total.setLanguageDes(StringUtils.isNotBlank(groupGroupingList.getPointTotal()) ? groupGroupingList.getPointTotal() + "点" : "点");
                    List<GroupGroupingMemberList> groupGroupingMemberList = groupGroupingList.getMemberList();
                    // Clearing before refilling makes a reload after an edit replace the rows
                    // rather than append to them. A null member list leaves the list empty.
                    data.clear();
                    if (groupGroupingMemberList != null) {
                        data.addAll(groupGroupingMemberList);
                    }
                    mAdapter.notifyDataSetChanged();
                }, Throwable::printStackTrace));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_group_member_list;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    /**
     * Routes taps on the name row and the three operation rows to their actions. The rename tap
     * still arrives when isGrouper is true, which is why modifyGroupName checks the flag itself.
     */
    @OnClick({R.id.sl_group_group_name, R.id.ll_add_group_member, R.id.ll_remove_member, R.id.ll_modify_grouper})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sl_group_group_name:
                modifyGroupName();
                break;
            case R.id.ll_add_group_member:
                addGroupMember();
                break;
            case R.id.ll_remove_member:
                removeGroupMember();
                break;
            case R.id.ll_modify_grouper:
                modifyGrouper();
                break;
        }
    }

    //删除整个分组
    public void deleteGroupGroup() {
        // The server delete comes first; only on success is the local copy removed, a
        // GroupGroupingEvent(false) posted, and the screen closed. On failure the server message
        // is toasted and the screen stays open.
        GroupApiFactory.getInstance().deleteGroupGrouping(mGroupId)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<CommonResult<Object>>() {

                    @Override
                    protected void onSuccess(CommonResult<Object> response) {
                        ToastUtils.show("操作成功");
                        GroupGroupingManager.getInstance().deleteGroupGroup(mGroupId);
                        RxBus.getInstance().post(new GroupGroupingEvent(false));
                        finishActivityWithAnim();
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                });

    }

    //修改分组名称
    public void modifyGroupName() {

        // Leaders cannot rename, even though the name row stays visible and clickable.
        if (isGrouper) {
            return;
        }

        IOSEditDialogUtil.showAlert(mContext, "", "修改分组名称",
                getResources().getString(R.string.dialog_cancel),
                getResources().getString(R.string.dialog_confirm),
                (dialog, isOnClick, content) -> {
                    // The dialog is dismissed in every case. A request is sent only when the user
                    // confirmed and the text is not blank, so an empty name is dropped without a
                    // message.
                    dialog.dismiss();
                    if (isOnClick && StringUtils.isNotBlank(content)) {
                        GroupApiFactory.getInstance().modifyGrouping(mGroupId, content)
                                .compose(RxSchedulerUtils::toSimpleSingle)
                                .subscribe(new ResponseSubscriber<CommonResult<Object>>() {

                                    @Override
                                    protected void onSuccess(CommonResult<Object> response) {
                                        ToastUtils.show("操作成功");
                                        // On success the local name is updated and the row
                                        // relabelled directly, without a reload.
                                        GroupGroupingManager.getInstance().updateGroupGroupName(mGroupId, content);
                                        sl_group_group_name.setLanguageDes(content);
                                        RxBus.getInstance().post(new GroupGroupingEvent(false));
                                    }

                                    @Override
                                    protected void onFail(String errorMsg) {
                                        ToastUtils.show(errorMsg);
                                    }
                                });
                    }
                }, true);
    }

    //添加分组成员
    public void addGroupMember() {
        // Opens the member picker in add mode (opt_type 1) for this channel and grouping.
        Intent intent = new Intent(mActivity, SelectMultiGroupMemberActivity.class);
        intent.putExtra(GROUP_CHANNEL_ID, mChannelId);
        intent.putExtra(GROUP_GROUP_ID, mGroupId);
        intent.putExtra("is_group_grouping", true);
        intent.putExtra("opt_type", 1);

        // Request code 109 is shared by all three picker launches. Each launch passes its own
        // callback, which tells the results apart.
        OnActivityForResultUtils.startActivityForResult(mActivity, 109, intent, new SimpleOnActivityForResultCallback() {
            @Override
            public void success(Integer requestCode, @Nullable Intent data) {
                if (requestCode == Activity.RESULT_OK && data != null) {
                    // The picker returns the chosen members under select_group_member; only their
                    // user ids are sent to the server.
                    ArrayList<ParticipantChannel> selectGroupMember = (ArrayList<ParticipantChannel>) data.getSerializableExtra("select_group_member");
                    if (selectGroupMember != null && selectGroupMember.size() > 0) {
                        List<String> userIds = selectGroupMember.stream().map(ParticipantChannel::getUserId).collect(Collectors.toList());
                        GroupApiFactory.getInstance().addGroupMemberToGrouping(mChannelId, mGroupId, userIds)
                                .compose(RxSchedulerUtils::toSimpleSingle)
                                .subscribe(new ResponseSubscriber<CommonResult<Object>>() {

                                    @Override
                                    protected void onSuccess(CommonResult<Object> response) {
                                        ToastUtils.show("操作成功");
                                        // After members are added, the channel's group points are
                                        // fetched through getGroupPoint. The event is posted and
                                        // the list reloaded only when that fetch succeeds; onError
                                        // does nothing, so a failed fetch leaves the old rows on
                                        // screen.
                                        GroupGroupingManager.getInstance().getGroupPoint(mChannelId, new LoaderCallBack() {
                                            @Override
                                            public void onSuccess(String body) {
                                                RxBus.getInstance().post(new GroupGroupingEvent(false));
                                                loadData();
                                            }

                                            @Override
                                            public void onError(String error) {

                                            }
                                        });
                                    }

                                    @Override
                                    protected void onFail(String errorMsg) {
                                        ToastUtils.show(errorMsg);
                                    }
                                });
                    }
                }
            }
        });
    }

    //移除分组成员
    public void removeGroupMember() {
        // Opens the member picker in remove mode (opt_type 2).
        Intent intent = new Intent(mActivity, SelectMultiGroupMemberActivity.class);
        intent.putExtra(GROUP_CHANNEL_ID, mChannelId);
        intent.putExtra("is_group_grouping", true);
        intent.putExtra(GROUP_GROUP_ID, mGroupId);
        intent.putExtra("opt_type", 2);
        OnActivityForResultUtils.startActivityForResult(mActivity, 109, intent, new SimpleOnActivityForResultCallback() {
            @Override
            public void success(Integer requestCode, @Nullable Intent data) {
                if (requestCode == Activity.RESULT_OK && data != null) {
                    ArrayList<ParticipantChannel> selectGroupMember = (ArrayList<ParticipantChannel>) data.getSerializableExtra("select_group_member");
                    if (selectGroupMember != null && selectGroupMember.size() > 0) {
                        List<String> userIds = selectGroupMember.stream().map(ParticipantChannel::getUserId).collect(Collectors.toList());

                        GroupApiFactory.getInstance().removeGroupMemberInGrouping(mChannelId, mGroupId, userIds)
                                .compose(RxSchedulerUtils::toSimpleSingle)
                                .subscribe(new ResponseSubscriber<CommonResult<Object>>() {

                                    @Override
                                    protected void onSuccess(CommonResult<Object> response) {
                                        ToastUtils.show("操作成功");
                                        // Unlike adding, the removed ids are dropped from the
                                        // local copy directly before loadData reads it back.
                                        GroupGroupingManager.getInstance().removeGroupGroupMembers(mGroupId, userIds);
                                        RxBus.getInstance().post(new GroupGroupingEvent(false));
                                        loadData();
                                    }

                                    @Override
                                    protected void onFail(String errorMsg) {
                                        ToastUtils.show(errorMsg);
                                    }
                                });
                    }
                }
            }
        });

    }

    //修改分组长
    public void modifyGrouper() {
        // Opens the picker in single-choice leader mode: is_single is true and opt_type is 3.
        Intent intent = new Intent(mActivity, SelectMultiGroupMemberActivity.class);
        intent.putExtra(GROUP_CHANNEL_ID, mChannelId);
        intent.putExtra("is_group_grouping", true);
        intent.putExtra("is_single", true);
        intent.putExtra(GROUP_GROUP_ID, mGroupId);
        intent.putExtra("opt_type", 3);

        OnActivityForResultUtils.startActivityForResult(mActivity, 109, intent, new SimpleOnActivityForResultCallback() {
            @Override
            public void success(Integer requestCode, @Nullable Intent data) {
                if (requestCode == Activity.RESULT_OK && data != null) {
                    ArrayList<ParticipantChannel> selectGroupMember = (ArrayList<ParticipantChannel>) data.getSerializableExtra("select_group_member");
                    if (selectGroupMember != null && selectGroupMember.size() > 0) {
                        // Only the first returned member is used as the new leader.
                        GroupApiFactory.getInstance().setGroupingLeader(mGroupId, selectGroupMember.get(0).getUserId())
                                .compose(RxSchedulerUtils::toSimpleSingle)
                                .subscribe(new ResponseSubscriber<CommonResult<Object>>() {

                                    @Override
                                    protected void onSuccess(CommonResult<Object> response) {
                                        ToastUtils.show("操作成功");
                                        // The local leader is updated and the list reloaded so the
                                        // leader badge moves to the new row. No GroupGroupingEvent
                                        // is posted on this path.
                                        GroupGroupingManager.getInstance().updateGroupGrouper(mGroupId, selectGroupMember.get(0).getUserId());
                                        loadData();
                                    }

                                    @Override
                                    protected void onFail(String errorMsg) {
                                        ToastUtils.show(errorMsg);
                                    }
                                });
                    }
                }
            }
        });
    }
}
