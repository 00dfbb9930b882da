package com.belvelor.imui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Message row content that can be dragged to the left; released past a threshold it calls
 * {@link OnOpenListener#onOpen()} (reply to the message) and springs back.
 */
public class SwipeReplyLayout extends FrameLayout {

    public interface OnOpenListener {
        void onOpen();
    }

    private final int mTouchSlop;
    private final float mThreshold;
    private boolean mSwipeEnable = true;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    private OnOpenListener mListener;

    public SwipeReplyLayout(Context context) {
        this(context, null);
    }

    public SwipeReplyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setSwipeEnable(boolean enable) {
        mSwipeEnable = enable;
    }

    public void setOnOpenListener(OnOpenListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = mDownX - ev.getX();
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.min(0, Math.max(ev.getX() - mDownX, -mThreshold * 1.5f));
                setChildrenTranslation(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean open = ev.getActionMasked() == MotionEvent.ACTION_UP && mDownX - ev.getX() >= mThreshold;
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).animate().translationX(0).setDuration(150).start();
                }
                mDragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                if (open && mListener != null) mListener.onOpen();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void setChildrenTranslation(float dx) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationX(dx);
        }
    }
}
