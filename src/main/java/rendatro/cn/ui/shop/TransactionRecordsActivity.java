/*
 * Shows the wallet transaction records for one month as a paged list, with pull-to-refresh and
 * load-more. selectedYears and selectedMonths choose the month. They are shown on mTv_year and can
 * be changed with a year-month picker. currentPage and isLoadMore decide which page getData asks
 * for, and whether the returned rows replace datas or are appended to it; datas is the list the
 * adapter displays. The first load, a refresh and a month change all ask for page 0 and replace
 * the list. A load-more asks for the next page and appends. The page number the server reports can
 * move currentPage back.
 */
package rendatro.cn.ui.shop;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.view.TimePickerDialog;
import com.belvelor.framework.view.data.Type;
import com.belvelor.framework.view.listener.OnDateSetListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.wallet.WalletApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.wallet.WalletAccountSerial;
import rendatro.cn.model.bean.wallet.WalletAccountSerialWrapper;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.adapter.shop.TransactionAdapter;

public class TransactionRecordsActivity extends BaseMvpActivity {

    @BindView(R.id.tv_year)
    TextView mTv_year;

    @BindView(R.id.rv_tra_record)
    RecyclerView mRecyclerView;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * A 0-based page index. The first request asks for page 0.
     */
    private int currentPage = 0;
    /**
     * Set only by the load-more listener, and cleared by refresh, month change, failure or a
     * page-number snap-back. While it is true, a response appends rows; while it is false, a
     * response replaces them.
     */
    private boolean isLoadMore;

    private TransactionAdapter mAdapter;

    public static final String CHANNEL_ID = "channelId";

    /**
     * The adapter is given this same list object, so it displays changes after
     * notifyDataSetChanged.
     */
    private List<WalletAccountSerial> datas=new ArrayList<>();

    private int selectedYears;

    /**
     * Counted from 1 to 12, unlike Calendar.MONTH, which counts from 0.
     */
    private int selectedMonths;


    @Override
    public int getLayoutId() {
        return R.layout.activity_transaction_records;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The starting month comes from NetTimeUtil's clock, read through getYear and getMonth.
        selectedYears = getYear();
        selectedMonths = getMonth();
        // The label is the year followed by 年 and the month followed by 月. Because the month is
        // counted from 1, March shows as 3.
        mTv_year.setText(selectedYears + "年" + selectedMonths + "月");

        mAdapter = new TransactionAdapter(datas);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter);

