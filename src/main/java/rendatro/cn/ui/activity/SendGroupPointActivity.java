/*
 * Lets the user pick members of a group channel and give each of them the same amount through a
 * password-confirmed payment. initData reads the channel id and owner flag, and initView
 * configures the screen from them. The presenter's member load arrives in onLoad, which fills the
 * full list (mRawMUsers) and the shown list (mMUsers) with the same objects and totals each
 * member's extra value. The search view filters mMUsers out of mRawMUsers, and checked state lives
 * on those shared objects, so both lists see it. The bottom button validates input and opens
 * PaymentDialog, which calls giveGroupPoint and reloads members on success, as does any
 * PointChangeEvent.
 */
package rendatro.cn.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.belvelor.framework.utils.DataUtils;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.Md5Utils;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.PointChangeEvent;
import rendatro.cn.helper.GroupHelper;
import rendatro.cn.model.api.red.RedApiFactory;
import rendatro.cn.model.bean.FriendApplication;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.SendGroupPointPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.red.RedOtherSerialListActivity;
import rendatro.cn.ui.adapter.GroupDeleteAdapter;
import rendatro.cn.ui.dialog.OnPayDialogListener;
import rendatro.cn.ui.dialog.PaymentDialog;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.AvatarSearchView;
import rendatro.cn.widget.MoneyEditText;
import rendatro.cn.widget.ProgressHUD;

public class SendGroupPointActivity extends BaseMvpActivity<SendGroupPointPresenter> implements LoadCallBack<List<FriendApplication>> {

    public static final String SELECT_GROUP_MEMBER = "select_group_member";
    /**
     * Intent extra key for the channel id. getStringExtra returns null when the caller leaves it
     * out, and that null is then used for the owner check and every member request.
     */
    public static final String GROUP_CHANNEL_ID = "group_channel_id";

    @BindView(R.id.avatar_search_view)
    AvatarSearchView avatarSearchView;
    @BindView(R.id.rv_chatList)
    RecyclerView mRvChatList;
    @BindView(R.id.refresh_chatContent)
    SmartRefreshLayout mRefreshChatContent;
    @BindView(R.id.ll_top)
    FrameLayout mLlTop;
    @BindView(R.id.ll_fenpei)
    LinearLayout ll_fenpei;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;
    @BindView(R.id.add_number)
    TextView mAddNumber;
    @BindView(R.id.tv_all)
    TextView tv_all;
    @BindView(R.id.tv_title_name)
    TextView tv_title_name;
    @BindView(R.id.et_red_ordinary)
    MoneyEditText et_red_ordinary;
    /**
     * Full member list from the last load. mMUsers is the filtered subset shown by the adapter,
     * and both are changed only in place with clear and addAll, followed by notifyDataSetChanged.
     */
    private List<FriendApplication> mRawMUsers;
    private List<FriendApplication> mMUsers;
    private LinearLayoutManager mManager;
    private GroupDeleteAdapter mAdapter;
    private String mChannelId;
    private KProgressHUD mProgressHUD;
    private PaymentDialog dialog;
    /**
     * Set once in initData. initView uses it for the title text, the visibility of the amount area
     * and the adapter's checked mode.
     */
    private boolean mGroupOwner;

    @Override
    public SendGroupPointPresenter setPresenter() {
        return new SendGroupPointPresenter(this);
    }

    @Override
    public void initData() {
        this.mChannelId = getIntent().getStringExtra(GROUP_CHANNEL_ID);
        this.mRawMUsers = new ArrayList<>();
        this.mMUsers = new ArrayList<>();
        this.mGroupOwner = GroupHelper.isMyGroupOwner(mChannelId);
    }


    @Override
    public void initView() {
        this.tv_title_name.setText(mGroupOwner? "分配群优惠券":"群优惠券");
        this.ll_fenpei.setVisibility(mGroupOwner?View.VISIBLE:View.GONE);
        initHeader();
        this.mManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        this.mRvChatList.setLayoutManager(mManager);
        this.mRvChatList.setHasFixedSize(true);
        this.mAdapter = new GroupDeleteAdapter(this.mMUsers);
        this.mAdapter.setChecked(this.mGroupOwner);
        this.mRvChatList.setAdapter(mAdapter);
    }


