/*
 * Lets a group member send an exclusive red packet of type RedType.EXCLUSIVE to one chosen group
 * member. The group's ChannelBean arrives in the fragment arguments under "groupInfo" and is read
 * in initData, which must run before initView, initListener and loadData since each of them uses
 * mChannel. The recipient id in exclusive_uid starts as the group owner, is replaced by the group
 * manager once loadData's background query returns, and can be changed by picking a member in
 * SelectGroupMembersActivity. Pressing send runs sendRed's checks, then showPay opens a
 * PaymentDialog whose password callback posts the packet through RedApiFactory and closes the
 * activity on success.
 */
package rendatro.cn.ui.activity.red;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.belvelor.framework.model.AitGroupUser;
import com.belvelor.framework.model.RedType;
import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.onActivityForResult.SimpleOnActivityForResultCallback;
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
import rendatro.cn.helper.UserHelper;
import rendatro.cn.manager.StompWebSocketManger;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.api.red.RedApiFactory;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.SelectGroupMembersActivity;
import rendatro.cn.ui.dialog.OnPayDialogListener;
import rendatro.cn.ui.dialog.PaymentDialog;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.MoneyEditText;
import rendatro.cn.widget.ProgressHUD;

/**
 * 专属优惠券
 */

public class ExclusiveFragment extends BaseMvpFragment {


