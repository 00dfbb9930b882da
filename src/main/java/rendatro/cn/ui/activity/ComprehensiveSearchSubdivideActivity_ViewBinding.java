/*
 * Binds the views of the subdivided search screen to fields of
 * ComprehensiveSearchSubdivideActivity and sends clicks from three views to its onViewClicked
 * handler. The constructor resolves each view under the given root and stores the clear, cancel
 * and back views for later listener removal. unbind nulls the target fields, detaches those
 * listeners, and rejects a second call.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.SearchNoResultView;

public class ComprehensiveSearchSubdivideActivity_ViewBinding implements Unbinder {
  private ComprehensiveSearchSubdivideActivity target;

  /**
   * Held only so unbind can clear the click listeners attached in the constructor.
   */
  private View ivClearClickView;

  private View btCancelClickView;

  private View ivBackClickView;

  public ComprehensiveSearchSubdivideActivity_ViewBinding(ComprehensiveSearchSubdivideActivity target) {
    // The window's decor view serves as the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ComprehensiveSearchSubdivideActivity_ViewBinding(final ComprehensiveSearchSubdivideActivity target,
      View source) {
    this.target = target;

    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.etSearchText = Utils.findRequiredViewAsType(source, R.id.et_search_text, "field 'etSearchText'", EditText.class);
    View view;
    // One lookup serves both the ivClear field and its click listener, so both refer to the same
    // view.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    ivClearClickView = view;
    // All three listeners forward to one onViewClicked, which must branch on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.clSearch = Utils.findRequiredViewAsType(source, R.id.cl_search, "field 'clSearch'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_cancel, "field 'btCancel' and method 'onViewClicked'");
    target.btCancel = Utils.castView(view, R.id.bt_cancel, "field 'btCancel'", TextView.class);
    btCancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.tvNetHint = Utils.findRequiredViewAsType(source, R.id.tv_net_hint, "field 'tvNetHint'", TextView.class);
    target.rvSearchList = Utils.findRequiredViewAsType(source, R.id.rv_search_list, "field 'rvSearchList'", RecyclerView.class);
    // The no-result view is bound as the custom SearchNoResultView type. The cast fails if the
    // layout declares another class under this id.
    target.tvNoMatchResult = Utils.findRequiredViewAsType(source, R.id.tv_no_match_result, "field 'tvNoMatchResult'", SearchNoResultView.class);
    // The field name and the layout id differ here, and the binding ties tvRecordHead to
    // R.id.recordHead.
    target.tvRecordHead = Utils.findRequiredViewAsType(source, R.id.recordHead, "field 'tvRecordHead'", TextView.class);
    // The back view has a click binding only and is not stored on the target.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ComprehensiveSearchSubdivideActivity target = this.target;
    // A second unbind throws instead of silently clearing state that is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSearch = null;
    target.etSearchText = null;
    target.ivClear = null;
    target.clSearch = null;
    target.btCancel = null;
    target.llTop = null;
    target.tvNetHint = null;
    target.rvSearchList = null;
    target.tvNoMatchResult = null;
    target.tvRecordHead = null;

    // Detaching the listeners drops the views' references to the anonymous listeners that capture
    // the activity.
    ivClearClickView.setOnClickListener(null);
    ivClearClickView = null;
    btCancelClickView.setOnClickListener(null);
    btCancelClickView = null;
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
  }
}
