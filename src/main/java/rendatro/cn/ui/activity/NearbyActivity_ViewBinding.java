/*
 * Connects NearbyActivity's annotated fields to views found by id and sends clicks on the filter
 * icon and the back control to onViewClicked; unbind undoes both. The one-argument constructor
 * searches the window's decor view, so the content view must already be set. Each required lookup
 * throws if its id is missing from the layout.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class NearbyActivity_ViewBinding implements Unbinder {
    private NearbyActivity target;

    /**
     * Kept only so that unbind can detach their click listeners.
     */
    private View view7f090380;
    private View view7f09023b;

    @UiThread
    public NearbyActivity_ViewBinding(NearbyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NearbyActivity_ViewBinding(final NearbyActivity target, View source) {
        this.target = target;

        View view;
        // The same view is stored in a field and used as a click target.
        view = Utils.findRequiredView(source, R.id.iv_nearby_sizer, "field 'ivNearbySizer' and method 'onViewClicked'");
        target.ivNearbySizer = Utils.castView(view, R.id.iv_nearby_sizer, "field 'ivNearbySizer'", ImageView.class);
        view7f090380 = view;
        // The debouncing listener drops a second click that comes in before the first one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rvNearbyList = Utils.findRequiredViewAsType(source, R.id.rv_nearby_list, "field 'rvNearbyList'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'progressBar'", ProgressBar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivTitleIcon = Utils.findRequiredViewAsType(source, R.id.iv_title_icon, "field 'ivTitleIcon'", ImageView.class);
        // The back control is wired for clicks only; no field holds it.
        view = Utils.findRequiredView(source, R.id.fl_goback, "method 'onViewClicked'");
        view7f09023b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NearbyActivity target = this.target;
        // Calling unbind a second time throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivNearbySizer = null;
        target.rvNearbyList = null;
        target.progressBar = null;
        target.tvTitle = null;
        target.ivTitleIcon = null;

        // Removing the listeners drops their references to target.
        view7f090380.setOnClickListener(null);
        view7f090380 = null;
        view7f09023b.setOnClickListener(null);
        view7f09023b = null;
    }
}
