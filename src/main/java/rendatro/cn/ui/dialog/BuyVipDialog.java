/*
 * Bottom sheet that shows the user's profile and VIP status, lists VIP plans for single selection,
 * and reports the chosen plan to an OnPayVipDialogListener. A Builder fills the protected fields
 * before display, and onCreate only inflates the layout and finds the views. Every show() then
 * reruns initView, which binds the user, starts the VIP query, sets the click handlers and
 * rebuilds the plan adapter from data. The plans' select flags are the shared state: the Builder
 * selects the first plan, item clicks move the selection, and the buy button reads it.
 */
package rendatro.cn.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rendatro.cn.R;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.UserVipBean;
import rendatro.cn.model.bean.VipBean;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;

/**
 * 开通VIP弹框
 */
public class BuyVipDialog extends Dialog {

    private TextView tv_title;
    private LinearLayout iv_close;
    private TextView bt_buy;
    private RecyclerView rc_money;
    private ImageView riv_avatar;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_vip_time;
    private LinearLayout ll_policy;
    private CheckBox cb_read;

    /**
     * Receives the selected plan once the buy button passes the agreement check; it may stay null,
     * and then buying only dismisses the dialog.
     */
    private OnPayVipDialogListener onPayDialogListener;
    protected Context context;
    /**
     * Applied through setCanceledOnTouchOutside at each show; it is false by default, so a tap
     * outside does not close the dialog.
     */
    protected boolean is_blank = false;
    protected boolean isCancelable = false;
    protected String title = "";
    protected MUserInfo user = null;
    /**
     * Plan list shown in rc_money; the select flags of its elements track the current choice,
     * which the buy button reads.
     */
    protected List<VipBean> data = new ArrayList<>();

    public BuyVipDialog(Context context) {
        super(context, R.style.VipDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_vip);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_close = (LinearLayout) findViewById(R.id.iv_close);
        bt_buy = (TextView) findViewById(R.id.bt_buy);
        rc_money = (RecyclerView) findViewById(R.id.rc_money);
        riv_avatar = (ImageView) findViewById(R.id.riv_avatar);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_vip_time = (TextView) findViewById(R.id.tv_vip_time);
        ll_policy = (LinearLayout) findViewById(R.id.ll_policy);
        cb_read = (CheckBox) findViewById(R.id.cb_read);
        // The window attributes are set after setContentView, once the window has its content.
        setUpWindow();
    }

    private void setUpWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is the screen height minus 30dp and the gravity pins the sheet to the bottom,
        // so a 30dp strip stays visible above it.
        lp.height = AppUtils.getScreenHeight() - AppUtils.dip2px(getContext(), 30);
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override
    public void show() {
        // super.show() comes first because the first show runs onCreate, and initView needs the
        // views it finds; each later show binds everything again.
        super.show();
        initView();
    }

