/*
 * An amount entry field that accepts digits and one decimal point, has no underline or font
 * padding, and passes input through a CashierInputFilter bounded by a limit. setMoney shows a
 * value with exactly two decimals and puts the cursor at the end.
 */
package rendatro.cn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import rendatro.cn.R;
import rendatro.cn.filter.CashierInputFilter;

public class MoneyEditText extends androidx.appcompat.widget.AppCompatEditText {

    /**
     * Default upper bound, used when the layout omits the attribute. A value of 0 from XML makes
     * the filter use its own no-argument form.
     */
    private int limit = 20000000;
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.

    public MoneyEditText(Context context) {
        this(context, null);
    }

    public MoneyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public MoneyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MoneyEditText);
        // Index 0 is the first attribute of the MoneyEditText styleable.
        limit = typedArray.getInt(0, limit);
        typedArray.recycle();
        setIncludeFontPadding(false);    //去除上下padding
        setBackgroundColor(Color.TRANSPARENT);      //去除默认的下划线
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setHintTextColor(ContextCompat.getColor(getContext(),R.color.chat_cccccc));
        setTextColor(Color.parseColor("#333333"));

        if (limit == 0) {
            setFilters(new InputFilter[]{new CashierInputFilter()});
        } else {
            setFilters(new InputFilter[]{new CashierInputFilter(limit)});
        }
        setCursorVisible(true);
    }

    //添加金额
    public void setMoney(String money) {
        // new BigDecimal throws NumberFormatException for an empty or non-numeric string. The
        // format pads or rounds to two decimals, so "5" becomes "5.00" and "3.456" becomes "3.46".
        BigDecimal bigDecimal = new BigDecimal(money);
        setText(decimalFormat.format(bigDecimal));
        // Keeps the cursor after the last digit so further typing appends.
        setSelection(getText().length());
    }








}
