// Stand-in for imageviewer's com.github.iielse.imageviewer.core.OverlayCustomizer: a view laid over all pages.
package com.github.iielse.imageviewer.core;

import android.view.View;
import android.view.ViewGroup;

public interface OverlayCustomizer {
    default View provideView(ViewGroup parent) {
        return null;
    }
}