    private void initView() {
        tv_title.setText(title);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setCanceledOnTouchOutside(is_blank);
        setCancelable(isCancelable);

        ll_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs the dialog to have been created with a BaseActivity context; any
                // other context throws ClassCastException here.
                AppRouterUtil.toWebActivity((BaseActivity) context, "靓号服务协议", "https://agreement.example/jg/hy-agreement");
            }
        });

        // Without a user, the avatar, name, phone and VIP line keep their layout defaults and no
        // query is made.
        if (user != null) {
            String userImgUrl = user.getPhotoFileId();
            GlideUtils.load(context, GetFileUrlUtil.getFileUrl(userImgUrl), riv_avatar, R.drawable.icon_default_avatar);
            tv_name.setText(user.getNickname());
            // Joins the plus sign, the dialling code and the number with no separator; for
            // example, code 86 and number 5550100 give "+865550100".
            tv_phone.setText("+" + user.getPhoneCode() + user.getPhone());
            //查询VIP
            UserApiFactory
                    .getInstance()
                    .checkVip(user.getId())
                    .compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(new ResponseSubscriber<UserVipBean>() {
                        @Override
                        protected void onSuccess(UserVipBean bean) {
                            // A bean without a non-blank id counts as having no VIP, the same as a
                            // null bean.
                            if (bean != null && StringUtils.isNotBlank(bean.getId())) {
                                tv_vip_time.setText(getGroupVipExpireTime(bean));
                            } else {
                                tv_vip_time.setText("未开通靓号");
                            }
                        }

                        @Override
                        protected void onFail(String errorMsg) {
                            super.onFail(errorMsg);
                            ToastUtils.show(errorMsg);
                        }
                    });
        }
        bt_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement checkbox gates buying; while it is unchecked, only a toast appears
                // and the dialog stays open.
                if (!cb_read.isChecked()) {
                    ToastUtils.show("请阅读《靓号服务协议》");
                    return;
                }
                // The dialog closes before the callback runs, so the listener may open further UI.
                dismiss();
                if (onPayDialogListener != null) {
                    // Picks the first plan flagged as selected; with an empty list or no flagged
                    // plan, the listener receives null.
                    VipBean vipBean = null;
                    for (VipBean lBean : data) {
                        if (lBean.isSelect()) {
                            vipBean = lBean;
                            break;
                        }
                    }
                    onPayDialogListener.onPay(vipBean);
                }
            }
        });
        rc_money.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rc_money.setHasFixedSize(true);
        rc_money.setNestedScrollingEnabled(false);
        mAdapter = new BaseQuickAdapter<VipBean, BaseViewHolder>(R.layout.item_vip_goods) {
            @Override
            protected void convert(BaseViewHolder helper, VipBean item) {
                helper.setText(R.id.tv_goods_name, item.getGoods_name());
                // Prices are formatted with two decimals, so 12.5 becomes "¥12.50".
                helper.setText(R.id.tv_goods_money, "¥" + new DecimalFormat("0.00").format(item.getPrice()));
                // The visibility of the current price is tied to whether that price is nonzero.
                helper.setGone(R.id.tv_goods_money, item.getPrice() != 0);
                TextView tv_goods_money2 = (TextView) helper.getView(R.id.tv_goods_money2);
                // Adds the strike-through flag to the existing paint flags instead of replacing
                // them.
                tv_goods_money2.setPaintFlags(tv_goods_money2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                helper.setText(R.id.tv_goods_money2, "(¥" + new DecimalFormat("0.00").format(item.getOriginalPrice()) + ")");
                // The visibility of the struck-through original price is tied to whether it
                // differs from the current price.
                helper.setGone(R.id.tv_goods_money2, item.getPrice() != item.getOriginalPrice());
                helper.getView(R.id.tv_goods_item).setSelected(item.isSelect());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing every flag before setting the tapped one keeps at most one plan
                        // selected; notifyDataSetChanged then redraws all rows so the old
                        // highlight disappears.
                        for (VipBean bean : data) {
                            bean.setSelect(false);
                        }
                        item.setSelect(true);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        rc_money.setAdapter(mAdapter);
        mAdapter.setNewData(data);
    }

    public synchronized String getGroupVipExpireTime(UserVipBean mVipInfo) {
        // A missing bean or an end time of zero or less means no VIP.
        if (mVipInfo == null || mVipInfo.getEndTime() <= 0) {
            return "未开通靓号";
        }

        long vipExpireTime = mVipInfo.getEndTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        // Compares against the time from NetTimeUtil: a future end time yields "VIP" + type + ":"
        // + the yyyy-MM-dd date + "到期", while a past or equal one yields the date followed by
        // "VIP已经过期".
        if (mVipInfo.getEndTime() > NetTimeUtil.currentTimeMillis()) {

            return "VIP" + mVipInfo.getHyType() + ":" + format.format(new Date(vipExpireTime)) + "到期";
        } else {
            return format.format(new Date(vipExpireTime)) + "VIP已经过期";
        }
    }

    /**
     * Replaced by a new adapter on every show.
     */
    private BaseQuickAdapter<VipBean, BaseViewHolder> mAdapter;

    /**
     * Each setter writes straight into the one dialog instance made in the constructor, and
     * create() returns that same instance, so calls on the Builder after create() still change the
     * dialog.
     */
    public static class Builder {
        private BuyVipDialog mDialog;

        public Builder(Context context) {
            this.mDialog = new BuyVipDialog(context);
        }

        public BuyVipDialog.Builder setTitle(String title) {
            this.mDialog.title = title;
            return this;
        }

        public BuyVipDialog.Builder setUser(MUserInfo user) {
            this.mDialog.user = user;
            return this;
        }

        public BuyVipDialog.Builder setData(List<VipBean> data) {
            // Marks the caller's first element as selected and keeps the caller's list itself; a
            // null or empty list leaves the previous data in place.
            if (data != null && data.size() > 0) {
                data.get(0).setSelect(true);
                this.mDialog.data = data;
            }
            return this;
        }

        public BuyVipDialog.Builder setIsBlank(boolean is_blank) {
            this.mDialog.is_blank = is_blank;
            return this;
        }

        public BuyVipDialog.Builder setIsCancelable(boolean isCancelable) {
            this.mDialog.isCancelable = isCancelable;
            return this;
        }

        public BuyVipDialog.Builder setOnListener(OnPayVipDialogListener onPayDialogListener) {
            this.mDialog.onPayDialogListener = onPayDialogListener;
            return this;
        }

        /**
         * This does not show the dialog; the caller still has to call show().
         */
        public BuyVipDialog create() {
            return this.mDialog;
        }
    }

}
