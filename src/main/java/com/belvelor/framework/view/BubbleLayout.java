/*
 * Clips a FrameLayout's children to a chat-bubble outline: a rounded rectangle inset on one side
 * or, when showTail is set, a rounded body with a small tail at the bottom-left or bottom-right
 * corner. init reads the corner radius and side from XML attributes; onSizeChanged caches the view
 * size for the tail paths; dispatchDraw builds the chosen Path in the shared mPath and clips the
 * canvas to it before the children draw. The clip is applied between save and restore, so it never
 * leaks past this view's drawing.
 */
package com.belvelor.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvelor.framework.R;
import com.belvelor.framework.utils.AppUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BubbleLayout extends FrameLayout {

    @IntDef({LEFT, RIGHT,NONE})
    @Retention(RetentionPolicy.SOURCE)
    private @interface Direction {
    }

    public static final int LEFT = 1;
    public static final int RIGHT = 3;
    public static final int NONE = 4;

    /**
     * Last size reported by onSizeChanged; both stay 0 until the first layout, so a tail path
     * built before then collapses to a point.
     */
    private int mWith, mHeight;
    private Path mPath;
    private int mDirection;
    private int mRadius;
    /**
     * Tail width before conversion by AppUtils.dip2px; the result is also the inset of the body on
     * the tail side.
     */
    private int mTailWith = 6;
    private boolean showTail = false;



    public BubbleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    /**
     * The radius defaults to 0 (square corners) and the side to LEFT when the attributes are
     * absent. setWillNotDraw(false) clears the flag that lets a ViewGroup skip its own draw pass.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleLayout);
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 4, getResources().getDisplayMetrics());
        mRadius = a.getDimensionPixelSize(R.styleable.BubbleLayout_radius, 0);
        mDirection = a.getInt(R.styleable.BubbleLayout_direction, LEFT);
        a.recycle();
        mPath = new Path();
        setWillNotDraw(false);
    }


    public boolean isShowTail() {
        return showTail;
    }

    public void setShowTail(boolean showTail) {
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        canvas.save();
        if (showTail) {
            switch (mDirection) {
                case LEFT:
                    drawLeftTriangle(canvas);
                    break;
                case RIGHT:
                    drawRightTriangle(canvas);
                    break;
            }
        }else {
            switch (mDirection) {
                case LEFT:
                    dawLeftCircle(canvas);
                    break;
                case RIGHT:
                    dawRightCircle(canvas);
                    break;
            }
        }
        // Children draw after clipPath, so anything outside the bubble outline is cut off.
        super.dispatchDraw(canvas);
        canvas.restore();
    }


    /**
     * The body respects padding and gives up the tail width on the left. For example, with a width
     * of 200, no padding and a converted tail of 12 px, the clip runs from x = 12 to x = 200.
     */
    private void dawLeftCircle(Canvas canvas){
        int TRANGLE_H = AppUtils.dip2px(getContext(),mTailWith);
        mPath.reset();
        RectF oval = new RectF(this.getPaddingLeft() + TRANGLE_H, this.getPaddingTop(), this.getWidth() -
                this.getPaddingRight(), this.getHeight() - this.getPaddingBottom());
        mPath.addRoundRect(oval, mRadius, mRadius, Path.Direction.CW);
        canvas.clipPath(mPath, Region.Op.INTERSECT);
    }

    /**
     * Mirror of dawLeftCircle: the tail width is taken from the right edge, so with the same
     * numbers the clip runs from x = 0 to x = 188.
     */
    private void dawRightCircle(Canvas canvas){
        int TRANGLE_H = AppUtils.dip2px(getContext(),mTailWith);
        mPath.reset();
        RectF oval = new RectF(this.getPaddingLeft(), this.getPaddingTop(), this.getWidth()
                - this.getPaddingRight() - TRANGLE_H, this.getHeight() - this.getPaddingBottom());
        mPath.addRoundRect(oval, mRadius, mRadius, Path.Direction.CW);
        canvas.clipPath(mPath, Region.Op.INTERSECT);
    }

    /**
     * Unlike the plain rounded rectangle, this path ignores padding and uses the cached size. It
     * runs down the body's left edge at x = TRANGLE_H, curves out to the tail tip near
     * (controlpoint, h - controlpoint), rounds the tip with a small cubic onto the bottom edge,
     * then traces the bottom-right, top-right and top-left corners with radius r back to the
     * start.
     */
    private void drawLeftTriangle(Canvas canvas) {
        int TRANGLE_H = AppUtils.dip2px(getContext(),mTailWith);
        int r = mRadius;
        int w = mWith;
        int h = mHeight;
        mPath.reset();
        mPath.moveTo(TRANGLE_H, 0);
        mPath.lineTo(TRANGLE_H, h - r);

        int controlpoint = AppUtils.dip2px(getContext(),2);
        mPath.quadTo(TRANGLE_H, h - controlpoint - TRANGLE_H, controlpoint, h - controlpoint);
        mPath.cubicTo(controlpoint / 2, h - controlpoint, controlpoint / 2, h, controlpoint, h);
        mPath.lineTo(w - r, h);
        mPath.quadTo(w, h, w, h - r);
        mPath.lineTo(w, r);
        mPath.quadTo(w, 0, w - r, 0);
        mPath.lineTo(TRANGLE_H + r, 0);
        mPath.quadTo(TRANGLE_H, 0, TRANGLE_H, r);
        mPath.lineTo(TRANGLE_H, 0);

        mPath.close();
        // Sets a draw filter that adds the anti-alias and bitmap-filter flags to every paint used
        // on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.clipPath(mPath, Region.Op.INTERSECT);
    }


    /**
     * Mirror of drawLeftTriangle with the tail at the bottom-right: the bottom edge runs to w -
     * controlpoint, the cubic and quad curves form the tip and return to the body's right edge at
     * w - TRANGLE_H, and the other three corners are rounded with radius r.
     */
    private void drawRightTriangle(Canvas canvas) {
        int TRANGLE_H = AppUtils.dip2px(getContext(),mTailWith);
        int r = mRadius;
        int w = mWith;
        int h = mHeight;
        mPath.reset();
        mPath.moveTo(0, h - r);
        mPath.quadTo(0, h, r, h);
        int controlpoint = AppUtils.dip2px(getContext(),2);
        mPath.lineTo(w - controlpoint, h);
        mPath.cubicTo(w - controlpoint / 2, h, w - controlpoint / 2,
                h - controlpoint, w - controlpoint, h - controlpoint);
        mPath.quadTo(w - TRANGLE_H, h - TRANGLE_H - controlpoint, w - TRANGLE_H, h - r);
        mPath.lineTo(w - TRANGLE_H, r);
        mPath.quadTo(w - TRANGLE_H, 0, w - TRANGLE_H - r, 0);
        mPath.lineTo(r, 0);
        mPath.quadTo(0, 0, 0, r);
        mPath.lineTo(0, h - r);

        mPath.close();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.clipPath(mPath, Region.Op.INTERSECT);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWith = w;
        mHeight = h;
    }
}
