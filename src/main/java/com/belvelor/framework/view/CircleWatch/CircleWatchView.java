package com.belvelor.framework.view.CircleWatch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Countdown watch of a self-destructing message: a ring whose filled part is the time left out of the full span;
 * the listener hears when it runs out.
 */
public class CircleWatchView extends View {
    private static final long TICK = 100;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private long mMaxTime;
    private long mLeftTime;
    private long mEndAt;
    private boolean mRunning;
    private OnTimeChangeListener mListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mLeftTime = Math.max(0, mEndAt - SystemClock.uptimeMillis());
            invalidate();
            if (mLeftTime > 0) {
                postDelayed(this, TICK);
            } else {
                mRunning = false;
                if (mListener != null) mListener.onTimerEnd();
            }
        }
    };

    public CircleWatchView(Context context) {
        this(context, null);
    }

    public CircleWatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param maxTime  the whole lifetime in ms
     * @param leftTime the ms left from now
     */
    public void setMaxTimeAndMsgTime(long maxTime, long leftTime) {
        mMaxTime = maxTime;
        mLeftTime = leftTime;
        invalidate();
    }

    public void startTimer() {
        removeCallbacks(mTick);
        mEndAt = SystemClock.uptimeMillis() + mLeftTime;
        mRunning = true;
        post(mTick);
    }

    public void stopTimer() {
        mRunning = false;
        removeCallbacks(mTick);
    }

    public void setListener(OnTimeChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            removeCallbacks(mTick);
            post(mTick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = Math.max(1, size / 12);
        mRect.set((getWidth() - size) / 2 + stroke, (getHeight() - size) / 2 + stroke,
                (getWidth() + size) / 2 - stroke, (getHeight() + size) / 2 - stroke);
        mPaint.setColor(0xFFFF5A5A);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        canvas.drawOval(mRect, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        float sweep = mMaxTime <= 0 ? 0 : 360f * Math.min(mLeftTime, mMaxTime) / mMaxTime;
        mRect.inset(stroke * 1.5f, stroke * 1.5f);
        canvas.drawArc(mRect, -90, sweep, true, mPaint);
    }

    public interface OnTimeChangeListener {
        void onTimerEnd();
    }
}
