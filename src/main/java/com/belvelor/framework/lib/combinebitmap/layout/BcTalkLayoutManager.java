package com.belvelor.framework.lib.combinebitmap.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Group avatar grid of up to 9 pictures: 1 column for 1, 2 for 2-4, 3 for 5-9; rows are centred vertically and an
 * incomplete top row is centred horizontally.
 */
public class BcTalkLayoutManager implements ILayoutManager {
    public static final int MAX_COUNT = 9;

    @Override
    public Bitmap combineBitmap(int size, int gap, int bgColor, Bitmap[] bitmaps) {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(bgColor);
        int count = Math.min(bitmaps.length, MAX_COUNT);
        if (count == 0) return result;
        int columns = count == 1 ? 1 : count <= 4 ? 2 : 3;
        int rows = (count + columns - 1) / columns;
        int sub = (size - gap * (columns + 1)) / columns;
        int top = (size - rows * sub - (rows - 1) * gap) / 2;
        int firstRow = count - (rows - 1) * columns;
        Rect dst = new Rect();
        for (int i = 0; i < count; i++) {
            int row, column, inRow;
            if (i < firstRow) {
                row = 0;
                column = i;
                inRow = firstRow;
            } else {
                row = 1 + (i - firstRow) / columns;
                column = (i - firstRow) % columns;
                inRow = columns;
            }
            int left = (size - inRow * sub - (inRow - 1) * gap) / 2 + column * (sub + gap);
            int y = top + row * (sub + gap);
            dst.set(left, y, left + sub, y + sub);
            if (bitmaps[i] != null) canvas.drawBitmap(bitmaps[i], null, dst, null);
        }
        return result;
    }
}
