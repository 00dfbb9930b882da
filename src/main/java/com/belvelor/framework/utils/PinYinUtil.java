package com.belvelor.framework.utils;

import android.icu.text.Transliterator;

/** Pinyin without tones by the platform's ICU "Han-Latin" transliterator; other characters stay as they are. */
public class PinYinUtil {
    private static Transliterator transliterator;

    private static synchronized Transliterator get() {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator;
    }

    /** e.g. "张三a" -> "zhangsana". */
    public static String getPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            sb.append(getPinyin(text.charAt(i)));
        }
        return sb.toString();
    }

    public static String getPinyin(char c) {
        if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
            return String.valueOf(c);
        }
        return get().transliterate(String.valueOf(c)).trim();
    }
}
