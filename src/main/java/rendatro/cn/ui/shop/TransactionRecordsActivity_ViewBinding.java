/*
 * Connects TransactionRecordsActivity to its layout. The constructor looks up the month label, the
 * record list and the refresh layout by ID and stores them in the activity's fields. None of them
 * gets a click listener here. unbind sets the three fields back to null and throws if it is called
 * a second time.
 */
package rendatro.cn.ui.shop;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import rendatro.cn.R;

public class TransactionRecordsActivity_ViewBinding implements Unbinder {
  private TransactionRecordsActivity target;

  public TransactionRecordsActivity_ViewBinding(TransactionRecordsActivity target) {
    // The window's decor view is used as the root for the ID lookups.
    this(target, target.getWindow().getDecorView());
  }

  public TransactionRecordsActivity_ViewBinding(TransactionRecordsActivity target, View source) {
    this.target = target;

    target.mTv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'mTv_year'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_tra_record, "field 'mRecyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TransactionRecordsActivity target = this.target;
    // target is cleared after the first unbind, so a repeat call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTv_year = null;
    target.mRecyclerView = null;
    target.smartRefreshLayout = null;
  }
}
