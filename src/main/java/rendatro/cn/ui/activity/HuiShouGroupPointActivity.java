/*
 * Lists a group's members with their coupon balances, shows the total, and lets one member be
 * picked so part of that member's balance can be recycled after a payment-password check. The
 * presenter delivers members to onLoad, which fills a full list and a display list. Both lists
 * hold the same member objects, so checked flags are shared between them; the adapter, the search
 * header and the click handlers all work on these lists. Tapping a row picks one member, and the
 * bottom button checks that a payment password exists and that the entered amount fits the
 * member's balance. It then opens a payment dialog whose hashed password goes with the recycle
 * request; success, or any PointChangeEvent, reloads the member list.
 */
package rendatro.cn.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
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
import rendatro.cn.presenter.HuiShouGroupPointPresenter;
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

/**
 * HuiShouGroupPointActivity
 * 回收群优惠券
 */
public class HuiShouGroupPointActivity extends BaseMvpActivity<HuiShouGroupPointPresenter> implements LoadCallBack<List<FriendApplication>> {
    /**
     * Intent extra key that callers must set; initData reads it as the channel id used by every
     * member load and by the recycle request.
     */
    public static final String GROUP_CHANNEL_ID = "group_channel_id";
    public static final String SELECT_GROUP_MEMBER = "select_group_member";

    @BindView(R.id.avatar_search_view)
    AvatarSearchView avatarSearchView;
    @BindView(R.id.rv_chatList)
    RecyclerView mRvChatList;
    @BindView(R.id.refresh_chatContent)
    SmartRefreshLayout mRefreshChatContent;
    @BindView(R.id.ll_top)
    FrameLayout mLlTop;
    @BindView(R.id.et_red_ordinary)
    MoneyEditText et_red_ordinary;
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
    private GroupDeleteAdapter mAdapter;
    private String mChannelId;
    /**
     * The list the adapter displays; the same instance is handed to the adapter, so it is only
     * mutated in place and followed by notifyDataSetChanged, never reassigned.
     */
    private List<FriendApplication> mMUsers;
    /**
     * All loaded members except the current user; search rebuilds the display list from this one,
     * and it is the only place a member filtered out of view can still be reached.
     */
    private List<FriendApplication> mRawMUsers;
    /**
     * Created on the first payment attempt and reused for later ones.
     */
    private KProgressHUD mProgressHUD;
    /**
     * At most one payment dialog is kept; showPay discards the previous one before building a new
     * dialog.
     */
    private PaymentDialog dialog;

    private LinearLayoutManager mManager;
    private boolean mGroupOwner; //是否群主

    @Override
    public HuiShouGroupPointPresenter setPresenter() {
        return new HuiShouGroupPointPresenter(this);
    }

    @Override
    public void initData() {
        // initView reads mGroupOwner and hands mMUsers to the adapter, so these fields must be set
        // before it runs.
        mChannelId = getIntent().getStringExtra(GROUP_CHANNEL_ID);
        mRawMUsers = new ArrayList<>();
        mMUsers = new ArrayList<>();
        mGroupOwner = GroupHelper.isMyGroupOwner(mChannelId);
    }

    @Override
    public void initView() {
        // Owners get the allocation title and the allocation area; other members see only the
        // list.
        tv_title_name.setText(mGroupOwner ? "分配群优惠券" : "群优惠券");
        ll_fenpei.setVisibility(mGroupOwner ? View.VISIBLE : View.GONE);
        initHeader();
        mManager = new LinearLayoutManager(mContext, LinearLayout.VERTICAL, false);
        mRvChatList.setLayoutManager(mManager);
        mRvChatList.setHasFixedSize(true);
        mAdapter = new GroupDeleteAdapter(mMUsers);
        mAdapter.setChecked(mGroupOwner);
        mRvChatList.setAdapter(mAdapter);
    }

