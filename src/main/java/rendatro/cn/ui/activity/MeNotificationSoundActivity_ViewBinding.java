/*
 * Connects each view field of MeNotificationSoundActivity to the view with the matching id inside
 * a source view, and clears those fields again on unbind. The one-argument constructor uses the
 * window's decor view as the source, so the layout must already be set. One binding object serves
 * one bind and one unbind.
 */
package rendatro.cn.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.SettingSwitch;

public class MeNotificationSoundActivity_ViewBinding implements Unbinder {
  private MeNotificationSoundActivity target;

  public MeNotificationSoundActivity_ViewBinding(MeNotificationSoundActivity target) {
    // Uses the whole window's view tree, so every id is searched across the full layout.
    this(target, target.getWindow().getDecorView());
  }

  public MeNotificationSoundActivity_ViewBinding(MeNotificationSoundActivity target, View source) {
    this.target = target;

    // This lookup fails at bind time if the id is missing or the view is not a SettingSwitch,
    // rather than leaving the field null.
    target.item_transfer_message_alert = Utils.findRequiredViewAsType(source, R.id.item_transfer_message_alert, "field 'item_transfer_message_alert'", SettingSwitch.class);
    target.item_new_message_alert = Utils.findRequiredViewAsType(source, R.id.item_new_message_alert, "field 'item_new_message_alert'", SettingSwitch.class);
    target.item_new_message_alert_sound = Utils.findRequiredViewAsType(source, R.id.item_new_message_alert_sound, "field 'item_new_message_alert_sound'", SettingList.class);
    target.item_call_alert = Utils.findRequiredViewAsType(source, R.id.item_call_alert, "field 'item_call_alert'", SettingSwitch.class);
    target.item_call_alert_sound = Utils.findRequiredViewAsType(source, R.id.item_call_alert_sound, "field 'item_call_alert_sound'", SettingList.class);
    target.item_message_alert = Utils.findRequiredViewAsType(source, R.id.item_message_alert, "field 'item_message_alert'", SettingSwitch.class);
    target.item_send_alert = Utils.findRequiredViewAsType(source, R.id.item_send_alert, "field 'item_send_alert'", SettingSwitch.class);
    target.item_shake_alert = Utils.findRequiredViewAsType(source, R.id.item_shake_alert, "field 'item_shake_alert'", SettingSwitch.class);
    // This field is a plain View, so only presence is checked and no type cast is done.
    target.reset_settings = Utils.findRequiredView(source, R.id.reset_settings, "field 'reset_settings'");
  }

  @Override
  public void unbind() {
    MeNotificationSoundActivity target = this.target;
    // A second unbind call throws because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity no longer holds references to its views after unbind.
    target.item_transfer_message_alert = null;
    target.item_new_message_alert = null;
    target.item_new_message_alert_sound = null;
    target.item_call_alert = null;
    target.item_call_alert_sound = null;
    target.item_message_alert = null;
    target.item_send_alert = null;
    target.item_shake_alert = null;
    target.reset_settings = null;
  }
}
