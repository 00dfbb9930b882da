/*
 * Shows a payment password prompt with a type label and an amount, and reports the entered
 * password through OnPayDialogListener. The Builder writes settings straight into the dialog.
 * show() creates the views through onCreate, and initView then fills the texts and hooks up the
 * finish and close actions. Once the input reports completion, the password goes to the listener
 * and the dialog closes.
 */
package com.vellevan.wzdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellevan.wzdialog.listener.OnPayDialogListener;
import com.vellevan.wzdialog.weight.PayPwdEditText;

public class PaymentDialog extends Dialog {

    protected Context context;
    private TextView        tv_type;
    private TextView        tv_pay_money;
    private PayPwdEditText  et_pay_password;
    private ImageView       iv_close;
    protected boolean is_blank     = false;
    protected boolean isCancelable = false;
    private String    type;     //类型
    private String    payMoney; //充值金额

    /**
     * A no-op default, so onPay has a target before setOnListener is used. If null is passed to
     * setOnListener, the null check in initView covers it.
     */
    private OnPayDialogListener payDialogListener      = new OnPayDialogListener() {
        @Override
        public void onPay(String password) {

        }
    };
    private OnPayDialogListener onPayDialogListener    = payDialogListener; //点击事件

    public PaymentDialog(Context context) {
        super(context, R.style.show_loading);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_payment);

        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        et_pay_password = (PayPwdEditText) findViewById(R.id.et_pay_password); //输入密码
        iv_close = (ImageView) findViewById(R.id.iv_close);

        // Styling and focus are set once at creation, so they persist across later shows. Texts
        // and listeners are reapplied on each show.
        et_pay_password.initStyle(R.color.chat_color_00000000, 6, 8, R.color.chat_color_00000000, R.color.chat_color_333,
                30, R.drawable.shape_f2f2f2_rect_raius_5dp, R.drawable.shape_f2f2f2_rect_raius_5dp);
        et_pay_password.setFocus(true);
    }

    @Override
    public void show() {
        // super.show() runs onCreate on first display, so the view fields are set before initView
        // touches them.
        super.show();
        initView(this);
    }

    private void initView(final PaymentDialog mDialog) {
        if (mDialog != null) {
            mDialog.tv_type.setText(mDialog.type);
            // The amount is prefixed with the fullwidth yuan sign exactly as given, with no number
            // formatting.
            mDialog.tv_pay_money.setText("￥"+mDialog.payMoney);
            mDialog.et_pay_password.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
                @Override
                public void onFinish(String str) {
                    // The listener runs before dismiss, so it receives the password while the
                    // dialog is still showing.
                    if (mDialog.onPayDialogListener != null)
                        mDialog.onPayDialogListener.onPay(str);
                    mDialog.dismiss();
                }
            });
            mDialog.iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            // Both flags default to false. Unless the Builder enables them, only the close icon or
            // a finished password closes the dialog.
            mDialog.setCanceledOnTouchOutside(mDialog.is_blank);
            mDialog.setCancelable(mDialog.isCancelable);
        }
    }


    /**
     * create() returns the instance made in the constructor, so setters called after create()
     * still reach that dialog before show().
     */
    public static class Builder {
        private PaymentDialog mDialog;
        private Context mContext;

        public Builder(Context context) {
            mDialog = new PaymentDialog(context);
            this.mContext = context;
        }

        public Builder setType(String type) {
            mDialog.type = type;
            return this;
        }

        public Builder setPayMoney(String payMoney) {
            mDialog.payMoney = payMoney;
            return this;
        }

        public Builder setIsBlank(boolean isBlank) {
            mDialog.is_blank = isBlank;
            return this;
        }

        public Builder setIsCancelable(boolean isCancelable) {
            mDialog.isCancelable = isCancelable;
            return this;
        }

        public Builder setOnListener(OnPayDialogListener onPayDialogListener) {
            mDialog.onPayDialogListener = onPayDialogListener;
            return this;
        }

        public PaymentDialog create() {
            return mDialog;
        }
    }
}
