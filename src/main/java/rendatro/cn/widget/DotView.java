package rendatro.cn.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Red unread badge: a negative count shows a plain dot, 0 hides it, a positive count shows the number.
 */
public class DotView extends AppCompatTextView {

    public DotView(Context context) {
        this(context, null);
    }

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#FA5151"));
        bg.setCornerRadius(dp(10));
        setBackground(bg);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void show(int count, int max) {
        if (count == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (count < 0) {
            setText("");
            setMinWidth(dp(8));
            setMinHeight(dp(8));
            setPadding(0, 0, 0, 0);
        } else {
            setText(count > max ? max + "+" : String.valueOf(count));
            setMinWidth(dp(16));
            setMinHeight(dp(16));
            setPadding(dp(4), 0, dp(4), 0);
        }
        requestLayout();
    }

    public void setUnReadCount(int count) {
        show(count, 999);
    }

    public void setUnReadCount99(int count) {
        show(count, 99);
    }

    /** Counts only: a zero or negative count hides the badge. */
    public void setUnReadCount2(int count) {
        show(Math.max(count, 0), 99);
    }
}
