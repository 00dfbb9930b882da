/*
 * Shows a centered payment-password dialog with a payment type label, an amount and a password
 * field. Entering a complete password passes it to the pay listener and closes the dialog, while
 * the close icon only closes it. The nested Builder writes type, amount, cancel flags and listener
 * straight into one dialog instance. show() applies those values to the views each time it runs,
 * after Dialog.show() has created the content.
 */
package rendatro.cn.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import rendatro.cn.R;
import rendatro.cn.widget.PayPwdEditText;

public class PaymentDialog extends Dialog {
    private TextView tv_type;
    private TextView tv_pay_money;
    private PayPwdEditText et_pay_password;
    private ImageView iv_close;

    protected Context context;
    protected boolean is_blank = false;
    protected boolean isCancelable = false;

    private String payMoney;
    private String type;
    private OnPayDialogListener onPayDialogListener;

    /**
     * Empty default, so the finish callback has a listener even when the Builder never sets one;
     * passing null to setOnListener removes it, and the null check in initView then skips the
     * call.
     */
    private OnPayDialogListener payDialogListener = new OnPayDialogListener() {
        @Override
        public void onPay(String pay_pass) {

        }
    };

    public PaymentDialog(Context context) {
        super(context, R.style.center_dialog_style);
        this.onPayDialogListener = payDialogListener;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_payment);
        tv_type = findViewById(R.id.tv_type);
        tv_pay_money = findViewById(R.id.tv_pay_money);
        et_pay_password = findViewById(R.id.et_pay_password);
        iv_close = findViewById(R.id.iv_close);


        et_pay_password.initStyle(R.color.c_transparent, 6, 8
                , R.color.c_transparent, R.color.c_333333, 30
                , R.drawable.shape_fff_rect_raius_5dp, R.drawable.shape_fff_rect_raius_5dp);
        et_pay_password.setFocus(true);
    }


    /**
     * super.show() must come first: on the first show it triggers onCreate, which inflates the
     * layout and fills the view fields that initView reads; calling initView earlier would
     * dereference null views.
     */
    @Override
    public void show() {
        super.show();
        initView(this);
    }

    private void initView(PaymentDialog mDialog) {
        if (mDialog != null) {
            mDialog.tv_type.setText(mDialog.type);
            mDialog.tv_pay_money.setText(mDialog.payMoney);
            mDialog.et_pay_password.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
                @Override
                public void onFinish(String pay_pass) {
                    if (onPayDialogListener != null) {
                        onPayDialogListener.onPay(pay_pass);
                    }
                    dismiss();
                }
            });
            mDialog.iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            // Both flags default to false, so without Builder calls neither an outside tap nor the
            // back key cancels the dialog; it closes after the password is finished or the close
            // icon is tapped.
            mDialog.setCanceledOnTouchOutside(is_blank);
            mDialog.setCancelable(isCancelable);
        }
    }

    public static class Builder {
        private PaymentDialog mDialog;
        private Context mContext;

        public Builder(Context context) {
            this.mDialog = new PaymentDialog(context);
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

        public Builder setIsBlank(boolean is_blank) {
            mDialog.is_blank = is_blank;
            return this;
        }

        public Builder setIsCancelable(boolean cancelable) {
            mDialog.isCancelable = cancelable;
            return this;
        }

        public Builder setOnListener(OnPayDialogListener onPayDialogListener) {
            mDialog.onPayDialogListener = onPayDialogListener;
            return this;
        }

        /**
         * Returns the same dialog the Builder has been changing since construction, so calling
         * create twice gives one shared instance, and setters called after create still take
         * effect at its next show.
         */
        public PaymentDialog create() {
            return mDialog;
        }
    }
}
