/*
 * Binds the search screen's views into the activity's fields and routes clicks on the clear icon
 * and the cancel button to onViewClicked. unbind undoes both. The two View fields keep the
 * clickable views so unbind can detach their listeners. These fields are only set in the
 * constructor, and target is nulled on the first unbind, so unbind can succeed just once.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class CommonGroupSearchActivity_ViewBinding implements Unbinder {
  private CommonGroupSearchActivity target;

  /**
   * Holds the cancel button, which has no field in the activity, so its listener can be removed in
   * unbind.
   */
  private View view7f0900aa;

  /**
   * Holds the clear icon so its click listener can be removed in unbind.
   */
  private View view7f090343;

  @UiThread
  public CommonGroupSearchActivity_ViewBinding(CommonGroupSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonGroupSearchActivity_ViewBinding(CommonGroupSearchActivity target, View source) {
    this.target = target;

    View view;
    target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
    target.mClSearch = Utils.findRequiredViewAsType(source, R.id.cl_search, "field 'mClSearch'", LinearLayout.class);
    target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    target.mEtSearchText = Utils.findRequiredViewAsType(source, R.id.et_search_text, "field 'mEtSearchText'", EditText.class);
    // One lookup serves both the field and the click listener; the description names both so a
    // failure identifies either use.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onViewClicked'");
    target.mIvClear = Utils.castView(view, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
    view7f090343 = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so rapid taps
    // do not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRvSearchList = Utils.findRequiredViewAsType(source, R.id.rv_search_list, "field 'mRvSearchList'", RecyclerView.class);
    // The cancel button is looked up only to attach the click handler; the activity holds no field
    // for it.
    view = Utils.findRequiredView(source, R.id.bt_cancel, "method 'onViewClicked'");
    view7f0900aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonGroupSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlTop = null;
    target.mClSearch = null;
    target.mIvSearch = null;
    target.mEtSearchText = null;
    target.mIvClear = null;
    target.mRvSearchList = null;

    // Listeners are removed so the detached views no longer call into the activity after
    // unbinding.
    view7f090343.setOnClickListener(null);
    view7f090343 = null;
    view7f0900aa.setOnClickListener(null);
    view7f0900aa = null;
  }
}
