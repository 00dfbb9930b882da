/*
 * Lets the user send a tip of a typed amount, with an optional message, to another user in a
 * channel. initData reads the target user and channel ids from intent extras and shows that user's
 * name and avatar. The save button checks the amount and opens a payment dialog. Confirming the
 * dialog calls the transfer API with the two ids, the dialog's remarks, the typed amount and the
 * message. A progress HUD covers the request, and the screen closes only after a successful
 * transfer.
 */
package rendatro.cn.ui.activity.red;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.utils.DataUtils;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.view.emoji.EmojiEditText;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.helper.UserHelper;
import rendatro.cn.model.api.red.RedApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.dialog.OnPayDialogListener;
import rendatro.cn.ui.dialog.PaymentDialog;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.widget.MoneyEditText;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.TopBarView;

public class TransferActivity extends BaseMvpActivity {


    @BindView(R.id.topBar)
    TopBarView topBar;
    @BindView(R.id.iv_clear_gx)
    ImageView ivClose;
    @BindView(R.id.et_money)
    MoneyEditText etMoney;
    @BindView(R.id.tv_save_data)
    TextView tvSaveData;
    /**
     * CHANNEL_ID and TargetUserId are the names of the extras that initData reads.
     */
    public static final String CHANNEL_ID = "ChannelId";
    public static final String TargetUserId = "TargetUserId";
    public static final String Money = "Money";
    @BindView(R.id.tv_userName)
    TextView tv_userName;
    @BindView(R.id.etTransferText)
    EmojiEditText etTransferText;
    @BindView(R.id.iv_avatar)
    RoundedImageView mIvAvatar;
    /**
     * Only one payment dialog is kept, and showPay replaces it on each tap.
     */
    private PaymentDialog dialog;
    /**
     * Shared by the pay callback and both request callbacks, so that the same HUD is dismissed on
     * success and on failure.
     */
    KProgressHUD progressHUD;
    private String mTargetUserId;
    private String mChannelId;

    @Override
    public void initData() {
        // getStringExtra returns null for a missing extra, and that null is then passed to
        // UserHelper and to the transfer call.
        mTargetUserId = getIntent().getStringExtra(TargetUserId);
        mChannelId = getIntent().getStringExtra(CHANNEL_ID);
        // 设置头像、昵称
        String displayName = UserHelper.getDisplayName(mTargetUserId);
        tv_userName.setText("打赏给 " + displayName);

        String avatar = UserHelper.getAvatar(mTargetUserId);
        GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(avatar), mIvAvatar, R.drawable.icon_default_avatar);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_transfer;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etMoney.setText("");
            }
        });
        tvSaveData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty or unreadable text shows the "please enter the tip amount" toast. A value
                // under 1, such as 0.5, shows the "amount must be greater than 1" toast. Only
                // input that passes both checks opens the payment dialog.
                String money = etMoney.getText().toString();
                if (TextUtils.isEmpty(money)) {
                    ToastUtils.show("请输入打赏金额");
                    return;
                }
                try {
                    if (Double.parseDouble(money) < 1) {
                        ToastUtils.show("金额必须大于1");
                        return;
                    }
                } catch (Exception e) {
                    ToastUtils.show("请输入打赏金额");
                    return;
                }
                showPay(money);
            }
        });

        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    private void showPay(final String number) {
        // Any earlier dialog is dismissed if it is showing, then cancelled and dropped before a
        // new one is built, so a repeated tap replaces the old dialog instead of stacking another.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog.cancel();
            dialog = null;
        }
        dialog = new PaymentDialog.Builder(mActivity)
                .setType("打赏")
                .setIsBlank(false)
                .setPayMoney(DataUtils.divisions(Double.parseDouble(number), 1))
                .setOnListener(new OnPayDialogListener() {
                    @Override
                    public void onPay(String remarks) {
                        // The message is read when payment is confirmed, and a blank message is
                        // sent as an empty string.
                        String blessing = etTransferText.getText().toString();
                        if (StringUtils.isBlank(blessing)) {
                            blessing = "";
                        }
                        // A new HUD is created only when none is showing, so a repeated
                        // confirmation reuses the visible one.
                        if (progressHUD == null || !progressHUD.isShowing()) {
                            progressHUD = ProgressHUD.show(mActivity);
                        }
                        // The amount reaches the API as the original typed string, not as the
                        // value returned by DataUtils.divisions that was given to the dialog.
                        RedApiFactory.getInstance().transfer(mChannelId, mTargetUserId, remarks, number, blessing)
                                .compose(RxSchedulerUtils::toSimpleSingle)
                                .subscribe(new ResponseSubscriber<CommonResult<Object>>() {
                                    @Override
                                    protected void onSuccess(CommonResult<Object> redResultEntityCommonResult) {
                                        if (progressHUD != null) {
                                            progressHUD.dismiss();
                                        }
                                        // Only a successful transfer closes this screen.
                                        ToastUtils.show("打赏成功");
                                        finishActivityWithAnim();
                                    }

                                    @Override
                                    protected void onFail(String message) {
                                        if (progressHUD != null) {
                                            progressHUD.dismiss();
                                        }
                                        // On failure the message is shown and the screen stays
                                        // open, so another tap on save builds a fresh dialog.
                                        ToastUtils.show(message);
                                    }
                                });
                    }
                }).create();
        dialog.show();
    }

    @Override
    public void loadData() {

    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }
}