    /**
     * Amount entry; its text drives the total label and is the amount sent to the server.
     */
    @BindView(R.id.et_exclusive_red)
    MoneyEditText et_exclusive_red;
    @BindView(R.id.et_money_content)
    EditText et_money_content;
    @BindView(R.id.tv_total_money)
    TextView tv_total_money;
    @BindView(R.id.tv_exclusive_red_send_who)
    TextView tv_exclusive_red_send_who;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.tv_group_people_number)
    TextView tv_group_people_number;
    /**
     * Set from the arguments in initData; every later method reads its id, so the "groupInfo"
     * argument is required.
     */
    private ChannelBean mChannel;
    /**
     * Progress indicator shown while the send request is in flight, dismissed in both onSuccess
     * and onFail.
     */
    private KProgressHUD progressHUD;
    /**
     * Current payment dialog; showPay discards any previous one before building a new one, so at
     * most one is kept.
     */
    private PaymentDialog dialog;
    /**
     * User id of the packet's recipient; set to the owner in initListener, overwritten by loadData
     * and by member selection, and compared with the current user in sendRed.
     */
    private String exclusive_uid;

    /**
     * Attaches the caller's Bundle, which should carry the ChannelBean under "groupInfo".
     */
    public static ExclusiveFragment newInstance(Bundle args) {

        ExclusiveFragment fragment = new ExclusiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_exclusive;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mChannel = (ChannelBean) bundle.getSerializable("groupInfo");
        }
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initView() {

        // Counts the group's members off the main thread via LocalRepository and shows, for 12
        // members, "本群共12人"; the subscription is registered through addDisposable.
        addDisposable(Single.create((SingleOnSubscribe<Integer>) emitter -> emitter.onSuccess(LocalRepository.getInstance().getGroupUserNum(mChannel.getId())))
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(num -> tv_group_people_number.setText(String.format("本群共%d人", num)))
        );

    }

    @Override
    public void initListener() {
        et_exclusive_red.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // Moving the caret to the end on focus makes typed digits append to the
                    // existing amount.
                    et_exclusive_red.setSelection(et_exclusive_red.getText().length());
                }
            }
        });

        et_exclusive_red.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text leaves the total label as it was, so clearing the field keeps the
                // last shown total; otherwise the amount is parsed and passed through
                // DataUtils.divisions with argument 1 before display.
                if (!TextUtils.isEmpty(et_exclusive_red.getText())) {
                    String total_money = DataUtils.divisions(Double.parseDouble(et_exclusive_red.getText().toString()), 1);
                    tv_total_money.setText(total_money);
                }
            }
        });

        // Default recipient is the group owner until loadData or a member pick replaces it.
        exclusive_uid = mChannel.getOwnerId();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the fragment is shown again, focus and the keyboard go straight to the amount
        // field; the null check covers calls made before the views are bound.
        if (!hidden) {
            if (et_exclusive_red != null) {
                et_exclusive_red.requestFocus();
                openKeyboard(et_exclusive_red);
            }
        }
    }

    @Override
    public void loadData() {

        // Looks up the group manager in the background; when a user comes back it becomes the
        // recipient and its name and avatar are shown, with icon_default_avatar used when there is
        // no photo file id and the uri stays empty.
        addDisposable(Single.create((SingleOnSubscribe<MUserInfoDB>) emitter -> emitter.onSuccess(LocalRepository.getInstance().getGroupManager(mChannel.getId()).getUser()))
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe((db) -> {
                    if (db != null) {
                        exclusive_uid = db.getId();
                        tv_exclusive_red_send_who.setText(GroupInfoUtil.getGroupUserName(mChannel.getId(), db.getId()));
                        String uri = "";
                        if (db != null) {
                            if (db.getPhotoFileId() != null) {
                                uri = GetFileUrlUtil.getFileUrl(db.getPhotoFileId());
                            }
                        }
                        GlideUtils.load(mContext, uri, icon, R.drawable.icon_default_avatar);
                    }
                }));
    }

    /**
     * Handles both bound clicks: choosing the recipient, or sending.
     */
    @OnClick({R.id.tv_exclusive_red_send_who, R.id.tv_send_red_packet})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.tv_exclusive_red_send_who:
                Intent intent = new Intent(mActivity, SelectGroupMembersActivity.class);
                // The member picker gets the channel id of the current conversation from
                // ChatManger rather than from mChannel.
                intent.putExtra("group_channel_id", ChatManger.getInstance().getCurrentConversation().getChannelId());
                // Request code 105 tags this pick; the callback acts only on RESULT_OK with a
                // non-null AitGroupUser under "group_ait_user", so a cancelled pick keeps the
                // previous recipient.
                OnActivityForResultUtils.startActivityForResult(mActivity, 105, intent, new SimpleOnActivityForResultCallback() {
                    @Override
                    public void success(Integer resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK && data != null) {
                            AitGroupUser groupUser = (AitGroupUser) data.getSerializableExtra("group_ait_user");
                            if (groupUser != null) {
                                exclusive_uid = groupUser.getUserId();
                                tv_exclusive_red_send_who.setText(GroupInfoUtil.getGroupUserName(mChannel.getId(), groupUser.getUserId()));
                                // Here the avatar is looked up from UserHelper by user id, not
                                // from a photo file id as in loadData.
                                String uri = GetFileUrlUtil.getFileUrl(UserHelper.getAvatar(exclusive_uid));
                                GlideUtils.load(mContext, uri, icon, R.drawable.icon_default_avatar);
                            }
                        }
                    }
                });
                break;
            case R.id.tv_send_red_packet://发送红包
                sendRed();
                break;
        }

    }

    public void sendRed() {

        // Sending to yourself is rejected first, by comparing the stored personal id with
        // exclusive_uid.
        if (WeTalkCacheUtil.readPersonID().equals(exclusive_uid)) {
            ToastUtils.show("不能给自己发专属优惠券");
            return;
        }
        String money_num = et_exclusive_red.getText().toString();
        if (StringUtils.isBlank(money_num)) {
            ToastUtils.show("请输入优惠券数量");
            return;
        }

        // This parse only catches malformed text such as "1.2.3" and shows a format error before
        // the numeric checks.
        try {
            Double.parseDouble(money_num);
        } catch (Exception e) {
            ToastUtils.show("数字输入格式不正确，请检测");
            return;
        }

        // Zero or negative amounts get the same prompt as an empty field.
        if (Double.parseDouble(money_num) <= 0) {
            ToastUtils.show("请输入优惠券数量");
            return;
        }

        double maxMoney = mChannel.getMaxGiftMoney();

        // Limits depend on role: a non-admin in a group with a positive getMaxGiftMoney is capped
        // at that value, so with a max of 200 an entry of 250 is rejected; admins, and any group
        // whose max is 0 or less, fall to the fixed range 0.01 to 5000. The 0.01 floor is checked
        // only in that second branch.
        if (!GroupInfoUtil.isAdminInGroup(mChannel.getId(), WeTalkCacheUtil.readPersonID()) && maxMoney > 0) {
            if (Double.parseDouble(money_num) > maxMoney) {
                ToastUtils.show("优惠券数量不能大于" + DataUtils.divisions(maxMoney, 1) + "点");
                return;
            }
        } else {
            if (Double.parseDouble(money_num) > 5000) {
                ToastUtils.show("优惠券数量不能大于" + DataUtils.divisions(5000.0, 1) + "点");
                return;
            }

            if (Double.parseDouble(money_num) < 0.01) {
                ToastUtils.show("优惠券数量不能小于" + DataUtils.divisions(0.01, 1) + "点");
                return;
            }
        }

        // All checks passed; the payment password dialog takes over from here.
        showPay();

    }

    private void showPay() {

        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
            dialog.cancel();
            dialog = null;
        }
        // The balance in the dialog title is read from the cache key "myAmount" plus the group id.
        String amount = WeTalkCacheUtil.read("myAmount" + mChannel.getId());

        // The amount is read again from the field; sendRed has already checked that it parses as a
        // positive number.
        String total = et_exclusive_red.getText().toString();

        dialog = new PaymentDialog.Builder(mActivity)
                .setType("优惠券(余额：" + amount + ")")
                .setIsBlank(false)
                .setPayMoney(DataUtils.divisions(Double.parseDouble(total), 1))
                .setOnListener(new OnPayDialogListener() {
                    @Override
                    public void onPay(String payword) {
                        String content = et_money_content.getText().toString();
                        if (StringUtils.isBlank(content)) {
                            // A blank message falls back to the default greeting.
                            content = "恭喜鸿运，大吉大利";
                        }
                        // isFastClick drops repeated confirmations before any request is made.
                        if (isFastClick()) {
                            return;
                        }
                        // Sending is refused with a wait message when the STOMP client is missing
                        // or not connected.
                        if (StompWebSocketManger.getInstance().getStompClient() == null || !StompWebSocketManger.getInstance().getStompClient().isConnected()) {
                            ToastUtils.show("网络较差请等待...");
                            return;
                        }

                        // Only the Md5Utils.md5_2 hash of the password is sent to the server.
                        String md5Pass = Md5Utils.md5_2(payword);
                        progressHUD = ProgressHUD.show(mActivity);

                        // Sends a count of 1 and the full amount, with exclusive_uid as the single
                        // receiver.
                        RedApiFactory.getInstance().sendRedPacket(mChannel.getId(), md5Pass, RedType.EXCLUSIVE.value(), content, 1, Double.parseDouble(total), exclusive_uid)
                                .compose(RxSchedulerUtils::toSimpleSingle)
                                .subscribe(new ResponseSubscriber<Map<String, Object>>() {
                                    @Override
                                    protected void onSuccess(Map<String, Object> data) {
                                        if (progressHUD != null) {
                                            progressHUD.dismiss();
                                        }
                                        ToastUtils.show("发送成功");
                                        // On success the progress indicator is closed and the
                                        // hosting activity is finished.
                                        finishActivityWithAnim();
                                    }

                                    @Override
                                    protected void onFail(String msg) {
                                        if (progressHUD != null) {
                                            progressHUD.dismiss();
                                        }
                                        // On failure the activity stays open and the server's
                                        // message is shown.
                                        ToastUtils.show(msg);
                                    }
                                });

                    }
                })
                .create();
        // The dialog is shown only after the listener is attached, so a confirmed password always
        // reaches onPay.
        dialog.show();
    }
}
