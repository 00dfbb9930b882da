/*
 * Butter Knife binder for GroupRobotActivity. It assigns the top bar and robot RecyclerView from
 * the given root, or from the decor view, and unbind clears them once.
 */
package rendatro.cn.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class GroupRobotActivity_ViewBinding implements Unbinder {
  private GroupRobotActivity target;

  public GroupRobotActivity_ViewBinding(GroupRobotActivity target) {
    // Uses the decor view as the root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public GroupRobotActivity_ViewBinding(GroupRobotActivity target, View source) {
    this.target = target;

    target.topBarView = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBarView'", TopBarView.class);
    // Throws if R.id.rv is missing or is not a RecyclerView.
    target.rvRobotList = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rvRobotList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupRobotActivity target = this.target;
    // Binding can be cleared once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.rvRobotList = null;
  }
}
