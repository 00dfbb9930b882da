package com.belvelor.framework.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;

import java.lang.reflect.Type;
import java.util.List;

public class JSONUtil {
    private static final Gson gson = new Gson();

    public static String toJson(Object o) {
        return gson.toJson(o);
    }

    /** Null when json is not valid for the class. */
    public static <T> T toBean(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T toBean(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> toList(String json, Class<T> clazz) {
        return toBean(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    /** True for a JSON object or array. */
    public static boolean isJson(String s) {
        if (StringUtils.isBlank(s)) {
            return false;
        }
        try {
            JsonElement e = JsonParser.parseString(s);
            return e.isJsonObject() || e.isJsonArray();
        } catch (Exception e) {
            return false;
        }
    }

    /** An empty array when s is not a JSON array. */
    public static JSONArray toJSONArray(String s) {
        try {
            return new JSONArray(s);
        } catch (Exception e) {
            return new JSONArray();
        }
    }
}
