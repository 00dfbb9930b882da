package rendatro.cn.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

/**
 * Scroll view of the profile pages. Pulling down at the top stretches the pull-zoom view and
 * enlarges the zoom header (the avatar); both spring back on release. Once the name view has
 * scrolled under the top bar, the bar shows the name as its title.
 */
public class InfoScrollView extends NestedScrollView {

    private static final float MAX_PULL_DP = 120;

    private TopBarView headerView;
    private View nameView;
    private View pullZoomView;
    private View zoomHeaderView;
    private int pullZoomHeight = -1;
    private float downY = -1;
    private float pull;

    public InfoScrollView(Context context) {
        super(context);
    }

    public InfoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderView(TopBarView headerView) {
        this.headerView = headerView;
    }

    public void setNameView(View nameView) {
        this.nameView = nameView;
    }

    public void setPullZoomView(View pullZoomView) {
        this.pullZoomView = pullZoomView;
    }

    public void setZoomHeaderView(View zoomHeaderView) {
        this.zoomHeaderView = zoomHeaderView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (headerView == null || nameView == null) return;
        boolean showTitle = t > 0 && nameView.getBottom() - t < headerView.getHeight();
        if (nameView instanceof TextView) headerView.getTv_title().setText(((TextView) nameView).getText());
        headerView.getTv_title().setVisibility(showTitle ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pullZoomView != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (getScrollY() == 0) {
                        if (downY < 0) downY = ev.getY();
                        float max = MAX_PULL_DP * getResources().getDisplayMetrics().density;
                        pull = Math.max(0, Math.min((ev.getY() - downY) / 2, max));
                        if (pull > 0) {
                            applyPull(pull);
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    downY = -1;
                    if (pull > 0) {
                        ValueAnimator animator = ValueAnimator.ofFloat(pull, 0);
                        animator.setDuration(200);
                        animator.addUpdateListener(a -> applyPull((float) a.getAnimatedValue()));
                        animator.start();
                        pull = 0;
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void applyPull(float value) {
        if (pullZoomHeight < 0) pullZoomHeight = pullZoomView.getHeight();
        ViewGroup.LayoutParams lp = pullZoomView.getLayoutParams();
        lp.height = pullZoomHeight + (int) value;
        pullZoomView.setLayoutParams(lp);
        if (zoomHeaderView != null) {
            float scale = 1 + value / (MAX_PULL_DP * getResources().getDisplayMetrics().density) * 0.3f;
            zoomHeaderView.setScaleX(scale);
            zoomHeaderView.setScaleY(scale);
        }
    }
}
