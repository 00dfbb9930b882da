/*
 * Connects the views of a RedSerialListActivity to its fields by looking each one up by id under a
 * root view, casting it to the field's type, and clearing them all again in unbind. Create it only
 * after the activity's layout is set, because a lookup throws when an id is absent or the view has
 * another type.
 */
package rendatro.cn.ui.activity.red;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class RedSerialListActivity_ViewBinding implements Unbinder {
    private RedSerialListActivity target;

    @UiThread
    public RedSerialListActivity_ViewBinding(RedSerialListActivity target) {
        // With no root given, the search runs over the whole window's decor view, so the
        // activity's content must already be in place.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RedSerialListActivity_ViewBinding(RedSerialListActivity target, View source) {
        this.target = target;

        target.red_topBar = Utils.findRequiredViewAsType(source, R.id.red_topBar, "field 'red_topBar'", TopBarView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_red_record, "field 'mRecyclerView'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.mTv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'mTv_year'", TextView.class);
        target.tv_All = Utils.findRequiredViewAsType(source, R.id.tv_All, "field 'tv_All'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RedSerialListActivity target = this.target;
        // A second call finds the target already null and throws here, so it never touches the
        // activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.red_topBar = null;
        target.mRecyclerView = null;
        target.smartRefreshLayout = null;
        target.mTv_year = null;
        target.tv_All = null;
    }
}
