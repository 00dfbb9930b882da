/*
 * Binds five views of ArchivedListActivity's layout to its fields using Butterknife's lookup
 * helpers and clears them on unbind. No click listeners or resources are attached, so unbind only
 * nulls the fields. Each binding can be unbound once; a second call throws.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class ArchivedListActivity_ViewBinding implements Unbinder {
  private ArchivedListActivity target;

  public ArchivedListActivity_ViewBinding(ArchivedListActivity target) {
    // Looks up views under the window's decor view, so the layout must already be set; any missing
    // view throws.
    this(target, target.getWindow().getDecorView());
  }

  public ArchivedListActivity_ViewBinding(ArchivedListActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    target.rvCreateList = Utils.findRequiredViewAsType(source, R.id.rv_create_list, "field 'rvCreateList'", RecyclerView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
  }

  @Override
  public void unbind() {
    ArchivedListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind fail the check above.
    this.target = null;

    target.ivBack = null;
    target.tvConfirm = null;
    target.rvCreateList = null;
    target.llBottom = null;
    target.tvDelete = null;
  }
}