    public void initHeader() {
        avatarSearchView.setViewAdapter(new AvatarSearchView.ViewAdapter() {
            @Override
            public void removeItem(AvatarSearchView.ItemData item) {
                // Matches the removed header item by participant user id and clears the first hit
                // in each list; the first loop reaches a member even when search has hidden it
                // from the display list.
                for (FriendApplication mUser : mRawMUsers) {
                    if (item.getItemUUID().equals(mUser.getExtraData().getParticipantUserId())) {
                        mUser.setChecked(false);
                        break;
                    }
                }

                for (FriendApplication mUser : mMUsers) {
                    if (item.getItemUUID().equals(mUser.getExtraData().getParticipantUserId())) {
                        mUser.setChecked(false);
                        break;
                    }
                }
                updateCheckedNumbers();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onChangeSearchWord(String searchWord) {
                // A blank or whitespace-only word restores every member, but a non-blank word is
                // matched untrimmed, so " Li" only matches names containing " Li" with its leading
                // space.
                if (searchWord.trim().isEmpty()) {
                    mMUsers.clear();
                    mMUsers.addAll(mRawMUsers);
                    mAdapter.notifyDataSetChanged();
                    return;
                }

                mMUsers.clear();
                for (FriendApplication mUser : mRawMUsers) {
                    String groupUserName = GroupInfoUtil.getGroupUserName(mUser.getExtraData());
                    // Members with no resolvable group name never match a search.
                    if (groupUserName != null && groupUserName.contains(searchWord)) {
                        mMUsers.add(mUser);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initListener() {
        //下拉刷新
        mRefreshChatContent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The spinner closes at once; the reload runs through the presenter and replaces
                // the list when onLoad is called.
                mRefreshChatContent.finishRefresh();
                presenter.getGroupMember(mChannelId);
            }
        });
        //上拉加载
        mRefreshChatContent.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Members come in one request with no paging, so load-more only closes the footer.
                mRefreshChatContent.finishLoadMore();
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Selection is single: every member, visible or filtered out, is cleared before
                    // the tapped one is checked, and the header then shows only that participant.
                    case R.id.root: {
                        for (FriendApplication mUser : mRawMUsers) {
                            mUser.setChecked(false);
                        }
                        // position indexes the display list, so under a search filter it is the
                        // filtered member that gets checked.
                        mMUsers.get(position).setChecked(true);
                        mAdapter.notifyDataSetChanged();
                        mTvDelete.setEnabled(haveChecked());
                        updateCheckedNumbers();

                        ParticipantChannel participant = mMUsers.get(position).getExtraData();
                        avatarSearchView.removeItemAll();
                        avatarSearchView.addItem(participant);

                    }
                    break;

                    // Opens the serial list for this member, passing the whole member object under
                    // the "user_Id" key that the receiving screen reads.
                    case R.id.fl_msg: {
                        FriendApplication mUser = mMUsers.get(position);
                        Intent intent = new Intent(mActivity, RedOtherSerialListActivity.class);
                        intent.putExtra("user_Id", mUser);
                        startActivityWithAnim(intent);
                    }
                    break;
                }
            }
        });

        // Any PointChangeEvent posted on the bus reloads the members on the main thread so
        // balances stay current.
        addDisposable(RxBus.getInstance().toObservable(PointChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pointChangeEvent -> {
                    //刷新列表
                    presenter.getGroupMember(mChannelId);
                }));

    }

    @Override
    public void loadData() {
        presenter.getGroupMember(mChannelId);
    }

