/*
 * Connects the moments feed screen's view fields to its layout. It wires five clickable views,
 * ivAvatar, ivListPostMoment, ivPostMoment, ivBack and titleName, to the activity's single
 * onViewClicked handler through debouncing listeners. Lookups in the constructor are required and
 * typed. unbind nulls every field, detaches every listener and throws if called again.
 */
package rendatro.cn.ui.activity.moment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import rendatro.cn.R;
import rendatro.cn.widget.DotView;
import rendatro.cn.widget.MomentPostStateBar;

public class MomentActivity_ViewBinding implements Unbinder {
  private MomentActivity target;

  /**
   * Kept so unbind can detach listeners, including from views that have no activity field.
   */
  private View ivAvatarBoundView;

  private View ivListPostMomentBoundView;

  private View ivPostMomentBoundView;

  private View ivBackBoundView;

  private View titleNameBoundView;

  public MomentActivity_ViewBinding(MomentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MomentActivity_ViewBinding(final MomentActivity target, View source) {
    this.target = target;

    View view;
    // page_root, hintPostMomentPage, hintOpenLocationPage and tvGoToSetting are held as plain
    // View; tvGoToSetting gets no listener here.
    target.page_root = Utils.findRequiredView(source, R.id.page_root, "field 'page_root'");
    target.tvNewsCount = Utils.findRequiredViewAsType(source, R.id.tvNewsCount, "field 'tvNewsCount'", DotView.class);
    view = Utils.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar' and method 'onViewClicked'");
    target.ivAvatar = Utils.castView(view, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    ivAvatarBoundView = view;
    // Debounced: after one click, further clicks on any debounced view are dropped until the
    // re-enable posted to the main thread runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.postStateBar = Utils.findRequiredViewAsType(source, R.id.postStateBar, "field 'postStateBar'", MomentPostStateBar.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.rvMomentCard = Utils.findRequiredViewAsType(source, R.id.rvMomentCard, "field 'rvMomentCard'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivListPostMoment, "field 'ivListPostMoment' and method 'onViewClicked'");
    target.ivListPostMoment = Utils.castView(view, R.id.ivListPostMoment, "field 'ivListPostMoment'", ImageView.class);
    ivListPostMomentBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.hintPostMomentPage = Utils.findRequiredView(source, R.id.hintPostMomentPage, "field 'hintPostMomentPage'");
    target.tvPostMomentHint = Utils.findRequiredViewAsType(source, R.id.tvPostMomentHint, "field 'tvPostMomentHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivPostMoment, "field 'ivPostMoment' and method 'onViewClicked'");
    target.ivPostMoment = Utils.castView(view, R.id.ivPostMoment, "field 'ivPostMoment'", ImageView.class);
    ivPostMomentBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.hintOpenLocationPage = Utils.findRequiredView(source, R.id.hintOpenLocationPage, "field 'hintOpenLocationPage'");
    target.tvHintOpenLocation = Utils.findRequiredViewAsType(source, R.id.tvHintOpenLocation, "field 'tvHintOpenLocation'", TextView.class);
    target.tvGoToSetting = Utils.findRequiredView(source, R.id.tvGoToSetting, "field 'tvGoToSetting'");
    // ivBack and titleName are bound only for clicks and have no field in the activity, so
    // onViewClicked must identify them from the view it receives.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    ivBackBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.titleName, "method 'onViewClicked'");
    titleNameBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MomentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The thirteen view fields are nulled first, then the five listeners are cleared through the
    // kept views.
    target.page_root = null;
    target.tvNewsCount = null;
    target.ivAvatar = null;
    target.postStateBar = null;
    target.smartRefreshLayout = null;
    target.rvMomentCard = null;
    target.ivListPostMoment = null;
    target.hintPostMomentPage = null;
    target.tvPostMomentHint = null;
    target.ivPostMoment = null;
    target.hintOpenLocationPage = null;
    target.tvHintOpenLocation = null;
    target.tvGoToSetting = null;

    ivAvatarBoundView.setOnClickListener(null);
    ivAvatarBoundView = null;
    ivListPostMomentBoundView.setOnClickListener(null);
    ivListPostMomentBoundView = null;
    ivPostMomentBoundView.setOnClickListener(null);
    ivPostMomentBoundView = null;
    ivBackBoundView.setOnClickListener(null);
    ivBackBoundView = null;
    titleNameBoundView.setOnClickListener(null);
    titleNameBoundView = null;
  }
}
