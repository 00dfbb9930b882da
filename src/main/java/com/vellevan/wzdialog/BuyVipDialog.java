/*
 * A purchase dialog anchored to the bottom of the screen that lists VipBean options in a
 * RecyclerView, where a tap marks one item selected and clears the others. The Builder fills in
 * title, data, dismissal flags and a pay listener on one BuyVipDialog. onCreate inflates the
 * layout and sizes the window, then show wires the views in initView. Pressing buy dismisses the
 * dialog and passes the first selected bean, or null when none is selected, to the listener.
 */
package com.vellevan.wzdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.vellevan.wzdialog.listener.OnPayVipDialogListener;
import com.vellevan.wzdialog.utils.ScreenUtils;
import com.vellevan.wzdialog.vo.VipBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BuyVipDialog extends Dialog {

    private TextView tv_title;
    private LinearLayout iv_close;//关闭
    private TextView bt_buy;//购买
    private RecyclerView rc_money;//金额选择

    private BaseQuickAdapter<VipBean, BaseViewHolder> mAdapter;

    protected boolean is_blank = false;
    protected boolean isCancelable = false;
    protected Context context;
    protected String title = "";
    /**
     * Shared by reference with the adapter and the click handlers, so the selection that taps
     * change is the one the buy button reads.
     */
    protected List<VipBean> data = new ArrayList<>();
    private OnPayVipDialogListener onPayDialogListener;

    public BuyVipDialog(Context context) {
        super(context, R.style.VipDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_vip);
        tv_title = findViewById(R.id.tv_title);
        iv_close = findViewById(R.id.iv_close);
        bt_buy = findViewById(R.id.bt_buy);
        rc_money = findViewById(R.id.rc_money);
        setUpWindow();
    }

    private void setUpWindow() {
        Window win = getWindow();

        WindowManager.LayoutParams params = win.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is the full screen height minus 30dp converted to pixels, for example about 2000
        // - 90 px on a 2000px screen at density 3.
        params.height = ScreenUtils.getScreenHeight(getContext()) - ScreenUtils.dip2px(getContext(), 30.0F);
        params.gravity = Gravity.BOTTOM;
        win.setAttributes(params);
    }

    @Override
    public void show() {
        super.show();
        // initView must follow super.show because onCreate, which the first show triggers, assigns
        // the view fields; the adapter is rebuilt on each show.
        initView();
    }


    private void initView() {
        tv_title.setText(title);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCanceledOnTouchOutside(is_blank);
        setCancelable(isCancelable);

        bt_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the listener runs with the dialog already closed;
                // with no listener set, the tap only closes the dialog.
                dismiss();
                if (onPayDialogListener != null) {
                    VipBean selectBean = null;
                    // The loop stops at the first selected bean, so if several are selected the
                    // earliest in the list wins.
                    for (VipBean bean : data) {
                        if (bean.isSelect()) {
                            selectBean = bean;
                            break;
                        }
                    }
                    onPayDialogListener.onPay(selectBean);
                }
            }
        });
        //开通会员价格布局
        rc_money.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rc_money.setHasFixedSize(true);
        rc_money.setNestedScrollingEnabled(false);
        mAdapter = new BaseQuickAdapter<VipBean, BaseViewHolder>(R.layout.item_vip_goods) {
            @Override
            protected void convert(BaseViewHolder holder, VipBean item) {
                holder.setText(R.id.tv_goods_name, item.getGoods_name());
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                // The price is divided by 100 for display: for example 1990 gives 19.9, which the
                // "0.00" pattern prints as "19.90" and shows as "¥19.90".
                String money = decimalFormat.format(item.getPrice() / 100.0);
                holder.setText(R.id.tv_goods_money, "¥" + money);
                // Selection is shown only through the selected state of tv_goods_item, so that
                // view's selected-state styling decides how it looks.
                holder.getView(R.id.tv_goods_item).setSelected(item.isSelect());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears every bean before marking the tapped one, leaving one selected,
                        // then redraws the whole list so the old item loses its selected state.
                        for (VipBean vipBean : data) {
                            vipBean.setSelect(false);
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


    /**
     * Writes into a single BuyVipDialog made in the constructor; create returns it without showing
     * it.
     */
    public static class Builder {
        private BuyVipDialog mDialog;

        public Builder(Context context) {
            this.mDialog = new BuyVipDialog(context);
        }

        public Builder setTitle(String title) {
            mDialog.title = title;
            return this;
        }

        public Builder setData(List<VipBean> data) {
            // Preselects the first item so buy has a bean to report even without a tap; the
            // caller's list is changed and then stored by reference.
            if (data != null && data.size() > 0) {
                data.get(0).setSelect(true);
            }
            mDialog.data = data;
            return this;
        }


        public Builder setIsBlank(boolean is_blank) {
            mDialog.is_blank = is_blank;
            return this;
        }

        public Builder setIsCancelable(boolean isCancelable) {
            mDialog.isCancelable = isCancelable;
            return this;
        }

        public Builder setOnListener(OnPayVipDialogListener onPayVipDialogListener) {
            mDialog.onPayDialogListener = onPayVipDialogListener;
            return this;
        }


        public BuyVipDialog create() {
            return mDialog;
        }
    }
}
