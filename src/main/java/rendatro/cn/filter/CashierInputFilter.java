/*
 * Limits amount entry to digits and one decimal point, with at most two decimals and an optional
 * maximum value. Android calls filter for each edit. Returning empty text rejects an insertion,
 * returning the source accepts it, and returning the replaced part of dest leaves the field
 * unchanged.
 */
package rendatro.cn.filter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 限制小数点后只输入两位
 */
public class CashierInputFilter implements InputFilter {

    Pattern mPattern;
    
//    输入最大金额

    private int MAX_VALUE = Integer.MAX_VALUE;
//    小数点后的位数
    private static final int POINTER_LENGTH = 2;

    private static final String POINTER = ".";

    private static final String ZERO = "0";

    public CashierInputFilter() {
        // Matches any run of digits and points, including the empty string.
        mPattern = Pattern.compile("([0-9]|\\.)*");
    }

    public CashierInputFilter(int maxValue) {
        this();
        MAX_VALUE = maxValue;
    }

    /**
     * @param source : 新输入的字符串
     * @param start : 新输入的字符串起始下标
     * @param end : 新输入的字符串终点下标
     * @param dest : 输入之前文本框内容
     * @param dstart : 原内容中被替换部分的起始坐标
     * @param dend : 原内容中被替换部分的终点坐标
     * @return 输入内容
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();
//  验证删除字符的合法性
        if (TextUtils.isEmpty(sourceText)) return "";

        Matcher matcher = mPattern.matcher(source);
        if (destText.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (sourceText.contains(POINTER)) {
                    return "";
                }
                // Example: dest "12.34", typing at the end gives dend 5 and the point at 2, so 5 -
                // 2 = 3 > 2 and the edit is dropped.
                if (dend - destText.indexOf(POINTER) > POINTER_LENGTH) {
                    return dest.subSequence(dstart, dend);
                }
            }
        } else {
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(source.toString()) && TextUtils.isEmpty(destText)) {
                    return "";
                }
                // With dest "0" only a point may follow, so "0" then "5" is rejected while "0"
                // then "." passes.
                if (!POINTER.equals(source.toString()) && ZERO.equals(destText)) {
                    return "";
                }
            }
        }

        // The checked value is dest followed by source: with maxValue 100, dest "99" and source
        // "9" give 999, which is refused.
        if (Double.parseDouble(destText + sourceText) > MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }
        return sourceText;
    }

}
