/*
 * Connects FileFragment's mRecyclerView to the rv_search_list view and clears the field again on
 * unbind.
 */
package rendatro.cn.ui.activity.collect.file;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class FileFragment_ViewBinding implements Unbinder {
    private FileFragment target;

    public FileFragment_ViewBinding(FileFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at bind time if the layout lacks this id or the view is not
        // a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_search_list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FileFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
