package rendatro.cn.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a drawable between the items of a linear list (its height, or width for a horizontal
 * list, is the drawable's intrinsic size, at least 1 px), optionally also before the first and
 * after the last.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int orientation;
    private final int size;
    private boolean showBeginning;
    private boolean showMiddle = true;
    private boolean showEnding;

    public RecycleViewDivider(Context context, int orientation, int drawableRes) {
        this.orientation = orientation;
        divider = ContextCompat.getDrawable(context, drawableRes);
        size = Math.max(1, orientation == LinearLayoutManager.VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth());
    }

    public void setShowBeginningDivider(boolean show) {
        showBeginning = show;
    }

    public void setShowMiddleDivider(boolean show) {
        showMiddle = show;
    }

    public void setShowEndingDivider(boolean show) {
        showEnding = show;
    }

    /** Space before (index 0) and after (index 1) the item at position. */
    private int[] gaps(int position, int count) {
        int before = position == 0 && showBeginning ? size : 0;
        int after = position < count - 1 ? (showMiddle ? size : 0) : (showEnding ? size : 0);
        return new int[]{before, after};
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int[] gaps = gaps(parent.getChildAdapterPosition(view), state.getItemCount());
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, gaps[0], 0, gaps[1]);
        } else {
            outRect.set(gaps[0], 0, gaps[1], 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            int[] gaps = gaps(position, count);
            if (orientation == LinearLayoutManager.VERTICAL) {
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                draw(canvas, left, child.getTop() - gaps[0], right, child.getTop());
                draw(canvas, left, child.getBottom(), right, child.getBottom() + gaps[1]);
            } else {
                int top = parent.getPaddingTop();
                int bottom = parent.getHeight() - parent.getPaddingBottom();
                draw(canvas, child.getLeft() - gaps[0], top, child.getLeft(), bottom);
                draw(canvas, child.getRight(), top, child.getRight() + gaps[1], bottom);
            }
        }
    }

    private void draw(Canvas canvas, int left, int top, int right, int bottom) {
        if (right > left && bottom > top) {
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }
}
