/*
 * A FrameLayout that clips its children to a rounded rectangle inset by its own padding. The
 * corner radius is read in pixels from the first attribute of the frameLayoutRiv styleable.
 * Clipping is applied in dispatchDraw, which draws only the children, so the layout's own
 * background is not clipped.
 */
package rendatro.cn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import rendatro.cn.R;

public class RivFrameLayout extends FrameLayout {

    /**
     * Radius in pixels; the one-argument constructor keeps 30, and the two-argument one falls back
     * to it.
     */
    private float round = 30;

    public RivFrameLayout(@NonNull Context context) {
        super(context);
    }

    public RivFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.frameLayoutRiv);
        round = typedArray.getDimensionPixelSize(0, (int) round);
        typedArray.recycle();
    }

    public RivFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The two-argument constructor also reads the attribute but keeps the field default of 30 when it is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.frameLayoutRiv, defStyleAttr, 0);
        // An absent attribute yields -1 here, which dispatchDraw treats as "no clipping".
        round = typedArray.getDimensionPixelSize(0, -1);
        typedArray.recycle();
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        // A radius of 0 or less skips clipping entirely, and children draw as plain rectangles.
        if (round > 0) {
            Path path = new Path();
            // The clip follows the padding, for example a 200 by 100 view with 10px padding on
            // every side clips to (10, 10, 190, 90).
            RectF rect = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            path.addRoundRect(rect, round, round, Path.Direction.CW);
            canvas.clipPath(path, Region.Op.INTERSECT);
        }
        super.dispatchDraw(canvas);
    }
}
