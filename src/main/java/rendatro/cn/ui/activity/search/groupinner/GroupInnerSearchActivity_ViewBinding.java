/*
 * Connects the fields and click handler of GroupInnerSearchActivity to its layout. The constructor
 * looks up the views for six fields by id, taking them from the decor view when no source is
 * given. It then gives six click targets a DebouncingOnClickListener that forwards to
 * onViewClicked: iv_clear and five buttons. The click targets are kept in fields so that unbind
 * can detach their listeners. unbind nulls the activity fields, removes each listener and throws
 * IllegalStateException if called a second time.
 */
package rendatro.cn.ui.activity.search.groupinner;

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

public class GroupInnerSearchActivity_ViewBinding implements Unbinder {
  private GroupInnerSearchActivity target;

  /**
   * Kept only so that unbind can remove the listener. The five fields below play the same role for
   * the buttons that have no activity field.
   */
  private View ivClearView;

  private View btCancelView;

  private View btParticipantView;

  private View btDateView;

  private View btnMediaView;

  private View btnFileView;

  public GroupInnerSearchActivity_ViewBinding(GroupInnerSearchActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public GroupInnerSearchActivity_ViewBinding(final GroupInnerSearchActivity target, View source) {
    this.target = target;

    // Reused for each click target, which is found, stored and then given its listener.
    View view;
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.etSearchText = Utils.findRequiredViewAsType(source, R.id.et_search_text, "field 'etSearchText'", EditText.class);
    // iv_clear is both a field and a click target. It is found once and cast to ImageView, and
    // that same view gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    ivClearView = view;
    // DebouncingOnClickListener drops a second click that comes in quick succession, so a fast
    // double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llSearchType = Utils.findRequiredViewAsType(source, R.id.ll_search_type, "field 'llSearchType'", LinearLayout.class);
    target.rvSearchList = Utils.findRequiredViewAsType(source, R.id.rv_search_list, "field 'rvSearchList'", RecyclerView.class);
    target.tvNoMatchResult = Utils.findRequiredViewAsType(source, R.id.tv_no_match_result, "field 'tvNoMatchResult'", TextView.class);
    // A button without a field is looked up only to attach the listener. The description names the
    // method for the missing-view error.
    view = Utils.findRequiredView(source, R.id.bt_cancel, "method 'onViewClicked'");
    btCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_participant, "method 'onViewClicked'");
    btParticipantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_date, "method 'onViewClicked'");
    btDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_media, "method 'onViewClicked'");
    btnMediaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_file, "method 'onViewClicked'");
    btnFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupInnerSearchActivity target = this.target;
    // A null target marks a binding that has already been unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTop = null;
    target.etSearchText = null;
    target.ivClear = null;
    target.llSearchType = null;
    target.rvSearchList = null;
    target.tvNoMatchResult = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listeners, which capture target.
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    btCancelView.setOnClickListener(null);
    btCancelView = null;
    btParticipantView.setOnClickListener(null);
    btParticipantView = null;
    btDateView.setOnClickListener(null);
    btDateView = null;
    btnMediaView.setOnClickListener(null);
    btnMediaView = null;
    btnFileView.setOnClickListener(null);
    btnFileView = null;
  }
}
