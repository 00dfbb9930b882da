/*
 * Assigns SystemSendNotifyActivity's top bar and content field from its layout and clears both on
 * unbind, which throws if called twice.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.GroupAnnouncementTopBarView;

public class SystemSendNotifyActivity_ViewBinding implements Unbinder {
  private SystemSendNotifyActivity target;

  public SystemSendNotifyActivity_ViewBinding(SystemSendNotifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if its id is absent under source or the view found has another type.
   */
  public SystemSendNotifyActivity_ViewBinding(SystemSendNotifyActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", GroupAnnouncementTopBarView.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
  }

  @Override
  public void unbind() {
    SystemSendNotifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.mEtContent = null;
  }
}
