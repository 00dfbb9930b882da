/*
 * Connects GroupAdministratorActivity's annotated fields to views in its layout, wires the
 * add-admin row and the bottom delete bar to onClickAddAdmin and onClickRemove, and undoes all of
 * this in unbind. Both click listeners are DebouncingOnClickListener instances, which drop taps
 * that arrive in quick succession.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.TopBarView;

public class GroupAdministratorActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is how a second unbind is detected.
     */
    private GroupAdministratorActivity target;

    /**
     * Kept so unbind can remove the click listeners from the two clickable views.
     */
    private View view7f0902bf;
    private View view7f090225;

    public GroupAdministratorActivity_ViewBinding(GroupAdministratorActivity groupAdministratorActivity) {
        // Uses the window's decor view as the root, so the content view must already be set when
        // this runs.
        this(groupAdministratorActivity, groupAdministratorActivity.getWindow().getDecorView());
    }

    public GroupAdministratorActivity_ViewBinding(GroupAdministratorActivity activity, View view) {
        target = activity;

        // findRequiredView fails with an error naming the field if the id is absent from the
        // layout.
        activity.topBarView = Utils.findRequiredViewAsType(view, R.id.topBar, "field 'topBarView'", TopBarView.class);
        View item_add_admin = Utils.findRequiredView(view, R.id.item_add_admin, "field 'itemAddAdmin' and method 'onClickAddAdmin'");
        activity.itemAddAdmin = Utils.castView(item_add_admin, R.id.item_add_admin, "field 'itemAddAdmin'", SettingList.class);
        view7f0902bf = item_add_admin;
        item_add_admin.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClickAddAdmin();
            }
        });

        activity.mRvAdmin = Utils.findRequiredViewAsType(view, R.id.rv_admin, "field 'mRvAdmin'", RecyclerView.class);
        activity.vDeleteLine = Utils.findRequiredView(view, R.id.v_delete_line, "field 'vDeleteLine'");
        View fl_bottom = Utils.findRequiredView(view, R.id.fl_bottom, "field 'mFlBottom' and method 'onClickRemove'");
        activity.mFlBottom = Utils.castView(fl_bottom, R.id.fl_bottom, "field 'mFlBottom'", LinearLayout.class);
        view7f090225 = fl_bottom;
        fl_bottom.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClickRemove();
            }
        });

        activity.mTvDelete = Utils.findRequiredViewAsType(view, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
        activity.mAddNumber = Utils.findRequiredViewAsType(view, R.id.add_number, "field 'mAddNumber'", TextView.class);
    }

    @Override
    public void unbind() {
        GroupAdministratorActivity target = this.target;
        // A second call throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBarView = null;
        target.itemAddAdmin = null;
        target.mRvAdmin = null;
        target.vDeleteLine = null;
        target.mFlBottom = null;
        target.mTvDelete = null;
        target.mAddNumber = null;

        // Removing the listeners stops these views from holding references to the activity.
        view7f0902bf.setOnClickListener(null);
        view7f0902bf = null;

        view7f090225.setOnClickListener(null);
        view7f090225 = null;
    }
}
