/*
 * Finds WayOfFindActivity's four SettingSwitch views by id and assigns them to its fields; unbind
 * sets the fields back to null. The one-argument constructor searches the activity window's decor
 * view. There are no click bindings, because the activity sets its own listeners in initListener.
 */
package rendatro.cn.ui.activity.privacies;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.SettingSwitch;

public class WayOfFindActivity_ViewBinding implements Unbinder {
  private WayOfFindActivity target;

  public WayOfFindActivity_ViewBinding(WayOfFindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WayOfFindActivity_ViewBinding(WayOfFindActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has the wrong type, so binding fails
    // at once rather than leaving a null field for updatePage.
    target.item_allow_find_by_id = Utils.findRequiredViewAsType(source, R.id.item_allow_find_by_id, "field 'item_allow_find_by_id'", SettingSwitch.class);
    target.item_allow_find_by_phone = Utils.findRequiredViewAsType(source, R.id.item_allow_find_by_phone, "field 'item_allow_find_by_phone'", SettingSwitch.class);
    target.item_allow_find_by_email = Utils.findRequiredViewAsType(source, R.id.item_allow_find_by_email, "field 'item_allow_find_by_email'", SettingSwitch.class);
    target.item_allow_find_by_moment = Utils.findRequiredViewAsType(source, R.id.item_allow_find_by_moment, "field 'item_allow_find_by_moment'", SettingSwitch.class);
  }

  @Override
  public void unbind() {
    WayOfFindActivity target = this.target;
    // A second unbind is rejected because the first one set target to null. The fields are cleared
    // only after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_allow_find_by_id = null;
    target.item_allow_find_by_phone = null;
    target.item_allow_find_by_email = null;
    target.item_allow_find_by_moment = null;
  }
}
