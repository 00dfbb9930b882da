/*
 * Binds QRCodeScanActivity's scanner, top bar and flash views into its fields, and sends clicks on
 * five views to its single onViewClicked method; unbind undoes both. The constructor looks up each
 * view by id under the source root. Utils throws if a view is missing or has the wrong type. The
 * binding keeps its own references to the clickable views so unbind can detach their listeners.
 * unbind must run once after construction; a second call throws because target is already cleared.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class QRCodeScanActivity_ViewBinding implements Unbinder {
  private QRCodeScanActivity target;

  /**
   * The binding keeps this separate from target.ll_flash so unbind can still remove the listener
   * after it has nulled the activity's fields.
   */
  private View llFlashView;

  private View my_pictureView;

  private View my_qrView;

  /**
   * iv_goback and tv_myqrcode have no field in the activity, so this reference and tv_myqrcodeView
   * are the only handles the binding has for detaching their listeners.
   */
  private View iv_gobackView;

  private View tv_myqrcodeView;

  public QRCodeScanActivity_ViewBinding(QRCodeScanActivity target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public QRCodeScanActivity_ViewBinding(final QRCodeScanActivity target, View source) {
    this.target = target;

    View view;
    target.mZXingView = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'mZXingView'", ZBarView.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBarView.class);
    // The description string is what the thrown error names if the id is absent under source.
    view = Utils.findRequiredView(source, R.id.ll_flash, "field 'll_flash' and method 'onViewClicked'");
    target.ll_flash = view;
    llFlashView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before its reset, so a rapid
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same method, which tells the views apart by id.
        target.onViewClicked(p0);
      }
    });
    target.mIvFlash = Utils.findRequiredViewAsType(source, R.id.iv_flash, "field 'mIvFlash'", ImageView.class);
    target.mTvFlash = Utils.findRequiredViewAsType(source, R.id.tv_flash, "field 'mTvFlash'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_picture, "field 'my_picture' and method 'onViewClicked'");
    target.my_picture = view;
    my_pictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_qr, "field 'my_qr' and method 'onViewClicked'");
    target.my_qr = view;
    my_qrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_goback, "method 'onViewClicked'");
    iv_gobackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_myqrcode, "method 'onViewClicked'");
    tv_myqrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QRCodeScanActivity target = this.target;
    // target is cleared before anything else, so a repeated unbind throws instead of touching
    // views that are already detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mZXingView = null;
    target.mTopBar = null;
    target.ll_flash = null;
    target.mIvFlash = null;
    target.mTvFlash = null;
    target.my_picture = null;
    target.my_qr = null;

    // Listeners are removed after the activity fields are nulled; this works because the views are
    // read from the binding's own fields, not from target.
    llFlashView.setOnClickListener(null);
    llFlashView = null;
    my_pictureView.setOnClickListener(null);
    my_pictureView = null;
    my_qrView.setOnClickListener(null);
    my_qrView = null;
    iv_gobackView.setOnClickListener(null);
    iv_gobackView = null;
    tv_myqrcodeView.setOnClickListener(null);
    tv_myqrcodeView = null;
  }
}
