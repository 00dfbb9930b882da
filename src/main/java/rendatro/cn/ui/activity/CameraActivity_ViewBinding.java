/*
 * Looks up the camera screen's views under a root view and stores them in the activity's fields,
 * sending clicks on the finish, take and circle-camera views to the activity's single
 * onViewClicked handler. The one-argument constructor uses the window's decor view as that root.
 * The three clickable views are also kept here so that unbind can detach their listeners after it
 * has nulled the activity's fields, and unbind works only once.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.cameraview.CameraView;
import com.belvelor.framework.view.wheel.HorizontalSelectedView;

import rendatro.cn.R;
import rendatro.cn.widget.capture.MCaptureButton;

public class CameraActivity_ViewBinding implements Unbinder {
  private CameraActivity target;

  /**
   * Kept only so that unbind can remove this view's click listener; the activity's own field is
   * nulled separately.
   */
  private View viewIvFinish;

  private View viewCbTake;

  private View viewIvCircleCamera;

  public CameraActivity_ViewBinding(CameraActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required, so a missing id or a view of the wrong type fails at once, with the
   * quoted field description in the error.
   */
  public CameraActivity_ViewBinding(final CameraActivity target, View source) {
    this.target = target;

    View view;
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.camera, "field 'mCameraView'", CameraView.class);
    view = Utils.findRequiredView(source, R.id.iv_finish, "field 'mIvFinish' and method 'onViewClicked'");
    target.mIvFinish = Utils.castView(view, R.id.iv_finish, "field 'mIvFinish'", ImageView.class);
    viewIvFinish = view;
    // The debouncing listener drops a further click that arrives before the first one has been
    // handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_take, "field 'mCbTake' and method 'onViewClicked'");
    target.mCbTake = Utils.castView(view, R.id.cb_take, "field 'mCbTake'", MCaptureButton.class);
    viewCbTake = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_circle_camera, "field 'mIvCircleCamera' and method 'onViewClicked'");
    target.mIvCircleCamera = Utils.castView(view, R.id.iv_circle_camera, "field 'mIvCircleCamera'", ImageView.class);
    viewIvCircleCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mHvSelected = Utils.findRequiredViewAsType(source, R.id.hv_selected, "field 'mHvSelected'", HorizontalSelectedView.class);
    target.mTvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'mTvRecord'", TextView.class);
  }

  @Override
  public void unbind() {
    CameraActivity target = this.target;
    // The target is nulled before anything else, so a second unbind call hits this check instead
    // of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCameraView = null;
    target.mIvFinish = null;
    target.mCbTake = null;
    target.mIvCircleCamera = null;
    target.mHvSelected = null;
    target.mTvRecord = null;

    // The anonymous listeners capture the activity, so removing them drops the views' last
    // reference to it.
    viewIvFinish.setOnClickListener(null);
    viewIvFinish = null;
    viewCbTake.setOnClickListener(null);
    viewCbTake = null;
    viewIvCircleCamera.setOnClickListener(null);
    viewIvCircleCamera = null;
  }
}
