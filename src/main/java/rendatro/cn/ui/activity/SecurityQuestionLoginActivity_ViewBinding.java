/*
 * Binds SecurityQuestionLoginActivity's views with ButterKnife. The constructor looks up each view
 * in source by id, assigns it to the activity's field, and routes next-button clicks through a
 * DebouncingOnClickListener to onViewClicked. unbind reverses this by nulling the fields and
 * removing the listener.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class SecurityQuestionLoginActivity_ViewBinding implements Unbinder {
  private SecurityQuestionLoginActivity target;

  private View btNextView;

  public SecurityQuestionLoginActivity_ViewBinding(SecurityQuestionLoginActivity target) {
    // Uses the window's decor view as the root to search, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SecurityQuestionLoginActivity_ViewBinding(final SecurityQuestionLoginActivity target,
      View source) {
    this.target = target;

    View view;
    // A findRequired lookup fails loudly when the id is absent or the view has the wrong type,
    // rather than leaving the field null.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBarView.class);
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'bt_next' and method 'onViewClicked'");
    target.bt_next = Utils.castView(view, R.id.bt_next, "field 'bt_next'", Button.class);
    // Kept so unbind can detach the click listener after the activity's field has been cleared.
    btNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_question_des = Utils.findRequiredViewAsType(source, R.id.tv_question_des, "field 'tv_question_des'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.et_answer = Utils.findRequiredViewAsType(source, R.id.et_answer, "field 'et_answer'", EditText.class);
  }

  @Override
  public void unbind() {
    SecurityQuestionLoginActivity target = this.target;
    // A second unbind throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.bt_next = null;
    target.tv_question_des = null;
    target.tv_num = null;
    target.et_answer = null;

    btNextView.setOnClickListener(null);
    btNextView = null;
  }
}
