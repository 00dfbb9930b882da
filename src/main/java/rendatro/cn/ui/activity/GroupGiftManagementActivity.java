/*
 * Screen for a group channel's gift settings. It loads the channel record from GroupRepository
 * using the ChannelId intent extra and fills the switches and setting rows from it. Each switch
 * toggle and each limit change follows the same path: show the shared progress HUD, call
 * RedApiFactory through RxSchedulerUtils::toSimpleSingle, then on success copy the new value into
 * mChannelBean and persist it. On failure it toasts the message, and switches are also flipped
 * back. mChannelBean is shared by every handler and is only assigned in loadData, which looks it
 * up with the mChannelId set in initData.
 */
package rendatro.cn.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.event.ChatMsgListEvent;
import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.onActivityForResult.SimpleOnActivityForResultCallback;
import com.belvelor.framework.utils.DataUtils;
import com.belvelor.framework.utils.DialogUtil;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.view.CommonPickerView;
import com.belvelor.framework.view.data.CommonPickerBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.api.red.RedApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.bean.red.RedTimeConfigBean;
import rendatro.cn.model.repository.GroupRepository;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.GroupGiftManagerPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.red.SetMaxNumActivity;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.SettingSwitch;

/**
 * The presenter is built in setPresenter, but every settings request here goes straight to
 * RedApiFactory rather than through it, and the LoadCallBack methods are left empty.
 */
public class GroupGiftManagementActivity extends BaseMvpActivity<GroupGiftManagerPresenter> implements LoadCallBack {

    @BindView(R.id.ll_ban_people_frequency_red)
    SettingList ll_ban_people_frequency_red;
    @BindView(R.id.ll_max_red)
    SettingList ll_max_red;
    @BindView(R.id.ll_unclaimed_time)
    SettingList ll_unclaimed_time;
    @BindView(R.id.ll_group_max_point)
    SettingList ll_group_max_point;
    @BindView(R.id.sb_send_random_red)
    SettingSwitch sb_send_random_red;
    @BindView(R.id.sb_admin_get_super_red)
    SettingSwitch sb_admin_get_super_red;
    @BindView(R.id.sb_show_red_money)
    SettingSwitch sb_show_red_money;
    @BindView(R.id.ss_red_status)
    SettingSwitch ss_red_status;
    @BindView(R.id.ss_ban_qrcode)
    SettingSwitch ss_ban_qrcode;

    /**
     * One HUD shared by all requests on this screen: a handler creates it only when none is
     * showing, so overlapping requests share one HUD and the first response to arrive dismisses
     * it.
     */
    KProgressHUD progressHUD;
    /**
     * Channel id read from the launching intent; it is sent with every API call and passed on to
     * the unclaimed and ban screens.
     */
    String mChannelId;

    /**
     * Local copy of the channel record; each success handler mutates it and saves the whole
     * object, so it accumulates every change made on this screen.
     */
    private ChannelBean mChannelBean;
    /**
     * Held so that chooseTime can tell whether its picker is still open and avoid stacking a
     * second one.
     */
    private Dialog singleRowPicker;

    @Override
    public GroupGiftManagerPresenter setPresenter() {
        return new GroupGiftManagerPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_group_chat_gift_config;
    }

    @Override
    public void initView() {


    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, and that null would then be passed
        // to the repository lookup and every request.
        mChannelId = intent.getStringExtra("ChannelId");
    }