    public void initHeader() {
        avatarSearchView.setViewAdapter(new AvatarSearchView.ViewAdapter() {
            @Override
            public void removeItem(AvatarSearchView.ItemData itemData) {
                // Unchecks the member whose participant user id matches the removed avatar. The
                // second loop usually reaches the same object, and break means only the first of
                // any duplicate ids is unchecked.
                for (FriendApplication mRawMUser : mRawMUsers) {
                    if (itemData.getItemUUID().equals(mRawMUser.getExtraData().getParticipantUserId())) {
                        mRawMUser.setChecked(false);
                        break;
                    }
                }
                for (FriendApplication mMUser : mMUsers) {
                    if (itemData.getItemUUID().equals(mMUser.getExtraData().getParticipantUserId())) {
                        mMUser.setChecked(false);
                        break;
                    }
                }
                updateCheckedNumbers();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onChangeSearchWord(String searchWord) {
                // A blank query restores the full list. Otherwise matching is a case-sensitive
                // substring test on the untrimmed word, so "ab " does not match "abc".
                if (searchWord.trim().isEmpty()) {
                    mMUsers.clear();
                    mMUsers.addAll(mRawMUsers);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mMUsers.clear();
                    for (FriendApplication mRawMUser : mRawMUsers) {
                        String memberName = GroupInfoUtil.getGroupUserName(mRawMUser.getExtraData());
                        // Members whose display name resolves to null never match a non-empty
                        // search.
                        if (memberName != null) {
                            if (memberName.contains(searchWord)) {
                                mMUsers.add(mRawMUser);
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    public void initListener() {
        this.mRefreshChatContent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The spinner is stopped at once rather than when data returns. The new list comes
                // back later through onLoad.
                mRefreshChatContent.finishRefresh();
                presenter.getGroupMember(mChannelId);
            }
        });


        this.mRefreshChatContent.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // There is no paging, so load-more only ends the indicator.
                mRefreshChatContent.finishLoadMore();
            }
        });


        this.mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.root: {
                        CheckBox checkBox = view.findViewById(R.id.cb_add);

                        // The row's checkbox is toggled directly and then copied into the model.
                        // Position indexes mMUsers, the filtered list, not mRawMUsers.
                        checkBox.setChecked(!checkBox.isChecked());

                        mMUsers.get(position).setChecked(checkBox.isChecked());

                        mTvDelete.setEnabled(haveChecked());

                        updateCheckedNumbers();

                        // Keeps the avatar strip in step with the check: added on check, removed
                        // on uncheck.
                        ParticipantChannel participantChannel = mMUsers.get(position).getExtraData();
                        if (checkBox.isChecked()) {
                            avatarSearchView.addItem(participantChannel);
                        } else {
                            avatarSearchView.removeItem(participantChannel);
                        }
                    }
                    break;

                    case R.id.fl_msg:
                        FriendApplication app = mMUsers.get(position);
                        Intent intent = new Intent(mActivity, RedOtherSerialListActivity.class);
                        // The whole member object is passed as the extra, which compiles only if
                        // FriendApplication is Serializable or Parcelable.
                        intent.putExtra("user_Id", app);
                        startActivityWithAnim(intent);
                        break;
                }
            }
        });

