/*
 * Binds the three views that SettingListSelectionActivity uses with Butter Knife, finding each by
 * id under the decor view or under a given root. It sets no click listeners, because the activity
 * attaches its own in code. unbind clears the fields and refuses to run twice.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class SettingListSelectionActivity_ViewBinding implements Unbinder {
  private SettingListSelectionActivity target;

  public SettingListSelectionActivity_ViewBinding(SettingListSelectionActivity target) {
    // The whole window is searched, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  public SettingListSelectionActivity_ViewBinding(SettingListSelectionActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has the wrong view type. The quoted field name
    // appears in that error.
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBarView'", TopBarView.class);
    target.tv_list_head = Utils.findRequiredViewAsType(source, R.id.tv_list_head, "field 'tv_list_head'", TextView.class);
    target.rv_options = Utils.findRequiredViewAsType(source, R.id.rv_options, "field 'rv_options'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SettingListSelectionActivity target = this.target;
    // target is cleared before the fields, so a repeated call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.tv_list_head = null;
    target.rv_options = null;
  }
}
