/*
 * Finds PersonalShowActivity's three SettingSwitch views by id and assigns them to its fields;
 * unbind sets the fields back to null. The one-argument constructor searches the activity window's
 * decor view.
 */
package rendatro.cn.ui.activity.privacies;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.SettingSwitch;

public class PersonalShowActivity_ViewBinding implements Unbinder {
  private PersonalShowActivity target;

  public PersonalShowActivity_ViewBinding(PersonalShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonalShowActivity_ViewBinding(PersonalShowActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or is not a SettingSwitch, so a layout
    // that lacks any of the three ids fails when it is bound.
    target.item_privacy_show_phone = Utils.findRequiredViewAsType(source, R.id.item_privacy_show_phone, "field 'item_privacy_show_phone'", SettingSwitch.class);
    target.item_privacy_show_email = Utils.findRequiredViewAsType(source, R.id.item_privacy_show_email, "field 'item_privacy_show_email'", SettingSwitch.class);
    target.item_my_moment = Utils.findRequiredViewAsType(source, R.id.item_my_moment, "field 'item_my_moment'", SettingSwitch.class);
  }

  @Override
  public void unbind() {
    PersonalShowActivity target = this.target;
    // A second unbind is rejected because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_privacy_show_phone = null;
    target.item_privacy_show_email = null;
    target.item_my_moment = null;
  }
}
