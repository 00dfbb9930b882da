package com.belvelor.framework.utils;

import java.util.regex.Pattern;

public class Base64Util {
    private static final Pattern BASE64 = Pattern.compile("^(?:[A-Za-z0-9+/]{4})*(?:[A-Za-z0-9+/]{2}==|[A-Za-z0-9+/]{3}=)?$");

    /** True for non-empty standard Base64 text (length a multiple of 4, padding only at the end). */
    public static boolean isBase64(String s) {
        return s != null && !s.isEmpty() && BASE64.matcher(s).matches();
    }
}
