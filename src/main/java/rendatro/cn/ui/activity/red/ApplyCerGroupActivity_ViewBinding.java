/*
 * ButterKnife view binding for ApplyCerGroupActivity. The constructor looks up the five annotated
 * views by id under the given root, assigns them to the activity's package-private fields, and
 * routes clicks on the region field and the save button to onViewClicked. unbind reverses all of
 * this and may run only once.
 */
package rendatro.cn.ui.activity.red;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.NineGridView;

public class ApplyCerGroupActivity_ViewBinding implements Unbinder {
    private ApplyCerGroupActivity target;

    private View tvSelectAddressView;
    private View llSaveView;

    /**
     * Binds against the window's decor view, so the activity's content view must already be set.
     */
    public ApplyCerGroupActivity_ViewBinding(ApplyCerGroupActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ApplyCerGroupActivity_ViewBinding(final ApplyCerGroupActivity target, View source) {
        this.target = target;

        View view;
        target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
        target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
        target.et_address_detail = Utils.findRequiredViewAsType(source, R.id.et_address_detail, "field 'et_address_detail'", EditText.class);
        // The region field is both a bound field and a click target, so it is looked up once and
        // used for both.
        view = Utils.findRequiredView(source, R.id.tv_select_address, "field 'tv_select_address' and method 'onViewClicked'");
        target.tv_select_address = Utils.castView(view, R.id.tv_select_address, "field 'tv_select_address'", TextView.class);
        tvSelectAddressView = view;
        // DebouncingOnClickListener drops a click that comes right after another, which keeps a
        // quick double tap from calling onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mDressingView = Utils.findRequiredViewAsType(source, R.id.image_container, "field 'mDressingView'", NineGridView.class);
        view = Utils.findRequiredView(source, R.id.ll_save, "method 'onViewClicked'");
        llSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ApplyCerGroupActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.et_name = null;
        target.et_phone = null;
        target.et_address_detail = null;
        target.tv_select_address = null;
        target.mDressingView = null;

        // Removing the listeners stops the views from holding a reference back to the activity.
        tvSelectAddressView.setOnClickListener(null);
        tvSelectAddressView = null;
        llSaveView.setOnClickListener(null);
        llSaveView = null;
    }
}
