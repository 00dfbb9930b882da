/*
 * Butter Knife binding for CreateGroupTipsActivity: it looks up the three required views by id,
 * assigns them to the activity's fields, and clears them on unbind.
 */
package rendatro.cn.ui.activity.creategrouptips;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class CreateGroupTipsActivity_ViewBinding implements Unbinder {
  private CreateGroupTipsActivity target;

  @UiThread
  public CreateGroupTipsActivity_ViewBinding(CreateGroupTipsActivity target) {
    // With no root view given, lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateGroupTipsActivity_ViewBinding(CreateGroupTipsActivity target, View source) {
    this.target = target;

    // A required lookup fails at bind time if the id is absent or the view has another type.
    target.cancelTv = Utils.findRequiredViewAsType(source, R.id.tv_cancels, "field 'cancelTv'", TextView.class);
    target.groupRv = Utils.findRequiredViewAsType(source, R.id.group_rv, "field 'groupRv'", RecyclerView.class);
    target.createGroupTv = Utils.findRequiredViewAsType(source, R.id.create_group_tv, "field 'createGroupTv'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateGroupTipsActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelTv = null;
    target.groupRv = null;
    target.createGroupTv = null;
  }
}
