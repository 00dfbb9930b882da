/*
 * Lists a group channel's unclaimed red packets and lets the user claim them one at a time, or
 * claim all visible ones at once. The server list lands in oldDatas, and filterData rebuilds
 * datas, the list the adapter draws, from it using the filter state order, operate, money and
 * time, which the drop-down filter popup edits. Tapping a packet checks its status and then either
 * opens a claim dialog or goes to the detail screen; a successful claim drops the packet from both
 * lists. The bulk claim sends one request per shown packet in parallel, counts the failures, then
 * reloads from the server.
 */
package rendatro.cn.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.model.RedStatus;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.imui.messages.bean.GiftBean;
import com.belvelor.imui.messages.bean.UnclaimedRedResponse;
import com.vellevan.wzdialog.pupop.parent.CommonPopupWindow;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.filter.GridSpaceItemDecoration;
import rendatro.cn.manager.listener.IMValueCallback;
import rendatro.cn.model.api.red.RedApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.group.FilterRedResponse;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.repository.GroupRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.red.RedPacketDetailActivity;
import rendatro.cn.ui.adapter.red.FilterRedAdapter;
import rendatro.cn.ui.adapter.red.UnclaimedRedAdapter;
import rendatro.cn.ui.dialog.ReceiveRedDialog;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.MoneyEditText;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.TopBarView;

/**
 * 群内未领取的红包列表
 */
public class GroupGiftUnReceiveActivity extends BaseMvpActivity {

    /**
     * Its right-hand frame is made visible in initView, and tapping it opens the filter popup.
     */
    @BindView(R.id.topBar)
    TopBarView topBarView;
    /**
     * Overlay that fades in while the filter popup is open and fades out when the popup is
     * dismissed.
     */
    @BindView(R.id.view_match)
    View viewMatch;
    /**
     * The popup widgets are looked up again each time filtrateRed builds the popup, so these
     * fields always point at the latest popup.
     */
    private MoneyEditText et_money;
    private CommonPopupWindow popupWindow;
    private RecyclerView send_time;
    private FilterRedAdapter sendTimeAdapter;
    private RecyclerView send_red_money;
    private FilterRedAdapter sendRedMoneyAdapter;
    /**
     * Shared by the single claim and the bulk claim; it is created on first use and shown again on
     * later uses.
     */
    private KProgressHUD mProgressHUD;


