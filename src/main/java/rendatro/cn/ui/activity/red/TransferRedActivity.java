/*
 * Lets the user send points from their account in one group channel to a single chosen member. The
 * presenter delivers members through onLoad into two lists that share the same objects: mRawMUsers
 * holds every member, and mMUsers holds those matching the search word, which is what the adapter
 * draws. Tapping a row checks only that member and shows it as the single avatar in the search
 * view. The bottom button requires a payment password and a positive amount, then opens a
 * PaymentDialog. The dialog's PIN is hashed and sent with the transfer, and a success refreshes
 * the balance shown at the top.
 */
package rendatro.cn.ui.activity.red;

import android.view.View;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.PointChangeEvent;
import rendatro.cn.model.api.red.RedApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.FriendApplication;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.bean.red.UserPointAccount;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.TransferRedPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.GroupDeleteAdapter;
import rendatro.cn.ui.dialog.OnPayDialogListener;
import rendatro.cn.ui.dialog.PaymentDialog;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.AvatarSearchView;
import rendatro.cn.widget.MoneyEditText;
import rendatro.cn.widget.ProgressHUD;

public class TransferRedActivity extends BaseMvpActivity<TransferRedPresenter> implements LoadCallBack<List<FriendApplication>> {

    /**
     * Intent extra key holding the channel id read in initData; it scopes the member load, the
     * balance query and the transfer.
     */
    public static final String GROUP_CHANNEL_ID = "group_channel_id";
    public static final String SELECT_GROUP_MEMBER = "select_group_member";

    @BindView(R.id.avatar_search_view)
    AvatarSearchView avatarSearchView;
    @BindView(R.id.rv_chatList)
    RecyclerView mRvChatList;
    @BindView(R.id.refresh_chatContent)
    SmartRefreshLayout mRefreshChatContent;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;
    @BindView(R.id.add_number)
    TextView mAddNumber;
    @BindView(R.id.tv_current)
    TextView tv_current;
    @BindView(R.id.et_red_ordinary)
    MoneyEditText et_red_ordinary;

    private LinearLayoutManager mManager;
    private GroupDeleteAdapter mAdapter;

    private String mChannelId;

