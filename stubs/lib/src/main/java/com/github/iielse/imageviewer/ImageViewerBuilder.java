// Stand-in for imageviewer's com.github.iielse.imageviewer.ImageViewerBuilder: collects the viewer's parts and shows it.
package com.github.iielse.imageviewer;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.github.iielse.imageviewer.core.DataProvider;
import com.github.iielse.imageviewer.core.ImageLoader;
import com.github.iielse.imageviewer.core.OverlayCustomizer;
import com.github.iielse.imageviewer.core.VHCustomizer;
import com.github.iielse.imageviewer.core.ViewerCallback;

public class ImageViewerBuilder {
    final Context context;
    final DataProvider dataProvider;
    final ImageLoader imageLoader;
    final long initKey;
    VHCustomizer vhCustomizer = new VHCustomizer() {
    };
    OverlayCustomizer overlayCustomizer = new OverlayCustomizer() {
    };
    ViewerCallback viewerCallback = new ViewerCallback() {
    };

    /** initKey is the imageId of the page to open on. */
    public ImageViewerBuilder(Context context, DataProvider dataProvider, ImageLoader imageLoader, long initKey) {
        this.context = context;
        this.dataProvider = dataProvider;
        this.imageLoader = imageLoader;
        this.initKey = initKey;
    }

    public ImageViewerBuilder setVHCustomizer(VHCustomizer customizer) {
        vhCustomizer = customizer;
        return this;
    }

    public ImageViewerBuilder setOverlayCustomizer(OverlayCustomizer customizer) {
        overlayCustomizer = customizer;
        return this;
    }

    public ImageViewerBuilder setViewerCallback(ViewerCallback callback) {
        viewerCallback = callback;
        return this;
    }

    /** The context must be a FragmentActivity. */
    public void show() {
        ImageViewerDialogFragment fragment = new ImageViewerDialogFragment();
        fragment.builder = this;
        fragment.show((FragmentActivity) context);
    }
}
