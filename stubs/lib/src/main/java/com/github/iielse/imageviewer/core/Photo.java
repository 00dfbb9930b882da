// Stand-in for imageviewer's com.github.iielse.imageviewer.core.Photo: one page of the viewer.
package com.github.iielse.imageviewer.core;

public interface Photo {
    /** Stable key of the item (also the key of its thumbnail in TransitionViewsRef). */
    long imageId();

    /** 1 photo, 2 large photo, 3 video. */
    int itemType();
}