    @BindView(R.id.rv_red_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshContent;

    /**
     * Built in initView over datas itself, so the list is redrawn by changing datas and then
     * calling notifyDataSetChanged.
     */
    private UnclaimedRedAdapter mAdapter;

    /**
     * The filtered, sorted subset currently on screen; filterData clears and refills it.
     */
    private List<UnclaimedRedResponse> datas = new ArrayList<>();
    /**
     * The full unfiltered list from the last server fetch; filterData always starts from this, so
     * a filter change needs no new request.
     */
    private List<UnclaimedRedResponse> oldDatas = new ArrayList<>();

    /**
     * Channel id passed in the launching intent under "ChannelId"; every request and the group
     * lookup on this screen use it.
     */
    private String mChannelId;
    private ReceiveRedDialog mReceiveRedDialog;

    /**
     * Set to zero at the start of each bulk claim and passed to the callback as the result code
     * string.
     */
    private int mRedMsgErrorCount;//记录抢红包失败的次数

    /**
     * Sort choice: 2 sorts newest first and any other value sorts oldest first; the codes match
     * the type values of the entries in times.
     */
    private int order = 2;
    /**
     * Amount test: 1 keeps totals greater than money, 2 keeps equal totals, 3 keeps smaller
     * totals; any other value keeps nothing.
     */
    private int operate = 1;
    /**
     * Amount threshold; 0 stands for an empty amount field, and the popup then shows the field
     * empty.
     */
    private double money;
    /**
     * Minimum age in minutes; packets younger than this are hidden. The default is 10.
     */
    private int time = 10;
    /**
     * Options shown in the filter popup grids; each is a label plus the type code that gets stored
     * into order or operate.
     */
    private List<FilterRedResponse> times = new ArrayList<>();
    private List<FilterRedResponse> moneys = new ArrayList<>();
    private EditText et_time;

    @Override
    public int getLayoutId() {
        return R.layout.ac_un_receive_gift;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initData() {
        // Read before initView, which hands this id to the adapter.
        mChannelId = this.getIntent().getStringExtra("ChannelId");
    }

    @Override
    public void initView() {
        topBarView.getFl_right().setVisibility(View.VISIBLE);
        mAdapter = new UnclaimedRedAdapter(datas);
        mAdapter.setGid(mChannelId);

        //发送时间
        times.add(new FilterRedResponse("由近到远", 2));
        // Type codes 2 and 1 are the values order can take; 2 is the default.
        times.add(new FilterRedResponse("由远到近", 1));

        //金额
        moneys.add(new FilterRedResponse("大于", 1));
        // Codes 1, 2 and 3 are the values operate can take, and in filterData they select greater,
        // equal and less.
        moneys.add(new FilterRedResponse("等于", 2));
        moneys.add(new FilterRedResponse("小于", 3));

        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter);

        // Shown by the adapter when datas is empty, for example when the filter hides every
        // packet.
        View emptyView = getLayoutInflater().inflate(R.layout.item_empty, null);
        mAdapter.setEmptyView(emptyView);
    }

    @Override
    public void initListener() {
        topBarView.getFl_right().setOnClickListener(view -> {
            filtrateRed();
        });

        mRefreshContent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The fetch runs asynchronously, so the refresh indicator is closed right away
                // rather than when the result arrives.
                getAllUnclaimedRedPack();
                mRefreshContent.finishRefresh();
            }
        });
        mRefreshContent.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The server returns all unclaimed packets in one call, so there is no further
                // page and load-more only stops its indicator.
                mRefreshContent.finishLoadMore();
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the bubble child view start a claim; position indexes datas, the
                // list the adapter shows.
                switch (view.getId()) {
                    case R.id.bubble:
                        clickRed(datas.get(position));
                        break;
                }
            }
        });
    }

    @Override
    public void loadData() {
        // First load; the result goes through filterData, so the default filter applies at once:
        // older than 10 minutes, amount greater than 0, newest first.
        getAllUnclaimedRedPack();
    }



    @OnClick({R.id.tv_one_key_receive})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_one_key_receive:
                onClickOneKeyReceive();
                break;
        }

    }

    private void getAllUnclaimedRedPack() {
        // ResponseSubscriber splits the result into the onSuccess and onFail calls below.
        RedApiFactory.getInstance().getChannelAllUnclaimedRedPack(mChannelId).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<CommonResult<List<UnclaimedRedResponse>>>() {
                    @Override
                    protected void onSuccess(CommonResult<List<UnclaimedRedResponse>> result) {
                        // Null data is treated like an empty list, so an old list never stays on
                        // screen.
                        if (result.getData() != null) {
                            oldDatas.clear();
                            oldDatas.addAll(result.getData());
                        } else {
                            oldDatas.clear();
                        }
                        // Re-applies the current filter so the visible list matches the new server
                        // data.
                        filterData();
                    }

                    @Override
                    protected void onFail(String message) {
                        // On failure both lists keep their previous contents.
                        ToastUtils.show(message);
                    }
                });
    }


    /**
     * 点击红包
     */
    protected void clickRed(final UnclaimedRedResponse response) {
        // Wraps the packet as a chat message whose body is the packet's JSON, so that clickRed2,
        // the dialog and the detail screen can read it back through getGiftBean.
        MyMessage message = new MyMessage();
        message.setChannelId(mChannelId);
        message.setUserId(response.getUserId());
        message.setMessage(JSONUtil.toJson(response));
        clickRed2(message, response);
    }



    protected void clickRed2(final MyMessage msg, final UnclaimedRedResponse ur) {
        // With no cached user info, the tap does nothing.
        MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
        if (null != userInfo) {
            // Claiming needs a payment password; without one, an alert offers to go to the
            // password setup screen instead.
            if (userInfo.isPaymentPwdSet()) {

                GiftBean giftBean = msg.getGiftBean();
                // Uses the status stored with the packet: packets marked not exclusive or refunded
                // skip the server check and go straight to the detail screen.
                int oldIsActive = giftBean.getIsActiveByDB();
                if (RedStatus.NOT_EXCLUSIVE.value() == oldIsActive || RedStatus.REFUNDED.value() == oldIsActive) {
                    toRedPacketDetailActivity(msg);
                    return;
                }


                //校验红包状态，可领取则弹出领取框，校验失败则查看红包详情
                RedApiFactory.getInstance().checkGiftStatus(giftBean.getRedPacket()).compose(RxSchedulerUtils::toSimpleSingle)
                        .subscribe(new ResponseSubscriber<CommonResult<Integer>>() {
                            @Override
                            protected void onSuccess(CommonResult<Integer> integerCommonResult) {
                                // Any non-null status from checkGiftStatus counts as claimable and
                                // opens the claim dialog; a null status does nothing.
                                if (integerCommonResult.getData() != null) {
                                    mReceiveRedDialog = new ReceiveRedDialog(mActivity, false, msg,true);
                                    mReceiveRedDialog.setOnClickListener(new ReceiveRedDialog.OnClickListener() {
                                        @Override
                                        public void onClick(boolean show) {
                                            // The dialog's other action only views the details,
                                            // without claiming.
                                            toRedPacketDetailActivity(msg);
                                        }

                                        @Override
                                        public void onOpen() {
                                            if (mProgressHUD != null) {
                                                mProgressHUD.show();
                                            } else {
                                                mProgressHUD = ProgressHUD.show(mActivity);
                                            }
                                            // Claims this one packet; giftBean and msg are
                                            // captured from the enclosing call so the result can
                                            // be written back into them.
                                            RedApiFactory.getInstance().receiveRed(mChannelId, giftBean.getRedPacket())
                                                    .compose(RxSchedulerUtils::toSimpleSingle)
                                                    .subscribe(new ResponseSubscriber<CommonResult<Integer>>() {
                                                        @Override
                                                        protected void onSuccess(CommonResult<Integer> integerCommonResult) {
                                                            mProgressHUD.dismiss();
                                                            // A null result leaves the lists untouched and stays
                                                            // on this screen.
                                                            if (integerCommonResult.getData() != null) {

                                                                // Both the displayed list and oldDatas lose the
                                                                // packet, so running filterData again does not
                                                                // show it again.
                                                                datas.remove(ur);
                                                                oldDatas.remove(ur);
                                                                // Stores the returned status and serialises the bean
                                                                // back into the message, so the detail screen sees
                                                                // the claimed state.
                                                                giftBean.setIsActive(integerCommonResult.getData());
                                                                msg.setMessage(JSONUtil.toJson(giftBean));
                                                                mAdapter.notifyDataSetChanged();

                                                                toRedPacketDetailActivity(msg);
                                                            }
                                                        }

                                                        @Override
                                                        protected void onFail(String message) {
                                                            // The packet stays in both lists when the claim
                                                            // fails.
                                                            ToastUtils.show(message);
                                                            mProgressHUD.dismiss();
                                                        }
                                                    });
                                        }
                                    });
                                    mReceiveRedDialog.show();
                                }
                            }

                            @Override
                            protected void onFail(String message) {
                                // If the status check fails, the packet details are shown instead
                                // of the dialog.
                                toRedPacketDetailActivity(msg);
                            }
                        });
            } else {
                IOSDialogUtil.showAlert(mActivity,
                        "温馨提示",
                        "你还没有设置支付密码，需要去设置后才能使用优惠券功能",
                        getString(R.string.cancel),
                        (dialog, which) -> {
                            dialog.dismiss();
                        },
                        "去设置",
                        (dialog, which) -> {
                            AppRouterUtil.toSetPayPwsActivity(mActivity);
                            dialog.dismiss();
                        },
                        false);
                return;
            }

        }
    }

    private void toRedPacketDetailActivity(MyMessage message) {
        Intent intent = new Intent();
        intent.setClass(mContext, RedPacketDetailActivity.class);
        // If the group is not in the local group store, no screen is opened.
        if (GroupRepository.getInstance().queryGroupById(mChannelId) == null) {
            return;
        }
        // The channel id is copied onto the bean because the detail screen receives only the bean,
        // under "RED_MSG".
        GiftBean giftBean = message.getGiftBean();
        giftBean.setChannelId(message.getChannelId());
        intent.putExtra("RED_MSG", giftBean);
        startActivityWithAnim(intent);
    }



    private void onClickOneKeyReceive() {
        // Takes the adapter's data, so only the packets the current filter shows are claimed, not
        // everything in oldDatas.
        List<UnclaimedRedResponse> data = mAdapter.getData();
        // An empty list shows a toast and sends no request.
        if (data == null || data.size() == 0) {
            ToastUtils.show("没有优惠券了");
            return;
        }
        List<String> redIds = new ArrayList<>();
        for (UnclaimedRedResponse response : data) {
            redIds.add(response.getRedPacket());
        }

        if (mProgressHUD != null) {
            mProgressHUD.show();
        } else {
            mProgressHUD = ProgressHUD.show(mActivity);
        }
        // The callback arrives on a background thread, which is why the success path switches to
        // the UI thread.
        oneKeyReceive(mChannelId, redIds,
                new IMValueCallback<CommonResult<List<String>>>() {
                    @Override
                    public void onSuccess(CommonResult<List<String>> data) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                mProgressHUD.dismiss();
                                // Reloads from the server, so claimed packets disappear and the
                                // filter is applied again.
                                getAllUnclaimedRedPack();
                                // data.getData() holds the ids whose claim failed, and
                                // data.getCode() holds the failure count as a string.
                                List<String> result = data.getData();

                                // An empty failure list means every request succeeded, and the
                                // toast then also says all were claimed. Example: 5 ids with code
                                // "2" report 3 claimed.
                                if (result != null && result.size() == 0) {
                                    ToastUtils.show("本次共领取了" + (redIds.size() - Integer.parseInt(data.getCode())) + "个优惠券,已全部领取完");

                                } else {
                                    ToastUtils.show("本次共领取了" + (redIds.size() - Integer.parseInt(data.getCode())) + "个优惠券");
                                }
                            }
                        });

                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        mProgressHUD.dismiss();
                    }
                });
    }

    /**
     * Claims every id in parallel and reports through callback.onSuccess, with the failure count
     * as the code and the failed ids as the data.
     */
    private void oneKeyReceive(String cid, List<String> redIds, IMValueCallback<CommonResult<List<String>>> callback) {
        mRedMsgErrorCount = 0;
        // Filled from the error callbacks of the merged requests, which is why doOnError locks on
        // it before adding.
        List<String> onFailIds = new ArrayList<>();
        List<Observable<CommonResult<Integer>>> redRequest = new ArrayList<>();
        // Queue of the same ids in request order; it is used only to label results in the log and
        // in the error path.
        ArrayDeque<String> channelIds = new ArrayDeque<>();
        for (String id : redIds) {
            channelIds.add(id);
            // doOnError records the id that failed, and onErrorResumeNext turns that failure into
            // an empty completion, so one failed claim neither ends the merge nor stops the other
            // requests.
            Observable<CommonResult<Integer>> observable = RedApiFactory.getInstance().receiveRed(cid, id)
                    .doOnError(e -> {
                        synchronized (onFailIds) {
                            onFailIds.add(id);
                            mRedMsgErrorCount++;
                        }
                    })
                    .onErrorResumeNext(Observable.<CommonResult<Integer>>empty());
            redRequest.add(observable);
        }

        // mergeDelayError subscribes to all requests at once on the io scheduler; onComplete runs
        // after every request has finished or failed.
        Observable.mergeDelayError(redRequest)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<CommonResult<Integer>>() {
                    // Polled when the observer is built, so it holds the first id before any
                    // result arrives.
                    String redId = channelIds.poll();

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CommonResult<Integer> info) {
                        LogUtil.d("oneKeyReceive", "接收onNext：" + redId + "----" + channelIds.size());
                        // Moves to the next queued id after each successful result.
                        redId = channelIds.poll();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reports the same way as onComplete, after adding the current redId and
                        // one more failure.
                        onFailIds.add(redId);
                        mRedMsgErrorCount++;
                        CommonResult<List<String>> fieCommonResult = new CommonResult<>();
                        fieCommonResult.setCode(String.valueOf(mRedMsgErrorCount));
                        fieCommonResult.setData(onFailIds);
                        callback.onSuccess(fieCommonResult);
                    }

                    @Override
                    public void onComplete() {
                        // Hands over the count and ids gathered by doOnError; the code is a
                        // decimal string that the caller parses back with Integer.parseInt.
                        CommonResult<List<String>> fieCommonResult = new CommonResult<>();
                        fieCommonResult.setCode(String.valueOf(mRedMsgErrorCount));
                        fieCommonResult.setData(onFailIds);
                        callback.onSuccess(fieCommonResult);
                    }
                });
    }

    /**
     * 筛选红包
     */
    private void filtrateRed() {
        // A second tap while the popup is open is ignored; otherwise a new popup is built on each
        // tap.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.pup_unclaimed_red)
                .setWidthAndHeight(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.AnimDown)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        if (layoutResId == R.layout.pup_unclaimed_red) {
                            send_time = view.findViewById(R.id.send_time);
                            et_time = view.findViewById(R.id.et_time);
                            send_red_money = view.findViewById(R.id.send_red_money);
                            et_money = view.findViewById(R.id.et_money);
                            // Pre-fills the fields from the current filter state, so the popup
                            // shows the filter now in force.
                            if (money > 0) {
                                et_money.setText(String.valueOf(money));
                            } else {
                                et_money.setText("");
                            }
                            et_time.setText(String.valueOf(time));
                            int spanCount = 3; // 3 columns
                            int spacing = AppUtils.dip2px(10f);

                            // Spacing of 10 dp between grid cells, converted to pixels.
                            send_time.addItemDecoration(new GridSpaceItemDecoration(spacing, spanCount));

                            // The adapter gets the current order so the active option starts
                            // highlighted.
                            sendTimeAdapter = new FilterRedAdapter(times, order);

                            send_time.setAdapter(sendTimeAdapter);

                            sendTimeAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {

                                    // Records the tapped option's type code into order; filterData
                                    // uses it only after submit.
                                    order = sendTimeAdapter.getData().get(position).getType();
                                    sendTimeAdapter.setSelectedPosition(order);
                                }
                            });

                            send_red_money.addItemDecoration(new GridSpaceItemDecoration(spacing, spanCount));
                            sendRedMoneyAdapter = new FilterRedAdapter(moneys, operate);
                            send_red_money.setAdapter(sendRedMoneyAdapter);

                            sendRedMoneyAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {

                                    // Records the tapped amount test into operate; it also takes
                                    // effect only on submit.
                                    operate = sendRedMoneyAdapter.getData().get(position).getType();
                                    sendRedMoneyAdapter.setSelectedPosition(operate);
                                }
                            });

                            view.findViewById(R.id.tv_reset).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Clears the highlights and restores the defaults, but the
                                    // list is filtered again only when submit is tapped.
                                    sendTimeAdapter.setSelectedPosition(-1);
                                    sendRedMoneyAdapter.setSelectedPosition(-1);
                                    et_money.setText("");
                                    order = 2;
                                    operate = 1;
                                    money = 0;
                                    time = 10;
                                    et_time.setText(String.valueOf(time));
                                }
                            });

                            view.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // An empty amount field means a threshold of 0.
                                    if (TextUtils.isEmpty(et_money.getText().toString())) {
                                        money = 0;
                                    } else {
                                        money = Double.parseDouble(et_money.getText().toString());
                                    }
                                    // The age in minutes is parsed from the field text with
                                    // StringUtils.parseInt.
                                    time = StringUtils.parseInt(et_time.getText().toString());
                                    popupWindow.dismiss();
                                    // Applies the new filter to oldDatas without a server request.
                                    filterData();
                                }
                            });

                        }
                    }
                })
                .setBackGroundLevel(1f)
                .setOutsideTouchable(true)
                .create();

        popupWindow.showAsDropDown(topBarView);
        // Dismissing the popup, including by a touch outside it since outside touch is enabled,
        // fades the overlay back out.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                stopAnimator(viewMatch);
            }
        });
        startAnimator(viewMatch);
    }

    /**
     * The last animator started, kept so that onDestroy can cancel it.
     */
    private ObjectAnimator objectAnimator;

    /**
     * Makes the overlay visible and fades its alpha from 0 to 1 over 200 ms.
     */
    private void startAnimator(View target) {
        target.setVisibility(View.VISIBLE);
        objectAnimator = ObjectAnimator.ofFloat(target, "alpha", 0.0f, 0.3f, 0.5f, 0.7f, 1.0f);
        objectAnimator.setDuration(200);
        objectAnimator.start();
    }

    /**
     * Fades the alpha from 1 to 0 over 200 ms; the view stays VISIBLE and only becomes
     * transparent.
     */
    private void stopAnimator(View target) {
        target.setVisibility(View.VISIBLE);
        objectAnimator = ObjectAnimator.ofFloat(target, "alpha", 1.0f, 0.7f, 0.5f, 0.3f, 0.0f);
        objectAnimator.setDuration(200);
        objectAnimator.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a fade that is still running when the screen closes.
        if (objectAnimator != null) {
            objectAnimator.cancel();
            objectAnimator = null;
        }
    }

    /**
     * Rebuilds datas from oldDatas: drops packets younger than time minutes, keeps those whose
     * total amount passes the operate test against money, then sorts them by creation time.
     */
    protected void filterData() {
        List<UnclaimedRedResponse> unclaimedRedResponses = new ArrayList<>();
        for (int i = 0; i < oldDatas.size(); i++) {
            UnclaimedRedResponse response = oldDatas.get(i);
            // Age is NetTimeUtil.currentTimeMillis minus getCreatedAt, in milliseconds. Example:
            // time 10 gives 600000 ms, so a packet created 4 minutes ago is skipped and one
            // created 12 minutes ago goes on to the amount test.
            if (NetTimeUtil.currentTimeMillis() - response.getCreatedAt() < time * 60 * 1000) {
                continue;
            } else {
                if (operate == 1) {
                    if (response.getTotalAmount() > money) {
                        unclaimedRedResponses.add(response);
                    }
                } else if (operate == 2) {
                    // Exact double comparison: an entered 5.0 matches only a total of exactly 5.0.
                    if (response.getTotalAmount() == money) {
                        unclaimedRedResponses.add(response);
                    }
                } else if (operate == 3) {
                    if (response.getTotalAmount() < money) {
                        unclaimedRedResponses.add(response);
                    }
                }
            }
        }
        // The comparator returns the sign of view2 minus view1, so the larger createdAt, the newer
        // packet, comes first; equal times compare as 0.
        if (order == 2) {//由近到远
            Collections.sort(unclaimedRedResponses, (view1, view2) -> {
                long lvt = view2.getCreatedAt() - view1.getCreatedAt();
                if (lvt > 0) {
                    return 1;
                } else if (lvt == 0) {
                    return 0;
                } else {
                    return -1;
                }

            });
        } else {//由远到近
            // Takes the sign of view1 minus view2, so older packets come first.
            Collections.sort(unclaimedRedResponses, (view1, view2) -> {
                long lvt = view1.getCreatedAt() - view2.getCreatedAt();
                if (lvt > 0) {
                    return 1;
                } else if (lvt == 0) {
                    return 0;
                } else {
                    return -1;
                }

            });
        }


        // datas is the adapter's own list, so it is cleared and refilled in place rather than
        // replaced.
        datas.clear();
        datas.addAll(unclaimedRedResponses);
        mAdapter.notifyDataSetChanged();
    }
}
