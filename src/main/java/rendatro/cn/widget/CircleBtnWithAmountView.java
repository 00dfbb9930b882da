/*
 * Round icon button with a count badge on its top edge. init reads three sizes and an icon from
 * XML attributes and applies them to the inflated children. setDotNum then sets the badge text,
 * capping large counts as "max+".
 */
package rendatro.cn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rendatro.cn.R;

public class CircleBtnWithAmountView extends FrameLayout {

    private int amount_size;
    private int bg_circle_size;
    private int center_icon_size;

    private TextView amount;
    private FrameLayout fl_click;
    private ImageView bg_circle;
    private ImageView center_icon;

    /**
     * Does not inflate the layout; setDotNum needs the badge view that only init looks up.
     */
    public CircleBtnWithAmountView(Context context) {
        super(context);
    }

    public CircleBtnWithAmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CircleBtnWithAmountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Index 3 is the center icon; 0, 1 and 2 are the badge, circle and icon sizes, defaulting
        // to 16, 40 and 20 dp.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CircleBtnWithAmountView, defStyleAttr, 0);

        Drawable center_icon_drawable = a.getDrawable(3);
        amount_size = a.getDimensionPixelSize(0, dp2px(16));
        bg_circle_size = a.getDimensionPixelSize(1, dp2px(40));
        center_icon_size = a.getDimensionPixelSize(2, dp2px(20));

        a.recycle();

        LayoutInflater.from(context).inflate(R.layout.widget_circle_btn_with_amount, this);

        amount = findViewById(R.id.amount);
        fl_click = findViewById(R.id.fl_click);
        bg_circle = findViewById(R.id.bg_circle);
        center_icon = findViewById(R.id.center_icon);

        //amount 大小 宽 和 高
        RelativeLayout.LayoutParams amountParams = (RelativeLayout.LayoutParams) amount.getLayoutParams();
        amountParams.width = amount_size;
        amountParams.height = amount_size;
        amount.setLayoutParams(amountParams);

        //fl_click 向下距离amount高度的一半距离
        RelativeLayout.LayoutParams fl_clickParams = (RelativeLayout.LayoutParams) fl_click.getLayoutParams();
        // The click area is pushed down by half the badge height, so the badge sits across the
        // circle's top edge. Example: a 16dp badge gives an 8dp top margin.
        fl_clickParams.setMargins(0, amount_size / 2, 0, 0);
        fl_click.setLayoutParams(fl_clickParams);

        //bg_circle_size
        FrameLayout.LayoutParams bg_circleParams = (FrameLayout.LayoutParams) bg_circle.getLayoutParams();
        bg_circleParams.width = bg_circle_size;
        bg_circleParams.height = bg_circle_size;
        bg_circle.setLayoutParams(bg_circleParams);

        //center_icon
        FrameLayout.LayoutParams center_iconParams = (FrameLayout.LayoutParams) center_icon.getLayoutParams();
        center_iconParams.width = center_icon_size;
        center_iconParams.height = center_icon_size;
        center_icon.setLayoutParams(center_iconParams);
        center_icon.setImageDrawable(center_icon_drawable);
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel. Example: 20dp at density 1.33
     * gives 26.6 + 0.5 = 27.1, so 27 px instead of 26.
     */
    private int dp2px(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 设置数量
     *
     * @param num 数字
     * @param max 超过此数则显示为 max+
     */
    public void setDotNum(int num, int max) {
        // Example with max 99: 0 hides the badge and keeps "0", 5 shows "5", and 150 shows "99+".
        // INVISIBLE keeps the badge's space in the layout.
        if (num <= 0) {
            amount.setVisibility(View.INVISIBLE);
            amount.setText("0");
        } else {
            if (num <= max) {
                amount.setText(num + "");
                amount.setVisibility(View.VISIBLE);
            } else {
                amount.setText(max + "+");
                amount.setVisibility(View.VISIBLE);
            }
        }
    }

}
