package com.belvelor.framework.view.progressView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress indicator: a faint ring with an arc for the percentage done, starting at the top.
 */
public class CirclePercentView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mPercentage;

    public CirclePercentView(Context context) {
        this(context, null);
    }

    public CirclePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** 0..100 */
    public void setPercentage(float percentage) {
        mPercentage = Math.max(0, Math.min(100, percentage));
        invalidate();
    }

    /** Percentage of current out of total (e.g. downloaded bytes). */
    public void setPercentData(long total, long current) {
        setPercentage(total <= 0 ? 0 : current * 100f / total);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float stroke = Math.max(2, size / 10);
        mPaint.setStrokeWidth(stroke);
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2 + stroke / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2 + stroke / 2;
        mRect.set(left, top, left + size - stroke, top + size - stroke);
        mPaint.setColor(0x33000000);
        canvas.drawOval(mRect, mPaint);
        mPaint.setColor(0xFF2AC44A);
        canvas.drawArc(mRect, -90, mPercentage * 3.6f, false, mPaint);
    }
}
