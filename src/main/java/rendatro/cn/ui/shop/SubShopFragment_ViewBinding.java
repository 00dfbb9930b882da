/*
 * Assigns SubShopFragment's list and refresh-layout fields from views under the given root, and
 * throws if either id is missing. unbind nulls both fields again.
 */
package rendatro.cn.ui.shop;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import rendatro.cn.R;

public class SubShopFragment_ViewBinding implements Unbinder {
    private SubShopFragment target;

    public SubShopFragment_ViewBinding(SubShopFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.shop_List, "field 'recyclerView'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        SubShopFragment target = this.target;
        // Copying the target and clearing it first makes a second unbind throw instead of running
        // the cleanup twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.smartRefreshLayout = null;
    }
}
