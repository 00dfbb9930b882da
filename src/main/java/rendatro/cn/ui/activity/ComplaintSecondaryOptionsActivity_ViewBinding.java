/*
 * Binds the views of ComplaintSecondaryOptionsActivity to its fields by resource id and clears
 * them again. The one-argument constructor searches the activity's window decor view, and the
 * two-argument one searches any given root. Each view is looked up as required and cast to its
 * field type, and unbind nulls the same six fields.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class ComplaintSecondaryOptionsActivity_ViewBinding implements Unbinder {
    private ComplaintSecondaryOptionsActivity target;

    public ComplaintSecondaryOptionsActivity_ViewBinding(ComplaintSecondaryOptionsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ComplaintSecondaryOptionsActivity_ViewBinding(ComplaintSecondaryOptionsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, naming
        // the field in its message.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.llShowA = Utils.findRequiredViewAsType(source, R.id.ll_show_a, "field 'llShowA'", LinearLayout.class);
        target.tvComplaintTypeFive = Utils.findRequiredViewAsType(source, R.id.tv_complaint_type_five, "field 'tvComplaintTypeFive'", TextView.class);
        target.rvShowB = Utils.findRequiredViewAsType(source, R.id.rv_show_b, "field 'rvShowB'", RecyclerView.class);
        target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
        target.iv_goback = Utils.findRequiredViewAsType(source, R.id.iv_goback, "field 'iv_goback'", ImageView.class);
    }

    @Override
    public void unbind() {
        ComplaintSecondaryOptionsActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.llShowA = null;
        target.tvComplaintTypeFive = null;
        target.rvShowB = null;
        target.tvNext = null;
        target.iv_goback = null;
    }
}
