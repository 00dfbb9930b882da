package com.belvelor.framework.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DataUtils {

    /** value / divisor with two decimals (half up), e.g. divisions(5000, 1) = "5000.00". */
    public static String divisions(double value, int divisor) {
        return BigDecimal.valueOf(value).divide(BigDecimal.valueOf(divisor), 2, RoundingMode.HALF_UP).toPlainString();
    }
}
