/*
 * Binds ApplyJoinGroupMessageListActivity's views, colors and strings using Butterknife's helpers.
 * Views are looked up as required children of a root view and cleared again on unbind. The colors
 * and strings are read once from resources and copied in as values, so unbind leaves them
 * untouched.
 */
package rendatro.cn.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class ApplyJoinGroupMessageListActivity_ViewBinding implements Unbinder {
  private ApplyJoinGroupMessageListActivity target;

  public ApplyJoinGroupMessageListActivity_ViewBinding(
      ApplyJoinGroupMessageListActivity target) {
    // Uses the window's decor view as the root, so the layout must be set before binding; a
    // missing required view throws.
    this(target, target.getWindow().getDecorView());
  }

  public ApplyJoinGroupMessageListActivity_ViewBinding(
      ApplyJoinGroupMessageListActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", TopBarView.class);
    target.applyMessageList = Utils.findRequiredViewAsType(source, R.id.apply_message_list, "field 'applyMessageList'", RecyclerView.class);
    // Bound as a plain View with no cast, matching the activity's View-typed field.
    target.bottomConfirmBtn = Utils.findRequiredView(source, R.id.bottom_confirm_btn, "field 'bottomConfirmBtn'");
    target.confirmBtnText = Utils.findRequiredViewAsType(source, R.id.confirm_btn_text, "field 'confirmBtnText'", TextView.class);
    target.selectedCount = Utils.findRequiredViewAsType(source, R.id.selected_count, "field 'selectedCount'", TextView.class);
    // Colors and strings are resolved through the root view's context.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.c_29C449 = ContextCompat.getColor(context, R.color.c_29C449);
    target.c_ADAFB3 = ContextCompat.getColor(context, R.color.c_ADAFB3);
    target.c_ff333333 = ContextCompat.getColor(context, R.color.c_ff333333);
    target.multiple_choice = res.getString(R.string.multiple_choice);
    target.apply_join_group_ignore = res.getString(R.string.apply_join_group_ignore);
    // Both title fields receive the same string resource.
    target.apply_join_group = res.getString(R.string.into_the_group_of_validation);
    target.multiple_apply_join_group = res.getString(R.string.into_the_group_of_validation);
  }

  @Override
  public void unbind() {
    ApplyJoinGroupMessageListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind fails the check above and throws.
    this.target = null;

    target.topBar = null;
    target.applyMessageList = null;
    target.bottomConfirmBtn = null;
    target.confirmBtnText = null;
    target.selectedCount = null;
  }
}
