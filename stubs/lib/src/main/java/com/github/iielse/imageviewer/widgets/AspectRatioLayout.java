// Stand-in for imageviewer's com.github.iielse.imageviewer.widgets.AspectRatioLayout: the largest box of the given width/height ratio.
package com.github.iielse.imageviewer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AspectRatioLayout extends FrameLayout {
    private float ratio;
    private int rotation;

    public AspectRatioLayout(Context context) {
        this(context, null);
    }

    public AspectRatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** ratio = width / height; 0 fills the space. */
    public void setAspectRatio(float ratio, int rotation) {
        this.ratio = ratio;
        this.rotation = rotation;
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) ((FrameLayout.LayoutParams) getLayoutParams()).gravity = Gravity.CENTER;
        requestLayout();
    }

    public int getRotationDegrees() {
        return rotation;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
        if (ratio > 0 && w > 0 && h > 0) {
            if ((float) w / h > ratio) w = (int) (h * ratio);
            else h = (int) (w / ratio);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
