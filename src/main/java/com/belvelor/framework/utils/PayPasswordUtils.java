package com.belvelor.framework.utils;

public class PayPasswordUtils {

    /** A valid payment password: exactly length digits, not all the same and not a rising or falling run. */
    public static boolean checkPassword(String pwd, int length) {
        if (pwd == null || pwd.length() != length || !pwd.matches("\\d+")) {
            return false;
        }
        boolean same = true, up = true, down = true;
        for (int i = 1; i < pwd.length(); i++) {
            int d = pwd.charAt(i) - pwd.charAt(i - 1);
            same &= d == 0;
            up &= d == 1;
            down &= d == -1;
        }
        return !(same || up || down);
    }
}
