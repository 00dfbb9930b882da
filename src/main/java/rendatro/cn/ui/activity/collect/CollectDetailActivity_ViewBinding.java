/*
 * Butter Knife binding for CollectDetailActivity. It fills the top bar, tab layout and pager
 * fields from the view tree and registers no click handlers. unbind nulls those fields so the
 * activity no longer holds the views.
 */
package rendatro.cn.ui.activity.collect;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class CollectDetailActivity_ViewBinding implements Unbinder {

    private CollectDetailActivity target;

    public CollectDetailActivity_ViewBinding(CollectDetailActivity target) {
        // Uses the window's decor view as the search root for the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public CollectDetailActivity_ViewBinding(CollectDetailActivity target, View source) {
        this.target = target;
        // Each required lookup throws if the id is missing or the view is not of the stated class.
        target.topBarView = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBarView'", TopBarView.class);
        target.collectTab = Utils.findRequiredViewAsType(source, R.id.collect_tab, "field 'collectTab'", TabLayout.class);
        target.collectViewpager = Utils.findRequiredViewAsType(source, R.id.collect_viewpager, "field 'collectViewpager'", ViewPager2.class);
    }

    @Override
    public void unbind() {
        CollectDetailActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBarView = null;
        target.collectTab = null;
        target.collectViewpager = null;

    }
}
