package com.belvelor.framework.lib.combinebitmap.layout;

import android.graphics.Bitmap;

/**
 * Arranges member pictures into one square picture.
 */
public interface ILayoutManager {
    /**
     * @param size    side of the result in px
     * @param gap     px between pictures and at the edges
     * @param bgColor colour behind and between the pictures
     */
    Bitmap combineBitmap(int size, int gap, int bgColor, Bitmap[] bitmaps);
}