    @Override
    public void initListener() {

        // Toggles whether gift prices are shown; this is the only handler that also broadcasts a
        // chat-list refresh after saving.
        sb_show_red_money.setOnSettingItemClickListener(new SettingSwitch.onSettingItemClickListener() {
            @Override
            public void onClick(View view, boolean isChecked) {
                // Reuses a visible HUD instead of stacking a new one when another request is still
                // pending.
                if (progressHUD == null || progressHUD.isShowing() == false) {
                    progressHUD = ProgressHUD.show(mActivity);
                }
                // By the time onClick runs the switch already shows its new state, so isChecked()
                // gives the value to send, encoded as 1 for on and 0 for off.
                RedApiFactory.getInstance().setIsShowGiftPrice(mChannelId, sb_show_red_money.isChecked() ? 1 : 0)
                        .compose(RxSchedulerUtils::toSimpleSingle)
                        .subscribe(new ResponseSubscriber<CommonResult<Object>>() {
                            @Override
                            protected void onSuccess(CommonResult<Object> result) {
                                if (progressHUD != null) {
                                    progressHUD.dismiss();
                                }
                                // The bean is updated only after the server accepts, so the local
                                // record never holds a value the server rejected.
                                mChannelBean.setIsShowGiftPrice(sb_show_red_money.isChecked() ? 1 : 0);
                                GroupRepository.getInstance().save(Collections.singletonList(ObjUtil.convert(mChannelBean)));

                                // Tells chat-list subscribers on RxBus to refresh everything, so
                                // open lists can pick up the new price visibility.
                                ChatMsgListEvent event = new ChatMsgListEvent();
                                event.refreshAll_showRed = true;
                                RxBus.getInstance().post(event);
                            }

                            @Override
                            protected void onFail(String msg) {
                                if (progressHUD != null) {
                                    progressHUD.dismiss();
                                }
                                ToastUtils.show(msg);
                                // Inverting the current state undoes the user's tap, putting the
                                // switch back where the server still has it.
                                sb_show_red_money.setChecked(!sb_show_red_money.isChecked());
                            }
                        });
            }
        });

        // Random-gift switch; unlike the price and colour switches, it persists through
        // LocalRepository.saveChannel instead of GroupRepository.save.
        sb_send_random_red.setOnSettingItemClickListener(new SettingSwitch.onSettingItemClickListener() {
            @Override
            public void onClick(View view, boolean isChecked) {
                if (progressHUD == null || progressHUD.isShowing() == false) {
                    progressHUD = ProgressHUD.show(mActivity);
                }
                RedApiFactory.getInstance().setIsPushRandomGift(mChannelId, sb_send_random_red.isChecked() ? 1 : 0)
                        .compose(RxSchedulerUtils::toSimpleSingle)
                        .subscribe(new ResponseSubscriber<CommonResult<Object>>() {
                            @Override
                            protected void onSuccess(CommonResult<Object> result) {
                                if (progressHUD != null) {
                                    progressHUD.dismiss();
                                }
                                mChannelBean.setIsPushRandomGift(sb_send_random_red.isChecked() ? 1 : 0);
                                LocalRepository.getInstance().saveChannel(ObjUtil.convert(mChannelBean));
                            }

                            @Override
                            protected void onFail(String msg) {
                                if (progressHUD != null) {
                                    progressHUD.dismiss();
                                }
                                ToastUtils.show(msg);
                                sb_send_random_red.setChecked(!sb_send_random_red.isChecked());
                            }
                        });
            }
        });

        // Switch for admins receiving exclusive gifts; same request, save and revert path as the
        // random-gift switch.
        sb_admin_get_super_red.setOnSettingItemClickListener(new SettingSwitch.onSettingItemClickListener() {
            @Override
            public void onClick(View view, boolean isChecked) {
                if (progressHUD == null || progressHUD.isShowing() == false) {
                    progressHUD = ProgressHUD.show(mActivity);
                }
                RedApiFactory.getInstance().setIsAdminGetExclusiveGift(mChannelId, sb_admin_get_super_red.isChecked() ? 1 : 0)
                        .compose(RxSchedulerUtils::toSimpleSingle)
                        .subscribe(new ResponseSubscriber<CommonResult<Object>>() {
                            @Override
                            protected void onSuccess(CommonResult<Object> result) {
                                if (progressHUD != null) {
                                    progressHUD.dismiss();
                                }
                                mChannelBean.setIsAdminGetExclusiveGift(sb_admin_get_super_red.isChecked() ? 1 : 0);
                                LocalRepository.getInstance().saveChannel(ObjUtil.convert(mChannelBean));
                            }

                            @Override
                            protected void onFail(String msg) {
                                if (progressHUD != null) {
                                    progressHUD.dismiss();
                                }
                                ToastUtils.show(msg);
                                sb_admin_get_super_red.setChecked(!sb_admin_get_super_red.isChecked());
                            }
                        });
            }
        });

        // Message colour-change switch; its success path saves through GroupRepository without
        // posting an event.
        ss_red_status.setOnSettingItemClickListener(new SettingSwitch.onSettingItemClickListener() {
            @Override
            public void onClick(View view, boolean isChecked) {
                if (progressHUD == null || progressHUD.isShowing() == false) {
                    progressHUD = ProgressHUD.show(mActivity);
                }

                RedApiFactory.getInstance().setIsMsgChangeColor(mChannelId, ss_red_status.isChecked() ? 1 : 0)
                        .compose(RxSchedulerUtils::toSimpleSingle)
                        .subscribe(new ResponseSubscriber<CommonResult<Object>>() {
                            @Override
                            protected void onSuccess(CommonResult<Object> result) {
                                if (progressHUD != null) {
                                    progressHUD.dismiss();
                                }
                                mChannelBean.setIsMsgChangeColor(ss_red_status.isChecked() ? 1 : 0);
                                GroupRepository.getInstance().save(Collections.singletonList(ObjUtil.convert(mChannelBean)));
                            }

                            @Override
                            protected void onFail(String msg) {
                                if (progressHUD != null) {
                                    progressHUD.dismiss();
                                }
                                ToastUtils.show(msg);
                                ss_red_status.setChecked(!ss_red_status.isChecked());
                            }
                        });
            }
        });

        // QR-code disabling switch; same pattern, saved through GroupRepository.
        ss_ban_qrcode.setOnSettingItemClickListener(new SettingSwitch.onSettingItemClickListener() {
            @Override
            public void onClick(View view, boolean isChecked) {
                if (progressHUD == null || progressHUD.isShowing() == false) {
                    progressHUD = ProgressHUD.show(mActivity);
                }

                RedApiFactory.getInstance().setIsDisableQRCode(mChannelId, ss_ban_qrcode.isChecked() ? 1 : 0)
                        .compose(RxSchedulerUtils::toSimpleSingle)
                        .subscribe(new ResponseSubscriber<CommonResult<Object>>() {
                            @Override
                            protected void onSuccess(CommonResult<Object> result) {
                                if (progressHUD != null) {
                                    progressHUD.dismiss();
                                }
                                mChannelBean.setIsDisableQRCode(ss_ban_qrcode.isChecked() ? 1 : 0);
                                GroupRepository.getInstance().save(Collections.singletonList(ObjUtil.convert(mChannelBean)));
                            }

                            @Override
                            protected void onFail(String msg) {
                                if (progressHUD != null) {
                                    progressHUD.dismiss();
                                }
                                ToastUtils.show(msg);
                                ss_ban_qrcode.setChecked(!ss_ban_qrcode.isChecked());
                            }
                        });
            }
        });
    }

