/*
 * Connects the activity's recycler view and empty-page view to its fields by id. The constructor
 * looks each id up in the given view and throws when one is missing. unbind sets both fields back
 * to null.
 */
package rendatro.cn.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class ChannelFileListActivity_ViewBinding implements Unbinder {
  private ChannelFileListActivity target;

  public ChannelFileListActivity_ViewBinding(ChannelFileListActivity target) {
    // With no source view given, lookups start from the window's decor view, which covers the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public ChannelFileListActivity_ViewBinding(ChannelFileListActivity target, View source) {
    this.target = target;

    // The quoted field name goes into the error raised when the id is missing or is not a
    // RecyclerView.
    target.rvSearchList = Utils.findRequiredViewAsType(source, R.id.rv_search_list, "field 'rvSearchList'", RecyclerView.class);
    target.noDataPage = Utils.findRequiredView(source, R.id.no_data_page, "field 'noDataPage'");
  }

  @Override
  public void unbind() {
    ChannelFileListActivity target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSearchList = null;
    target.noDataPage = null;
  }
}
