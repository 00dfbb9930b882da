package com.belvelor.framework.view.switchView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * iOS-style on/off switch. A tap toggles it and reports to the listener; setChecked/setCheckedState change it
 * without reporting (setChecked animates).
 */
public class SwitchView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mChecked;
    private boolean mEnable = true;
    private float mProgress;
    private ValueAnimator mAnimator;
    private OnCheckedChangeListener mListener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (!mEnable) return;
            setChecked(!mChecked);
            if (mListener != null) mListener.onCheckedChanged(this, mChecked);
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (51 * d), widthMeasureSpec), resolveSize((int) (31 * d), heightMeasureSpec));
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        if (mChecked == checked) return;
        mChecked = checked;
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(mProgress, checked ? 1 : 0).setDuration(200);
        mAnimator.addUpdateListener(a -> {
            mProgress = (float) a.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public void setCheckedState(boolean checked) {
        if (mAnimator != null) mAnimator.cancel();
        mChecked = checked;
        mProgress = checked ? 1 : 0;
        invalidate();
    }

    /** A disabled switch ignores taps and is drawn faded. */
    public void setSwitchEnable(boolean enable) {
        mEnable = enable;
        setAlpha(enable ? 1f : 0.5f);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = Math.min(getHeight() - getPaddingTop() - getPaddingBottom(), w * 31 / 51);
        float left = getPaddingLeft();
        float top = (getHeight() - h) / 2;
        float r = h / 2;
        mRect.set(left, top, left + w, top + h);
        mPaint.setColor(mix(0xFFE5E5E5, 0xFF2AC44A, mProgress));
        canvas.drawRoundRect(mRect, r, r, mPaint);
        float inset = h * 0.06f;
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(left + r + (w - h) * mProgress, top + r, r - inset, mPaint);
    }

    private static int mix(int from, int to, float f) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (from >>> shift) & 0xFF, b = (to >>> shift) & 0xFF;
            result |= ((int) (a + (b - a) * f) & 0xFF) << shift;
        }
        return result;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchView view, boolean isChecked);
    }
}
