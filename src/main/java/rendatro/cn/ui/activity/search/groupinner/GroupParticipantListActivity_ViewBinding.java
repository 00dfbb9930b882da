/*
 * Binds the member list screen's three views by id into the activity's fields and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as the root to
 * search.
 */
package rendatro.cn.ui.activity.search.groupinner;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvelor.framework.view.IndexBar.widget.IndexBar;

import rendatro.cn.R;

public class GroupParticipantListActivity_ViewBinding implements Unbinder {
  private GroupParticipantListActivity target;

  public GroupParticipantListActivity_ViewBinding(GroupParticipantListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupParticipantListActivity_ViewBinding(GroupParticipantListActivity target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mIndexBar = Utils.findRequiredViewAsType(source, R.id.indexBar, "field 'mIndexBar'", IndexBar.class);
    target.mTvSideBarHint = Utils.findRequiredViewAsType(source, R.id.tvSideBarHint, "field 'mTvSideBarHint'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupParticipantListActivity target = this.target;
    // A second unbind throws, because target is already null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mIndexBar = null;
    target.mTvSideBarHint = null;
  }
}