    @Override
    public void onLoad(Object o) {

    }

    @Override
    public void onLoadFail(String e) {

    }

    @Override
    public void loadData() {
        // Reads the cached channel record; every later handler works on this instance.
        mChannelBean = GroupRepository.getInstance().queryGroupById(mChannelId);

        // Only a stored value of exactly 1 turns a switch on; 0 or any other number leaves it off.
        sb_show_red_money.setChecked(mChannelBean.getIsShowGiftPrice() == 1);
        sb_admin_get_super_red.setChecked(mChannelBean.getIsAdminGetExclusiveGift() == 1);
        sb_send_random_red.setChecked(mChannelBean.getIsPushRandomGift() == 1);
        ss_red_status.setChecked(mChannelBean.getIsMsgChangeColor() == 1);
        ss_ban_qrcode.setChecked(mChannelBean.getIsDisableQRCode() == 1);

        // The point maximum is always formatted through DataUtils.divisions, with no unlimited
        // case.
        ll_group_max_point.setLanguageDes(DataUtils.divisions(mChannelBean.getPointMax(), 1));
        // A maximum of zero or below shows the unlimited label; for example 0 shows "不限制", while a
        // positive amount is formatted with DataUtils.divisions.
        ll_max_red.setLanguageDes(mChannelBean.getMaxGiftMoney() <= 0 ? "不限制" : DataUtils.divisions(mChannelBean.getMaxGiftMoney(), 1));
        String times = "不限制";
        // The limit text needs both values above zero: time 10 and number 3 gives
        // "10分钟内只能领取3个优惠券", while time 10 with number 0 stays unlimited.
        if (mChannelBean.getGetGiftLimitTime() > 0 && mChannelBean.getGetGiftLimitNumber() > 0) {
            times = String.format("%1$s分钟内只能领取%2$s个优惠券", String.valueOf(mChannelBean.getGetGiftLimitTime()), String.valueOf(mChannelBean.getGetGiftLimitNumber()));
        }
        ll_ban_people_frequency_red.setLanguageDes(times);
    }

