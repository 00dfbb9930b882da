package com.belvelor.imui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Root of a message row. While intercepting (selection mode) the children get no touches and a tap
 * reaches the row's own click listener.
 */
public class ChatItemRoot extends FrameLayout {

    private boolean mIntercept;

    public ChatItemRoot(Context context) {
        super(context);
    }

    public ChatItemRoot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptTouchEvent(boolean intercept) {
        mIntercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mIntercept || super.onInterceptTouchEvent(ev);
    }
}
