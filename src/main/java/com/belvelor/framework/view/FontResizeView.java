package com.belvelor.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Font size slider: a line with one tick per grade and a draggable thumb that snaps to a grade. The listener gets
 * the grade's font size (sp) and the 0-based grade; setSliderGrade takes the 1-based grade.
 */
public class FontResizeView extends View {
    private static final float[] FONT_SIZES = {14, 16, 18, 20, 22, 24};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private int mGrade = 1;
    private float mThumbX = -1;
    private OnFontChangeListener mListener;

    public FontResizeView(Context context) {
        this(context, null);
    }

    public FontResizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public float getFontSize() {
        return FONT_SIZES[mGrade];
    }

    public void setSliderGrade(int grade) {
        mGrade = Math.max(0, Math.min(FONT_SIZES.length - 1, grade - 1));
        mThumbX = -1;
        invalidate();
    }

    public void setOnFontChangeListener(OnFontChangeListener listener) {
        mListener = listener;
    }

    private float lineLeft() {
        return getPaddingLeft() + 30 * mDensity;
    }

    private float step() {
        return (getWidth() - getPaddingRight() - 30 * mDensity - lineLeft()) / (FONT_SIZES.length - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (80 * mDensity), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float left = lineLeft();
        float step = step();
        mPaint.setColor(0xFF999999);
        mPaint.setStrokeWidth(mDensity);
        canvas.drawLine(left, y, left + step * (FONT_SIZES.length - 1), y, mPaint);
        for (int i = 0; i < FONT_SIZES.length; i++) {
            canvas.drawLine(left + step * i, y - 5 * mDensity, left + step * i, y + 5 * mDensity, mPaint);
        }
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, FONT_SIZES[0], getResources().getDisplayMetrics()));
        canvas.drawText("A", left, y - 14 * mDensity, mPaint);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, FONT_SIZES[FONT_SIZES.length - 1], getResources().getDisplayMetrics()));
        canvas.drawText("A", left + step * (FONT_SIZES.length - 1), y - 14 * mDensity, mPaint);
        float x = mThumbX >= 0 ? mThumbX : left + step * mGrade;
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(x, y, 12 * mDensity, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xFFCCCCCC);
        canvas.drawCircle(x, y, 12 * mDensity, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float left = lineLeft();
        float step = step();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                mThumbX = Math.max(left, Math.min(left + step * (FONT_SIZES.length - 1), event.getX()));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int grade = Math.round((mThumbX - left) / step);
                mThumbX = -1;
                invalidate();
                if (grade != mGrade) {
                    mGrade = grade;
                    if (mListener != null) mListener.onFontChange(FONT_SIZES[grade], grade);
                }
                return true;
            default:
                return true;
        }
    }

    public interface OnFontChangeListener {
        void onFontChange(float fontSize, int sliderGrade);
    }
}
