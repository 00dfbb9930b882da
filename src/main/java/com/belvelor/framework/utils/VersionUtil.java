package com.belvelor.framework.utils;

public class VersionUtil {

    /** True when latest ("1.2.10") is a higher dotted version than current ("1.2.9"). */
    public static boolean isUpdateVersion(String latest, String current) {
        if (StringUtils.isBlank(latest) || StringUtils.isBlank(current)) {
            return false;
        }
        String[] a = latest.trim().split("\\.");
        String[] b = current.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? StringUtils.parseLong(a[i].replaceAll("\\D", "")) : 0;
            long y = i < b.length ? StringUtils.parseLong(b[i].replaceAll("\\D", "")) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }
}
