/*
 * Hashes a string with MD5 into lowercase hex, and can repeat the hash two or three times over the
 * previous hex output.
 */
package com.belvelor.framework.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static String md5(String key) {
        if(TextUtils.isEmpty(key)){
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] result = digest.digest(key.getBytes());
            String buffer = "";
            for (byte b : result) {
                // Masking keeps the byte unsigned, so 0xFF becomes 255 and prints "ff"; a single
                // digit such as "a" from 10 is padded to "0a", so each result is 32 characters.
                int number = b & 0xff;
                String str = Integer.toHexString(number);
                if (str.length() == 1) {
                    buffer += "0";
                }
                buffer += str;
            }
            return buffer;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String md5_2(String key){
        return md5(md5(key));
    }

    public static String md5_3(String key){
        return md5(md5_2(key));
    }
}
