/*
 * Connects ForwardLocationFragment's close icon, name and address texts and MapView to views by
 * id, and clears them on unbind.
 */
package rendatro.cn.ui.fragment.collection;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import rendatro.cn.R;

public class ForwardLocationFragment_ViewBinding implements Unbinder {
  private ForwardLocationFragment target;

  @UiThread
  public ForwardLocationFragment_ViewBinding(ForwardLocationFragment target, View source) {
    this.target = target;

    target.ivCloseFragment = Utils.findRequiredViewAsType(source, R.id.iv_close_fragment, "field 'ivCloseFragment'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    // The map view is looked up by id map and must be an AMap MapView, or the lookup throws.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForwardLocationFragment target = this.target;
    // Guards against unbinding twice: the second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCloseFragment = null;
    target.tvName = null;
    target.tvLocation = null;
    target.mapView = null;
  }
}
