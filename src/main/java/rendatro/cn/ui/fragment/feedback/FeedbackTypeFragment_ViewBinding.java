/*
 * Finds the view with id rv_type_list in the inflated layout and stores it in
 * FeedbackTypeFragment.rvTypeList; unbind clears that field again.
 */
package rendatro.cn.ui.fragment.feedback;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class FeedbackTypeFragment_ViewBinding implements Unbinder {
  private FeedbackTypeFragment target;

  public FeedbackTypeFragment_ViewBinding(FeedbackTypeFragment target, View source) {
    this.target = target;

    target.rvTypeList = Utils.findRequiredViewAsType(source, R.id.rv_type_list, "field 'rvTypeList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FeedbackTypeFragment target = this.target;
    // A second unbind fails here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTypeList = null;
  }
}
