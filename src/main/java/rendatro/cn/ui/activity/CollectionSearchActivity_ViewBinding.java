/*
 * Binds the collection search screen's views into the activity's fields using Butter Knife's
 * helper calls, and routes clicks on the clear icon and the cancel button to the activity's
 * onViewClicked. Each required lookup throws if the id is absent or the view has a different type.
 * unbind undoes this by nulling the fields and detaching both listeners, and can succeed only once
 * per binding.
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

public class CollectionSearchActivity_ViewBinding implements Unbinder {
  private CollectionSearchActivity target;

  /**
   * Held here so unbind can remove the clear icon's click listener.
   */
  private View ivClearView;

  private View btCancelView;

  public CollectionSearchActivity_ViewBinding(CollectionSearchActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public CollectionSearchActivity_ViewBinding(final CollectionSearchActivity target, View source) {
    this.target = target;

    target.llSearchType = Utils.findRequiredViewAsType(source, R.id.ll_search_type, "field 'llSearchType'", LinearLayout.class);
    target.rvSearchList = Utils.findRequiredViewAsType(source, R.id.rv_search_list, "field 'rvSearchList'", RecyclerView.class);
    target.tvNoMatchResult = Utils.findRequiredViewAsType(source, R.id.tv_no_match_result, "field 'tvNoMatchResult'", TextView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.clSearch = Utils.findRequiredViewAsType(source, R.id.cl_search, "field 'clSearch'", LinearLayout.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.etSearchText = Utils.findRequiredViewAsType(source, R.id.et_search_text, "field 'etSearchText'", EditText.class);
    View view;
    // The clear icon is bound both as a field and as a click source, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onViewClicked'");
    target.mIvClear = Utils.castView(view, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
    ivClearView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cancel button gets no activity field; only this binding keeps a reference for unbinding.
    view = Utils.findRequiredView(source, R.id.bt_cancel, "method 'onViewClicked'");
    btCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CollectionSearchActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSearchType = null;
    target.rvSearchList = null;
    target.tvNoMatchResult = null;
    target.llTop = null;
    target.clSearch = null;
    target.ivSearch = null;
    target.etSearchText = null;
    target.mIvClear = null;

    ivClearView.setOnClickListener(null);
    ivClearView = null;
    btCancelView.setOnClickListener(null);
    btCancelView = null;
  }
}
