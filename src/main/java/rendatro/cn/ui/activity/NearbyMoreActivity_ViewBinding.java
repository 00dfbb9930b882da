/*
 * Connects NearbyMoreActivity's three tick icons to their fields and sends clicks on the four
 * option rows to onViewClicked; unbind undoes both. The one-argument constructor searches the
 * window's decor view, so the content view must already be set. Each required lookup throws if its
 * id is missing from the layout. Each row uses a debouncing listener, which drops a repeat click
 * that comes in before the first one has been handled.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class NearbyMoreActivity_ViewBinding implements Unbinder {
    private NearbyMoreActivity target;

    /**
     * The four clickable rows, kept only so that unbind can detach their listeners; the icons get
     * no listeners.
     */
    private View view7f0903e5;
    private View view7f090457;
    private View view7f090456;
    private View view7f09040d;

    @UiThread
    public NearbyMoreActivity_ViewBinding(NearbyMoreActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NearbyMoreActivity_ViewBinding(final NearbyMoreActivity target, View source) {
        this.target = target;

        View view;
        // The icons are stored as fields only; they are not click targets.
        target.ivAll = Utils.findRequiredViewAsType(source, R.id.iv_all, "field 'ivAll'", ImageView.class);
        target.ivOnlyMale = Utils.findRequiredViewAsType(source, R.id.iv_only_male, "field 'ivOnlyMale'", ImageView.class);
        target.ivOnlyFemale = Utils.findRequiredViewAsType(source, R.id.iv_only_female, "field 'ivOnlyFemale'", ImageView.class);
        // Every row forwards its clicks to onViewClicked, which switches on the view id.
        view = Utils.findRequiredView(source, R.id.ll_all, "method 'onViewClicked'");
        view7f0903e5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_only_male, "method 'onViewClicked'");
        view7f090457 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_only_female, "method 'onViewClicked'");
        view7f090456 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_delete_location, "method 'onViewClicked'");
        view7f09040d = view;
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
        NearbyMoreActivity target = this.target;
        // Calling unbind a second time throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The cleared fields stop the activity holding views after unbind.
        target.ivAll = null;
        target.ivOnlyMale = null;
        target.ivOnlyFemale = null;

        // Removing the listeners drops their references to target.
        view7f0903e5.setOnClickListener(null);
        view7f0903e5 = null;
        view7f090457.setOnClickListener(null);
        view7f090457 = null;
        view7f090456.setOnClickListener(null);
        view7f090456 = null;
        view7f09040d.setOnClickListener(null);
        view7f09040d = null;
    }
}
