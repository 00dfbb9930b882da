/*
 * Binds the eight view fields of the QR screen to their layout ids and sets them back to null in
 * unbind. No click listeners are attached here; the save action is wired up by the activity
 * itself.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class MyQRCodeActivity_ViewBinding implements Unbinder {
  private MyQRCodeActivity target;

  @UiThread
  public MyQRCodeActivity_ViewBinding(MyQRCodeActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyQRCodeActivity_ViewBinding(MyQRCodeActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name when the id is missing or the view has a
    // different type.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBarView.class);
    target.mTvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'mTvHead'", RoundedImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mBcid = Utils.findRequiredViewAsType(source, R.id.tv_bcid, "field 'mBcid'", TextView.class);
    target.mTvQrImg = Utils.findRequiredViewAsType(source, R.id.tv_qr_img, "field 'mTvQrImg'", ImageView.class);
    target.mRiv_avatar3 = Utils.findRequiredViewAsType(source, R.id.riv_avatar3, "field 'mRiv_avatar3'", ImageView.class);
    target.mTvBox = Utils.findRequiredViewAsType(source, R.id.tv_box, "field 'mTvBox'", LinearLayout.class);
    target.llBcidContainer = Utils.findRequiredViewAsType(source, R.id.ll_bcid_container, "field 'llBcidContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyQRCodeActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mTvHead = null;
    target.mTvName = null;
    target.mBcid = null;
    target.mTvQrImg = null;
    target.mRiv_avatar3 = null;
    target.mTvBox = null;
    target.llBcidContainer = null;
  }
}
