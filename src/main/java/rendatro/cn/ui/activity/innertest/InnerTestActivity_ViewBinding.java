/*
 * Connects the developer screen's nine view fields to their layout views by ID, and clears them
 * again. The constructor fills the fields and unbind nulls them; unbind may run only once.
 */
package rendatro.cn.ui.activity.innertest;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class InnerTestActivity_ViewBinding implements Unbinder {
  private InnerTestActivity target;

  /**
   * Uses the window's decor view as the root, so the content layout must already be set when this
   * runs.
   */
  public InnerTestActivity_ViewBinding(InnerTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InnerTestActivity_ViewBinding(InnerTestActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing ID or a wrong view type throws at once, naming the quoted
    // field in the message.
    target.versionNameTv = Utils.findRequiredViewAsType(source, R.id.version_name_tv, "field 'versionNameTv'", TextView.class);
    target.versionCodeTv = Utils.findRequiredViewAsType(source, R.id.version_code_tv, "field 'versionCodeTv'", TextView.class);
    target.serverEnvTv = Utils.findRequiredViewAsType(source, R.id.server_env_tv, "field 'serverEnvTv'", TextView.class);
    target.serverHostTv = Utils.findRequiredViewAsType(source, R.id.server_host_tv, "field 'serverHostTv'", TextView.class);
    target.reportLogTv = Utils.findRequiredViewAsType(source, R.id.report_log_tv, "field 'reportLogTv'", TextView.class);
    target.changeEnvTv = Utils.findRequiredViewAsType(source, R.id.change_env_tv, "field 'changeEnvTv'", TextView.class);
    target.clearAppTv = Utils.findRequiredViewAsType(source, R.id.clear_app_tv, "field 'clearAppTv'", TextView.class);
    target.envCheckRg = Utils.findRequiredViewAsType(source, R.id.env_check_rg, "field 'envCheckRg'", RadioGroup.class);
    target.env_ll = Utils.findRequiredViewAsType(source, R.id.env_ll, "field 'env_ll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InnerTestActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target and nulling the view fields stops this binding and the activity from
    // keeping the view tree alive.
    this.target = null;

    target.versionNameTv = null;
    target.versionCodeTv = null;
    target.serverEnvTv = null;
    target.serverHostTv = null;
    target.reportLogTv = null;
    target.changeEnvTv = null;
    target.clearAppTv = null;
    target.envCheckRg = null;
    target.env_ll = null;
  }
}
