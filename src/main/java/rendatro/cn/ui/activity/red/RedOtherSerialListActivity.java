/*
 * Shows one group member's account serial list and lets the viewer recycle an entered amount from
 * that member. initData takes the member and channel from the launching Intent, initView prepares
 * the list for the current month, and getData pages server rows into datas; pull-to-refresh, the
 * type picker and a finished recycle reload from page 0, while load-more appends. The bottom
 * button first checks that the cached user has a payment password, then opens a payment dialog
 * whose confirmed code drives the recycle request. getData needs extraData and mAdapter, so
 * initData and initView must run before any load.
 */
package rendatro.cn.ui.activity.red;

import android.content.Intent;
import android.view.View;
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
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.view.CommonPickerView;
import com.belvelor.framework.view.TimePickerDialog;
import com.belvelor.framework.view.data.CommonPickerBean;
import com.belvelor.framework.view.data.Type;
import com.belvelor.framework.view.listener.OnDateSetListener;
import com.belvelor.imui.messages.bean.GiftBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.PointChangeEvent;
import rendatro.cn.helper.GroupHelper;
import rendatro.cn.model.api.red.RedApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.FriendApplication;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.bean.red.UserPointSerial;
import rendatro.cn.model.bean.red.UserPointSerialResponse;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.adapter.red.RedSerialAdapter;
import rendatro.cn.ui.dialog.OnPayDialogListener;
import rendatro.cn.ui.dialog.PaymentDialog;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.MoneyEditText;
import rendatro.cn.widget.ProgressHUD;

public class RedOtherSerialListActivity extends BaseMvpActivity {

