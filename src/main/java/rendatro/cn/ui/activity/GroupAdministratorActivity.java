/*
 * Shows the administrators of one group channel and lets the user remove them, one at a time or by
 * selecting several in an edit mode. The channel id comes from the launching Intent, and loadData
 * or a matching GroupInfoEditEvent on RxBus asks the presenter for the list. The list comes back
 * through getAdminDataSuccess and is wrapped into FriendApplication rows in adminList, the list
 * the adapter draws. Removals go through presenter.deleteAdmin, and deleteAdminSuccess drops the
 * removed ids locally and posts a GroupInfoEditEvent of its own. pageStateChanged switches
 * nowPageState between viewing and editing and updates the top bar, the add row, the checkboxes
 * and the bottom delete bar to match.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.GroupInfoEditEvent;
import rendatro.cn.model.bean.FriendApplication;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.presenter.GroupAdministratorPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.GroupAdministratorAdapter;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.TopBarView;

// 群主管理员设置页面
public class GroupAdministratorActivity extends BaseMvpActivity<GroupAdministratorPresenter> implements LoadCallBack {
    @BindView(R.id.topBar)
    TopBarView topBarView;             //标题栏

    @BindView(R.id.item_add_admin)
    SettingList itemAddAdmin;          //添加管理员

    @BindView(R.id.rv_admin)
    RecyclerView mRvAdmin;             //管理员列表

    @BindView(R.id.v_delete_line)
    View vDeleteLine;

    @BindView(R.id.fl_bottom)
    LinearLayout mFlBottom;

    @BindView(R.id.tv_delete)
    TextView mTvDelete;

    @BindView(R.id.add_number)
    TextView mAddNumber;

    /**
     * EDITABLE_STATE is the normal view with an edit button; EDITING_STATE shows checkboxes and
     * the delete bar. Only initData and pageStateChanged assign nowPageState.
     */
    private final int EDITABLE_STATE = 1;//标题栏可编辑状态
    private final int EDITING_STATE = 2;//标题栏编辑状态
    private int nowPageState;//当前页面的状态

    /**
     * Rows shown by the adapter, which receives this list in initData. It is refilled in place
     * with clear and addAll rather than replaced, and each refill is followed by
     * notifyDataSetChanged.
     */
    private List<FriendApplication> adminList;                // 管理员列表
    private GroupAdministratorAdapter groupAdministratorAdapter;

    private String mChannelId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_administrator;
    }

    @Override
    public GroupAdministratorPresenter setPresenter() {
        return new GroupAdministratorPresenter(this);
    }

    @Override
    public void initData() {
        // The id may be null if the extra is absent; the RxBus filter checks it with isNotBlank,
        // but loadData passes it to the presenter as it is.
        mChannelId = getIntent().getStringExtra("ChannelId");
        adminList = new ArrayList<>();
        groupAdministratorAdapter = new GroupAdministratorAdapter(adminList);
        nowPageState = EDITABLE_STATE;
    }

    @Override
    public void initView() {
        // TopBar
        topBarView.getTv_right().setVisibility(View.VISIBLE);
        // 添加管理员
        itemAddAdmin.setLanguageDes("0/20");
        // 管理员列表
        mRvAdmin.setAdapter(groupAdministratorAdapter);
        mRvAdmin.setLayoutManager(new LinearLayoutManager(this));
        // Runs before any data arrives, so the page starts in viewing mode with the counter at
        // 0/20 and the edit text grey.
        pageStateChanged(EDITABLE_STATE);
        adminNumbersChanged(adminList.size());
    }

    @Override
    public void initListener() {
        // 子item控件点击事件
        groupAdministratorAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Three child views react: the avatar opens a profile, the delete icon removes one
                // admin, and the row body toggles selection.
                switch (view.getId()) {
                    case R.id.fl_msg:{
                        // 点击头像跳转个人信息
                        ParticipantChannel user = adminList.get(position).getExtraData();
                        // Opens the tapped admin's profile, passing GroupMemberActivity's simple
                        // name as intentFrom and the row's ParticipantChannel user as UserInfo.
                        Intent intent = new Intent(mContext, NewFriendInfoActivity.class);
                        intent.putExtra("intentFrom", GroupMemberActivity.class.getSimpleName());
                        intent.putExtra("UserInfo", user.getUser());
                        startActivityWithAnim(intent);
                    }break;

                    case R.id.fl_delete:{
                        // 单个移除
                        ParticipantChannel delete = adminList.get(position).getExtraData();
                        // A single removal is sent as a one-element list; the row stays visible
                        // until deleteAdminSuccess filters it out.
                        List<String> uidList = new ArrayList<>();
                        uidList.add(delete.getUserId());
                        presenter.deleteAdmin(mChannelId, uidList);
                    }break;

                    case R.id.ll_admin:{
                        // 点击选择子item
                        CheckBox cb = view.findViewById(R.id.cb_add);
                        // The new checkbox state is copied into the row model because
                        // getSelectedAdminNumber and the delete paths read the model, not the
                        // views.
                        cb.setChecked(!cb.isChecked());
                        adminList.get(position).setChecked(cb.isChecked());
                        updateSelectedAdminNumber(getSelectedAdminNumber());
                    }break;
                }
            }
        });

        // 标题栏右按钮事件
        topBarView.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击编辑或者完成
                if (nowPageState == EDITABLE_STATE) {
                    // 如果有添加过管理员就可进入编辑态
                    if (!adminList.isEmpty()) {
                        // With no admins, pressing edit does nothing and the page stays in viewing
                        // mode.
                        pageStateChanged(EDITING_STATE);
                    }
                } else if (nowPageState == EDITING_STATE) {
                    // Pressing done collects the ids of checked rows. If none are checked it
                    // returns to viewing mode; otherwise deleteAdminSuccess switches the mode back
                    // once the removal succeeds.
                    if (!adminList.isEmpty()) {
                        List<String> selectIds = new ArrayList<>();
                        for (FriendApplication admin : adminList) {
                            // 完成前要判断当前页面管理员是否有被选中
                            if (admin.isChecked()) {
                                selectIds.add(admin.getExtraData().getUserId());
                            }
                        }
                        // 如果没有选中任何管理员直接回到可编辑态
                        if (selectIds.isEmpty()) {
                            pageStateChanged(EDITABLE_STATE);
                        } else {
                            //有选中管理员
                            presenter.deleteAdmin(mChannelId, selectIds);
                        }
                    }
                }
            }
        });

        // 标题栏返回按钮事件
        topBarView.getIv_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消按钮显示时回到可编辑态
                if (topBarView.getTv_cancel().getVisibility() == View.VISIBLE) {
                    // The cancel text is visible only after pageStateChanged(EDITING_STATE), so
                    // back leaves edit mode rather than closing the page.
                    pageStateChanged(EDITABLE_STATE);
                } else {
                    finishActivityWithAnim();
                }
            }
        });

        // Events are handled on the main thread. Only events for this channel with updateAdmin set
        // trigger a reload, and that includes the event this activity posts in deleteAdminSuccess.
        addDisposable(RxBus.getInstance().toObservable(GroupInfoEditEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(groupInfoEditEvent -> {
            // 保证是同一个群聊
            if (StringUtils.isNotBlank(mChannelId) && mChannelId.equals(groupInfoEditEvent.channelId) && groupInfoEditEvent.updateAdmin){
                presenter.getAdminData(mChannelId);
            }
        }));
    }

    @Override
    public void loadData() {
        super.loadData();
        presenter.getAdminData(mChannelId);
    }

    @Override
    public void onLoad(Object o) {

    }

    @Override
    public void onLoadFail(String error) {

    }

    /**
     * Replaces every row, and convertToDisplayList creates each one unchecked, so any selection
     * made in edit mode is lost. nowPageState is left unchanged.
     */
    public void getAdminDataSuccess(List<ParticipantChannel> administrator) {
        adminList.clear();
        adminList.addAll(convertToDisplayList(administrator));
        groupAdministratorAdapter.notifyDataSetChanged();
        adminNumbersChanged(adminList.size());
    }

    /**
     * Keeps the rows whose user id is not in ids. For example, rows for users A, B and C with ids
     * [B] leave A and C, and the add row then reads 2/20.
     */
    public void deleteAdminSuccess(List<String> ids) {
        List<FriendApplication> newDataList = filterDeletedAdmins(adminList, ids);
        adminList.clear();
        adminList.addAll(newDataList);
        groupAdministratorAdapter.notifyDataSetChanged();
        adminNumbersChanged(adminList.size());
        // A batch removal from edit mode returns to viewing mode; a single removal made in viewing
        // mode keeps the current mode.
        if (nowPageState == EDITING_STATE) {
            pageStateChanged(EDITABLE_STATE);
        }
        ToastUtils.show(getResources().getString(R.string.group_admin_remove_toast));
        GroupInfoEditEvent event = new GroupInfoEditEvent(mChannelId);
        event.updateAdmin = true;
        // This event also reaches this activity's own subscriber, which then reloads the list from
        // the presenter.
        RxBus.getInstance().post(event);
    }

    /**
     * A null or empty input gives an empty list. Each row starts unchecked with item type 1 and
     * carries the server entry as its extra data.
     */
    private List<FriendApplication> convertToDisplayList(List<ParticipantChannel> administrator) {
        List<FriendApplication> tmp = new ArrayList<>();
        if (administrator != null && !administrator.isEmpty()) {
            for (ParticipantChannel item : administrator) {
                FriendApplication friend = new FriendApplication();
                friend.setChecked(false);
                friend.setItemType(1);
                friend.setExtraData(item);
                tmp.add(friend);
            }
        }
        return tmp;
    }

    /**
     * Tests each row's user id with List.contains against the deleted ids and returns a new list,
     * leaving oldList untouched.
     */
    private List<FriendApplication> filterDeletedAdmins(List<FriendApplication> oldList, List<String> deletedIds) {
        List<FriendApplication> tmp = new ArrayList<>();
        for (FriendApplication item : oldList) {
            if (!deletedIds.contains(item.getExtraData().getUserId())) {
                tmp.add(item);
            }
        }
        return tmp;
    }

    @OnClick(R.id.item_add_admin)
    public void onClickAddAdmin() {
        // Returns silently at 20 or more admins, in addition to the add row being made unclickable
        // at 20.
        if (adminList.size() >= 20) {
            return;
        }
        // Leaving edit mode first clears all selections before the add screen opens.
        if (nowPageState == EDITING_STATE) {
            pageStateChanged(EDITABLE_STATE);
        }
        Intent intent = new Intent(mContext, GroupAdminAddActivity.class);
        intent.putExtra("ChannelId", mChannelId);
        startActivityWithAnim(intent);
    }

    @OnClick(R.id.fl_bottom)
    public void onClickRemove() {
        // 选中管理员大于0才可以使用
        if (getSelectedAdminNumber() > 0) {
            List<String> selectIds = new ArrayList<>();
            for (FriendApplication admin : adminList) {
                // 完成前要判断当前页面管理员是否有被选中
                if (admin.isChecked()) {
                    selectIds.add(admin.getExtraData().getUserId());
                }
            }
            // 如果没有选中任何管理员直接回到可编辑态
            if (selectIds.isEmpty()) {
                pageStateChanged(EDITABLE_STATE);
            } else {
                //有选中管理员
                presenter.deleteAdmin(mChannelId, selectIds);
            }
        }
    }

    /**
     * Sets the edit text grey at 0 admins and green otherwise. The add row is dimmed and
     * unclickable at exactly 20, and the row shows number/20, for example 7/20.
     */
    private void adminNumbersChanged(int number) {
        if (number == 0) {
            topBarView.getTv_right().setTextColor(getResources().getColor(R.color.c_ADAFB3));
        } else {
            topBarView.getTv_right().setTextColor(getResources().getColor(R.color.c_29C449));
        }
        if (number == 20) {
            itemAddAdmin.setTitleColor(getResources().getColor(R.color.c_80333333));
            itemAddAdmin.setClickable(false);
        } else {
            itemAddAdmin.setTitleColor(getResources().getColor(R.color.c_e6333333));
            itemAddAdmin.setClickable(true);
        }
        itemAddAdmin.setLanguageDes(number + "/20");
    }

    // 页面状态
    private void pageStateChanged(int newState) {
        // The state is stored first, because the back handler and the click handlers read
        // nowPageState and the cancel text's visibility.
        this.nowPageState = newState;
        if (nowPageState == EDITABLE_STATE) {
            // 所有管理员默认不选中
            resetDataSelectedFlag();
            // TopBar处理
            topBarView.getIv_goback().setVisibility(View.VISIBLE);
            // Hiding cancel here is what makes the back arrow close the page again.
            topBarView.getTv_cancel().setVisibility(View.INVISIBLE);
            topBarView.getTv_right().setVisibility(View.VISIBLE);
            topBarView.getTv_right().setText(getResources().getText(R.string.friend_edit));
            // 添加管理员未满20可添加
            itemAddAdmin.setTitleColor(getResources().getColor(adminList.size() >= 20 ? R.color.c_80333333 : R.color.c_e6333333));
            itemAddAdmin.setClickable(adminList.size() < 20);
            // 管理员列表不显示选中框
            groupAdministratorAdapter.setChecked(false);
            // 隐藏删除
            vDeleteLine.setVisibility(View.GONE);
            // The bottom delete bar and its divider are gone in viewing mode, so onClickRemove
            // cannot be reached.
            mFlBottom.setVisibility(View.GONE);
            // 更新选中管理员人数
            updateSelectedAdminNumber(getSelectedAdminNumber());
        } else if (nowPageState == EDITING_STATE) {
            // TopBar处理
            topBarView.getIv_goback().setVisibility(View.INVISIBLE);
            // Cancel becomes visible and the right-hand text is hidden for as long as edit mode
            // lasts.
            topBarView.getTv_cancel().setVisibility(View.VISIBLE);
            topBarView.getTv_right().setVisibility(View.INVISIBLE);
            topBarView.getTv_right().setText(getResources().getText(R.string.me_top_rtitle));
            // 添加管理员不可添加
            itemAddAdmin.setTitleColor(getResources().getColor(R.color.c_80333333));
            // Adding is blocked while editing regardless of the count.
            itemAddAdmin.setClickable(false);
            // 管理员列表显示选中框
            groupAdministratorAdapter.setChecked(true);
            // 显示删除
            vDeleteLine.setVisibility(View.VISIBLE);
            // The bottom bar is shown and routes taps to onClickRemove.
            mFlBottom.setVisibility(View.VISIBLE);
            // 更新选中管理员人数
            updateSelectedAdminNumber(getSelectedAdminNumber());
        }
    }

    private void updateSelectedAdminNumber(int count) {
        // The delete text is enabled and the counter shown only when something is selected; for
        // example, a count of 3 shows "3", and 0 hides the counter and clears its text.
        if (count > 0) {
            mTvDelete.setEnabled(true);
            mAddNumber.setVisibility(View.VISIBLE);
            mAddNumber.setText(count + "");
        } else {
            mTvDelete.setEnabled(false);
            mAddNumber.setVisibility(View.GONE);
            mAddNumber.setText("");
        }
    }

    /**
     * Counts checked flags on the row models, so it matches what the delete paths will send.
     */
    private int getSelectedAdminNumber() {
        int count = 0;
        for (FriendApplication admin : adminList) {
            if (admin.isChecked()) {
                count++;
            }
        }
        return count;
    }

    // 重置管理员列表选中标记
    private void resetDataSelectedFlag() {
        // Clears only the model flags and does not notify the adapter; pageStateChanged then
        // updates the adapter's checkbox mode and the counter.
        for (FriendApplication admin : adminList) {
            admin.setChecked(false);
        }
    }
}
