package com.belvelor.framework.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SafeSignUtil {

    /** HMAC-SHA1 of text (UTF-8) with key (UTF-8); 20 bytes. */
    public static byte[] HmacSHA1Encrypt(String text, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("HmacSHA1 failed", e);
        }
    }
}
