/*
 * Screen for sending one amount to a group chat, starting from a conversation passed in the intent
 * under Channel_Info. initData reads that conversation and its public user. initView builds the
 * candidate group conversations and takes the first as groupId, and the group picker can later
 * replace that choice. Each time groupId is set, getGroupAccount caches the user's balance for
 * that group under "myAmount" + groupId, and showPay reads that cache back. The send button runs
 * the checks in sendRed, then opens a payment dialog whose password callback posts the transfer
 * and closes the screen on success.
 */
package rendatro.cn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.onActivityForResult.SimpleOnActivityForResultCallback;
import com.belvelor.framework.utils.DataUtils;
import com.belvelor.framework.utils.Md5Utils;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.helper.GroupHelper;
import rendatro.cn.manager.StompWebSocketManger;
import rendatro.cn.model.api.red.RedApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.bean.red.UserPointAccount;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.dialog.OnPayDialogListener;
import rendatro.cn.ui.dialog.PaymentDialog;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.MoneyEditText;
import rendatro.cn.widget.ProgressHUD;

/**
 * 专属红包
 */
public class SingleRedPacketActivity extends BaseMvpActivity {

    /**
     * 会话
     */
    public static final String Channel_Info = "ChannelInfo";
    /**
     * Conversation read from the intent; it supplies the public user, the per-gift cap in sendRed
     * and the channel id sent with the transfer, even after another group is picked.
     */
    private BCConversation mConversation;

    private MUserInfo mMUserInfo;
    @BindView(R.id.et_money_content)
    EditText et_money_content;

    /**
     * Amount field; et_money_content above holds the optional message sent with the transfer.
     */
    @BindView(R.id.et_money)
    MoneyEditText etMoneyContent;
    @BindView(R.id.tv_exclusive_red_send_who)
    TextView tv_exclusive_red_send_who;
    @BindView(R.id.tv_total_money)
    TextView tv_total_money;
    @BindView(R.id.icon)
    ImageView icon;


    /**
     * At most one payment dialog is kept; showPay drops the old one before building a new one.
     */
    private PaymentDialog dialog;


    /**
     * Target group for the transfer and key suffix for the cached balance; sendRed refuses to
     * continue while it is empty.
     */
    private String groupId;
    private KProgressHUD progressHUD;