    @Override
    public void onLoad(List<FriendApplication> data) {
        // The total is summed over every member, including the current user, before that user is
        // removed. BigDecimal.valueOf keeps decimal sums exact; for example, 0.1 + 0.2 gives 0.3,
        // not 0.30000000000000004.
        String personID = WeTalkCacheUtil.readPersonID();
        BigDecimal bigDecimal = BigDecimal.ZERO;
        FriendApplication userInfo = null;
        for (FriendApplication datum : data) {
            BigDecimal extra = BigDecimal.valueOf(datum.getExtra());
            bigDecimal = bigDecimal.add(extra);
            // Matches the current user by user id; if several entries match, the last one is the
            // one removed.
            if (personID.equals(datum.getExtraData().getUserId())) {
                userInfo = datum;
            }
        }
        double v = Double.parseDouble(bigDecimal.toString());
        tv_all.setText(DataUtils.divisions(v, 1));
        if (null != userInfo) {
            // Removes the current user from the list passed in by the presenter, so only other
            // members can be picked.
            data.remove(userInfo);
        }
        // Both lists are reset to the new data, so any search filter in effect is not reapplied
        // and earlier selections are gone.
        mRawMUsers.clear();
        mMUsers.clear();
        mRawMUsers.addAll(data);
        mMUsers.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * On failure the previous list and total stay on screen unchanged.
     */
    @Override
    public void onLoadFail(String msg) {
    }

    @OnClick({R.id.fl_bottom, R.id.tv_cancels})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.fl_bottom:
                // Nothing happens unless a displayed member is checked; with no cached user info
                // the tap is ignored too.
                if (haveChecked()) {
                    MUserInfo user = WeTalkCacheUtil.readUserInfo();
                    if (user != null) {
                        if (user.isPaymentPwdSet()) {
                            selectGroupMember();
                        } else {
                            // Without a payment password the user is offered a route to set one,
                            // and no amount is validated.
                            DialogInterface.OnClickListener cancelListener = (dialog, which) -> dialog.dismiss();
                            DialogInterface.OnClickListener okListener = (dialog, which) -> {
                                AppRouterUtil.toSetPayPwsActivity(mActivity);
                                dialog.dismiss();
                            };
                            IOSDialogUtil.showAlert(mActivity, "温馨提示",
                                    "你还没有设置支付密码，需要去设置后才能使用优惠券功能",
                                    getString(R.string.cancel), cancelListener,
                                    "去设置", okListener, false);
                        }
                    }
                }
                break;

            case R.id.tv_cancels:
                finishActivityWithAnim();
                break;
            default:
                break;
        }
    }

    /**
     * Only the display list is scanned, so a picked member that the current search hides counts as
     * not picked.
     */
    private boolean haveChecked() {
        for (FriendApplication mUser : mMUsers) {
            if (mUser.isChecked()) {
                return true;
            }
        }
        return false;
    }

    //更新选中人的数量
    private void updateCheckedNumbers() {
        // Counts checked members in the display list, hiding the badge when the count is zero.
        int checkedCount = 0;
        for (FriendApplication mUser : mMUsers) {
            if (mUser.isChecked()) {
                checkedCount++;
            }
        }

        if (checkedCount > 0) {
            mAddNumber.setVisibility(View.VISIBLE);
            mAddNumber.setText(checkedCount + "");
        } else {
            mAddNumber.setVisibility(View.GONE);
            mAddNumber.setText("");
        }
    }

    private void selectGroupMember() {
        // Each early return below leaves the screen unchanged with no message: an empty list, a
        // blank amount, or an amount of zero or less.
        if (mMUsers == null || mMUsers.isEmpty()) {
            return;
        }
        String money = et_red_ordinary.getText().toString();
        if (StringUtils.isBlank(money)) {
            return;
        }
        double moy = Double.parseDouble(money);
        if (moy <= 0) {
            return;
        }
        String userId = "";
        for (FriendApplication mMUser : mMUsers) {
            if (mMUser.isChecked()) {
                // Uses the first checked member. With a balance of 3.0 and an entry of 5, a toast
                // is shown, the field is reset to "3.0" and no dialog opens; an entry of 2 goes on
                // to payment.
                if (mMUser.getExtra() < moy) {
                    ToastUtils.show("优惠券分数超过改用户最大数量");
                    et_red_ordinary.setText(String.valueOf(mMUser.getExtra()));
                    return;
                }
                // The request carries the member's user id, not the participant id used by the
                // search header.
                userId = mMUser.getExtraData().getUserId();
                break;
            }
        }
        if (!StringUtils.isBlank(userId)) {
            showPay(userId);
        }
    }

    private void showPay(String userId) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog.cancel();
            dialog = null;
        }

        // The amount is read once here and captured by the listener, so edits made while the
        // dialog is open do not change the requested amount.
        String payMoney = et_red_ordinary.getText().toString();
        dialog = new PaymentDialog.Builder(mActivity).setType("回收优惠券")
                .setIsBlank(false)
                .setPayMoney(DataUtils.divisions(Double.parseDouble(payMoney), 1))
                .setOnListener(new OnPayDialogListener() {
                    @Override
                    public void onPay(String password) {
                        if (mProgressHUD != null) {
                            mProgressHUD.show();
                        } else {
                            mProgressHUD = ProgressHUD.show(mActivity);
                        }
                        // The typed password is hashed with Md5Utils.md5_2, and only that hash is
                        // sent in the request.
                        String pwd = Md5Utils.md5_2(password);
                        // The request sends the channel, the hashed password, the amount and the
                        // picked member's user id.
                        RedApiFactory.getInstance().recycleGroupPoint(mChannelId, pwd, Double.parseDouble(payMoney), userId)
                                .compose(RxSchedulerUtils::toSimpleSingle)
                                .subscribe(new ResponseSubscriber<Map<String, Object>>() {
                                    @Override
                                    protected void onSuccess(Map<String, Object> stringObjectMap) {
                                        mProgressHUD.dismiss();
                                        ToastUtils.show("回收成功");
                                        // Reloading refreshes balances and the total, and it also
                                        // clears the selection.
                                        presenter.getGroupMember(mChannelId);
                                    }

                                    @Override
                                    protected void onFail(String errMsg) {
                                        // The progress view is hidden and the server message is
                                        // shown; the member list is left as it was.
                                        mProgressHUD.dismiss();
                                        ToastUtils.show(errMsg);
                                    }
                                });

                    }
                }).create();
        dialog.show();

    }


    /**
     * Clears checks only on displayed members, unlike the row tap, which clears every loaded
     * member.
     */
    private void setAllUnChecked() {
        for (FriendApplication mUser : mMUsers) {
            mUser.setChecked(false);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hui_point_member;
    }

}