    /**
     * Full member list from the last load; the search filter rebuilds mMUsers from it, and row
     * taps clear every check in it.
     */
    private List<FriendApplication> mRawMUsers;
    /**
     * Members currently shown; the adapter holds this same list instance, so after initData it is
     * only cleared and refilled in place, never replaced.
     */
    private List<FriendApplication> mMUsers;
    /**
     * Created on the first payment attempt and shown again on later ones.
     */
    private KProgressHUD mProgressHUD;
    /**
     * Last payment dialog, kept so a new attempt can close and drop it before building another.
     */
    private PaymentDialog dialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_red_member;
    }

    @Override
    public TransferRedPresenter setPresenter() {
        return new TransferRedPresenter(this);
    }

    @Override
    public void initData() {
        mChannelId = getIntent().getStringExtra(GROUP_CHANNEL_ID);
        // initView hands mMUsers to the adapter, so both lists must exist before it runs.
        mRawMUsers = new ArrayList<>();
        mMUsers = new ArrayList<>();
    }

    @Override
    public void initView() {
        initHeader();

        mManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRvChatList.setLayoutManager(mManager);
        mRvChatList.setHasFixedSize(true);

        // The adapter reads mMUsers directly, so every change to that list must be followed by a
        // notify call to redraw.
        mAdapter = new GroupDeleteAdapter(mMUsers);
        mAdapter.setChecked(true);
        mAdapter.setHideDetail(true);
        mRvChatList.setAdapter(mAdapter);
        // The balance is fetched once at setup and again after each successful transfer.
        getCurrentDouDou();
    }

    public void initHeader() {
        avatarSearchView.setViewAdapter(new AvatarSearchView.ViewAdapter() {
            @Override
            public void removeItem(AvatarSearchView.ItemData itemData) {
                // Unchecks the member whose participant user id matches the removed avatar,
                // stopping at the first match in each list.
                for (FriendApplication item : mRawMUsers) {
                    if (itemData.getItemUUID().equals(item.getExtraData().getParticipantUserId())) {
                        item.setChecked(false);
                        break;
                    }
                }
                for (FriendApplication item : mMUsers) {
                    if (itemData.getItemUUID().equals(item.getExtraData().getParticipantUserId())) {
                        item.setChecked(false);
                        break;
                    }
                }
                updateCheckedNumbers();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onChangeSearchWord(String content) {
                // A blank or whitespace-only word restores the full list.
                if (content.trim().isEmpty()) {
                    mMUsers.clear();
                    mMUsers.addAll(mRawMUsers);
                    mAdapter.notifyDataSetChanged();
                    return;
                }
                mMUsers.clear();
                for (FriendApplication u : mRawMUsers) {
                    String name = GroupInfoUtil.getGroupUserName(u.getExtraData());
                    // Case-sensitive substring match on the display name, using the untrimmed
                    // word: "Li" matches "Lily" but "li" does not, and a member with a null name
                    // never matches.
                    if (name != null && name.contains(content)) {
                        mMUsers.add(u);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initListener() {
        mRefreshChatContent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The indicator is closed at once; the reloaded members arrive later through
                // onLoad.
                mRefreshChatContent.finishRefresh();
                presenter.getGroupMember(mChannelId);
            }
        });

        mRefreshChatContent.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Members come in one load with no paging, so load-more only closes its indicator.
                mRefreshChatContent.finishLoadMore();
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.root) {
                    // Single selection: every member in the full list is cleared, including those
                    // hidden by the filter, then the tapped row is checked; position indexes
                    // mMUsers because that is what the adapter shows.
                    for (FriendApplication item : mRawMUsers) {
                        item.setChecked(false);
                    }
                    mMUsers.get(position).setChecked(true);
                    mAdapter.notifyDataSetChanged();
                    mTvDelete.setEnabled(haveChecked());
                    updateCheckedNumbers();

                    ParticipantChannel participantChannel = mMUsers.get(position).getExtraData();
                    // The avatar view is emptied first so it always shows just the selected
                    // member.
                    avatarSearchView.removeItemAll();
                    avatarSearchView.addItem(participantChannel);
                }
            }
        });

        // A point change event reloads the member list on the main thread; the subscription is
        // registered through addDisposable.
        addDisposable(RxBus.getInstance().toObservable(PointChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bus -> {
                    presenter.getGroupMember(mChannelId);
                }));
    }

    @Override
    public void loadData() {
        presenter.getGroupMember(mChannelId);
    }

    @Override
    public void onLoad(List<FriendApplication> data) {
        // Both lists receive the full result, so an active search filter is not reapplied until
        // the search word changes again.
        mRawMUsers.clear();
        mMUsers.clear();
        mRawMUsers.addAll(data);
        mMUsers.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFail(String message) {
    }

    @OnClick({R.id.tv_cancels, R.id.fl_bottom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancels:
                finishActivityWithAnim();
                break;
            case R.id.fl_bottom:
                // Proceeds only when a shown member is checked and a cached login user exists;
                // otherwise the tap does nothing.
                if (haveChecked()) {
                    MUserInfo loginUser = WeTalkCacheUtil.readUserInfo();
                    if (loginUser != null) {
                        boolean isPayPwd = loginUser.isPaymentPwdSet();
                        // Without a payment password, an alert offers to open the screen for
                        // setting one instead of paying.
                        if (isPayPwd) {
                            selectGroupMember();
                        } else {
                            IOSDialogUtil.showAlert(mActivity, "温馨提示",
                                    "你还没有设置支付密码，需要去设置后才能使用优惠券功能",
                                    getString(R.string.cancel), (dialog, which) -> dialog.dismiss(),
                                    "去设置", (dialogInterface1, which) -> {
                                        AppRouterUtil.toSetPayPwsActivity(mActivity);
                                        dialogInterface1.dismiss();
                                    }, false);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Scans only mMUsers, so a checked member hidden by the filter counts as nothing checked.
     */
    private boolean haveChecked() {
        for (FriendApplication user : mMUsers) {
            if (user.isChecked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts checked members among those shown; for example, one checked gives the badge text "1",
     * and zero hides the badge and clears its text.
     */
    private void updateCheckedNumbers() {
        int total = 0;
        for (FriendApplication user : mMUsers) {
            if (user.isChecked()) {
                total++;
            }
        }
        if (total > 0) {
            mAddNumber.setVisibility(View.VISIBLE);
            mAddNumber.setText(total + "");
        } else {
            mAddNumber.setVisibility(View.GONE);
            mAddNumber.setText("");
        }
    }

    private void selectGroupMember() {
        // Each guard returns silently with no message; for example, an amount of "" or "0" stops
        // here.
        if (mMUsers == null || mMUsers.isEmpty()) {
            return;
        }
        String money = et_red_ordinary.getText().toString();
        if (StringUtils.isBlank(money)) {
            return;
        }
        if (Double.parseDouble(money) <= 0) {
            return;
        }
        // Takes the first checked member's getUserId as the transfer target, which is a different
        // getter from the getParticipantUserId used to match avatars.
        String userId = "";
        for (FriendApplication u : mMUsers) {
            if (u.isChecked()) {
                userId = u.getExtraData().getUserId();
                break;
            }
        }
        if (!StringUtils.isBlank(userId)) {
            showPay(userId);
        }
    }

    private void showPay(final String userId) {
        // Any earlier dialog is dismissed and released so that only one payment dialog is held at
        // a time.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog.cancel();
            dialog = null;
        }

        // The amount is read once and captured in a final value, so the figure shown in the dialog
        // is the one sent even if the field changes afterwards.
        final String money = et_red_ordinary.getText().toString();
        dialog = new PaymentDialog.Builder(mActivity)
                .setType("转优惠券")
                .setIsBlank(false)
                .setPayMoney(DataUtils.divisions(Double.parseDouble(money), 1))
                .setOnListener(new OnPayDialogListener() {
                    @Override
                    public void onPay(String pass) {
                        if (mProgressHUD != null) {
                            mProgressHUD.show();
                        } else {
                            mProgressHUD = ProgressHUD.show(mActivity);
                        }
                        // The entered PIN is replaced by its Md5Utils.md5_2 hash before the
                        // transfer call, so the API receives only the hash.
                        pass = Md5Utils.md5_2(pass);
                        RedApiFactory.getInstance()
                                .transferGroupPoint(mChannelId, pass, Double.parseDouble(money), userId)
                                .compose(RxSchedulerUtils::toSimpleSingle)
                                .subscribe(new ResponseSubscriber<Map<String, Object>>() {
                                    @Override
                                    protected void onSuccess(Map<String, Object> data) {
                                        // The progress HUD is dismissed on both outcomes; a
                                        // success also clears the amount field and refetches the
                                        // balance.
                                        mProgressHUD.dismiss();
                                        ToastUtils.show("转券成功");
                                        et_red_ordinary.setText("");
                                        getCurrentDouDou();
                                    }

                                    @Override
                                    protected void onFail(String message) {
                                        mProgressHUD.dismiss();
                                        ToastUtils.show(message);
                                    }
                                });
                    }
                }).create();
        dialog.show();
    }

    private void setAllUnChecked() {
        for (FriendApplication item : mMUsers) {
            item.setChecked(false);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void getCurrentDouDou() {
        RedApiFactory.getInstance()
                .getMyAccount(mChannelId)
                .compose(RxSchedulerUtils::<CommonResult<UserPointAccount>>toSimpleSingle)
                .subscribe(new ResponseSubscriber<CommonResult<UserPointAccount>>() {
                    @Override
                    protected void onSuccess(CommonResult<UserPointAccount> result) {
                        // A response without data is ignored; tv_current is null once unbind has
                        // cleared the bindings, so a late response after that is dropped.
                        if (result.getData() == null) {
                            return;
                        }
                        if (tv_current == null) {
                            return;
                        }

                        double amount = result.getData().getBalance();
                        // The balance is cached under "myAmount" followed by the channel id, so
                        // channel "c1" uses the key "myAmountc1". It is then shown formatted with
                        // formatPrice between the fixed prefix and suffix text.
                        WeTalkCacheUtil.keep("myAmount" + mChannelId, String.valueOf(amount));
                        tv_current.setText("当前" + StringUtils.formatPrice(amount) + "点");
                    }
                });
    }
}
