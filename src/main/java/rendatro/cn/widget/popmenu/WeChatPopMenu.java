package rendatro.cn.widget.popmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import rendatro.cn.widget.PopupWindowList;

/**
 * Dark one-row menu of text options shown above a long-pressed view (below it when there is no
 * room), kept inside the given bounds; it may overlap the view by the invade size.
 */
public class WeChatPopMenu {

    public interface EventListener {
        void OnDismiss();

        void OnOptionClickListener(PopupWindowList.PopupBean bean);
    }

    private final Context context;
    private List<PopupWindowList.PopupBean> optionMenus;
    private int invadeSize;
    private EventListener eventListener;
    private SmartPopupWindow popupWindow;
    private Object extra;

    public WeChatPopMenu(Context context) {
        this.context = context;
    }

    public void setOptionMenus(List<PopupWindowList.PopupBean> optionMenus) {
        this.optionMenus = optionMenus;
    }

    public void setInvadeSize(int invadeSize) {
        this.invadeSize = invadeSize;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public SmartPopupWindow getPopupWindow() {
        return popupWindow;
    }

    /** Any object the caller keeps with the menu, e.g. the pressed message. */
    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private View buildContent() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#E6313233"));
        bg.setCornerRadius(dp(6));
        row.setBackground(bg);
        for (PopupWindowList.PopupBean bean : optionMenus) {
            TextView option = new TextView(context);
            option.setText(bean.getName());
            option.setTextColor(Color.WHITE);
            option.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            option.setGravity(Gravity.CENTER);
            option.setPadding(dp(14), dp(10), dp(14), dp(10));
            option.setOnClickListener(v -> {
                if (eventListener != null) eventListener.OnOptionClickListener(bean);
            });
            row.addView(option);
        }
        return row;
    }

    /** Shows the menu for anchor; bounds is the window area (window coordinates) it must stay in. */
    public void showMenu(Context context, View anchor, Rect bounds) {
        if (optionMenus == null || optionMenus.isEmpty()) return;
        View content = buildContent();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int anchorTop = Math.max(location[1], bounds.top);
        int anchorBottom = Math.min(location[1] + anchor.getHeight(), bounds.bottom);
        int x = location[0] + (anchor.getWidth() - width) / 2;
        x = Math.max(bounds.left, Math.min(x, bounds.right - width));
        int y;
        if (anchorTop - height + invadeSize >= bounds.top) {
            y = anchorTop - height + invadeSize;
        } else if (anchorBottom - invadeSize + height <= bounds.bottom) {
            y = anchorBottom - invadeSize;
        } else {
            y = (anchorTop + anchorBottom - height) / 2;
        }
        popupWindow = new SmartPopupWindow(content);
        popupWindow.setOnDismissListener(() -> {
            if (eventListener != null) eventListener.OnDismiss();
        });
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }
}
