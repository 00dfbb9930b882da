/*
 * Binds SettingActivity's views for Butter Knife. The constructor finds each view by id under a
 * root view, which is the window's decor view by default. It stores the views into the activity's
 * fields and attaches debounced click listeners that forward to onViewClick. Views are kept here
 * so that unbind can remove every listener and clear the fields.
 */
package rendatro.cn.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.SettingSwitch;
import rendatro.cn.widget.TopBarView;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View ssMobileNetworkView;

  private View slLangSetView;

  private View slNewMessageNotificationView;

  private View slFontResizeView;

  /**
   * Uses the whole window as the search root, so the activity's content view must already be set
   * when this runs.
   */
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
    // quoted text names the field in that error.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBarView.class);
    // This view fills a field and also gets a click listener, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.ss_mobile_network, "field 'mSsMobileNetwork' and method 'onViewClick'");
    target.mSsMobileNetwork = Utils.castView(view, R.id.ss_mobile_network, "field 'mSsMobileNetwork'", SettingSwitch.class);
    ssMobileNetworkView = view;
    // The debouncing listener drops a click that comes right after another, which keeps one tap
    // from starting a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sl_lang_set, "field 'mSlLangSet' and method 'onViewClick'");
    target.mSlLangSet = Utils.castView(view, R.id.sl_lang_set, "field 'mSlLangSet'", SettingList.class);
    slLangSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // These two rows have no field in the activity. They are kept only here so that unbind can
    // detach their listeners.
    view = Utils.findRequiredView(source, R.id.sl_new_message_notification, "method 'onViewClick'");
    slNewMessageNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sl_font_resize, "method 'onViewClick'");
    slFontResizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second call to unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mSsMobileNetwork = null;
    target.mSlLangSet = null;

    // Removing the listeners drops their references to the activity, which they hold through
    // target.
    ssMobileNetworkView.setOnClickListener(null);
    ssMobileNetworkView = null;
    slLangSetView.setOnClickListener(null);
    slLangSetView = null;
    slNewMessageNotificationView.setOnClickListener(null);
    slNewMessageNotificationView = null;
    slFontResizeView.setOnClickListener(null);
    slFontResizeView = null;
  }
}
