package com.belvelor.imui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView on a rounded, single-colour background (the date header).
 */
public class RoundTextView extends AppCompatTextView {

    private final GradientDrawable mBg = new GradientDrawable();

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBg.setColor(0);
        setBackground(mBg);
    }

    public void setBgColor(int color) {
        mBg.setColor(color);
        setBackground(mBg);
    }

    public void setBgCornerRadius(int radius) {
        mBg.setCornerRadius(radius);
        setBackground(mBg);
    }
}
