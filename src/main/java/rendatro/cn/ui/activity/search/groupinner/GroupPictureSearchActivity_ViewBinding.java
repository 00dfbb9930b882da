/*
 * Binds the picture search screen's six views by id into the activity's fields. It also attaches
 * debounced click listeners to the three bottom-menu views, and each of them calls onViewClicked,
 * which switches on the view id. The three view references are kept so unbind can detach their
 * listeners and drop all bindings.
 */
package rendatro.cn.ui.activity.search.groupinner;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class GroupPictureSearchActivity_ViewBinding implements Unbinder {
  private GroupPictureSearchActivity target;

  private View viewTranspond;
  private View viewDownload;
  private View viewDelete;

  public GroupPictureSearchActivity_ViewBinding(GroupPictureSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupPictureSearchActivity_ViewBinding(final GroupPictureSearchActivity target,
      View source) {
    this.target = target;

    View view;
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBarView'", TopBarView.class);
    // This binding of optionKey is later replaced in initView by the top bar's right-hand text
    // view.
    target.optionKey = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'optionKey'", TextView.class);
    target.listPage = Utils.findRequiredView(source, R.id.list_page, "field 'listPage'");
    target.noDataPage = Utils.findRequiredView(source, R.id.no_data_page, "field 'noDataPage'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.bottomMenu = Utils.findRequiredView(source, R.id.bottom_menu, "field 'bottomMenu'");
    view = Utils.findRequiredView(source, R.id.menu_transpond, "method 'onViewClicked'");
    viewTranspond = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // handled, so a quick double tap fires onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_download, "method 'onViewClicked'");
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_delete, "method 'onViewClicked'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupPictureSearchActivity target = this.target;
    // A second unbind throws, because target is already null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.optionKey = null;
    target.listPage = null;
    target.noDataPage = null;
    target.mRecyclerView = null;
    target.bottomMenu = null;

    // Listeners are cleared before the references are dropped, so the menu views no longer call
    // back into the activity.
    viewTranspond.setOnClickListener(null);
    viewTranspond = null;
    viewDownload.setOnClickListener(null);
    viewDownload = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
