package com.belvelor.framework.manager;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belvelor.framework.utils.log.LogUtil;

import java.util.LinkedList;

/**
 * Views of often used layouts inflated ahead of time (e.g. chat rows), kept per layout up to a count.
 */
public class LayoutInflaterCaches {
    private static final int DEFAULT_COUNT = 3;
    private static final SparseArray<LinkedList<View>> caches = new SparseArray<>();
    private static final SparseIntArray counts = new SparseIntArray();
    private static final SparseArray<ViewGroup> parents = new SparseArray<>();
    private static final SparseArray<Context> contexts = new SparseArray<>();

    public static void cacheLayoutRes(int layoutRes, ViewGroup parent, Context ctx) {
        cacheLayoutRes(layoutRes, parent, ctx, DEFAULT_COUNT);
    }

    public static synchronized void cacheLayoutRes(int layoutRes, ViewGroup parent, Context ctx, int count) {
        contexts.put(layoutRes, ctx);
        counts.put(layoutRes, count);
        parents.put(layoutRes, parent);
        fill(layoutRes);
    }

    /** Tops every cached layout up to its count again (after views were taken). */
    public static synchronized void checkLayoutRes() {
        for (int i = 0; i < counts.size(); i++) {
            fill(counts.keyAt(i));
        }
    }

    /** Takes a cached view of the layout out of the cache; null when none is left. */
    public static synchronized View getView(int layoutRes) {
        LinkedList<View> list = caches.get(layoutRes);
        return list == null ? null : list.poll();
    }

    public static synchronized void clearCache() {
        caches.clear();
    }

    private static void fill(int layoutRes) {
        LinkedList<View> list = caches.get(layoutRes);
        if (list == null) {
            list = new LinkedList<>();
            caches.put(layoutRes, list);
        }
        try {
            while (list.size() < counts.get(layoutRes)) {
                Context layoutContext = contexts.get(layoutRes);
                list.add(LayoutInflater.from(layoutContext).inflate(layoutRes, parents.get(layoutRes) != null ? parents.get(layoutRes) : new FrameLayout(layoutContext), false));
            }
        } catch (Exception e) {
            LogUtil.e("LayoutInflaterCaches", "cannot inflate layout " + layoutRes, e);
        }
    }
}
