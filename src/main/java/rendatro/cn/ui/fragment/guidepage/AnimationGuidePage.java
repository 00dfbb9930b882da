/*
 * Lets a guide pager trigger a page's entrance animation and hand it the skip button's click
 * listener.
 */
package rendatro.cn.ui.fragment.guidepage;

import android.view.View;

public interface AnimationGuidePage {
    void startAnimation();

    void onClickSkip(View.OnClickListener clickListener);
}
