/*
 * Binds the three views annotated in GroupTransferActivity to its fields by resource id, and
 * clears them on unbind. Each lookup uses findRequiredViewAsType, which fails when the view is
 * absent or of another type.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvelor.framework.view.IndexBar.widget.IndexBar;

import rendatro.cn.R;

public class GroupTransferActivity_ViewBinding implements Unbinder {
    private GroupTransferActivity target;

    public GroupTransferActivity_ViewBinding(GroupTransferActivity groupTransferActivity) {
        // Looks views up from the window's decor view, so any view in the activity layout can be
        // found.
        this(groupTransferActivity, groupTransferActivity.getWindow().getDecorView());
    }

    public GroupTransferActivity_ViewBinding(GroupTransferActivity groupTransferActivity, View view) {
        this.target = groupTransferActivity;
        groupTransferActivity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
        groupTransferActivity.mIndexBar = Utils.findRequiredViewAsType(view, R.id.indexBar, "field 'mIndexBar'", IndexBar.class);
        groupTransferActivity.mTvSideBarHint = Utils.findRequiredViewAsType(view, R.id.tvSideBarHint, "field 'mTvSideBarHint'", TextView.class);
    }

    @Override
    public void unbind() {
        GroupTransferActivity groupTransferActivity = this.target;
        // A second unbind finds target already null and throws, because the first call clears
        // target along with the fields.
        if (groupTransferActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        groupTransferActivity.mRecyclerView = null;
        groupTransferActivity.mIndexBar = null;
        groupTransferActivity.mTvSideBarHint = null;
    }
}
