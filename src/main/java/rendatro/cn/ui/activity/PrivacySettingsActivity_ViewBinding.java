/*
 * Binds PrivacySettingsActivity's top bar and its four SettingSwitch rows from a root view. Clicks
 * on the blacklist row are routed to onViewClick through ButterKnife's debouncing listener, and
 * unbind reverses all of this once.
 */
package rendatro.cn.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.SettingSwitch;
import rendatro.cn.widget.TopBarView;

public class PrivacySettingsActivity_ViewBinding implements Unbinder {
  private PrivacySettingsActivity target;

  private View slBlackListView;

  public PrivacySettingsActivity_ViewBinding(PrivacySettingsActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public PrivacySettingsActivity_ViewBinding(final PrivacySettingsActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required. A missing id or a mismatched view type throws at bind time, and
    // the message names the field or method.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBarView.class);
    target.mSsMobileAdd = Utils.findRequiredViewAsType(source, R.id.ss_mobile_add, "field 'mSsMobileAdd'", SettingSwitch.class);
    target.mSsUserAdd = Utils.findRequiredViewAsType(source, R.id.ss_user_add, "field 'mSsUserAdd'", SettingSwitch.class);
    target.mSsMobile2Add = Utils.findRequiredViewAsType(source, R.id.ss_mobile2_add, "field 'mSsMobile2Add'", SettingSwitch.class);
    target.mSsMobile2Show = Utils.findRequiredViewAsType(source, R.id.ss_mobile2_show, "field 'mSsMobile2Show'", SettingSwitch.class);
    // Only the blacklist row gets a click listener here; the switches get theirs in the activity's
    // initListener.
    view = Utils.findRequiredView(source, R.id.sl_black_list, "method 'onViewClick'");
    // Held so that unbind can clear its click listener.
    slBlackListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PrivacySettingsActivity target = this.target;
    // The target reference is cleared before the fields, so a repeated unbind fails fast instead
    // of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mSsMobileAdd = null;
    target.mSsUserAdd = null;
    target.mSsMobile2Add = null;
    target.mSsMobile2Show = null;

    // Removing the listener drops the anonymous listener, which holds a reference to the activity.
    slBlackListView.setOnClickListener(null);
    slBlackListView = null;
  }
}
