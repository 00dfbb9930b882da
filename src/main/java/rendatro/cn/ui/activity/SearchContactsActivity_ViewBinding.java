/*
 * Wires SearchContactsActivity to its layout. It looks up each annotated view by id under a root
 * view, stores it in the matching field, and sends clicks on the clear icon and the cancel button
 * to onViewClicked through debouncing listeners. unbind undoes this by nulling the view fields and
 * detaching both listeners. After the first unbind, another call throws.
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

public class SearchContactsActivity_ViewBinding implements Unbinder {
  private SearchContactsActivity target;

  private View viewIvClear;

  private View viewBtCancel;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set,
   * or the required lookups fail.
   */
  public SearchContactsActivity_ViewBinding(SearchContactsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchContactsActivity_ViewBinding(final SearchContactsActivity target, View source) {
    this.target = target;

    View view;
    target.mEtSearchText = Utils.findRequiredViewAsType(source, R.id.et_search_text, "field 'mEtSearchText'", EditText.class);
    // iv_clear is both a field and a click target, so it is fetched as a plain View, cast for the
    // field, and kept in viewIvClear so its listener can be removed on unbind.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onViewClicked'");
    target.mIvClear = Utils.castView(view, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
    viewIvClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mClSearch = Utils.findRequiredViewAsType(source, R.id.cl_search, "field 'mClSearch'", LinearLayout.class);
    target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
    target.mRvSearchList = Utils.findRequiredViewAsType(source, R.id.rv_search_list, "field 'mRvSearchList'", RecyclerView.class);
    target.mTvHaveContacts = Utils.findRequiredViewAsType(source, R.id.tv_haveContacts, "field 'mTvHaveContacts'", TextView.class);
    target.mLlMoreContacts = Utils.findRequiredViewAsType(source, R.id.ll_more_contacts, "field 'mLlMoreContacts'", LinearLayout.class);
    target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    // bt_cancel only has a click handler and no field, so only the View reference is kept for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.bt_cancel, "method 'onViewClicked'");
    viewBtCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchContactsActivity target = this.target;
    // target doubles as the bound flag, so a second unbind fails fast instead of touching cleared
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearchText = null;
    target.mIvClear = null;
    target.mClSearch = null;
    target.mLlTop = null;
    target.mRvSearchList = null;
    target.mTvHaveContacts = null;
    target.mLlMoreContacts = null;
    target.mIvSearch = null;

    // Detaching the listeners drops the anonymous handlers, which capture the activity.
    viewIvClear.setOnClickListener(null);
    viewIvClear = null;
    viewBtCancel.setOnClickListener(null);
    viewBtCancel = null;
  }
}
