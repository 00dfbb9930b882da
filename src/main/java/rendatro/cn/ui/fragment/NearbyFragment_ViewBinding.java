/*
 * Binds NearbyFragment's views for ButterKnife. The constructor finds required views under the
 * source view, assigns them to the target's fields, and routes clicks on the filter icon and the
 * back area to onViewClicked through debounced listeners. unbind clears those fields and detaches
 * both listeners, and a second unbind throws.
 */
package rendatro.cn.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class NearbyFragment_ViewBinding implements Unbinder {
  private NearbyFragment target;

  /**
   * Kept only so unbind can detach the click listener; flGobackView serves the same purpose.
   */
  private View ivNearbySizerView;

  private View flGobackView;

  public NearbyFragment_ViewBinding(final NearbyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the text names the field
    // and method for that error.
    view = Utils.findRequiredView(source, R.id.iv_nearby_sizer, "field 'ivNearbySizer' and method 'onViewClicked'");
    target.ivNearbySizer = Utils.castView(view, R.id.iv_nearby_sizer, "field 'ivNearbySizer'", ImageView.class);
    ivNearbySizerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvNearbyList = Utils.findRequiredViewAsType(source, R.id.rv_nearby_list, "field 'rvNearbyList'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'progressBar'", ProgressBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTitleIcon = Utils.findRequiredViewAsType(source, R.id.iv_title_icon, "field 'ivTitleIcon'", ImageView.class);
    // The back area has no field on the target and is bound only for its click.
    view = Utils.findRequiredView(source, R.id.fl_goback, "method 'onViewClicked'");
    flGobackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    NearbyFragment target = this.target;
    // A null target means unbind already ran, so repeated calls fail instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNearbySizer = null;
    target.rvNearbyList = null;
    target.progressBar = null;
    target.tvTitle = null;
    target.ivTitleIcon = null;

    ivNearbySizerView.setOnClickListener(null);
    ivNearbySizerView = null;
    flGobackView.setOnClickListener(null);
    flGobackView = null;
  }
}
