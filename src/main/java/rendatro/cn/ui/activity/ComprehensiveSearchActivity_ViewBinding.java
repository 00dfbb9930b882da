/*
 * Binds the comprehensive search screen's views to fields of ComprehensiveSearchActivity and sends
 * clicks from eight views to its single onViewClicked handler. The constructor looks up each view
 * under the given root and assigns the typed fields. It keeps a reference to every clickable view
 * so that unbind can detach the listeners later. unbind releases everything in one pass and throws
 * if it is called again after the bindings are cleared.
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

public class ComprehensiveSearchActivity_ViewBinding implements Unbinder {
  private ComprehensiveSearchActivity target;

  /**
   * These click-source views are held only so unbind can remove their listeners. The six
   * search-type buttons have no matching field on the target.
   */
  private View ivClearClickView;

  private View btCancelClickView;

  private View btnChatContactsView;

  private View btnChatGroupView;

  private View btChatHistoryView;

  private View btnChatFileView;

  private View btnChatLocationView;

  private View btnPrivateChatsView;

  public ComprehensiveSearchActivity_ViewBinding(ComprehensiveSearchActivity target) {
    // The window's decor view is used as the lookup root, so the activity's content view must
    // already be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in a fixed order, and each one fails at once if a view is missing. A layout
   * without any of these ids therefore stops binding at the first missing one.
   */
  public ComprehensiveSearchActivity_ViewBinding(final ComprehensiveSearchActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type. The quoted
    // description is what that error message names.
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.etSearchText = Utils.findRequiredViewAsType(source, R.id.et_search_text, "field 'etSearchText'", EditText.class);
    View view;
    // The view is looked up once and used both as the ivClear field and as the click source, so
    // the field and the clicked view are always the same object.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    ivClearClickView = view;
    // Every listener passes the clicked view to the same onViewClicked. That handler has to tell
    // the sources apart by view id.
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
    target.rvSearchList = Utils.findRequiredViewAsType(source, R.id.rv_search_list, "field 'rvSearchList'", RecyclerView.class);
    target.llSearchType = Utils.findRequiredViewAsType(source, R.id.ll_search_type, "field 'llSearchType'", LinearLayout.class);
    target.tvNoMatchResult = Utils.findRequiredViewAsType(source, R.id.tv_no_match_result, "field 'tvNoMatchResult'", TextView.class);
    // From here on, the six search-type buttons get click handling only and are never stored on
    // the target.
    view = Utils.findRequiredView(source, R.id.btn_chat_contacts, "method 'onViewClicked'");
    btnChatContactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_chat_group, "method 'onViewClicked'");
    btnChatGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_chat_history, "method 'onViewClicked'");
    btChatHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_chat_file, "method 'onViewClicked'");
    btnChatFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_chat_location, "method 'onViewClicked'");
    btnChatLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_private_chats, "method 'onViewClicked'");
    btnPrivateChatsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ComprehensiveSearchActivity target = this.target;
    // This guard makes a second unbind fail loudly instead of clearing fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so any later call reaches the guard
    // above.
    this.target = null;

    target.ivSearch = null;
    target.etSearchText = null;
    target.ivClear = null;
    target.clSearch = null;
    target.btCancel = null;
    target.llTop = null;
    target.rvSearchList = null;
    target.llSearchType = null;
    target.tvNoMatchResult = null;

    // Removing the listeners stops the views from keeping the anonymous listeners alive, since
    // each listener holds the activity as target.
    ivClearClickView.setOnClickListener(null);
    ivClearClickView = null;
    btCancelClickView.setOnClickListener(null);
    btCancelClickView = null;
    btnChatContactsView.setOnClickListener(null);
    btnChatContactsView = null;
    btnChatGroupView.setOnClickListener(null);
    btnChatGroupView = null;
    btChatHistoryView.setOnClickListener(null);
    btChatHistoryView = null;
    btnChatFileView.setOnClickListener(null);
    btnChatFileView = null;
    btnChatLocationView.setOnClickListener(null);
    btnChatLocationView = null;
    btnPrivateChatsView.setOnClickListener(null);
    btnPrivateChatsView = null;
  }
}
