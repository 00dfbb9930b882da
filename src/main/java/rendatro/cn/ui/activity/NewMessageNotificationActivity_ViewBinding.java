/*
 * Fills the six view fields of a NewMessageNotificationActivity by id from a root view and clears
 * them again on unbind. No listeners are attached here, because the activity's initListener sets
 * them on the switches.
 */
package rendatro.cn.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.SettingSwitch;
import rendatro.cn.widget.TopBarView;

public class NewMessageNotificationActivity_ViewBinding implements Unbinder {
  private NewMessageNotificationActivity target;

  /**
   * Searches the window's decor view, so the activity's content view must already be set.
   */
  public NewMessageNotificationActivity_ViewBinding(NewMessageNotificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewMessageNotificationActivity_ViewBinding(NewMessageNotificationActivity target,
      View source) {
    // Each lookup throws IllegalStateException, naming the quoted field, if the id is missing or
    // the view has another class.
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBarView.class);
    target.mSsMobileAdd = Utils.findRequiredViewAsType(source, R.id.ss_mobile_add, "field 'mSsMobileAdd'", SettingSwitch.class);
    target.mSsConversation = Utils.findRequiredViewAsType(source, R.id.ss_conversation, "field 'mSsConversation'", SettingSwitch.class);
    target.mSsMsgShow = Utils.findRequiredViewAsType(source, R.id.ss_msg_show, "field 'mSsMsgShow'", SettingSwitch.class);
    target.mSsMsgVoice = Utils.findRequiredViewAsType(source, R.id.ss_msg_voice, "field 'mSsMsgVoice'", SettingSwitch.class);
    target.mSsMsgShock = Utils.findRequiredViewAsType(source, R.id.ss_msg_shock, "field 'mSsMsgShock'", SettingSwitch.class);
  }

  @Override
  public void unbind() {
    NewMessageNotificationActivity target = this.target;
    // A second unbind finds target null and throws. The local copy lets the field clears below run
    // after this.target is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mSsMobileAdd = null;
    target.mSsConversation = null;
    target.mSsMsgShow = null;
    target.mSsMsgVoice = null;
    target.mSsMsgShock = null;
  }
}
