/*
 * Looks up the top bar and the complaint list by id under a root view and assigns them to the
 * activity's fields, failing if either is absent or of the wrong type; unbind clears them again.
 */
package rendatro.cn.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.ComplaintTopBarView;

public class ComplaintActivity_ViewBinding implements Unbinder {
    private ComplaintActivity target;

    public ComplaintActivity_ViewBinding(ComplaintActivity target) {
        // Uses the window's decor view as the root when none is given.
        this(target, target.getWindow().getDecorView());
    }

    public ComplaintActivity_ViewBinding(ComplaintActivity target, View source) {
        this.target = target;

        target.topBarView = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBarView'", ComplaintTopBarView.class);
        target.rvComplaintList = Utils.findRequiredViewAsType(source, R.id.rv_complaint_list, "field 'rvComplaintList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ComplaintActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBarView = null;
        target.rvComplaintList = null;
    }
}
