/*
 * Assigns FriendInfoMoreActivity's view fields by looking each id up in a root view, and sets them
 * all back to null on unbind.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.SettingSwitch;
import rendatro.cn.widget.TopBarView;

public class FriendInfoMoreActivity_ViewBinding implements Unbinder {
  private FriendInfoMoreActivity target;

  public FriendInfoMoreActivity_ViewBinding(FriendInfoMoreActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public FriendInfoMoreActivity_ViewBinding(FriendInfoMoreActivity target, View source) {
    this.target = target;

    // Each lookup requires the id to exist with the given type; the quoted field name appears in
    // the error thrown when it does not.
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBarView'", TopBarView.class);
    target.slRemarkName = Utils.findRequiredViewAsType(source, R.id.ll_remark_name, "field 'slRemarkName'", SettingList.class);
    target.ll_label_name = Utils.findRequiredViewAsType(source, R.id.ll_label_name, "field 'll_label_name'", SettingList.class);
    target.mSsBlack = Utils.findRequiredViewAsType(source, R.id.ss_setting_black, "field 'mSsBlack'", SettingSwitch.class);
    target.ss_screenshot = Utils.findRequiredViewAsType(source, R.id.ss_screenshot, "field 'ss_screenshot'", SettingSwitch.class);
    target.mLlComplaint = Utils.findRequiredViewAsType(source, R.id.ll_complaint, "field 'mLlComplaint'", SettingList.class);
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    target.llCommonGroup = Utils.findRequiredViewAsType(source, R.id.ll_common_group, "field 'llCommonGroup'", SettingList.class);
    target.llSharedContact = Utils.findRequiredViewAsType(source, R.id.ll_shared_contact, "field 'llSharedContact'", SettingList.class);
    target.llContactGroup = Utils.findRequiredViewAsType(source, R.id.ll_contact_group, "field 'llContactGroup'", SettingList.class);
  }

  @Override
  public void unbind() {
    FriendInfoMoreActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views once the bindings are
    // released.
    target.topBarView = null;
    target.slRemarkName = null;
    target.ll_label_name = null;
    target.mSsBlack = null;
    target.ss_screenshot = null;
    target.mLlComplaint = null;
    target.llDelete = null;
    target.llCommonGroup = null;
    target.llSharedContact = null;
    target.llContactGroup = null;
  }
}
