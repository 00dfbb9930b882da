/*
 * Binds the three views of GroupDateSearchActivity by id, taken from the window's decor view when
 * no source view is given, straight into its package-private fields. unbind clears those fields
 * and the stored target, so a second unbind throws IllegalStateException.
 */
package rendatro.cn.ui.activity.search.groupinner;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kizitonwose.calendarview.CalendarView;

import rendatro.cn.R;

public class GroupDateSearchActivity_ViewBinding implements Unbinder {
  private GroupDateSearchActivity target;

  public GroupDateSearchActivity_ViewBinding(GroupDateSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupDateSearchActivity_ViewBinding(GroupDateSearchActivity target, View source) {
    this.target = target;

    // findRequiredView fails when the layout lacks the id, and the error names the field given
    // here.
    target.contentPage = Utils.findRequiredView(source, R.id.content_page, "field 'contentPage'");
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
    target.noDataPage = Utils.findRequiredView(source, R.id.no_data_page, "field 'noDataPage'");
  }

  @Override
  public void unbind() {
    GroupDateSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentPage = null;
    target.calendarView = null;
    target.noDataPage = null;
  }
}
