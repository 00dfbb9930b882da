/*
 * A text view that keeps the raw amount string and shows it with exactly two decimals in one of
 * three styles. setMoney adds a coupon prefix and notifies a listener, setMoney2 adds a "点"
 * suffix, and setMoney3 shows the plain number. getMoney returns whatever string was last passed
 * in, even null or empty.
 */
package rendatro.cn.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import rendatro.cn.widget.listener.OnChangeListener;

public class MoneyTextView extends androidx.appcompat.widget.AppCompatTextView {

    private DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
    private String money;
    private OnChangeListener mListener;
    public MoneyTextView(Context context) {
        super(context);
    }

    public MoneyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoneyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        

    }


    /**
     * Only setMoney calls this listener; setMoney2 and setMoney3 never do.
     */
    public void setChangeListener(OnChangeListener onChangeListener){
        this.mListener=onChangeListener;

    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money1) {

        money = money1;
        // A null or empty input shows as 0.00 while money keeps the original value. A non-numeric
        // string throws NumberFormatException after money has already been stored.
        BigDecimal bigDecimal = new BigDecimal(TextUtils.isEmpty(money1)?"0":money1);
        setText("优惠券："+decimalFormat.format(bigDecimal));
        // The listener runs after the new text is set, so it can read the updated value.
        if (mListener!=null){
            mListener.onChange();

        }
    }

    public void setMoney2(String money1) {

        money = money1;

        BigDecimal bigDecimal = new BigDecimal(TextUtils.isEmpty(money1)?"0":money1);
        setText(decimalFormat.format(bigDecimal)+"点");
    }
    public void setMoney3(String money1) {

        money = money1;

        BigDecimal bigDecimal = new BigDecimal(TextUtils.isEmpty(money1)?"0":money1);
        setText(decimalFormat.format(bigDecimal));
    }




}
