/*
 * Attaches WelcomeActivity's four view fields to views found under a root view, and routes clicks
 * on the next button and the policy and agreement links to onViewClicked. The binding keeps its
 * own references to the three clickable views, because the two links have no field on the activity
 * and unbind still has to remove their listeners. unbind clears the activity fields, then detaches
 * each listener and drops the references. All lookups are required, so a missing view fails during
 * binding.
 */
package rendatro.cn.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import rendatro.cn.R;

public class WelcomeActivity_ViewBinding implements Unbinder {

  private WelcomeActivity target;

  private View nextView;

  private View policyView;

  private View agreementView;

  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", LottieAnimationView.class);
    target.welcomes = Utils.findRequiredView(source, R.id.welcomes, "field 'welcomes'");
    target.slogan = Utils.findRequiredView(source, R.id.slogan, "field 'slogan'");
    // The same view serves as the next field and as a click source, so it is stored in both
    // places.
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'next' and method 'onViewClicked'");
    target.next = view;
    nextView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap on next does not
    // start navigation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_policy, "method 'onViewClicked'");
    policyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onViewClicked'");
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.welcomes = null;
    target.slogan = null;
    target.next = null;

    // Removing the listeners stops clicks from reaching an activity whose fields are already null.
    nextView.setOnClickListener(null);
    nextView = null;
    policyView.setOnClickListener(null);
    policyView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
  }
}
