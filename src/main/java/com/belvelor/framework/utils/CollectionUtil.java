package com.belvelor.framework.utils;

import java.util.ArrayList;
import java.util.List;

public class CollectionUtil {

    /** Splits the list into consecutive pieces of at most size elements. */
    public static <T> List<List<T>> getSubList(List<T> list, int size) {
        List<List<T>> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i += size) {
            result.add(new ArrayList<>(list.subList(i, Math.min(i + size, list.size()))));
        }
        return result;
    }
}
