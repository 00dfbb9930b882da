/*
 * Binds the five view fields of GroupNameEditActivity to their layout ids and clears them on
 * unbind. Each lookup is required, so a missing or wrongly typed view fails while binding.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class GroupNameEditActivity_ViewBinding implements Unbinder {
  private GroupNameEditActivity target;

  public GroupNameEditActivity_ViewBinding(GroupNameEditActivity target) {
    // The window's decor view is used as the root to search for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public GroupNameEditActivity_ViewBinding(GroupNameEditActivity target, View source) {
    this.target = target;

    target.topBarView = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBarView'", TopBarView.class);
    target.ivGroupAvatar = Utils.findRequiredViewAsType(source, R.id.iv_group_avatar, "field 'ivGroupAvatar'", ImageView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.etGroupNamge = Utils.findRequiredViewAsType(source, R.id.et_group_name, "field 'etGroupNamge'", EditText.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
  }

  @Override
  public void unbind() {
    GroupNameEditActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what the activity's delayed-runnable null checks look for.
    target.topBarView = null;
    target.ivGroupAvatar = null;
    target.tvGroupName = null;
    target.etGroupNamge = null;
    target.ivClear = null;
  }
}
