/*
 * Draws a teal outline over the camera area that a region of interest covers. The region is given
 * in fractions of the view's size, so it scales to any view size.
 */
package rendatro.cn.utils.ocr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class ScanFrameView extends View {
    private float[] mRoi;
    private Paint mPaint = null;
    public ScanFrameView(Context context) {
        super(context);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(5);
        mPaint.setColor(Color.parseColor("#20B2AA"));
    }

    /**
     * roi is {left, top, width, height} as fractions of the view, and at least four entries are
     * read. invalidate() makes onDraw redraw the frame.
     */
    public void setRoi(float[] roi) {
        mRoi = roi;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        // Example: on a 1000x500 view, {0.1, 0.2, 0.8, 0.5} draws the rectangle from (100, 100) to
        // (900, 350).
        if (mRoi != null) {
            canvas.drawRect(viewWidth * mRoi[0], viewHeight * mRoi[1], viewWidth * (mRoi[0] + mRoi[2]), viewHeight * (mRoi[1] + mRoi[3]), mPaint);
        }
    }
}
