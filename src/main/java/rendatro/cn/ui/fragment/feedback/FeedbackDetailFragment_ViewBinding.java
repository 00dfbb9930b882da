/*
 * Binds FeedbackDetailFragment's title, counters, input box and picture grid to its view fields by
 * resource id, and clears those fields again on unbind. Each lookup requires the view to exist
 * with the given type, and the description string names the field in any failure. unbind may run
 * only once, because the target reference is dropped on the first call.
 */
package rendatro.cn.ui.fragment.feedback;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class FeedbackDetailFragment_ViewBinding implements Unbinder {
  private FeedbackDetailFragment target;

  @UiThread
  public FeedbackDetailFragment_ViewBinding(FeedbackDetailFragment target, View source) {
    this.target = target;

    // These assignments must complete before initView and initListener use the fields.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.tvCountPic = Utils.findRequiredViewAsType(source, R.id.tv_count_pic, "field 'tvCountPic'", TextView.class);
    target.rvFeedbackPics = Utils.findRequiredViewAsType(source, R.id.rv_feedback_pics, "field 'rvFeedbackPics'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackDetailFragment target = this.target;
    // A second unbind finds the target already cleared and throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views from the fragment once its view is gone.
    target.tvTitle = null;
    target.tvCount = null;
    target.etInput = null;
    target.tvCountPic = null;
    target.rvFeedbackPics = null;
  }
}
