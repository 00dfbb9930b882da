/*
 * Ties the fragment's RecyclerView field to the view with id rv_search_list in the given layout,
 * and sets that field back to null on unbind.
 */
package rendatro.cn.ui.activity.collect.location;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class LocationFragment_ViewBinding implements Unbinder {
    private LocationFragment target;

    public LocationFragment_ViewBinding(LocationFragment target, View source) {
        this.target = target;

        // Throws if the layout has no such view or it is not a RecyclerView, naming the field in
        // the message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_search_list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LocationFragment target = this.target;
        // A second unbind throws, because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
