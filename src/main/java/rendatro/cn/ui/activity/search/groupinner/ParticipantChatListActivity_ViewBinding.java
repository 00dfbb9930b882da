/*
 * Looks up the three views ParticipantChatListActivity reads from its layout and assigns them to
 * its fields, then sets those fields back to null on unbind.
 */
package rendatro.cn.ui.activity.search.groupinner;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class ParticipantChatListActivity_ViewBinding implements Unbinder {
    private ParticipantChatListActivity target;

    public ParticipantChatListActivity_ViewBinding(ParticipantChatListActivity target) {
        // Uses the activity window's decor view as the root to search.
        this(target, target.getWindow().getDecorView());
    }

    public ParticipantChatListActivity_ViewBinding(ParticipantChatListActivity target, View source) {
        this.target = target;

        // findRequiredView throws if the id is absent, and the quoted text names the field in that
        // error.
        target.listPage = Utils.findRequiredView(source, R.id.list_page, "field 'listPage'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
        target.noDataPage = Utils.findRequiredView(source, R.id.no_data_page, "field 'noDataPage'");
    }

    @Override
    public void unbind() {
        ParticipantChatListActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listPage = null;
        target.mRecyclerView = null;
        target.noDataPage = null;
    }
}
