/*
 * Binds FeedbackResultFragment's confirmation button to its field by resource id and clears it on
 * unbind. The lookup requires a TextView with that id. The target reference is dropped on the
 * first unbind, so calling it again throws.
 */
package rendatro.cn.ui.fragment.feedback;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class FeedbackResultFragment_ViewBinding implements Unbinder {
  private FeedbackResultFragment target;

  @UiThread
  public FeedbackResultFragment_ViewBinding(FeedbackResultFragment target, View source) {
    this.target = target;

    target.btFeedbackOk = Utils.findRequiredViewAsType(source, R.id.bt_feedback_ok, "field 'btFeedbackOk'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackResultFragment target = this.target;
    // Guards against a second unbind after the target has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the button reference so the fragment no longer holds its old view.
    target.btFeedbackOk = null;
  }
}