    @OnClick({R.id.ll_group_max_point,R.id.ll_max_red, R.id.ll_ban_people_frequency_red, R.id.ll_unclaimed_time, R.id.sl_unclaimed_red, R.id.ll_ban_led_red})
    public void onViewClicked(View view) {
        // The two navigation rows forward mChannelId so the next screen works on the same channel;
        // ll_group_max_point is bound to this handler but has no case, so taps on it fall to
        // default.
        switch (view.getId()) {
            case R.id.ll_max_red:
                Intent iMaxRed = new Intent(mActivity, SetMaxNumActivity.class);
                iMaxRed.putExtra("TITLE", "设置普通群成员最大优惠券");
                // Starts the amount-entry screen through OnActivityForResultUtils with request
                // code 1002, delivering the result to this anonymous callback rather than to
                // onActivityResult.
                OnActivityForResultUtils.startActivityForResult(mActivity, 1002, iMaxRed,
                        new SimpleOnActivityForResultCallback() {
                            @Override
                            public void success(Integer resultCode, Intent data) {
                                // -1 is Activity.RESULT_OK, so any other result code, and the
                                // cancel callback, leave the setting untouched.
                                if (resultCode == -1) {
                                    // The amount arrives as a string and is sent to the server
                                    // as-is; it is converted to a double only after the server has
                                    // accepted it.
                                    String maxNum = data.getStringExtra("MaxNum");
                                    if (progressHUD == null || progressHUD.isShowing() == false) {
                                        progressHUD = ProgressHUD.show(mActivity);
                                    }
                                    RedApiFactory.getInstance().setMaxGiftMoney(mChannelId, maxNum)
                                            .compose(RxSchedulerUtils::toSimpleSingle)
                                            .subscribe(new ResponseSubscriber<CommonResult<Object>>() {
                                                @Override
                                                protected void onSuccess(CommonResult<Object> result) {
                                                    if (progressHUD != null) {
                                                        progressHUD.dismiss();
                                                    }
                                                    mChannelBean.setMaxGiftMoney(Double.parseDouble(maxNum));
                                                    // The row is refreshed with the same rule used in
                                                    // loadData, so zero or a negative amount shows the
                                                    // unlimited label.
                                                    ll_max_red.setLanguageDes(mChannelBean.getMaxGiftMoney() <= 0 ? "不限制" : DataUtils.divisions(mChannelBean.getMaxGiftMoney(), 1));
                                                    LocalRepository.getInstance().saveChannel(ObjUtil.convert(mChannelBean));
                                                }

                                                @Override
                                                protected void onFail(String msg) {
                                                    if (progressHUD != null) {
                                                        progressHUD.dismiss();
                                                    }
                                                    ToastUtils.show(msg);
                                                }
                                            });
                                }
                            }

                            @Override
                            public void cancel(Intent originalIntent) {

                            }
                        });
                break;
            case R.id.ll_ban_people_frequency_red:
                chooseTimeNumber();
                break;
            case R.id.ll_unclaimed_time:
                chooseTime();
                break;
            case R.id.sl_unclaimed_red:
                Intent intent = new Intent(mContext, GroupGiftUnReceiveActivity.class);
                intent.putExtra("ChannelId", mChannelId);
                startActivityWithAnim(intent);
                break;
            case R.id.ll_ban_led_red:
                Intent ledIntent = new Intent(mContext, GroupBanGiftActivity.class);
                ledIntent.putExtra("ChannelId", mChannelId);
                startActivityWithAnim(ledIntent);
                break;
            default:
                break;
        }
    }

