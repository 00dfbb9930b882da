// Stand-in for imageviewer demo's TransitionViewsRef: per-page registries of the thumbnails the viewer opens from (weakly held).
package com.github.iielse.imageviewer.demo.core.viewer;

import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class TransitionViewsRef {
    public static final TransitionViewsRef INSTANCE = new TransitionViewsRef();

    private final Map<String, TransitionViewsRef> groups = new HashMap<>();
    private final Map<Long, WeakReference<ImageView>> views = new HashMap<>();

    public synchronized TransitionViewsRef provideTransitionViewsRef(String key) {
        TransitionViewsRef group = groups.get(key);
        if (group == null) groups.put(key, group = new TransitionViewsRef());
        return group;
    }

    public synchronized void put(long key, ImageView view) {
        views.put(key, new WeakReference<>(view));
    }

    public synchronized ImageView get(long key) {
        WeakReference<ImageView> ref = views.get(key);
        return ref == null ? null : ref.get();
    }

    public synchronized void remove(long key) {
        views.remove(key);
    }

    public synchronized void releaseTransitionViewRef(String key) {
        groups.remove(key);
    }
}
