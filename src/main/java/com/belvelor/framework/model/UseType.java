/*
 * Maps the strings "api" and "s3" to use types, falling back to Api.
 */
package com.belvelor.framework.model;

import android.text.TextUtils;

public enum UseType {
    Api("api"),
    S3("s3");

    public String type;

    UseType(String type) {
        this.type = type;
    }

    /**
     * Unmatched or null input gives Api; for example "s3" gives S3 and "ftp" gives Api.
     */
    public static UseType parse(String type) {
        for (UseType value : UseType.values()) {
            if (TextUtils.equals(value.type, type)) {
                return value;
            }
        }
        return Api;
    }
}
