package com.belvelor.imui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Voice message waveform: bars sampled from the audio bytes, the played part (progress 0..1) drawn
 * in the outer colour and the rest in the inner colour.
 */
public class SeekBarWaveformView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private byte[] mWaveform = new byte[0];
    private float mProgress;
    private int mInnerColor = 0x4D000000;
    private int mOuterColor = 0xFF20B2AA;
    private final float mBarWidth;
    private final float mGap;

    public SeekBarWaveformView(Context context) {
        this(context, null);
    }

    public SeekBarWaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mBarWidth = 2 * density;
        mGap = density;
    }

    public void setWaveform(byte[] waveform) {
        mWaveform = waveform == null ? new byte[0] : waveform;
        invalidate();
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public void setInnerColor(int color) {
        mInnerColor = color;
        invalidate();
    }

    public void setOuterColor(int color) {
        mOuterColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int bars = (int) (getWidth() / (mBarWidth + mGap));
        if (bars <= 0) return;
        float height = getHeight();
        int played = (int) (bars * mProgress);
        int step = mWaveform.length / bars;
        for (int i = 0; i < bars; i++) {
            float level = 0.15f;
            if (step > 0) {
                int max = 0;
                for (int j = i * step; j < (i + 1) * step; j++) {
                    max = Math.max(max, Math.abs((int) mWaveform[j]));
                }
                level = Math.max(level, max / 128f);
            }
            float barHeight = height * level;
            float left = i * (mBarWidth + mGap);
            mPaint.setColor(i < played ? mOuterColor : mInnerColor);
            canvas.drawRect(left, (height - barHeight) / 2, left + mBarWidth, (height + barHeight) / 2, mPaint);
        }
    }
}
