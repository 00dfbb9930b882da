/*
 * Looks up each annotated view of GroupInviteQRActivity by id and assigns it to the matching
 * field. It also routes clicks on the cancel and invite views to onViewClicked, and unbind undoes
 * all of this. The one-argument constructor searches the window's decor view. Each lookup throws
 * when the id is missing or the view has the wrong type, and the error names the quoted field.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import rendatro.cn.R;

public class GroupInviteQRActivity_ViewBinding implements Unbinder {
  private GroupInviteQRActivity target;

  /**
   * Kept only so that unbind can detach the two click listeners after the activity's fields have
   * been nulled.
   */
  private View tvCancelsView;
  private View tvInviteButtonView;

  public GroupInviteQRActivity_ViewBinding(GroupInviteQRActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupInviteQRActivity_ViewBinding(final GroupInviteQRActivity target, View source) {
    this.target = target;

    View view;
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cancels, "field 'tvCancels' and method 'onViewClicked'");
    target.tvCancels = Utils.castView(view, R.id.tv_cancels, "field 'tvCancels'", TextView.class);
    tvCancelsView = view;
    // ButterKnife's debouncing listener ignores a click that follows another too quickly, so a
    // double tap cannot call finish or confirmGroup twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rivAvatar = Utils.findRequiredViewAsType(source, R.id.riv_avatar, "field 'rivAvatar'", RoundedImageView.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.tvMainMessage = Utils.findRequiredViewAsType(source, R.id.tv_main_message, "field 'tvMainMessage'", TextView.class);
    target.tvSecondaryMessage = Utils.findRequiredViewAsType(source, R.id.tv_secondary_message, "field 'tvSecondaryMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_invite_button, "field 'tvInviteButton' and method 'onViewClicked'");
    target.tvInviteButton = Utils.castView(view, R.id.tv_invite_button, "field 'tvInviteButton'", TextView.class);
    tvInviteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupInviteQRActivity target = this.target;
    // A second call fails loudly instead of quietly clearing fields that may already belong to a
    // new binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so that the check above catches any later call.
    this.target = null;

    target.llContainer = null;
    target.tvCancels = null;
    target.title = null;
    target.rivAvatar = null;
    target.flContainer = null;
    target.tvMainMessage = null;
    target.tvSecondaryMessage = null;
    target.tvInviteButton = null;

    // Removing the listeners stops these views from keeping the activity alive through the
    // anonymous listeners' captured target.
    tvCancelsView.setOnClickListener(null);
    tvCancelsView = null;
    tvInviteButtonView.setOnClickListener(null);
    tvInviteButtonView = null;
  }
}
