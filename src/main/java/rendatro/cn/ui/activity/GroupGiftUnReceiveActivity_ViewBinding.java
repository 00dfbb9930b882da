/*
 * Attaches GroupGiftUnReceiveActivity's view fields to views found in the activity's window or in
 * a given root, and routes clicks on the tv_one_key_receive view to onViewClicked. The binding
 * keeps the target and the clicked view so that unbind can null the fields and remove the
 * listener, and unbind can run only once.
 */
package rendatro.cn.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class GroupGiftUnReceiveActivity_ViewBinding implements Unbinder {
    private GroupGiftUnReceiveActivity target;

    private View view7f09080b;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set.
     */
    public GroupGiftUnReceiveActivity_ViewBinding(GroupGiftUnReceiveActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GroupGiftUnReceiveActivity_ViewBinding(final GroupGiftUnReceiveActivity target, View source) {
        this.target = target;

        View view;
        target.topBarView = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBarView'", TopBarView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_red_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshContent = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshContent'", SmartRefreshLayout.class);
        target.viewMatch = Utils.findRequiredView(source, R.id.view_match, "field 'viewMatch'");
        // The click view is kept in a field only so that unbind can detach its listener.
        // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
        // being debounced.
        view = Utils.findRequiredView(source, R.id.tv_one_key_receive, "method 'onViewClicked'");
        view7f09080b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        GroupGiftUnReceiveActivity target = this.target;
        // A second unbind finds target already null and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBarView = null;
        target.mRecyclerView = null;
        target.mRefreshContent = null;
        target.viewMatch = null;

        view7f09080b.setOnClickListener(null);
        view7f09080b = null;
    }
}
