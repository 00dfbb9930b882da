/*
 * Connects SetSecurityQuestionActivity's fields to its layout views and routes taps on the next
 * button to onViewClicked. The constructor finds every view by id and keeps the button so its
 * listener can be removed later. unbind nulls the fields and detaches that listener, and may run
 * only once.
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

public class SetSecurityQuestionActivity_ViewBinding implements Unbinder {
  private SetSecurityQuestionActivity target;

  /**
   * Kept only so unbind can clear the click listener set on the button.
   */
  private View btNextView;

  public SetSecurityQuestionActivity_ViewBinding(SetSecurityQuestionActivity target) {
    // Uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public SetSecurityQuestionActivity_ViewBinding(final SetSecurityQuestionActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBarView.class);
    // The button is found once, then cast to Button for the field and also given the click
    // listener.
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'bt_next' and method 'onViewClicked'");
    target.bt_next = Utils.castView(view, R.id.bt_next, "field 'bt_next'", Button.class);
    btNextView = view;
    // Taps go through a debouncing listener before reaching onViewClicked, so rapid repeated taps
    // do not each trigger it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tv_question_des = Utils.findRequiredViewAsType(source, R.id.tv_question_des, "field 'tv_question_des'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.et_answer = Utils.findRequiredViewAsType(source, R.id.et_answer, "field 'et_answer'", EditText.class);
  }

  @Override
  public void unbind() {
    SetSecurityQuestionActivity target = this.target;
    // Throws if the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.bt_next = null;
    target.tv_question_des = null;
    target.tv_num = null;
    target.et_answer = null;

    // Removing the listener drops the inner class's reference to the activity along with the
    // button.
    btNextView.setOnClickListener(null);
    btNextView = null;
  }
}
