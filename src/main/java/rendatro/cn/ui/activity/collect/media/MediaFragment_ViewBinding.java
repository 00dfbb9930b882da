/*
 * Binds MediaFragment's four annotated view fields to views found in the inflated layout, and
 * clears them again on unbind so the fragment keeps no references to its old views.
 */
package rendatro.cn.ui.activity.collect.media;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class MediaFragment_ViewBinding implements Unbinder {
    private MediaFragment target;

    public MediaFragment_ViewBinding(MediaFragment target, View source) {
        this.target = target;

        // findRequiredView fails, naming the quoted field, when the id is absent from the layout.
        target.listPage = Utils.findRequiredView(source, R.id.list_page, "field 'listPage'");
        target.noDataPage = Utils.findRequiredView(source, R.id.no_data_page, "field 'noDataPage'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
        target.bottomMenu = Utils.findRequiredView(source, R.id.bottom_menu, "field 'bottomMenu'");
    }

    @Override
    public void unbind() {
        MediaFragment target = this.target;
        // unbind may run only once; a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listPage = null;
        target.noDataPage = null;
        target.mRecyclerView = null;
        target.bottomMenu = null;
    }
}
