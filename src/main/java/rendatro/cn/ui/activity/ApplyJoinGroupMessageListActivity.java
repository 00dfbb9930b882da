/*
 * Shows the pending join requests of the current conversation's group and lets a group admin
 * approve or ignore them, one at a time or in bulk. Loaded messages arrive through onLoad or
 * loadApplyListSuccess. They are wrapped into the list that the adapter shares and then redrawn.
 * The page moves among three states: plain list, multi-select with nothing checked, and
 * multi-select with at least one checked. These states drive the top bar, the checkboxes and the
 * bottom button. Ignore and approve are sent to the presenter; ignoreSelectedSuccess and
 * inviteSelectedSuccess then change each message's style, pass it to StompWebSocketManger, drop it
 * from the list and close the page once the list is empty.
 */
package rendatro.cn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;

import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.onActivityForResult.SimpleOnActivityForResultCallback;
import com.belvelor.framework.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.manager.StompWebSocketManger;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.bean.ApplyJoinGroupMessage;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.presenter.ApplyJoinGroupMessageListPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.ApplyJoinGroupMessageListAdapter;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.TopBarView;

/**
 * 群管理员的管理群申请列表
 */
public class ApplyJoinGroupMessageListActivity extends BaseMvpActivity<ApplyJoinGroupMessageListPresenter>
        implements LoadCallBack {
    /**
     * Plain list: tapping a row opens that request's details instead of selecting it.
     */
    private static final int LIST_STATE = 0;

    /**
     * Multi-select with nothing checked; the ignore text and the confirm button are greyed and
     * made non-clickable.
     */
    private static final int WAIT_STATE = 1;

    /**
     * Multi-select with at least one row checked; updateSelectedNumber chooses between this and
     * WAIT_STATE from the current count.
     */
    private static final int SELECTED_STATE = 2;

    /**
     * The same list instance is handed to the adapter, so it must be changed in place and followed
     * by notifyDataSetChanged, never replaced.
     */
    private List<ApplyJoinGroupMessage> applyJoinGroupMessageList;

    private ApplyJoinGroupMessageListAdapter applyJoinGroupMessageListAdapter;

    private String channelId;

    @BindColor(R.color.c_29C449)
    int c_29C449;
    @BindColor(R.color.c_ADAFB3)
    int c_ADAFB3;
    @BindColor(R.color.c_ff333333)
    int c_ff333333;
    @BindString(R.string.multiple_choice)
    String multiple_choice;
    @BindString(R.string.apply_join_group_ignore)
    String apply_join_group_ignore;
    /**
     * This field and multiple_apply_join_group bind the same string, so the title reads the same
     * in the list and multi-select states.
     */
    @BindString(R.string.into_the_group_of_validation)
    String apply_join_group;
    @BindString(R.string.into_the_group_of_validation)
    String multiple_apply_join_group;


    // 当前页面状态
    private int nowPageState;
    @BindView(R.id.topBar)
    TopBarView topBar;
    @BindView(R.id.apply_message_list)
    RecyclerView applyMessageList;
    @BindView(R.id.bottom_confirm_btn)
    View bottomConfirmBtn;
    @BindView(R.id.confirm_btn_text)
    TextView confirmBtnText;
    @BindView(R.id.selected_count)
    TextView selectedCount;
    /**
     * These top bar children are not bound by annotation; they stay null until initView fetches
     * them from topBar.
     */
    TextView tvTitle;
    FrameLayout ivBack;
    ImageView ivGoBack;
    TextView tvCancel;
    TextView topRight;

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_join_group_message_list;
    }

    @Override
    public void initData() {
        // Without a current conversation there is no channel to load, so the page closes and the
        // remaining fields stay unset.
        if (ChatManger.getInstance().getCurrentConversation() == null) {
            finish();
            return;
        }
        channelId = ChatManger.getInstance().getCurrentConversation().getChannelId();
        applyJoinGroupMessageList = new ArrayList<>();
        applyJoinGroupMessageListAdapter = new ApplyJoinGroupMessageListAdapter(applyJoinGroupMessageList);
    }

    @Override
    public ApplyJoinGroupMessageListPresenter setPresenter() {
        return new ApplyJoinGroupMessageListPresenter(this);
    }

    @Override
    public void initView() {
        tvTitle = topBar.getTv_title();
        ivBack = topBar.getIv_back();
        ivGoBack = topBar.getIv_goback();
        tvCancel = topBar.getTv_cancel();
        topRight = topBar.getTv_right();
        // The right-hand text acts both as the multi-select toggle and as the ignore button, so it
        // is made visible here for every state.
        topRight.setVisibility(View.VISIBLE);

        applyMessageList.setLayoutManager(new LinearLayoutManager(this));
        applyMessageList.setAdapter(applyJoinGroupMessageListAdapter);
    }

    @Override
    public void initListener() {
        applyJoinGroupMessageListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.item) {
                if (nowPageState == LIST_STATE) {
                    enterApplyDetailsPage(channelId, applyJoinGroupMessageList.get(position));
                } else {
                    // In either multi-select state the tap toggles the checkbox and copies the
                    // result to the model before recounting, because the count reads the model
                    // flags; for example, unchecking the only checked row gives 0 and drops back
                    // to WAIT_STATE.
                    CheckBox cb = view.findViewById(R.id.cb_add);
                    cb.setChecked(!cb.isChecked());
                    applyJoinGroupMessageList.get(position).setChecked(cb.isChecked());
                    updateSelectedNumber(getSelectedNumber());
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        ivGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivityWithAnim();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChangPageState(LIST_STATE);
            }
        });
        topRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In WAIT_STATE this view is set non-clickable and neither branch applies; in
                // SELECTED_STATE it ignores the checked rows.
                if (nowPageState == LIST_STATE) {
                    onChangPageState(WAIT_STATE);
                } else if (nowPageState == SELECTED_STATE) {
                    presenter.ignoreSelected(getSelectedItemList(), channelId);
                }
            }
        });
        bottomConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Admin status is checked again at click time; in WAIT_STATE the button is set
                // non-clickable, and in LIST_STATE it is hidden.
                if (GroupInfoUtil.isAdminInGroup(channelId, WeTalkCacheUtil.readPersonID())) {
                    presenter.inviteSelected(getSelectedItemList(), channelId);
                } else {
                    ToastUtils.show(getString(R.string.you_not_group_admin));
                }
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // The page is reset to the plain list before the request, so the top bar and bottom button
        // match a freshly loaded list.
        onChangPageState(LIST_STATE);
        presenter.getData(channelId);
    }

    private void onChangPageState(int state) {
        switch (state) {
            case LIST_STATE:
                enterListState();
                break;
            case WAIT_STATE:
                enterWaitState();
                break;
            case SELECTED_STATE:
                enterSelectedState();
                break;
        }
        // The state is stored after the views change; a value outside the three constants would be
        // stored with no view change.
        nowPageState = state;
    }

    private void enterListState() {
        ivGoBack.setVisibility(View.VISIBLE);
        tvCancel.setVisibility(View.INVISIBLE);
        tvTitle.setText(apply_join_group);
        topRight.setText(multiple_choice);
        topRight.setTextColor(c_29C449);
        topRight.setClickable(true);
        applyJoinGroupMessageListAdapter.setChecked(false);
        bottomConfirmBtn.setVisibility(View.GONE);
    }

    private void enterWaitState() {
        ivGoBack.setVisibility(View.INVISIBLE);
        tvCancel.setVisibility(View.VISIBLE);
        tvTitle.setText(multiple_apply_join_group);
        topRight.setText(apply_join_group_ignore);
        topRight.setTextColor(c_ADAFB3);
        topRight.setClickable(false);
        applyJoinGroupMessageListAdapter.setChecked(true);
        bottomConfirmBtn.setVisibility(View.VISIBLE);
        bottomConfirmBtn.setClickable(false);
        confirmBtnText.setTextColor(c_ADAFB3);
        // The selection count is hidden here because nothing is checked yet.
        selectedCount.setVisibility(View.INVISIBLE);
    }

    private void enterSelectedState() {
        ivGoBack.setVisibility(View.INVISIBLE);
        tvCancel.setVisibility(View.VISIBLE);
        tvTitle.setText(multiple_apply_join_group);
        topRight.setText(apply_join_group_ignore);
        topRight.setTextColor(c_ff333333);
        topRight.setClickable(true);
        applyJoinGroupMessageListAdapter.setChecked(true);
        bottomConfirmBtn.setVisibility(View.VISIBLE);
        bottomConfirmBtn.setClickable(true);
        confirmBtnText.setTextColor(c_29C449);
        selectedCount.setVisibility(View.VISIBLE);
    }

    private void enterApplyDetailsPage(String channelId, ApplyJoinGroupMessage applyJoinGroupMessage) {
        MyMessage message = applyJoinGroupMessage.getExtraData();
        // Only join-confirm messages with style 29, 85 or 90 open the details, and only for a
        // group admin; a tap on any other message does nothing.
        if (message.getType() == ChatType.JOIN_CONFIRM.getValue() && (message.getStyle() == 29)) {
            if (GroupInfoUtil.isAdminInGroup(channelId, WeTalkCacheUtil.readPersonID())) {
                Intent intent = new Intent();
                intent.setClass(mContext, GroupInviteDetailActivity.class);
                intent.putExtra("bc_message_id", message.getMsgLocalId());
                // On RESULT_OK with a non-null result, the request is set to style 30 and passed
                // through inviteSelectedSuccess like a bulk approval, after which this page closes
                // as well.
                OnActivityForResultUtils.startActivityForResult(mActivity, 1729, intent, new SimpleOnActivityForResultCallback() {
                    @Override
                    public void success(Integer resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK && data != null) {
                            data.getStringExtra("bc_message_id");
                            message.setStyle(30);
                            List<ApplyJoinGroupMessage> list = new ArrayList<>();
                            list.add(applyJoinGroupMessage);
                            inviteSelectedSuccess(list);
                            finish();
                        }
                    }
                });
                // Applied right after launching, so the details page slides in from the right.
                mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                ToastUtils.show(getString(R.string.you_not_group_admin));
            }
        } else if (message.getType() == ChatType.JOIN_CONFIRM.getValue() && (message.getStyle() == 85 || message.getStyle() == 90)) {
            if (GroupInfoUtil.isAdminInGroup(channelId, WeTalkCacheUtil.readPersonID())) {
                Intent intent = new Intent();
                intent.setClass(mContext, GroupInviteDetailActivity.class);
                intent.putExtra("bc_message_id", message.getMsgLocalId());
                OnActivityForResultUtils.startActivityForResult(mActivity, 1729, intent, new SimpleOnActivityForResultCallback() {
                    @Override
                    public void success(Integer resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK && data != null) {
                            data.getStringExtra("bc_message_id");
                            message.setStyle(30);
                            List<ApplyJoinGroupMessage> list = new ArrayList<>();
                            list.add(applyJoinGroupMessage);
                            inviteSelectedSuccess(list);
                            finish();
                        }
                    }
                });
                mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                ToastUtils.show(getString(R.string.you_not_group_admin));
            }
        }
    }

    /**
     * For example, 3 checked rows give SELECTED_STATE and the text "3"; 0 gives WAIT_STATE, where
     * the count view is hidden but still set to "0".
     */
    private void updateSelectedNumber(int number) {
        onChangPageState(number > 0 ? SELECTED_STATE : WAIT_STATE);
        selectedCount.setText(String.valueOf(number));
    }

    /**
     * Counts from the models' checked flags, which the item click handler keeps in step with the
     * checkboxes.
     */
    private int getSelectedNumber() {
        int count = 0;
        for (ApplyJoinGroupMessage message : applyJoinGroupMessageList) {
            if (message.isChecked()) {
                count++;
            }
        }
        return count;
    }

    /**
     * A new list is returned, so the success methods can remove these items from the backing list
     * while looping over them without a ConcurrentModificationException.
     */
    private List<ApplyJoinGroupMessage> getSelectedItemList() {
        List<ApplyJoinGroupMessage> list = new ArrayList<>();
        for (ApplyJoinGroupMessage message : applyJoinGroupMessageList) {
            if (message.isChecked()) {
                list.add(message);
            }
        }
        return list;
    }

    @Override
    public void onLoad(Object p) {
        // The payload is cast without a check and must be a list of MyMessage; each message
        // replaces the old rows as a new ApplyJoinGroupMessage, and an empty list simply clears
        // the page.
        List<MyMessage> msgs = (List<MyMessage>) p;
        applyJoinGroupMessageList.clear();
        if (!msgs.isEmpty()) {
            for (MyMessage message : msgs) {
                applyJoinGroupMessageList.add(new ApplyJoinGroupMessage(message));
            }
        }
        applyJoinGroupMessageListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFail(String msg) {

    }

    /**
     * Performs the same replacement as onLoad, for an already typed list.
     */
    public void loadApplyListSuccess(List<MyMessage> msgs) {
        applyJoinGroupMessageList.clear();
        if (!msgs.isEmpty()) {
            for (MyMessage message : msgs) {
                applyJoinGroupMessageList.add(new ApplyJoinGroupMessage(message));
            }
        }
        applyJoinGroupMessageListAdapter.notifyDataSetChanged();
    }

    /**
     * Ignored requests change style 29 to 50, 85 to 87 and 90 to 92; any other style is passed on
     * unchanged.
     */
    public void ignoreSelectedSuccess(List<ApplyJoinGroupMessage> list) {
        for (ApplyJoinGroupMessage message : list) {
            MyMessage extraData = message.getExtraData();
            if (extraData.getStyle() == 29) {
                extraData.setStyle(50);
            } else if (extraData.getStyle() == 85) {
                extraData.setStyle(87);
            } else if (extraData.getStyle() == 90) {
                extraData.setStyle(92);
            }
            // Each updated message goes to StompWebSocketManger before its row is removed from the
            // shared list.
            StompWebSocketManger.getInstance().handleMessage(message.getExtraData());
            applyJoinGroupMessageList.remove(message);
        }
        // Recounting after removal keeps any still-checked rows in SELECTED_STATE or falls back to
        // WAIT_STATE; an empty list instead returns to the plain list and closes the page.
        updateSelectedNumber(getSelectedNumber());
        if (applyJoinGroupMessageList.isEmpty()) {
            onChangPageState(LIST_STATE);
            finishActivityWithAnim();
        } else {
            applyJoinGroupMessageListAdapter.notifyDataSetChanged();
        }
    }

    public void inviteSelectedSuccess(List<ApplyJoinGroupMessage> list) {
        for (ApplyJoinGroupMessage message : list) {
            // Approved requests are set to style 30 whatever their previous style, and then follow
            // the same removal and state steps as ignored ones.
            message.getExtraData().setStyle(30);
            StompWebSocketManger.getInstance().handleMessage(message.getExtraData());
            applyJoinGroupMessageList.remove(message);
        }
        updateSelectedNumber(getSelectedNumber());
        if (applyJoinGroupMessageList.isEmpty()) {
            onChangPageState(LIST_STATE);
            finishActivityWithAnim();
        } else {
            applyJoinGroupMessageListAdapter.notifyDataSetChanged();
        }
    }
}
