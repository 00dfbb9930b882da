/*
 * Binds the top bar, clear icon, amount field and save button of a SetMaxNumActivity by id, and
 * clears them in unbind. The amount field is bound as a plain TextView to match the activity's
 * field type. A missing id or a view of another type makes construction throw.
 */
package rendatro.cn.ui.activity.red;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class SetMaxNumActivity_ViewBinding implements Unbinder {
    private SetMaxNumActivity target;

    @UiThread
    public SetMaxNumActivity_ViewBinding(SetMaxNumActivity target) {
        // When no other root view is given, the window's decor view is used as the search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetMaxNumActivity_ViewBinding(SetMaxNumActivity target, View source) {
        this.target = target;

        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", TopBarView.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_clear_gx, "field 'ivClose'", ImageView.class);
        target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", TextView.class);
        target.tvSaveData = Utils.findRequiredViewAsType(source, R.id.tv_save_data, "field 'tvSaveData'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SetMaxNumActivity target = this.target;
        // Unbinding twice throws, because the first call already set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.ivClose = null;
        target.etMoney = null;
        target.tvSaveData = null;
    }
}
