/*
 * ButterKnife binding for MePrivacySafetyActivity. The constructors look up each of the 19 switch
 * and list rows by id and assign them to the activity's fields, and unbind clears them again. The
 * one-argument constructor searches the window's decor view, so the content view must be set
 * first. After unbind the activity's view fields are null, so any code touching them must run
 * before it.
 */
package rendatro.cn.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.SettingSwitch;

/**
 * Holds the activity only between binding and unbind. unbind sets it to null, which is how a
 * second unbind is detected.
 */
public class MePrivacySafetyActivity_ViewBinding implements Unbinder {
  private MePrivacySafetyActivity target;

  public MePrivacySafetyActivity_ViewBinding(MePrivacySafetyActivity target) {
    // Uses the whole window tree as the lookup root, so the layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every field is required: findRequiredViewAsType throws IllegalStateException if an id is
   * missing from source or the view is not of the expected class.
   */
  public MePrivacySafetyActivity_ViewBinding(MePrivacySafetyActivity target, View source) {
    this.target = target;

    // The quoted field names are used only in those error messages.
    target.item_allow_find_by_id = Utils.findRequiredViewAsType(source, R.id.item_allow_find_by_id, "field 'item_allow_find_by_id'", SettingSwitch.class);
    target.item_allow_find_by_phone = Utils.findRequiredViewAsType(source, R.id.item_allow_find_by_phone, "field 'item_allow_find_by_phone'", SettingSwitch.class);
    target.item_privacy_show_input_state = Utils.findRequiredViewAsType(source, R.id.item_privacy_show_input_state, "field 'item_privacy_show_input_state'", SettingSwitch.class);
    target.item_privacy_show_phone = Utils.findRequiredViewAsType(source, R.id.item_privacy_show_phone, "field 'item_privacy_show_phone'", SettingSwitch.class);
    target.item_privacy_protect_screen_content = Utils.findRequiredViewAsType(source, R.id.item_privacy_protect_screen_content, "field 'item_privacy_protect_screen_content'", SettingSwitch.class);
    target.item_acceptVoiceCalls = Utils.findRequiredViewAsType(source, R.id.item_acceptVoiceCalls, "field 'item_acceptVoiceCalls'", SettingSwitch.class);
    target.item_chatCannotTakeScreenshots = Utils.findRequiredViewAsType(source, R.id.item_chatCannotTakeScreenshots, "field 'item_chatCannotTakeScreenshots'", SettingSwitch.class);
    target.item_canAddFriends = Utils.findRequiredViewAsType(source, R.id.item_canAddFriends, "field 'item_canAddFriends'", SettingSwitch.class);
    target.item_privacy_show_email = Utils.findRequiredViewAsType(source, R.id.item_privacy_show_email, "field 'item_privacy_show_email'", SettingSwitch.class);
    target.item_allow_find_by_nearby = Utils.findRequiredViewAsType(source, R.id.item_allow_find_by_nearby, "field 'item_allow_find_by_nearby'", SettingSwitch.class);
    target.item_allow_find_by_email = Utils.findRequiredViewAsType(source, R.id.item_allow_find_by_email, "field 'item_allow_find_by_email'", SettingSwitch.class);
    target.item_allow_find_by_moment = Utils.findRequiredViewAsType(source, R.id.item_allow_find_by_moment, "field 'item_allow_find_by_moment'", SettingSwitch.class);
    target.item_has_password = Utils.findRequiredViewAsType(source, R.id.item_has_password, "field 'item_has_password'", SettingList.class);
    target.item_has_security = Utils.findRequiredViewAsType(source, R.id.item_has_security, "field 'item_has_security'", SettingList.class);
    target.item_pay_security = Utils.findRequiredViewAsType(source, R.id.item_pay_security, "field 'item_pay_security'", SettingList.class);
    target.item_cancel_account = Utils.findRequiredViewAsType(source, R.id.item_cancel_account, "field 'item_cancel_account'", SettingList.class);
    target.item_find_me_way = Utils.findRequiredViewAsType(source, R.id.item_find_me_way, "field 'item_find_me_way'", SettingList.class);
    target.item_personal_shown = Utils.findRequiredViewAsType(source, R.id.item_personal_shown, "field 'item_personal_shown'", SettingList.class);
    target.item_blacklist = Utils.findRequiredViewAsType(source, R.id.item_blacklist, "field 'item_blacklist'", SettingList.class);
  }

  @Override
  public void unbind() {
    MePrivacySafetyActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.item_allow_find_by_id = null;
    target.item_allow_find_by_phone = null;
    target.item_privacy_show_input_state = null;
    target.item_privacy_show_phone = null;
    target.item_privacy_protect_screen_content = null;
    target.item_acceptVoiceCalls = null;
    target.item_chatCannotTakeScreenshots = null;
    target.item_canAddFriends = null;
    target.item_privacy_show_email = null;
    target.item_allow_find_by_nearby = null;
    target.item_allow_find_by_email = null;
    target.item_allow_find_by_moment = null;
    target.item_has_password = null;
    target.item_has_security = null;
    target.item_pay_security = null;
    target.item_cancel_account = null;
    target.item_find_me_way = null;
    target.item_personal_shown = null;
    target.item_blacklist = null;
  }
}
