package rendatro.cn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Button whose label (android:text) gives way to a spinner while loading; it takes no clicks then.
 */
public class LoadingBtn extends FrameLayout {

    private final TextView tvText;
    private final ProgressBar pbLoading;

    public LoadingBtn(Context context) {
        this(context, null);
    }

    public LoadingBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence text = a.getText(0);
        a.recycle();
        tvText = new TextView(context);
        tvText.setText(text);
        tvText.setTextColor(0xFFFFFFFF);
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvText.setDuplicateParentStateEnabled(true);
        addView(tvText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        pbLoading = new ProgressBar(context);
        pbLoading.setVisibility(GONE);
        addView(pbLoading, new LayoutParams(size, size, Gravity.CENTER));
        setClickable(true);
    }

    public void setText(CharSequence text) {
        tvText.setText(text);
    }

    public void setLoading(boolean loading) {
        tvText.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        pbLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
        setEnabled(!loading);
    }

    public boolean isLoading() {
        return pbLoading.getVisibility() == VISIBLE;
    }
}