        View mEmptyLayout = getLayoutInflater().inflate(R.layout.item_empty, null);
        // The adapter is given an empty-state layout, inflated without a parent.
        mAdapter.setEmptyView(mEmptyLayout);



    }

    @Override
    public void loadData() {

        // Loads page 0 of the month chosen in initView.
        getData();
    }

    @Override
    public void initListener() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Both fields are reset together, so the response replaces the list from the first
                // page.
                currentPage = 0;
                isLoadMore = false;
                getData();
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMore = true;
                // The page is advanced before the request is sent. onFail steps it back if the
                // request fails.
                currentPage += 1;
                getData();
            }
        });


        mTv_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // The picker's maximum and its starting position are both the current network
                // time, so months after the current one cannot be picked. The picker opens at the
                // current month even when another month is selected.
                TimePickerDialog mDialogCustom = new TimePickerDialog.Builder()
                        .setThemeColor(mContext.getResources().getColor(R.color.white))
                        .setCancelColor(mContext.getResources().getColor(R.color.c_212121))
                        .setSureColor(mContext.getResources().getColor(R.color.color_2ac44a))
                        .setType(Type.YEAR_MONTH)
                        .setTitleStringId(getString(R.string.picker_title))
                        .setCyclic(false)
                        .setMaxMillseconds(NetTimeUtil.currentTimeMillis())
                        .setCurrentMillseconds(NetTimeUtil.currentTimeMillis())
                        .setToolBarTextColor(mContext.getResources().getColor(R.color.c_212121))
                        .setWheelItemTextSize(14)
                        .setCallBack(new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(new Date(millseconds));
                                selectedYears = calendar.get(Calendar.YEAR);
                                // Calendar.MONTH counts from 0, so 1 is added to match
                                // selectedMonths.
                                selectedMonths = calendar.get(Calendar.MONTH) + 1;
                                mTv_year.setText(selectedYears + "年" + selectedMonths + "月");
                                // start the newly selected month from its first page
                                currentPage = 0;
                                isLoadMore = false;
                                getData();


                            }
                        })
                        .build();
                mDialogCustom.showNow(getSupportFragmentManager(), TimePickerDialog.class.getName());


            }
        });

    }

    /**
     * Requests one page for the selected month. The range starts at 00:00:00 on day 1 and ends at
     * the last millisecond of the month's last day.
     */
    public void getData() {

        // The calendar starts from NetTimeUtil's time, so every field that set() leaves alone
        // keeps that value.
        Calendar calendar = Calendar.getInstance();
         long currentTimeMillis = NetTimeUtil.currentTimeMillis();
        calendar.setTimeInMillis(currentTimeMillis);
        // set() does not touch MILLISECOND, so the start bound keeps the milliseconds from
        // currentTimeMillis.
        calendar.set(selectedYears,selectedMonths-1, 1, 0, 0, 0);
        // timestampBeforeThis holds the start of the range and timestampAfterThis holds its end.
        long timestampBeforeThis = calendar.getTimeInMillis();
        // The 1-based month is used as a 0-based index, giving day 1 of the next month. Stepping
        // back one millisecond then gives the end of the last day, for example index 3 gives the
        // end of the last day of month 3. Month 12 becomes index 12, which the lenient Calendar
        // rolls to January of the next year.
        calendar.set(selectedYears, selectedMonths, 1, 0, 0, 0);
        // The milliseconds must be zeroed before the subtraction. For example, day 1 at
        // 00:00:00.000 minus one millisecond gives 23:59:59.999 on the previous day. Left
        // unzeroed, the leftover milliseconds would push the end bound into the next month.
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.MILLISECOND, -1);
        long timestampAfterThis =calendar.getTimeInMillis();



        // Sends the page index together with the inclusive start and end of the selected month.
        WalletApiFactory.getInstance().getWalletSerialList(currentPage, timestampBeforeThis, timestampAfterThis)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<CommonResult<WalletAccountSerialWrapper>>() {
                    @Override
                    protected void onSuccess(CommonResult<WalletAccountSerialWrapper> result) {
                        // Both calls run so that whichever indicator is active stops, whether this
                        // request was a refresh or a load-more.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();

                        // The response holds the records under data.list.content, and the page
                        // index the server used under data.list.number.
                        List<WalletAccountSerial> walletAccountSerials = result.getData().getList().getContent();

                        int number = result.getData().getList().getNumber();
                        // If the server reports a lower page than the one requested, nothing is
                        // added and currentPage drops to the server's number. For example, after a
                        // load-more requests page 3 and the server answers 2, currentPage becomes
                        // 2 and the next load-more asks for 3 again.
                        if (number < currentPage) {

                            currentPage = number;
                            isLoadMore = false;
                            return;
                        }

                        // Only a non-empty page changes currentPage. An empty refresh or month
                        // change clears the list.
                        if (walletAccountSerials != null && walletAccountSerials.size() > 0) {
                            // Takes the page number from the server, which is at least the
                            // requested page once the check above has passed.
                            currentPage = result.getData().getList().getNumber();

                            if (!isLoadMore) {
                                datas.clear();
                            }

                            datas.addAll(walletAccountSerials);
                            mAdapter.notifyDataSetChanged();
                        } else if (!isLoadMore) {
                            datas.clear();
                            mAdapter.notifyDataSetChanged();
                        }


                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        if (isLoadMore) {
                            // The page was not loaded, so the next load-more asks for it again.
                            isLoadMore = false;
                            currentPage--;
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        ToastUtils.show(errorMsg);
                    }
                });

    }

    /**
     * Reads the year from the network time, in the default time zone.
     */
    public  int getYear() {
        Calendar calendar = Calendar.getInstance();
        long currentTimeMillis = NetTimeUtil.currentTimeMillis();
        calendar.setTimeInMillis(currentTimeMillis);
        int year = calendar.get(Calendar.YEAR);

        return year;


    }

    /**
     * Returns the month of the network time, from 1 to 12.
     */
    public  int getMonth() {
        Calendar calendar = Calendar.getInstance();
        long currentTimeMillis = NetTimeUtil.currentTimeMillis();
        calendar.setTimeInMillis(currentTimeMillis);
        int month = calendar.get(Calendar.MONTH) + 1;

        return month;
    }


}
