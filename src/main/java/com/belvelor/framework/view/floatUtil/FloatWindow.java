package com.belvelor.framework.view.floatUtil;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * The app's single floating window (e.g. the call in progress): built with {@link #with}, shown over every app, and
 * draggable; with move type 3 it slides back to the nearer screen side when let go. Taps reach the view.
 */
public class FloatWindow {
    public static final int MOVE_SLIDE = 3;
    private static IFloatWindow sWindow;

    private FloatWindow() {
    }

    public static IFloatWindow get() {
        return sWindow;
    }

    public static B with(Context context) {
        return new B(context.getApplicationContext());
    }

    public static void destroy() {
        if (sWindow != null) {
            ((Impl) sWindow).remove();
            sWindow = null;
        }
    }

    public static class B {
        final Context context;
        View view;
        int width = WindowManager.LayoutParams.WRAP_CONTENT, height = WindowManager.LayoutParams.WRAP_CONTENT;
        int x, y;
        int moveType = MOVE_SLIDE, slideLeftMargin, slideRightMargin;
        long duration = 300;
        TimeInterpolator interpolator;

        B(Context context) {
            this.context = context;
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        public B setWidth(int width) {
            this.width = width;
            return this;
        }

        public B setHeight(int height) {
            this.height = height;
            return this;
        }

        public B setX(int x) {
            this.x = x;
            return this;
        }

        public B setY(int y) {
            this.y = y;
            return this;
        }

        public B setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) {
            this.moveType = moveType;
            this.slideLeftMargin = slideLeftMargin;
            this.slideRightMargin = slideRightMargin;
            return this;
        }

        /** The window is shown on every screen; no per-activity filter. */
        public B setFilter(boolean filter) {
            return this;
        }

        /** The window is always shown over other apps too. */
        public B setDesktopShow(boolean show) {
            return this;
        }

        public B setMoveStyle(long duration, TimeInterpolator interpolator) {
            this.duration = duration;
            this.interpolator = interpolator;
            return this;
        }

        public void build() {
            if (sWindow == null) {
                sWindow = new Impl(this);
            }
        }
    }

    private static class Impl extends IFloatWindow {
        private final B b;
        private final WindowManager wm;
        private final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        private final DragLayout root;
        private boolean added;

        Impl(B b) {
            this.b = b;
            wm = (WindowManager) b.context.getSystemService(Context.WINDOW_SERVICE);
            lp.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            lp.format = PixelFormat.RGBA_8888;
            lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            lp.gravity = Gravity.START | Gravity.TOP;
            lp.width = b.width;
            lp.height = b.height;
            lp.x = b.x;
            lp.y = b.y;
            root = new DragLayout(b.context);
            if (b.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) b.view.getParent()).removeView(b.view);
            }
            root.addView(b.view, new FrameLayout.LayoutParams(b.width, b.height));
        }

        @Override
        public void show() {
            if (!added) {
                wm.addView(root, lp);
                added = true;
            }
        }

        @Override
        public boolean isShowing() {
            return added;
        }

        void remove() {
            if (added) {
                wm.removeViewImmediate(root);
                added = false;
            }
        }

        private void moveTo(int x, int y) {
            lp.x = x;
            lp.y = y;
            if (added) wm.updateViewLayout(root, lp);
        }

        private class DragLayout extends FrameLayout {
            private final int slop;
            private float downX, downY;
            private int startX, startY;
            private boolean dragging;

            DragLayout(Context context) {
                super(context);
                slop = ViewConfiguration.get(context).getScaledTouchSlop();
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    startX = lp.x;
                    startY = lp.y;
                    dragging = false;
                } else if (ev.getAction() == MotionEvent.ACTION_MOVE
                        && Math.hypot(ev.getRawX() - downX, ev.getRawY() - downY) > slop) {
                    dragging = true;
                }
                return dragging;
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        moveTo(startX + (int) (ev.getRawX() - downX), startY + (int) (ev.getRawY() - downY));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (b.moveType == MOVE_SLIDE) slideToSide();
                        break;
                    default:
                        break;
                }
                return true;
            }

            private void slideToSide() {
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                int toX = lp.x + getWidth() / 2 < screenWidth / 2 ? b.slideLeftMargin : screenWidth - getWidth() - b.slideRightMargin;
                ValueAnimator animator = ValueAnimator.ofInt(lp.x, toX).setDuration(b.duration);
                if (b.interpolator != null) animator.setInterpolator(b.interpolator);
                animator.addUpdateListener(a -> moveTo((Integer) a.getAnimatedValue(), lp.y));
                animator.start();
            }
        }
    }
}
