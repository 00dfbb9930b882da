package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class MapsActivity_ViewBinding implements Unbinder {
  private MapsActivity target;

  private View mapTypeSatelliteView;
  private View mapTypeMapView;
  private View mapTypeMixtureView;
  private View mapTypeView;
  private View flCurrentLocationView;
  private View llMainView;
  private View llSearchView;
  private View ivMylocationView;
  private View ivSelectedIconView;
  private View tvCancelsView;
  private View tvSendView;

  public MapsActivity_ViewBinding(MapsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MapsActivity_ViewBinding(final MapsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.map_type_satellite, "field 'mapTypeSatellite' and method 'onViewClicked'");
    target.mapTypeSatellite = Utils.castView(view, R.id.map_type_satellite, "field 'mapTypeSatellite'", TextView.class);
    mapTypeSatelliteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.map_type_map, "field 'mapTypeMap' and method 'onViewClicked'");
    target.mapTypeMap = Utils.castView(view, R.id.map_type_map, "field 'mapTypeMap'", TextView.class);
    mapTypeMapView = view;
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
    target.llContainerMapType = Utils.findRequiredViewAsType(source, R.id.ll_container_map_type, "field 'llContainerMapType'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.map_type, "field 'mapType' and method 'onViewClicked'");
    target.mapType = Utils.castView(view, R.id.map_type, "field 'mapType'", ImageView.class);
    mapTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_current_location, "field 'flCurrentLocation' and method 'onViewClicked'");
    target.flCurrentLocation = Utils.castView(view, R.id.fl_current_location, "field 'flCurrentLocation'", FrameLayout.class);
    flCurrentLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_main, "field 'llMain' and method 'onViewClicked'");
    target.llMain = Utils.castView(view, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    llMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onViewClicked'");
    target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    llSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mylocation, "field 'ivMylocation' and method 'onViewClicked'");
    target.ivMylocation = Utils.castView(view, R.id.iv_mylocation, "field 'ivMylocation'", ImageView.class);
    ivMylocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_selected_icon, "field 'ivSelectedIcon' and method 'onViewClicked'");
    target.ivSelectedIcon = Utils.castView(view, R.id.iv_selected_icon, "field 'ivSelectedIcon'", ImageView.class);
    ivSelectedIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvLocationDes = Utils.findRequiredViewAsType(source, R.id.tv_location_des, "field 'tvLocationDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancels, "field 'cancels' and method 'onViewClicked'");
    target.cancels = Utils.castView(view, R.id.tv_cancels, "field 'cancels'", TextView.class);
    tvCancelsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mLlBottomSheet = Utils.findRequiredViewAsType(source, R.id.ll_bottom_sheet, "field 'mLlBottomSheet'", LinearLayout.class);
    target.mBottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'mBottomSheet'", RelativeLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", FrameLayout.class);
    target.mFlMap = Utils.findRequiredViewAsType(source, R.id.fl_map, "field 'mFlMap'", FrameLayout.class);
    target.mClChouti = Utils.findRequiredViewAsType(source, R.id.cl_chouti, "field 'mClChouti'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    MapsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapTypeSatellite = null;
    target.mapTypeMap = null;
    target.mapTypeMixture = null;
    target.llContainerMapType = null;
    target.mapType = null;
    target.flCurrentLocation = null;
    target.llMain = null;
    target.llSearch = null;
    target.ivMylocation = null;
    target.ivSelectedIcon = null;
    target.tvLocation = null;
    target.tvLocationDes = null;
    target.cancels = null;
    target.tvSend = null;
    target.mRecyclerview = null;
    target.mLlBottomSheet = null;
    target.mBottomSheet = null;
    target.mTopBar = null;
    target.mFlMap = null;
    target.mClChouti = null;

    mapTypeSatelliteView.setOnClickListener(null);
    mapTypeSatelliteView = null;
    mapTypeMapView.setOnClickListener(null);
    mapTypeMapView = null;
    mapTypeMixtureView.setOnClickListener(null);
    mapTypeMixtureView = null;
    mapTypeView.setOnClickListener(null);
    mapTypeView = null;
    flCurrentLocationView.setOnClickListener(null);
    flCurrentLocationView = null;
    llMainView.setOnClickListener(null);
    llMainView = null;
    llSearchView.setOnClickListener(null);
    llSearchView = null;
    ivMylocationView.setOnClickListener(null);
    ivMylocationView = null;
    ivSelectedIconView.setOnClickListener(null);
    ivSelectedIconView = null;
    tvCancelsView.setOnClickListener(null);
    tvCancelsView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
  }
}
