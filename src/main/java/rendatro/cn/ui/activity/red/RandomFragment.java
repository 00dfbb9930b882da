/*
 * Builds a form for sending random-amount packets into a group channel: the sender enters a packet
 * count and a total amount, and the displayed total simply echoes the amount. initData reads the
 * channel from the arguments, initView fills in the member count, and a watcher on the amount
 * field updates the total label. A click on the send view runs sendRed, which checks the count and
 * amount against the channel limit. It then calls showPay, whose dialog callback posts a RANDOM
 * packet through RedApiFactory once the STOMP client is connected. There is no one-key preset mode
 * here, and an empty blessing gets a fixed default text.
 */
package rendatro.cn.ui.activity.red;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.model.RedType;
import com.belvelor.framework.utils.DataUtils;
import com.belvelor.framework.utils.Md5Utils;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.manager.StompWebSocketManger;
import rendatro.cn.model.api.red.RedApiFactory;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.dialog.OnPayDialogListener;
import rendatro.cn.ui.dialog.PaymentDialog;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.MoneyEditText;
import rendatro.cn.widget.ProgressHUD;

public class RandomFragment extends BaseMvpFragment {
    @BindView(R.id.et_red_number)
    EditText et_red_number;
    @BindView(R.id.tv_group_people_number)
    TextView tv_group_people_number;
    @BindView(R.id.et_random_red)
    MoneyEditText et_random_red;
    @BindView(R.id.et_money_content)
    EditText et_money_content;
    @BindView(R.id.tv_total_money)
    TextView tv_total_money;
    /**
     * Spinner for the send request; it is dismissed in both response callbacks.
     */
    private KProgressHUD progressHUD;
    /**
     * Payment dialog held between calls; showPay drops any earlier one before creating a new one.
     */
    private PaymentDialog dialog;
    /**
     * Channel taken from "groupInfo", which must be present because initView, sendRed and showPay
     * all dereference it.
     */
    private ChannelBean mChannel;

