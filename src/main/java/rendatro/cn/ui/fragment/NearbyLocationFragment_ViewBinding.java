/*
 * Binds NearbyLocationFragment's views for ButterKnife. The constructor assigns four view-only
 * fields, then binds the search button, the search animation and the back area, each sending
 * clicks to onViewClicked through a debounced listener. unbind nulls every field, detaches the
 * three listeners and drops the held views, and calling it twice throws.
 */
package rendatro.cn.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import rendatro.cn.R;

public class NearbyLocationFragment_ViewBinding implements Unbinder {
  private NearbyLocationFragment target;

  /**
   * Kept only so unbind can detach the click listener; the other two view fields serve the same
   * purpose.
   */
  private View tvGoSearchView;

  private View laSearchAnimView;

  private View flGobackView;

  public NearbyLocationFragment_ViewBinding(final NearbyLocationFragment target, View source) {
    this.target = target;

    View view;
    // These four views are looked up and cast in one step because they take no clicks.
    target.llTipSetPermission = Utils.findRequiredViewAsType(source, R.id.ll_tip_set_permission, "field 'llTipSetPermission'", LinearLayout.class);
    target.llStartSearch = Utils.findRequiredViewAsType(source, R.id.ll_start_search, "field 'llStartSearch'", LinearLayout.class);
    target.tvSetPermission = Utils.findRequiredViewAsType(source, R.id.tv_set_permission, "field 'tvSetPermission'", TextView.class);
    target.tvPermission = Utils.findRequiredViewAsType(source, R.id.tv_permission, "field 'tvPermission'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_go_search, "field 'tvGoSearch' and method 'onViewClicked'");
    target.tvGoSearch = Utils.castView(view, R.id.tv_go_search, "field 'tvGoSearch'", TextView.class);
    tvGoSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The animation view is both a field and a click target, so it is found first and then cast
    // separately.
    view = Utils.findRequiredView(source, R.id.la_search_anim, "field 'laSearchAnim' and method 'onViewClicked'");
    target.laSearchAnim = Utils.castView(view, R.id.la_search_anim, "field 'laSearchAnim'", LottieAnimationView.class);
    laSearchAnimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back area is bound only for its click and gets no field on the target.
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
    NearbyLocationFragment target = this.target;
    // A null target shows bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTipSetPermission = null;
    target.llStartSearch = null;
    target.tvSetPermission = null;
    target.tvPermission = null;
    target.tvGoSearch = null;
    target.laSearchAnim = null;

    // Listeners are detached from the held views, since the target fields are already nulled and
    // cannot reach them.
    tvGoSearchView.setOnClickListener(null);
    tvGoSearchView = null;
    laSearchAnimView.setOnClickListener(null);
    laSearchAnimView = null;
    flGobackView.setOnClickListener(null);
    flGobackView = null;
  }
}
