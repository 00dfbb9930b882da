/*
 * Connects MapDetailActivity's annotated view fields and click handler to the views in a layout.
 * The constructor looks up each id in the source view and assigns it to the matching activity
 * field. For the seven clickable views it also installs a DebouncingOnClickListener that forwards
 * to onViewClicked, and it keeps those views in its own fields. unbind clears the activity fields,
 * detaches and forgets the seven listeners, and may run only once.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class MapDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind, which then serves as the marker that the bindings were already
   * cleared.
   */
  private MapDetailActivity target;

  /**
   * These seven views are kept so unbind can remove their listeners; the three views without click
   * handling are not kept here.
   */
  private View cancelsView;
  private View mapTypeView;
  private View myLocationView;
  private View mapTypeMapView;
  private View mapTypeSatelliteView;
  private View mapTypeMixtureView;
  private View goToHereView;

  public MapDetailActivity_ViewBinding(MapDetailActivity target) {
    // With only the activity given, views are looked up under the window's decor view, which holds
    // the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public MapDetailActivity_ViewBinding(final MapDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field and method in the description when
    // the id is missing from source, so every id here must exist in the layout.
    view = Utils.findRequiredView(source, R.id.tv_cancels, "field 'tvCancels' and method 'onViewClicked'");
    target.tvCancels = Utils.castView(view, R.id.tv_cancels, "field 'tvCancels'", TextView.class);
    cancelsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.map_type, "field 'mapType' and method 'onViewClicked'");
    target.mapType = Utils.castView(view, R.id.map_type, "field 'mapType'", ImageView.class);
    mapTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mylocation, "field 'ivMylocation' and method 'onViewClicked'");
    target.ivMylocation = Utils.castView(view, R.id.iv_mylocation, "field 'ivMylocation'", ImageView.class);
    myLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The type panel, the name label and the address label are only assigned, with no listener, so
    // unbind merely nulls them.
    target.llContainerMapType = Utils.findRequiredViewAsType(source, R.id.ll_container_map_type, "field 'llContainerMapType'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.map_type_map, "field 'mapTypeMap' and method 'onViewClicked'");
    target.mapTypeMap = Utils.castView(view, R.id.map_type_map, "field 'mapTypeMap'", TextView.class);
    mapTypeMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.map_type_satellite, "field 'mapTypeSatellite' and method 'onViewClicked'");
    target.mapTypeSatellite = Utils.castView(view, R.id.map_type_satellite, "field 'mapTypeSatellite'", TextView.class);
    mapTypeSatelliteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.map_type_mixture, "field 'mapTypeMixture' and method 'onViewClicked'");
    target.mapTypeMixture = Utils.castView(view, R.id.map_type_mixture, "field 'mapTypeMixture'", TextView.class);
    mapTypeMixtureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvLocationDes = Utils.findRequiredViewAsType(source, R.id.tv_location_des, "field 'tvLocationDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_go_to_here, "field 'tvGoToHere' and method 'onViewClicked'");
    target.tvGoToHere = Utils.castView(view, R.id.tv_go_to_here, "field 'tvGoToHere'", TextView.class);
    goToHereView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MapDetailActivity target = this.target;
    // A second unbind call fails here instead of calling into views that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancels = null;
    target.mapType = null;
    target.ivMylocation = null;
    target.llContainerMapType = null;
    target.mapTypeMap = null;
    target.mapTypeSatellite = null;
    target.mapTypeMixture = null;
    target.tvLocation = null;
    target.tvLocationDes = null;
    target.tvGoToHere = null;

    // Removing each listener drops the anonymous class's reference to the activity, so the views
    // no longer keep it reachable.
    cancelsView.setOnClickListener(null);
    cancelsView = null;
    mapTypeView.setOnClickListener(null);
    mapTypeView = null;
    myLocationView.setOnClickListener(null);
    myLocationView = null;
    mapTypeMapView.setOnClickListener(null);
    mapTypeMapView = null;
    mapTypeSatelliteView.setOnClickListener(null);
    mapTypeSatelliteView = null;
    mapTypeMixtureView.setOnClickListener(null);
    mapTypeMixtureView = null;
    goToHereView.setOnClickListener(null);
    goToHereView = null;
  }
}