    public static RandomFragment newInstance(Bundle bundle) {
        RandomFragment fragment = new RandomFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mChannel = (ChannelBean) bundle.getSerializable("groupInfo");
        }
    }

    @Override
    public void initView() {
        // Member count is read through LocalRepository inside a Single composed with
        // RxSchedulerUtils.toSimpleSingle, and the result is written into the label's %d.
        addDisposable(Single.create((SingleOnSubscribe<Integer>)
                emitter -> emitter.onSuccess(LocalRepository.getInstance().getGroupUserNum(mChannel.getId()))
        ).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(integer -> tv_group_people_number.setText(String.format("本群共%d人", integer))));
    }

    /**
     * Empty, so focus goes to the amount field only in onHiddenChanged, not on first load.
     */
    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_random;
    }

    /**
     * On becoming visible, this focuses the amount field and opens the keyboard; the null check
     * skips the call when views are not bound.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            if (et_random_red != null) {
                et_random_red.requestFocus();
                openKeyboard(et_random_red);
            }
        }
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initListener() {
        // Places the cursor at the end on focus so new digits append.
        et_red_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_red_number.setSelection(et_red_number.getText().length());
                }
            }
        });
        et_random_red.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_random_red.setSelection(et_random_red.getText().length());
                }
            }
        });

        // Watches only the amount field, because here the total is the entered amount itself and
        // the count does not enter into it. Example: typing 10 writes DataUtils.divisions(10, 1)
        // to the label. An emptied field leaves the previous total in place.
        et_random_red.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(et_random_red.getText())) {
                    String redTotal = DataUtils.divisions(Double.parseDouble(et_random_red.getText().toString()), 1);
                    tv_total_money.setText(redTotal);
                }
            }
        });
    }

    @OnClick({R.id.tv_send_red_packet})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send_red_packet:
                sendRed();
                break;
        }
    }

    /**
     * Checks run in this order: the count must be non-blank, both fields must parse, the count
     * must be non-zero, and the amount must be above zero. Limits apply to the whole amount, not
     * per packet. A non-admin in a channel with positive maxGiftMoney is capped there, and
     * everyone else must stay within 0.01–5000. Example: a non-admin with limit 50 entering 60 is
     * rejected, while an admin entering 60 passes.
     */
    public void sendRed() {
        String money = et_random_red.getText().toString();
        if (StringUtils.isBlank(et_red_number.getText().toString())) {
            ToastUtils.show("请输入优惠券个数");
            return;
        }

        try {
            Double.parseDouble(money);
            Integer.parseInt(et_red_number.getText().toString());
        } catch (Exception e) {
            ToastUtils.show("数字输入格式不正确，请检测");
            return;
        }

        if (Integer.parseInt(et_red_number.getText().toString()) == 0) {
            ToastUtils.show("数量最小为1");
            return;
        }
        if (StringUtils.isBlank(money + "")) {
            ToastUtils.show("请输入优惠券数量");
            return;
        }
        if (Double.parseDouble(money + "") <= 0) {
            ToastUtils.show("请输入优惠券数量");
            return;
        }

        //金额校验判断
        double maxGiftMoney = mChannel.getMaxGiftMoney();

        if (!GroupInfoUtil.isAdminInGroup(mChannel.getId(), WeTalkCacheUtil.readPersonID()) && maxGiftMoney > 0) {
            if (Double.parseDouble(money + "") > maxGiftMoney) {
                ToastUtils.show("优惠券数量不能大于" + DataUtils.divisions(maxGiftMoney, 1) + "点");
                return;
            }
        } else {
            if (Double.parseDouble(money + "") > 5000) {
                ToastUtils.show("优惠券数量不能大于" + DataUtils.divisions(5000, 1) + "点");
                return;
            }
            if (Double.parseDouble(money + "") < 0.01) {
                ToastUtils.show("优惠券数量不能小于" + DataUtils.divisions(0.01, 1) + "点");
                return;
            }
        }

        //发优惠券
        showPay();
    }

    /**
     * The charged amount is read from the tv_total_money label that the watcher fills, and the
     * count from its field. The cached per-channel balance goes into the dialog title.
     */
    private void showPay() {
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
            dialog.cancel();
            dialog = null;
        }
        String myMoney = WeTalkCacheUtil.read("myAmount" + mChannel.getId());

        int num = Integer.parseInt(et_red_number.getText().toString());
        String money = tv_total_money.getText().toString();
        //进入支付界面
        dialog = new PaymentDialog.Builder(mActivity)
                .setType("优惠券(余额：" + myMoney + ")")
                .setIsBlank(false)
                .setPayMoney(DataUtils.divisions(Double.parseDouble(money), 1))
                .setOnListener(new OnPayDialogListener() {
                    // A blank blessing gets the fixed default text. The method returns early when
                    // isFastClick reports true. The STOMP connection is checked before the
                    // password is hashed, so with no connection nothing is hashed or sent.
                    @Override
                    public void onPay(String pwd) {
                        String name = et_money_content.getText().toString();
                        String redName = name;
                        if (StringUtils.isBlank(name)) {
                            redName = "恭喜鸿运，大吉大利";
                        }
                        if (isFastClick()) {
                            return;
                        }
                        if (StompWebSocketManger.getInstance().getStompClient() == null || !StompWebSocketManger.getInstance().getStompClient().isConnected()) {
                            ToastUtils.show("网络较差请等待...");
                            return;
                        }

                        String mmd5Pwd = Md5Utils.md5_2(pwd);
                        progressHUD = ProgressHUD.show(mActivity);
                        // The arguments are the channel id, hashed password, RANDOM type,
                        // blessing, count and total amount; the last argument is passed as null.
                        RedApiFactory.getInstance().sendRedPacket(mChannel.getId(), mmd5Pwd, RedType.RANDOM.value(), redName, num,
                                Double.parseDouble(money), null)
                                .compose(RxSchedulerUtils::toSimpleSingle)
                                .subscribe(new ResponseSubscriber<Map<String, Object>>() {
                                    @Override
                                    protected void onSuccess(Map<String, Object> data) {
                                        if (progressHUD != null) {
                                            progressHUD.dismiss();
                                        }
                                        ToastUtils.show("发送成功");
                                        finishActivityWithAnim();
                                    }

                                    @Override
                                    protected void onFail(String errCode) {
                                        // On failure the error string is shown as a toast and the
                                        // form stays open for another attempt.
                                        if (progressHUD != null) {
                                            progressHUD.dismiss();
                                        }
                                        ToastUtils.show(errCode);
                                    }
                                });
                    }
                }).create();
        dialog.show();
    }
}
