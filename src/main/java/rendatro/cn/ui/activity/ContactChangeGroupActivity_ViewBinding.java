/*
 * Binds the add-group row, the delete-group row and the group list of ContactChangeGroupActivity
 * to its fields. It looks them up under the given root, or under the window decor view in the
 * single-argument form. No click listeners are attached here, because the activity sets its own.
 * unbind nulls the three fields and throws if called a second time.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class ContactChangeGroupActivity_ViewBinding implements Unbinder {
  private ContactChangeGroupActivity target;

  public ContactChangeGroupActivity_ViewBinding(ContactChangeGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContactChangeGroupActivity_ViewBinding(ContactChangeGroupActivity target, View source) {
    this.target = target;

    target.ll_add_group = Utils.findRequiredViewAsType(source, R.id.ll_add_group, "field 'll_add_group'", LinearLayout.class);
    target.ll_delete_group = Utils.findRequiredViewAsType(source, R.id.ll_delete_group, "field 'll_delete_group'", LinearLayout.class);
    target.rv_groupList = Utils.findRequiredViewAsType(source, R.id.rv_groupList, "field 'rv_groupList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ContactChangeGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_add_group = null;
    target.ll_delete_group = null;
    target.rv_groupList = null;
  }
}