    private void chooseTime() {
        // Returns early while a previous picker is still showing, so repeated taps open only one
        // dialog.
        if (singleRowPicker != null && singleRowPicker.isShowing()) {
            return;
        }
        // Four fixed choices; the wheel displays each RedTimeConfigBean built from the given
        // number.
        List<RedTimeConfigBean> mTimes = new ArrayList<>();
        mTimes.add(new RedTimeConfigBean(0L));
        mTimes.add(new RedTimeConfigBean(60L));
        mTimes.add(new RedTimeConfigBean(3600L));
        mTimes.add(new RedTimeConfigBean(86400L));
        // Cancel only closes the dialog; confirm receives the wheel index as which, used to pick
        // the entry from mTimes.
        singleRowPicker = DialogUtil.showWheelAlert(this, mTimes, "取消", (dialog, which) -> {
            dialog.dismiss();
        }, "确定", (dialog, which) -> {
            dialog.dismiss();
            // Unlike the other settings, this confirm handler only rewrites the row label from the
            // chosen bean's toString, without calling the API or saving mChannelBean.
            ll_unclaimed_time.setLanguageDes(mTimes.get(which).toString());
        }, true);
    }

    private void chooseTimeNumber() {
        final List<CommonPickerBean> timeList = new ArrayList<>();
        final List<CommonPickerBean> numList = new ArrayList<>();
        // Builds 101 entries, indexes 0 to 100, in each list, so a list position always equals the
        // value it stands for.
        for (int i = 0; i < 100 + 1; i++) {
            // Index 0 is labelled as unlimited in both columns, and 0 is also what loadData treats
            // as no limit.
            if (i == 0) {
                timeList.add(new CommonPickerBean(i, "不限制"));
                numList.add(new CommonPickerBean(i, "不限制"));
            } else {
                timeList.add(new CommonPickerBean(i, i + "分钟"));
                numList.add(new CommonPickerBean(i, i + "个"));
            }
        }
        CommonPickerView commonPickerView = new CommonPickerView(mActivity, true);
        commonPickerView.setSelectedListener(new CommonPickerView.SelectedListener() {

            @Override
            public void onSelected(CommonPickerBean item1, int position1) {
            }

            @Override
            public void onSelected2(CommonPickerBean item1, CommonPickerBean item2, int position1, int position2) {
                // Both columns are committed together through onSelected2; the single-column
                // onSelected is left empty.
                if (progressHUD == null || progressHUD.isShowing() == false) {
                    progressHUD = ProgressHUD.show(mActivity);
                }

                // The number request runs only after the time request succeeds; if the time call
                // fails the number is never sent, and the subscriber gets only the second call's
                // result.
                RedApiFactory.getInstance().setGetGiftLimitTime(mChannelId, position1)
                           .flatMap(result -> RedApiFactory.getInstance().setGetGiftLimitNumber(mChannelId, position2))
                        .compose(RxSchedulerUtils::toSimpleSingle)
                        .subscribe(new ResponseSubscriber<CommonResult<Object>>() {
                            @Override
                            protected void onSuccess(CommonResult<Object> result) {
                                if (progressHUD != null) {
                                    progressHUD.dismiss();
                                }
                                // Positions are stored directly as values: picking "15分钟" and "2个"
                                // gives position1 15 and position2 2.
                                mChannelBean.setGetGiftLimitTime(position1);
                                mChannelBean.setGetGiftLimitNumber(position2);
                                GroupRepository.getInstance().save(Collections.singletonList(ObjUtil.convert(mChannelBean)));
                                // Rebuilds the row text with the same rule as loadData, so
                                // choosing unlimited in either column shows the unlimited label.
                                String times = "不限制";
                                if (mChannelBean.getGetGiftLimitTime() > 0 && mChannelBean.getGetGiftLimitNumber() > 0) {
                                    times = String.format("%1$s分钟内只能领取%2$s个优惠券", String.valueOf(mChannelBean.getGetGiftLimitTime()), String.valueOf(mChannelBean.getGetGiftLimitNumber()));
                                }
                                ll_ban_people_frequency_red.setLanguageDes(times);
                            }

                            @Override
                            protected void onFail(String msg) {
                                if (progressHUD != null) {
                                    progressHUD.dismiss();
                                }
                                ToastUtils.show(msg);
                            }
                        });
            }
        });
        // Stored values are used as initial wheel indexes, which lines up because each entry's
        // index equals its value from 0 to 100.
        commonPickerView.ShowDialog2(timeList, numList, mChannelBean.getGetGiftLimitTime(), mChannelBean.getGetGiftLimitNumber());
    }
}
