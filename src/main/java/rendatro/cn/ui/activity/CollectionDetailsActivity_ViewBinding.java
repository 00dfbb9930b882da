/*
 * Connects the four annotated view fields of CollectionDetailsActivity to views found by id under
 * a root view, and nulls them again on unbind. The one-argument constructor uses the window's
 * decor view as that root.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class CollectionDetailsActivity_ViewBinding implements Unbinder {
    private CollectionDetailsActivity target;

    public CollectionDetailsActivity_ViewBinding(CollectionDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CollectionDetailsActivity_ViewBinding(CollectionDetailsActivity target, View source) {
        this.target = target;

        // Each lookup is required, so a missing id or a view of the wrong type fails here, when
        // the binding is built. fl_right is not bound here; the activity takes it from the top
        // bar.
        target.topBarView = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBarView'", TopBarView.class);
        target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.rlCollectList = Utils.findRequiredViewAsType(source, R.id.rl_collect_list, "field 'rlCollectList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        rendatro.cn.ui.activity.CollectionDetailsActivity target = this.target;
        // unbind works only once: the first call nulls target, so any later call throws
        // IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.topBarView = null;
        target.tvFrom = null;
        target.tvDate = null;
        target.rlCollectList = null;
    }
}
