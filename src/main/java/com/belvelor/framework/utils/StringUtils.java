package com.belvelor.framework.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** True for null, "" and strings of whitespace only. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    public static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    public static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Two decimals, e.g. 3 -> "3.00". */
    public static String formatPrice(double price) {
        return new DecimalFormat("0.00").format(price);
    }

    /** Two decimals with thousands separators, e.g. 12345.6 -> "12,345.60". */
    public static String formatPrice2(double price) {
        return new DecimalFormat("#,##0.00").format(price);
    }

    public static boolean copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return false;
        }
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }

    public static boolean isEmail(String s) {
        return s != null && Pattern.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$", s);
    }

    /** A label: 1-20 characters of letters, digits, CJK or underscore. */
    public static boolean isLabel(String s) {
        return s != null && Pattern.matches("^[\\u4e00-\\u9fa5A-Za-z0-9_]{1,20}$", s);
    }

    /** True when the text contains a Chinese character. */
    public static boolean isChinese(String s) {
        return s != null && Pattern.compile("[\\u4e00-\\u9fa5]").matcher(s).find();
    }

    public static boolean containsIgnoreCase(String s, String key) {
        return indexOfIgnoreCase(s, key) >= 0;
    }

    public static int indexOfIgnoreCase(String s, String key) {
        if (s == null || key == null) {
            return -1;
        }
        return s.toLowerCase(Locale.ROOT).indexOf(key.toLowerCase(Locale.ROOT));
    }
}