    /**
     * Intent extra key; initData casts its value to FriendApplication and reads the channel data
     * from it.
     */
    public static final String USER_ID = "user_Id";
    @BindView(R.id.rv_red_record)
    RecyclerView mRecyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_all)
    TextView tv_all;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_fenpei)
    LinearLayout ll_fenpei;
    @BindView(R.id.et_red_ordinary)
    MoneyEditText et_red_ordinary;
    @BindView(R.id.tv_year)
    TextView mTv_year;
    @BindView(R.id.tv_All)
    TextView tv_All;
    /**
     * Zero-based page index sent with each request; refresh, filter changes and a recycle set it
     * to 0, load-more raises it, and a failed load-more lowers it again.
     */
    private int currentPage = 0;
    private RedSerialAdapter mAdapter;
    private PaymentDialog dialog;
    private KProgressHUD mProgressHUD;
    /**
     * Rows handed to mAdapter; getData changes this list in place and then calls
     * notifyDataSetChanged.
     */
    private List<UserPointSerial> datas = new ArrayList<>();
    /**
     * Tells the success callback whether to append the arriving page (true) or replace the list
     * (false).
     */
    private boolean isLoadMore;
    private ParticipantChannel extraData;
    private boolean mGroupOwner;
    /**
     * Year and 1-based month chosen for display; getData sends a request only while selectedMonths
     * equals the current month.
     */
    private int selectedYears;
    private int selectedMonths;
    /**
     * Source type filter sent with every request; it starts at -1, the id of the type picker's
     * first entry.
     */
    private int sourceType = -1;

    @Override
    public BasePresenter setPresenter() {
        // Requests go straight to RedApiFactory, so no presenter is supplied.
        return null;
    }

    @Override
    public void initData() {
        // The member row arrives under USER_ID; its extra data supplies the channel id and user id
        // used by every request.
        FriendApplication serializableExtra = (FriendApplication) getIntent().getSerializableExtra(USER_ID);
        extraData = serializableExtra.getExtraData();
        tv_title.setText(GroupInfoUtil.getGroupUserName(extraData) + "的优惠券记录");
        tv_all.setText(String.valueOf(serializableExtra.getExtra()));
        //判断群主
        mGroupOwner = GroupHelper.isMyGroupOwner(extraData.getChannelId());
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_user_red_serial_list;
    }

    @Override
    public void initView() {
        // Starting from network time's year and month lets the month check in getData pass on the
        // first load.
        selectedYears = getYear();
        selectedMonths = getMonth();
        mTv_year.setText(selectedYears + "年" + selectedMonths + "月");

        mAdapter = new RedSerialAdapter(datas);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter);
        // Inflated without a parent; the adapter shows it while datas is empty.
        View inflate = getLayoutInflater().inflate(R.layout.item_empty, null);
        mAdapter.setEmptyView(inflate);
        ll_fenpei.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        getData();
    }

    @Override
    public void initListener() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh goes back to page 0 in replace mode.
                currentPage = 0;
                isLoadMore = false;
                getData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMore = true;
                // The page is raised before the call so the request asks for the next page; onFail
                // lowers it again if the load fails.
                currentPage = currentPage + 1;
                getData();
            }
        });
        mTv_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lower bound for the picker: midnight three days before network now. For example,
                // 15:20 on the 10th gives 00:00 on the 7th.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(NetTimeUtil.currentTimeMillis());
                calendar.add(Calendar.DATE, -3);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                final long threeHour = calendar.getTimeInMillis();
                TimePickerDialog mDialogYearMonthDay = new TimePickerDialog.Builder()
                        .setThemeColor(mContext.getResources().getColor(R.color.white))
                        .setCancelColor(mContext.getResources().getColor(R.color.c_212121))
                        .setSureColor(mContext.getResources().getColor(R.color.color_2ac44a))
                        .setType(Type.YEAR_MONTH_DAY)
                        .setTitleStringId(getString(R.string.picker_title))
                        .setCyclic(false)
                        .setMinMillseconds(threeHour)
                        .setMaxMillseconds(NetTimeUtil.currentTimeMillis())
                        .setCurrentMillseconds(NetTimeUtil.currentTimeMillis())
                        .setToolBarTextColor(mContext.getResources().getColor(R.color.c_212121))
                        .setWheelItemTextSize(14)
                        .setCallBack(new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog dialog, long millseconds) {
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(new Date(millseconds));
                                selectedYears = cal.get(Calendar.YEAR);
                                // Calendar months run 0–11, so adding 1 gives the same 1–12 form
                                // getMonth returns; picking a day in an earlier month makes
                                // getData empty the list.
                                selectedMonths = cal.get(Calendar.MONTH) + 1;
                                mTv_year.setText(selectedYears + "年" + selectedMonths + "月");
                                currentPage = 0;
                                isLoadMore = false;
                                getData();
                            }
                        })
                        .build();
                mDialogYearMonthDay.showNow(getSupportFragmentManager(), TimePickerDialog.class.getName());
            }
        });
        // Hidden right after its listener is set, so selectedMonths keeps its initial value unless
        // the view is shown again.
        mTv_year.setVisibility(View.GONE);
        tv_All.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<CommonPickerBean> sexList = new ArrayList<>();
                // Each entry's id becomes sourceType when it is picked, from -1 for the first
                // entry up to 4.
                sexList.add(new CommonPickerBean(-1, "全部"));
                sexList.add(new CommonPickerBean(0, "赠送优惠券"));
                sexList.add(new CommonPickerBean(1, "发送优惠券"));
                sexList.add(new CommonPickerBean(2, "领取优惠券"));
                sexList.add(new CommonPickerBean(3, "退回优惠券"));
                sexList.add(new CommonPickerBean(4, "转优惠券"));
                CommonPickerView mCommonPickerView = new CommonPickerView(mActivity);
                mCommonPickerView.setSelectedListener(new CommonPickerView.SelectedListener() {
                    @Override
                    public void onSelected(CommonPickerBean commonPickerBean, int position) {
                        sourceType = commonPickerBean.getId();
                        tv_All.setText(commonPickerBean.getPickerViewText());
                        // A new filter reloads from page 0 and replaces the list, not appends to
                        // it.
                        currentPage = 0;
                        isLoadMore = false;
                        getData();
                    }

                    @Override
                    public void onSelected2(CommonPickerBean commonPickerBean, CommonPickerBean commonPickerBea1, int position, int id) {
                    }
                });
                mCommonPickerView.ShowDialog(sexList, 0);
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only rows with a non-blank batch number open the detail screen, which receives
                // the channel id and batch number in a GiftBean under RED_MSG.
                UserPointSerial userPointSerial = datas.get(position);
                if (StringUtils.isNotBlank(userPointSerial.getTranBatchNo())) {
                    Intent mIntent = new Intent();
                    mIntent.setClass(mContext, RedPacketDetailActivity.class);
                    GiftBean giftBean = new GiftBean();
                    giftBean.setChannelId(extraData.getChannelId());
                    giftBean.setRedPacket(userPointSerial.getTranBatchNo());
                    mIntent.putExtra("RED_MSG", giftBean);
                    startActivityWithAnim(mIntent);
                }
            }
        });
    }

    /**
     * Requests one page of 20 rows for the member in extraData and fills datas through the
     * callbacks; the result depends on currentPage, isLoadMore and sourceType at call time.
     */
    public void getData() {
        Calendar calendar = Calendar.getInstance();
        // Only the month is compared, not the year. When the selected month isn't the current one,
        // the list is emptied and both spinners are stopped without any request.
        if (getMonth() != selectedMonths) {
            datas.clear();
            mAdapter.notifyDataSetChanged();
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
            return;
        }
        // Window start is midnight three days before network now, the same bound the date picker
        // uses.
        calendar.setTimeInMillis(NetTimeUtil.currentTimeMillis());
        calendar.add(Calendar.DATE, -3);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        final long threeHour = calendar.getTimeInMillis();
        // Window end is network now plus one hour (3,600,000 ms).
        final long nowTime = NetTimeUtil.currentTimeMillis() + 3600 * 1000;
        RedApiFactory.getInstance()
                .getGroupAccountSerialList(extraData.getChannelId(),
                        extraData.getUserId(),
                        threeHour,
                        nowTime,
                        sourceType,
                        currentPage,
                        20)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<CommonResult<UserPointSerialResponse>>() {
                    @Override
                    protected void onSuccess(CommonResult<UserPointSerialResponse> data) {
                        // Both indicators are stopped because either refresh or load-more may have
                        // started this call.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        List<UserPointSerial> list = data.getData().getList().getContent();
                        int page = data.getData().getList().getNumber();
                        // If the server returns a lower page than the one requested, for example
                        // page 2 for a request for page 3, the index drops to that page and the
                        // rows are not added. This keeps page 2 from appearing twice.
                        if (page < currentPage) {
                            currentPage = page;
                            isLoadMore = false;
                        } else {
                            if (list != null) {
                                currentPage = data.getData().getList().getNumber();
                                // A first-page load clears the old rows first; load-more keeps
                                // them and appends.
                                if (!isLoadMore) {
                                    datas.clear();
                                }
                                datas.addAll(list);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // Stepping back after a failed load-more makes the next pull ask for the
                        // same page again.
                        if (isLoadMore && currentPage > 0) {
                            currentPage = currentPage - 1;
                        }
                        ToastUtils.show(errorMsg);
                    }
                });
    }

    @OnClick({R.id.iv_back, R.id.fl_bottom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finishActivityWithAnim();
                break;
            case R.id.fl_bottom:
                // When no user info is cached, the tap does nothing.
                MUserInfo mUserInfo = WeTalkCacheUtil.readUserInfo();
                if (mUserInfo != null) {
                    if (mUserInfo.isPaymentPwdSet()) {
                        selectGroupMember();
                    } else {
                        // Without a payment password the recycle can't be confirmed, so the alert
                        // offers to cancel or to go to the payment password setup screen.
                        IOSDialogUtil.showAlert(mActivity, "温馨提示", "你还没有设置支付密码，需要去设置后才能使用优惠券功能", getString(R.string.cancel), (dialog, which) -> {
                            dialog.dismiss();
                        }, "去设置", (dialog, which) -> {
                            AppRouterUtil.toSetPayPwsActivity(mActivity);
                            dialog.dismiss();
                        }, false);
                    }
                }
                break;
        }
    }

    /**
     * Checks the amount before the payment dialog opens: blank input or an amount at or below zero
     * stops here without any message.
     */
    private void selectGroupMember() {
        String number = et_red_ordinary.getText().toString();
        if (StringUtils.isBlank(number)) return;
        double money = Double.parseDouble(number);
        if (money <= 0) return;
        showPay();
    }

    private void showPay() {
        // Any earlier dialog is dismissed and dropped, so only one payment prompt is open at a
        // time.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog.cancel();
            dialog = null;
        }
        // The amount is read again here and captured by the listener, so edits made after the
        // dialog opens don't change the amount sent.
        String number = et_red_ordinary.getText().toString();
        dialog = new PaymentDialog.Builder(mActivity).setType("回收优惠券").setIsBlank(false).setPayMoney(DataUtils.divisions(Double.parseDouble(number), 1)).setOnListener(new OnPayDialogListener() {
            @Override
            public void onPay(String code) {
                // The progress HUD is created on first use and shown again on later payments.
                if (mProgressHUD != null) {
                    mProgressHUD.show();
                } else {
                    mProgressHUD = ProgressHUD.show(mActivity);
                }
                // The code typed in the dialog is hashed with Md5Utils.md5_2 before it is sent.
                String passWord = Md5Utils.md5_2(code);
                RedApiFactory.getInstance()
                        .recycleGroupPoint(
                                extraData.getChannelId(),
                                passWord,
                                Double.parseDouble(number),
                                extraData.getUserId()
                        )
                        .compose(RxSchedulerUtils::toSimpleSingle)
                        .subscribe(new ResponseSubscriber<Map<String, Object>>() {
                            @Override
                            protected void onSuccess(Map<String, Object> data) {
                                mProgressHUD.dismiss();
                                ToastUtils.show("操作成功");
                                // Posts a PointChangeEvent to RxBus subscribers, then reloads the
                                // list from the first page in replace mode.
                                RxBus.getInstance().post(new PointChangeEvent());
                                currentPage = 0;
                                isLoadMore = false;
                                getData();
                            }

                            @Override
                            protected void onFail(String errorMsg) {
                                mProgressHUD.dismiss();
                                ToastUtils.show(errorMsg);
                            }
                        });
            }
        }).create();
        dialog.show();
    }

    /**
     * 获取当年
     *
     * @return 当前年份
     */
    public int getYear() {
        Calendar cal = Calendar.getInstance();
        // Reads network time from NetTimeUtil rather than the device clock, matching the time
        // getData uses.
        cal.setTimeInMillis(NetTimeUtil.currentTimeMillis());
        return cal.get(Calendar.YEAR);
    }

    /**
     * 获取当前月
     *
     * @return 月份 1~12
     */
    public int getMonth() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(NetTimeUtil.currentTimeMillis());
        int month = cal.get(Calendar.MONTH) + 1;// 第一个月从0开始，所以得到月份＋1
        return month;
    }
}