        // Any PointChangeEvent posted elsewhere triggers a member reload on the main thread.
        addDisposable(RxBus.getInstance().toObservable(PointChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    presenter.getGroupMember(mChannelId);

                }));
    }

    @Override
    public void loadData() {
        this.presenter.getGroupMember(mChannelId);
    }


    @Override
    public void onLoad(List<FriendApplication> datas) {
        // Both lists are replaced with the same data. This drops any active search filter, and
        // checked flags are carried over to the new objects by participantUserId.
        List<String> checkedIds = new ArrayList<>();
        for (FriendApplication old : this.mRawMUsers) {
            if (old.isChecked()) {
                checkedIds.add(old.getExtraData().getParticipantUserId());
            }
        }
        this.mRawMUsers.clear();
        this.mMUsers.clear();
        this.mRawMUsers.addAll(datas);
        this.mMUsers.addAll(datas);
        // Example: if members A and C were checked and the reload returns new A, B and C objects,
        // the new A and C become checked. A checked member missing from the new data is dropped.
        for (FriendApplication app : datas) {
            if (checkedIds.contains(app.getExtraData().getParticipantUserId())) {
                app.setChecked(true);
            }
        }
        this.mAdapter.notifyDataSetChanged();
        updateCheckedNumbers();
        mTvDelete.setEnabled(haveChecked());
        // Summing through BigDecimal.valueOf avoids drift from adding doubles, so 0.1 and 0.2
        // total 0.3. The sum is then converted back to double and formatted by DataUtils.divisions
        // with 1.
        BigDecimal total = BigDecimal.ZERO;
        for (FriendApplication app:datas) {
            double extra = app.getExtra();
            total = total.add(BigDecimal.valueOf(extra));
        }
        tv_all.setText(DataUtils.divisions(Double.parseDouble(total.toString()),1));
    }

    @Override
    public void onLoadFail(String error) {

    }

    @OnClick({R.id.fl_bottom, R.id.tv_cancels})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_bottom:
                // With nothing checked, the tap does nothing. With no cached user info, it also
                // returns silently.
                if (haveChecked()) {
                    MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
                    if (userInfo == null) return;
                    // A payment password must exist before the dialog opens. Otherwise the alert
                    // offers either cancel or the route to password setup.
                    if(!userInfo.isPaymentPwdSet()){
                        IOSDialogUtil.showAlert(mActivity,"温馨提示", "你还没有设置支付密码，需要去设置后才能使用优惠券功能", getString(R.string.cancel), (dialog, which) -> {
                            dialog.dismiss();
                        }, "去设置", (dialog, which) -> {
                            AppRouterUtil.toSetPayPwsActivity(mActivity);
                            dialog.dismiss();
                        },false);
                        return;
                    }
                    selectGroupMember();
                }
                break;
            case R.id.tv_cancels:
                finishActivityWithAnim();
                break;
        }
    }

    /**
     * Scans mRawMUsers, so checked members hidden by the current search still count.
     */
    private boolean haveChecked() {
        boolean result = false;

        for (FriendApplication mMUser : mRawMUsers) {
            if (mMUser.isChecked()) {
                result = true;
                break;
            }
        }

        return result;
    }


    /**
     * Counts checked members of the whole list, including those hidden by the search filter. The
     * badge is hidden at zero.
     */
    private void updateCheckedNumbers() {
        int count = 0;

        for (FriendApplication mMUser : mRawMUsers) {
            if (mMUser.isChecked()) {
                count++;
            }
        }

        if (count > 0) {
            mAddNumber.setVisibility(View.VISIBLE);
            mAddNumber.setText("" + count);

        } else {
            mAddNumber.setVisibility(View.GONE);
            mAddNumber.setText("");
        }
    }

    private void selectGroupMember() {
        // Empty member list, blank amount, or an amount of zero or less all return without any
        // message.
        if (mRawMUsers == null || mRawMUsers.isEmpty()) return;
        String points = et_red_ordinary.getText().toString();
        if (StringUtils.isBlank(points)) {
            return;
        }
        double d = Double.parseDouble(points);
        if (d <= 0.0) {
            return;
        }
        ArrayList<String> selectMembers = new ArrayList<>();

        for (FriendApplication member : mRawMUsers) {
            if (member.isChecked()) {
                // The server receives getUserId here, while checked state is matched everywhere
                // else by getParticipantUserId.
                selectMembers.add(member.getExtraData().getUserId());
            }
        }
        if (selectMembers.size() > 0) {
            showPay(selectMembers);
        }
    }


    /**
     * Any earlier dialog is dismissed and released so that only one payment dialog exists at a
     * time.
     */
    private void showPay(List<String> members) {
        if (dialog != null){
            if(dialog.isShowing()){
                dialog.dismiss();
            }
            dialog.cancel();
            dialog = null;
        }
        String payMoney = et_red_ordinary.getText().toString();
        // The total shown is the per-member amount times the member count. For example, 2.5 for 3
        // members gives 7.5, which is formatted by DataUtils.divisions.
        dialog = new PaymentDialog.Builder(mActivity).setType("分发优惠券").setIsBlank(false)
                .setPayMoney(DataUtils.divisions(Double.parseDouble(payMoney)* members.size(),1))
                .setOnListener(new OnPayDialogListener() {
            @Override
            public void onPay(String pwd) {
                // The HUD is created on the first payment and reused afterwards.
                if (mProgressHUD != null) {
                    mProgressHUD.show();
                } else {
                    mProgressHUD = ProgressHUD.show(mActivity);
                }
                // The server gets the md5_2 hash of the typed password, not the password itself.
                String payPwd = Md5Utils.md5_2(pwd);
                RedApiFactory.getInstance()
                        .giveGroupPoint(mChannelId, payPwd, Double.parseDouble(payMoney), members)
                        .compose(RxSchedulerUtils::toSimpleSingle)
                        .subscribe(new ResponseSubscriber<Map<String, Object>>() {
                            @Override
                            protected void onSuccess(Map<String, Object> data) {
                                mProgressHUD.dismiss();
                                ToastUtils.show("分配成功");
                                // A successful payment reloads members, and onLoad keeps the
                                // current checks.
                                presenter.getGroupMember(mChannelId);
                            }

                            @Override
                            protected void onFail(String error) {
                                mProgressHUD.dismiss();
                                ToastUtils.show(error);
                            }
                        });
            }
        }).create();
        dialog.show();
    }

    private void setAllUnChecked() {
        for (FriendApplication mMUser : mMUsers) {
            mMUser.setChecked(false);
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_point_member;
    }


}