    @Override
    public void initData() {

        // No null check follows, so the intent must carry a BCConversation with a public user, or
        // the next line throws.
        mConversation = (BCConversation) getIntent().getSerializableExtra(SingleRedPacketActivity.Channel_Info);
        mMUserInfo = mConversation.getPublicUser();
        // Focus and the keyboard are requested after a 200 ms delay on the amount field, not at
        // once.
        etMoneyContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                etMoneyContent.requestFocus();
                openKeyboard(etMoneyContent);
            }
        }, 200);

    }

    @Override
    public void initView() {
        // Reads mMUserInfo, so initData must have run first; an exception thrown inside create
        // reaches the error handler below instead of the caller.
        addDisposable(Single.create((SingleOnSubscribe<List<BCConversation>>) emitter -> {
            List<BCConversation> conversationList = new ArrayList<>();
            // Prefer the channels listed on the user itself; only when that list is null or empty
            // are common groups looked up through GroupInfoUtil and loaded from the local
            // repository.
            if (mMUserInfo.getChatChannelDtoList() != null && mMUserInfo.getChatChannelDtoList().size() > 0) {
                for (ChannelBean channelDo : mMUserInfo.getChatChannelDtoList()) {
                    BCConversation bcConversation = new BCConversation();
                    bcConversation.setTitle(channelDo.getName());
                    bcConversation.setImageUrl(GetFileUrlUtil.getFileUrl(mMUserInfo.getPhotoFileId()));
                    bcConversation.setImageId(GetFileUrlUtil.getFileUrl(mMUserInfo.getPhotoFileId()));
                    bcConversation.setChannelId(channelDo.getId());
                    bcConversation.setChannel(channelDo);
                    bcConversation.setPublicUser(mMUserInfo);
                    bcConversation.setUserId(WeTalkCacheUtil.readPersonID());
                    conversationList.add(bcConversation);
                }
            } else {
                List<String> channelIds = GroupInfoUtil.getCommonGroupList(mMUserInfo.getId());
                for (String channelId : channelIds) {
                    // Each common group id is turned into a ChannelBean from the locally stored
                    // channel, and its id, status, type and name are copied onto a new
                    // conversation.
                    ChannelBean channelBean = ObjUtil.convert(LocalRepository.getInstance().getChannelByChannelId(channelId));
                    BCConversation conversation = new BCConversation();
                    conversation.setChannel(channelBean);
                    conversation.setChannelId(channelBean.getId());
                    conversation.setStatus(channelBean.getStatus());
                    conversation.setType(channelBean.getType());
                    conversation.setTitle(channelBean.getName());
                    conversation.setUserId(WeTalkCacheUtil.readPersonID());
                    conversationList.add(conversation);
                }
            }
            emitter.onSuccess(conversationList);
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(list -> {
            // With no candidate groups, groupId stays null and sendRed will ask the user to pick a
            // group.
            if (list.isEmpty()) {
                return;
            }
            // The first candidate becomes the default target, so the list order decides which
            // group is preselected.
            groupId = list.get(0).getChannelId();
            tv_exclusive_red_send_who.setText(GroupHelper.getGroupDisplayName(groupId));
            GroupInfoUtil.loadGroupAvatar(mContext, groupId, icon, 48);

            getGroupAccount();
        }, e -> {
            // Failures are only printed; the screen stays usable with no group selected.
            e.printStackTrace();
        }));

    }

    @Override
    public void initListener() {
        // Moves the cursor to the end whenever the field gains focus, so typing appends to the
        // amount.
        etMoneyContent.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                etMoneyContent.setSelection(etMoneyContent.getText().length());
            }

        });
        etMoneyContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field leaves tv_total_money showing its last value; otherwise the
                // parsed amount and 1 go through DataUtils.divisions for display.
                if (!TextUtils.isEmpty(etMoneyContent.getText())) {
                    double amount = Double.parseDouble(etMoneyContent.getText().toString());
                    String money = DataUtils.divisions(amount, 1);
                    tv_total_money.setText(money);
                }
            }
        });
    }


    @OnClick({R.id.tv_exclusive_red_send_who, R.id.tv_send_red_packet})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_exclusive_red_send_who:
                Intent intent = new Intent();
                intent.setClass(mActivity, CommonGroupActivity.class);
                intent.putExtra("common_group_label", mMUserInfo);
                intent.putExtra("IS_SELECT", true);
                // Opens the group picker with request code 105 in selection mode; only an OK
                // result carrying a non-null SELECT_ITEM changes the target.
                OnActivityForResultUtils.startActivityForResult(mActivity, 105, intent, new SimpleOnActivityForResultCallback() {
                    @Override
                    public void success(Integer resultCode, Intent data) {

                        if (resultCode == Activity.RESULT_OK && data != null) {
                            BCConversation mChannel = (BCConversation) data.getSerializableExtra("SELECT_ITEM");
                            if (mChannel != null) {
                                groupId = mChannel.getChannelId();
                                tv_exclusive_red_send_who.setText(GroupHelper.getGroupDisplayName(groupId));
                                GroupInfoUtil.loadGroupAvatar(mContext, groupId, icon, 48);
                                // Refreshes the cached balance for the newly chosen group, as
                                // initView does for the default one.
                                getGroupAccount();
                            }
                        }
                    }
                });

                break;
            case R.id.tv_send_red_packet:

                sendRed();
                break;
        }
    }

    private void getGroupAccount() {
        // Resets the cache to "0" before the request, so the dialog shows 0 until the call
        // succeeds, and keeps showing it if the call fails or returns no data.
        WeTalkCacheUtil.keep("myAmount" + groupId, String.valueOf(0));
        RedApiFactory.getInstance().getMyAccount(groupId).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<CommonResult<UserPointAccount>>() {
            @Override
            protected void onSuccess(CommonResult<UserPointAccount> userPointAccountCommonResult) {
                if (userPointAccountCommonResult.getData() != null) {
                    double balance = userPointAccountCommonResult.getData().getBalance();
                    WeTalkCacheUtil.keep("myAmount" + groupId, String.valueOf(balance));
                }
            }
        });
    }


    public void sendRed() {
        // Checks run in order and each failure shows a toast and returns: group chosen, amount not
        // blank, amount parses, amount above zero, then the limit below.
        if (TextUtils.isEmpty(groupId)) {
            ToastUtils.show(getString(R.string.select_group_chat));
            return;
        }
        String sendRedNum = etMoneyContent.getText().toString();
        if (StringUtils.isBlank(sendRedNum)) {
            ToastUtils.show("请输入优惠券数量");
            return;
        }

        //判断输入的金额是不是正确的数字
        try {
            // Parsed only to detect a malformed number; the value is parsed again at each later
            // check.
            Double.parseDouble(sendRedNum);
        } catch (Exception e) {
            ToastUtils.show("数字输入格式不正确，请检测");
            return;
        }
        if (Double.parseDouble(sendRedNum) <= 0) {
            ToastUtils.show("请输入优惠券数量");
            return;
        }

        // The cap comes from the conversation passed in, not from the currently selected group.
        double maxGiftMoney = mConversation.getChannel().getMaxGiftMoney();
        // Group admins, and any case where the cap is zero or negative, get fixed bounds of 0.01
        // to 5000; for example with a cap of 100, a non-admin entering 150 is refused, and an
        // admin entering 150 passes.
        if (GroupInfoUtil.isAdminInGroup(groupId, WeTalkCacheUtil.readPersonID()) || maxGiftMoney <= 0) {
            if (Double.parseDouble(sendRedNum) > 5000) {
                ToastUtils.show("优惠券数量不能大于" + DataUtils.divisions(5000, 1) + "点");
                return;
            }
            if (Double.parseDouble(sendRedNum) < 0.01) {
                ToastUtils.show("优惠券数量不能小于" + DataUtils.divisions(0.01, 1) + "点");
                return;
            }
        } else {

            // Non-admins with a positive cap are only bounded above by it; the lower bound is
            // already enforced by the check for zero above.
            if (Double.parseDouble(sendRedNum) > maxGiftMoney) {
                ToastUtils.show("优惠券数量不能大于" + DataUtils.divisions(maxGiftMoney, 1) + "点");
                return;
            }
        }
        showPay();

    }

    private void showPay() {
        // Dismisses and cancels any earlier dialog so stacked dialogs cannot exist.
        if (dialog != null) {
            if (dialog.isShowing()) dialog.dismiss();
            dialog.cancel();
            dialog = null;
        }
        // Balance text shown in the dialog title is whatever getGroupAccount last cached for this
        // group.
        String myBalance = WeTalkCacheUtil.read("myAmount" + groupId);
        String payMoney = etMoneyContent.getText().toString();
        dialog = new PaymentDialog.Builder(mActivity)
                .setType("优惠券(余额：" + myBalance + ")")
                .setIsBlank(false)
                .setPayMoney(DataUtils.divisions(Double.parseDouble(payMoney), 1))
                .setOnListener(new OnPayDialogListener() {
                    @Override
                    public void onPay(String pass) {
                        String info = et_money_content.getText().toString();
                        // A blank message falls back to the default greeting string.
                        if (StringUtils.isBlank(info)) {
                            info = "赠送";
                        }
                        // The transfer is not attempted while the STOMP client is missing or
                        // disconnected; the dialog stays open so the user can retry.
                        if (StompWebSocketManger.getInstance().getStompClient() == null || !StompWebSocketManger.getInstance().getStompClient().isConnected()) {
                            ToastUtils.show("网络较差请等待...");
                            return;
                        }
                        // Ignores repeated taps so a quick second confirmation does not send a
                        // second transfer.
                        if (isFastClick()) {
                            return;
                        }
                        // The password is hashed with Md5Utils.md5_2 before it is passed to the
                        // transfer request.
                        String password = Md5Utils.md5_2(pass);
                        progressHUD = ProgressHUD.show(mActivity);
                        // Sends the selected groupId, hashed password, message, amount, the
                        // original conversation's channel id and the public user's id.
                        RedApiFactory.getInstance().redPacketTransfer(groupId, password, info, Double.parseDouble(payMoney), mConversation.getChannelId(),
                                mMUserInfo.getId())
                                .compose(RxSchedulerUtils::toSimpleSingle)
                                .subscribe(new ResponseSubscriber<Map<String, Object>>() {

                                    @Override
                                    protected void onSuccess(Map<String, Object> stringObjectMap) {
                                        // The progress overlay is dismissed before the toast on
                                        // both outcomes.
                                        if (progressHUD != null) {

                                            progressHUD.dismiss();
                                        }
                                        ToastUtils.show("赠送成功");
                                        // Closes the screen only on success; on failure the user
                                        // stays here with the error toast.
                                        finish();

                                    }

                                    @Override
                                    protected void onFail(String errorMsg) {
                                        if (progressHUD != null) {

                                            progressHUD.dismiss();
                                        }
                                        ToastUtils.show(errorMsg);
                                    }
                                });

                    }
                })
                .create();
        dialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_single_red_packet;
    }

    @Override
    public BasePresenter setPresenter() {
        // No presenter is supplied; this screen makes its API calls directly.
        return null;
    }
}
