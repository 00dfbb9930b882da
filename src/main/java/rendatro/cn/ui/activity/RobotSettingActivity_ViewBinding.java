/*
 * Connects the robot settings screen's views to RobotSettingActivity: it finds each view in a root
 * view, stores typed references in the activity's fields, and sends taps on ten of them to the
 * activity's single onViewClicked method. Binding happens entirely in the constructor, and a
 * missing id or wrong view type fails there rather than at first use. unbind undoes the work once:
 * it nulls the activity's fields and detaches every listener, and calling it a second time throws.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import rendatro.cn.R;
import rendatro.cn.widget.BriefInfoBar;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.SettingSwitch;

public class RobotSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and that is how a repeated unbind is detected.
   */
  private RobotSettingActivity target;

  /**
   * Raw view references are kept only so unbind can remove the click listeners later, because the
   * activity fields are cleared first.
   */
  private View rivAvatarView;

  private View ivEditAvatarView;

  private View bibRemarkView;

  private View slRobotNameView;

  private View ssPushNotificationView;

  private View ssConfSpecView;

  private View ssSignatureView;

  private View bibWebhookAddressView;

  private View bibApiKeyView;

  /**
   * This is the only reference to the remove-robot row, since the activity has no field for it and
   * it is bound purely for its click.
   */
  private View llRemoveRobotView;

  /**
   * Searches the window's decor view, so this must run after the activity has set its content
   * view, or every required lookup fails.
   */
  public RobotSettingActivity_ViewBinding(RobotSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id below; all lookups share the local variable view,
   * which is reassigned before each one.
   */
  public RobotSettingActivity_ViewBinding(final RobotSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException using the description text when the id is
    // absent, and castView throws when the view is not the requested class.
    view = Utils.findRequiredView(source, R.id.riv_avatar, "field 'rivAvatar' and method 'onViewClicked'");
    target.rivAvatar = Utils.castView(view, R.id.riv_avatar, "field 'rivAvatar'", RoundedImageView.class);
    rivAvatarView = view;
    // The debouncing listener ignores a further click until a runnable posted to the main thread
    // has run, so a fast double tap reaches the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every listener calls the same method with the tapped view, so the activity must tell the
        // cases apart by the view's id.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit_avatar, "field 'ivEditAvatar' and method 'onViewClicked'");
    target.ivEditAvatar = Utils.castView(view, R.id.iv_edit_avatar, "field 'ivEditAvatar'", ImageView.class);
    ivEditAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The robot name text is display-only: it gets no listener and so no raw view reference is
    // kept for unbind.
    target.tvRobotName = Utils.findRequiredViewAsType(source, R.id.tv_robot_name, "field 'tvRobotName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bib_remark, "field 'bibRemark' and method 'onViewClicked'");
    target.bibRemark = Utils.castView(view, R.id.bib_remark, "field 'bibRemark'", BriefInfoBar.class);
    bibRemarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sl_robot_name, "field 'slRobotName' and method 'onViewClicked'");
    target.slRobotName = Utils.castView(view, R.id.sl_robot_name, "field 'slRobotName'", SettingList.class);
    slRobotNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ss_push_notification, "field 'ssPushNotification' and method 'onViewClicked'");
    target.ssPushNotification = Utils.castView(view, R.id.ss_push_notification, "field 'ssPushNotification'", SettingSwitch.class);
    ssPushNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ss_conf_spec, "field 'ssConfSpec' and method 'onViewClicked'");
    // The ss_conf_spec view must be a SettingList, not a SettingSwitch like its neighbours; any
    // other type makes castView throw here.
    target.ssConfSpec = Utils.castView(view, R.id.ss_conf_spec, "field 'ssConfSpec'", SettingList.class);
    ssConfSpecView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ss_signature, "field 'ssSignature' and method 'onViewClicked'");
    target.ssSignature = Utils.castView(view, R.id.ss_signature, "field 'ssSignature'", SettingSwitch.class);
    ssSignatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bib_webhook_address, "field 'bibWebhookAddress' and method 'onViewClicked'");
    target.bibWebhookAddress = Utils.castView(view, R.id.bib_webhook_address, "field 'bibWebhookAddress'", BriefInfoBar.class);
    bibWebhookAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bib_apiKey, "field 'bibApiKey' and method 'onViewClicked'");
    target.bibApiKey = Utils.castView(view, R.id.bib_apiKey, "field 'bibApiKey'", BriefInfoBar.class);
    bibApiKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Only a listener is attached here; no activity field is assigned for this view.
    view = Utils.findRequiredView(source, R.id.ll_remove_robot, "method 'onViewClicked'");
    llRemoveRobotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RobotSettingActivity target = this.target;
    // target is read and cleared before anything else, so a second call finds null and throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbind.
    target.rivAvatar = null;
    target.ivEditAvatar = null;
    target.tvRobotName = null;
    target.bibRemark = null;
    target.slRobotName = null;
    target.ssPushNotification = null;
    target.ssConfSpec = null;
    target.ssSignature = null;
    target.bibWebhookAddress = null;
    target.bibApiKey = null;

    // Removing each listener drops the anonymous object that captures target, so the views no
    // longer reach the activity.
    rivAvatarView.setOnClickListener(null);
    rivAvatarView = null;
    ivEditAvatarView.setOnClickListener(null);
    ivEditAvatarView = null;
    bibRemarkView.setOnClickListener(null);
    bibRemarkView = null;
    slRobotNameView.setOnClickListener(null);
    slRobotNameView = null;
    ssPushNotificationView.setOnClickListener(null);
    ssPushNotificationView = null;
    ssConfSpecView.setOnClickListener(null);
    ssConfSpecView = null;
    ssSignatureView.setOnClickListener(null);
    ssSignatureView = null;
    bibWebhookAddressView.setOnClickListener(null);
    bibWebhookAddressView = null;
    bibApiKeyView.setOnClickListener(null);
    bibApiKeyView = null;
    llRemoveRobotView.setOnClickListener(null);
    llRemoveRobotView = null;
  }
}
