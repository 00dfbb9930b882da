/*
 * Maps country codes to Country values, with Other as the fallback.
 */
package com.belvelor.framework.model;

import android.text.TextUtils;

public enum Country {

    China("CN"),
    Other("MM");

    public String countryCode;

    Country(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Unmatched or null codes give Other; for example "CN" gives China and "US" gives Other.
     */
    public static Country parse(String countryCode) {
        for (Country value : Country.values()) {
            if (TextUtils.equals(value.countryCode, countryCode)) {
                return value;
            }
        }
        return Other;
    }
}
