package rendatro.cn.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Refresh layout of the Chats tab, whose pulled-down header leads to the mini games:
 * showGameHeader opens the header part way as a hint (no refresh callback), resetGameHeader
 * closes it again.
 */
public class MSmartRefreshLayout extends SmartRefreshLayout {

    public MSmartRefreshLayout(Context context) {
        super(context);
    }

    public MSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showGameHeader() {
        autoRefresh(0, 300, 0.6f, true);
    }

    public void resetGameHeader() {
        closeHeaderOrFooter();
    }
}
