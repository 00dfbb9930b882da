/*
 * Butter Knife binding for PcOnlineActivity. It assigns four view fields and routes clicks on
 * iv_mute, tv_pc_logout and iv_cancel to onViewClicked. Each clicked view is also kept in its own
 * field so unbind can detach its listener. unbind clears the activity fields and listeners once
 * and throws on a second call.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.ImageSwitchView;

public class PcOnlineActivity_ViewBinding implements Unbinder {
  private PcOnlineActivity target;

  private View ivMuteClickView;

  private View tvPcLogoutClickView;

  private View ivCancelClickView;

  public PcOnlineActivity_ViewBinding(PcOnlineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PcOnlineActivity_ViewBinding(final PcOnlineActivity target, View source) {
    this.target = target;

    View view;
    target.llTitleBar = Utils.findRequiredView(source, R.id.ll_title_bar, "field 'llTitleBar'");
    target.tvPcOs = Utils.findRequiredViewAsType(source, R.id.tv_pc_os, "field 'tvPcOs'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_mute, "field 'ivMute' and method 'onViewClicked'");
    target.ivMute = Utils.castView(view, R.id.iv_mute, "field 'ivMute'", ImageSwitchView.class);
    ivMuteClickView = view;
    // A DebouncingOnClickListener drops rapid repeat clicks before they reach onViewClicked, which
    // then dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pc_logout, "field 'tvPcLogout' and method 'onViewClicked'");
    target.tvPcLogout = Utils.castView(view, R.id.tv_pc_logout, "field 'tvPcLogout'", TextView.class);
    tvPcLogoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_cancel is looked up only for its click; the activity has no field for it, so only the
    // local click-view reference is kept.
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onViewClicked'");
    ivCancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PcOnlineActivity target = this.target;
    // The target is nulled before clearing, so unbinding twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTitleBar = null;
    target.tvPcOs = null;
    target.ivMute = null;
    target.tvPcLogout = null;

    // Removing the listeners stops the retained views from holding anonymous listeners that
    // reference the activity after unbind.
    ivMuteClickView.setOnClickListener(null);
    ivMuteClickView = null;
    tvPcLogoutClickView.setOnClickListener(null);
    tvPcLogoutClickView = null;
    ivCancelClickView.setOnClickListener(null);
    ivCancelClickView = null;
  }
}
