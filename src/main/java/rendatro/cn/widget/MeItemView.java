package rendatro.cn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import rendatro.cn.R;

/**
 * Row of the Me tab: icon (miv_title_icon), title (miv_text) and a red dot for news, hidden until
 * shown through getIv_red_dot().
 */
public class MeItemView extends LinearLayout {

    private final ImageView ivRedDot;

    public MeItemView(Context context) {
        this(context, null);
    }

    public MeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(16);
        setPadding(pad, dp(14), pad, dp(14));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MeItemView);
        String title = a.getString(R.styleable.MeItemView_miv_text);
        int icon = a.getResourceId(R.styleable.MeItemView_miv_title_icon, 0);
        a.recycle();
        if (icon != 0) {
            ImageView ivIcon = new ImageView(context);
            ivIcon.setImageResource(icon);
            LayoutParams lp = new LayoutParams(dp(24), dp(24));
            lp.rightMargin = dp(12);
            addView(ivIcon, lp);
        }
        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setTextColor(Color.parseColor("#1D1E1F"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ivRedDot = new ImageView(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.parseColor("#FA5151"));
        ivRedDot.setImageDrawable(dot);
        ivRedDot.setVisibility(GONE);
        addView(ivRedDot, new LayoutParams(dp(8), dp(8)));
        setClickable(true);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public ImageView getIv_red_dot() {
        return ivRedDot;
    }
}
