/*
 * Thin static wrappers around fastjson for parsing and serializing. Every overload except the
 * TypeReference one catches exceptions and returns a fallback instead.
 */
package com.vellevan.wzdialog.utils;

import cn.hutool.core.lang.TypeReference;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import java.util.ArrayList;
import java.util.List;

public class Json {

    /**
     * Passes the full generic type from the TypeReference, so the element types of collections are
     * kept; parse errors propagate to the caller.
     */
    public static <T> T str2Obj(String json, TypeReference<T> map) {
        return JSON.parseObject(json, map.getType(), Feature.AutoCloseSource);
    }

    public static <T> T str2Obj(String json, Class<T> map) {
        try {
            return JSON.parseObject(json, map);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A parse error returns an empty list rather than null.
     */
    public static <T> List<T> str2List(String json, Class<T> map) {
        try {
            return JSON.parseArray(json, map);
        } catch (Exception e) {
            return new ArrayList<>(0);
        }
    }

    public static String obj2Str(Object obj) {
        try {
            return JSON.toJSONString(obj);
        } catch (Exception e) {
            return null;
        }
    }
}
