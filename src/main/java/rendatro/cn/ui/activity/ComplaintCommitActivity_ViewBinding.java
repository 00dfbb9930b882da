/*
 * Binds ComplaintCommitActivity's six annotated view fields to the views with matching IDs, and
 * unbind nulls them again. Each lookup is required, so a layout missing one of these IDs fails at
 * bind time rather than leaving a null field.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class ComplaintCommitActivity_ViewBinding implements Unbinder {
  private ComplaintCommitActivity target;

  public ComplaintCommitActivity_ViewBinding(ComplaintCommitActivity target) {
    // Without a source view, lookups search the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ComplaintCommitActivity_ViewBinding(ComplaintCommitActivity target, View source) {
    this.target = target;

    target.tvCancels = Utils.findRequiredViewAsType(source, R.id.tv_cancels, "field 'tvCancels'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.tvFunction = Utils.findRequiredViewAsType(source, R.id.tv_function, "field 'tvFunction'", TextView.class);
    target.tvCountPic = Utils.findRequiredViewAsType(source, R.id.tv_count_pic, "field 'tvCountPic'", TextView.class);
    target.rvFeedbackPics = Utils.findRequiredViewAsType(source, R.id.rv_feedback_pics, "field 'rvFeedbackPics'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ComplaintCommitActivity target = this.target;
    // Unbinding twice throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancels = null;
    target.tvCount = null;
    target.etInput = null;
    target.tvFunction = null;
    target.tvCountPic = null;
    target.rvFeedbackPics = null;
  }
}
