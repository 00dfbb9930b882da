/*
 * Lists the user's point-serial records for one channel, 20 per page, filtered by a source type
 * chosen from a picker. getData asks for currentPage within a window that runs from midnight three
 * days back to one hour past NetTimeUtil's current time. Refresh, a filter change and a date pick
 * reset to page 0, while load-more moves one page ahead. The success handler uses isLoadMore to
 * decide whether to replace or append, and onFail undoes a load-more page step. Tapping a row that
 * has a batch number opens RedPacketDetailActivity with a GiftBean built from gid and that number.
 */
package rendatro.cn.ui.activity.red;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.belvelor.framework.base.adpter.BaseQuickAdapter;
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

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.red.RedApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.red.UserPointSerial;
import rendatro.cn.model.bean.red.UserPointSerialResponse;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.adapter.red.RedSerialAdapter;
import rendatro.cn.widget.TopBarView;

/**
 * @ Description: 查看红包流水
 */
public class RedSerialListActivity extends BaseMvpActivity {
    @BindView(R.id.rv_red_record)
    RecyclerView mRecyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.red_topBar)
    TopBarView red_topBar;
    @BindView(R.id.tv_year)
    TextView mTv_year;
    @BindView(R.id.tv_All)
    TextView tv_All;
    /**
     * Zero-based page index sent with each request. After a successful response it is set to the
     * page number the server reports.
     */
    private int currentPage = 0;
    //是否是加载更多
    private boolean isLoadMore;
    /**
     * List shared with the adapter. The item click handler indexes it directly by adapter
     * position.
     */
    private List<UserPointSerial> datas = new ArrayList<>();
    private RedSerialAdapter mAdapter;
    /**
     * Year and month from the picker, with the month running from 1 to 12. getData compares
     * selectedMonths with the current month.
     */
    private int selectedYears;
    private int selectedMonths;

    public static final String CHANNEL_ID = "channelId";

    /**
     * Channel id from the intent. It is passed to the adapter, the request, the transfer screen
     * and the detail screen.
     */
    private String gid;

    /**
     * The default of -1 matches the id of the first picker item, so the initial state is that
     * entry's filter.
     */
    private int sourceType = -1;

    @Override
    public void initData() {
        gid = getIntent().getStringExtra(CHANNEL_ID);
    }

    @Override
    public void initView() {
        // Starts on the current month, so the month check in getData passes on the first load.
        selectedYears = getYear();
        selectedMonths = getMonth();
        mTv_year.setText(selectedYears + "\u5e74" + selectedMonths + "\u6708");
        // The right-hand button is hidden, but its text, color and click listener are still set
        // up.
        red_topBar.getTv_right().setVisibility(View.GONE);
        red_topBar.getTv_right().setText("\u8f6c\u5238");
        red_topBar.getTv_right().setTextColor(mContext.getResources().getColor(R.color.c_29C449));

        mAdapter = new RedSerialAdapter(datas);
        mAdapter.setGid(gid);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter);
        // The empty view is inflated with no parent and shown by the adapter when datas has no
        // rows.
        View inflate = getLayoutInflater().inflate(R.layout.item_empty, null);
        mAdapter.setEmptyView(inflate);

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
                // Refresh starts over at page 0 and replaces the list instead of appending to it.
                currentPage = 0;
                isLoadMore = false;
                getData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request is sent. onFail steps it back if the
                // request fails.
                isLoadMore = true;
                currentPage++;
                getData();
            }
        });
        red_topBar.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, TransferRedActivity.class);
                // The transfer screen reads the channel under the key "group_channel_id".
                intent.putExtra("group_channel_id", gid);
                startActivityWithAnim(intent);
            }
        });
        mTv_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The earliest pickable date is midnight three days back, the same start as the
                // window in getData. For example, 15:20 on the 10th gives 00:00 on the 7th.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(NetTimeUtil.currentTimeMillis());
                calendar.add(Calendar.DATE, -3);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                long minMill = calendar.getTimeInMillis();
                new TimePickerDialog.Builder()
                        .setThemeColor(mContext.getResources().getColor(R.color.white))
                        .setCancelColor(mContext.getResources().getColor(R.color.c_212121))
                        .setSureColor(mContext.getResources().getColor(R.color.color_2ac44a))
                        .setType(Type.YEAR_MONTH_DAY)
                        .setTitleStringId(getString(R.string.picker_title))
                        .setCyclic(false)
                        .setMinMillseconds(minMill)
                        .setMaxMillseconds(NetTimeUtil.currentTimeMillis())
                        .setCurrentMillseconds(NetTimeUtil.currentTimeMillis())
                        .setToolBarTextColor(mContext.getResources().getColor(R.color.c_212121))
                        .setWheelItemTextSize(14)
                        .setCallBack(new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                Calendar d = Calendar.getInstance();
                                d.setTime(new Date(millseconds));
                                selectedYears = d.get(Calendar.YEAR);
                                // Calendar.MONTH counts from 0, so adding 1 gives the 1 to 12
                                // range used elsewhere; March gives 2 + 1 = 3.
                                selectedMonths = d.get(Calendar.MONTH) + 1;
                                mTv_year.setText(selectedYears + "\u5e74" + selectedMonths + "\u6708");
                                currentPage = 0;
                                isLoadMore = false;
                                getData();
                            }
                        }).build().showNow(getSupportFragmentManager(), TimePickerDialog.class.getName());
            }
        });
        // The year selector is hidden after its listener is attached, so it can't be tapped.
        mTv_year.setVisibility(View.GONE);

        tv_All.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<CommonPickerBean> sliderPlaceList = new ArrayList<>();
                // Each item id becomes sourceType and is sent with the request as is: -1 for the
                // first entry, then 0 to 4.
                sliderPlaceList.add(new CommonPickerBean(-1, "\u5168\u90e8"));
                sliderPlaceList.add(new CommonPickerBean(0, "\u8d60\u9001\u4f18\u60e0\u5238"));
                sliderPlaceList.add(new CommonPickerBean(1, "\u53d1\u9001\u4f18\u60e0\u5238"));
                sliderPlaceList.add(new CommonPickerBean(2, "\u9886\u53d6\u4f18\u60e0\u5238"));
                sliderPlaceList.add(new CommonPickerBean(3, "\u9000\u56de\u4f18\u60e0\u5238"));
                sliderPlaceList.add(new CommonPickerBean(4, "\u8f6c\u4f18\u60e0\u5238"));
                CommonPickerView dialog = new CommonPickerView(mActivity);
                dialog.setSelectedListener(new CommonPickerView.SelectedListener() {
                    @Override
                    public void onSelected(CommonPickerBean item, int position) {
                        sourceType = item.getId();
                        tv_All.setText(item.getPickerViewText());
                        currentPage = 0;
                        isLoadMore = false;
                        getData();
                    }

                    @Override
                    public void onSelected2(CommonPickerBean item1, CommonPickerBean item2, int item3, int item4) {

                    }
                });
                dialog.ShowDialog(sliderPlaceList, 0);

            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserPointSerial userPointSerial = datas.get(position);
                String tranBatchNo = userPointSerial.getTranBatchNo();
                // Rows without a batch number do nothing on click, since the detail screen needs
                // it as the packet id.
                if (StringUtils.isNotBlank(tranBatchNo)) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, RedPacketDetailActivity.class);
                    GiftBean redMsg = new GiftBean();
                    redMsg.setChannelId(gid);
                    redMsg.setRedPacket(userPointSerial.getTranBatchNo());
                    intent.putExtra(RedPacketDetailActivity.RED_MSG,redMsg);
                    startActivityWithAnim(intent);
                }
            }
        });
    }

    /**
     * Sends a page request only when the selected month equals the current month. Otherwise it
     * clears the list and stops both indicators.
     */
    public void getData() {
        Calendar calendar = Calendar.getInstance();
        int month = getMonth();
        // Only the month number is compared, not the year. For example, a selected month of 3
        // viewed in April gives 4 ≠ 3, and the list is emptied.
        if (month != selectedMonths) {
            datas.clear();
            mAdapter.notifyDataSetChanged();
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
            return;
        }
        calendar.setTimeInMillis(NetTimeUtil.currentTimeMillis());
        calendar.add(Calendar.DATE, -3);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long startTime = calendar.getTimeInMillis();
        // 60 * 60 * 1000 = 3,600,000 ms, so the window ends one hour past the current time.
        long endTime = NetTimeUtil.currentTimeMillis() + 60 * 60 * 1000;
        // The last argument is the page size: 20 records per page, for the page index in
        // currentPage.
        RedApiFactory.getInstance().getMyPointSerialAccount(gid, startTime, endTime, sourceType, currentPage, 20)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<CommonResult<UserPointSerialResponse>>() {
                    @Override
                    protected void onSuccess(CommonResult<UserPointSerialResponse> result) {
                        // Both indicators are stopped before the response is read, so they stop on
                        // the early return as well.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        List<UserPointSerial> list = result.getData().getList().getContent();
                        int number = result.getData().getList().getNumber();
                        // When the server reports a page lower than the one asked for, currentPage
                        // takes the server's value and the list is left as it is. For example,
                        // asking for page 3 and getting 2 sets currentPage to 2.
                        if (number < currentPage) {
                            currentPage = number;
                            isLoadMore = false;
                            return;
                        }
                        if (list != null) {
                            currentPage = result.getData().getList().getNumber();
                            // A refresh or reset replaces the rows, while load-more appends to
                            // them.
                            if (!isLoadMore) {
                                datas.clear();
                            }
                            datas.addAll(list);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        // The increment is undone only for a load-more, and never below page 0. A
                        // failed refresh keeps page 0.
                        if (isLoadMore && currentPage > 0) {
                            currentPage--;
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        ToastUtils.show(message);
                    }
                });
    }

    /**
     * Reads the year from NetTimeUtil.currentTimeMillis, the same clock that getData uses.
     */
    public int getYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(NetTimeUtil.currentTimeMillis());
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Returns the current month from 1 to 12. getData compares it with selectedMonths.
     */
    public int getMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(NetTimeUtil.currentTimeMillis());
        return calendar.get(Calendar.MONTH) + 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_red_serial_list;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }
}
