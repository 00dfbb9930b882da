package com.belvelor.framework.base;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

/**
 * Wraps an activity's content: dragging it from the tracked edge (ViewDragHelper.EDGE_* flags, left by
 * default) past a third of the screen finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {
    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View content;
    private boolean enable = true;
    private int edgeFlags = ViewDragHelper.EDGE_LEFT;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                return child == content && dragHelper.isEdgeTouched(edgeFlags, pointerId);
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                return (edgeFlags & ViewDragHelper.EDGE_LEFT) != 0 ? Math.max(0, Math.min(left, getWidth()))
                        : (edgeFlags & ViewDragHelper.EDGE_RIGHT) != 0 ? Math.min(0, Math.max(left, -getWidth())) : 0;
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                return (edgeFlags & ViewDragHelper.EDGE_BOTTOM) != 0 ? Math.min(0, Math.max(top, -getHeight())) : 0;
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                return getWidth();
            }

            @Override
            public int getViewVerticalDragRange(@NonNull View child) {
                return getHeight();
            }

            @Override
            public void onViewReleased(@NonNull View child, float xvel, float yvel) {
                boolean out = Math.abs(child.getLeft()) > getWidth() / 3 || Math.abs(child.getTop()) > getHeight() / 3;
                int left = out ? (child.getLeft() > 0 ? getWidth() : child.getLeft() < 0 ? -getWidth() : 0) : 0;
                int top = out && child.getTop() < 0 ? -getHeight() : 0;
                dragHelper.settleCapturedViewAt(left, top);
                invalidate();
            }

            @Override
            public void onViewPositionChanged(@NonNull View child, int left, int top, int dx, int dy) {
                if ((Math.abs(left) >= getWidth() || Math.abs(top) >= getHeight()) && !activity.isFinishing()) {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    /** Moves the activity's content into this layout. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        this.enable = enable;
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return enable && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }
}
