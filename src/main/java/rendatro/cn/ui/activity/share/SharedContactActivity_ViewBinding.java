/*
 * Fills SharedContactActivity's view fields by id from a root view, and routes clicks on the
 * cancel, multiple-choice and group-choice views to onViewClicked. unbind clears those fields and
 * listeners and can only be called once.
 */
package rendatro.cn.ui.activity.share;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class SharedContactActivity_ViewBinding implements Unbinder {
  private SharedContactActivity target;

  /**
   * Views with click listeners are kept here only so that unbind can detach them.
   */
  private View tvCancelsView;
  private View tvMultipleChoiceView;
  private View llChooseGroupView;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be set.
   */
  public SharedContactActivity_ViewBinding(SharedContactActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SharedContactActivity_ViewBinding(final SharedContactActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing; the description names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.tv_cancels, "field 'tvCancels' and method 'onViewClicked'");
    target.tvCancels = Utils.castView(view, R.id.tv_cancels, "field 'tvCancels'", TextView.class);
    tvCancelsView = view;
    // DebouncingOnClickListener ignores a click arriving right after another one, so a double tap
    // does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_multiple_choice, "field 'tvMultipleChoice' and method 'onViewClicked'");
    target.tvMultipleChoice = Utils.castView(view, R.id.tv_multiple_choice, "field 'tvMultipleChoice'", TextView.class);
    tvMultipleChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSettingTitle = Utils.findRequiredViewAsType(source, R.id.tv_setting_title, "field 'tvSettingTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_create_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mEtSearchText = Utils.findRequiredViewAsType(source, R.id.et_search_text, "field 'mEtSearchText'", EditText.class);
    target.rlRounds = Utils.findRequiredViewAsType(source, R.id.rl_roundview, "field 'rlRounds'", RecyclerView.class);
    target.mLvSearch = Utils.findRequiredView(source, R.id.iv_search, "field 'mLvSearch'");
    target.llChatSearch = Utils.findRequiredViewAsType(source, R.id.ll_chat_search, "field 'llChatSearch'", LinearLayout.class);
    // The group-choice row has no field in the activity; only its click is bound.
    view = Utils.findRequiredView(source, R.id.ll_choose_group, "method 'onViewClicked'");
    llChooseGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SharedContactActivity target = this.target;
    // A second unbind throws because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancels = null;
    target.tvTitle = null;
    target.tvMultipleChoice = null;
    target.tvSettingTitle = null;
    target.mRecyclerView = null;
    target.mEtSearchText = null;
    target.rlRounds = null;
    target.mLvSearch = null;
    target.llChatSearch = null;

    tvCancelsView.setOnClickListener(null);
    tvCancelsView = null;
    tvMultipleChoiceView.setOnClickListener(null);
    tvMultipleChoiceView = null;
    llChooseGroupView.setOnClickListener(null);
    llChooseGroupView = null;
  }
}
