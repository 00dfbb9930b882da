/*
 * Binds the seven view fields of GroupQRCodeActivity by id and routes clicks on shae_group and
 * iv_copy_url to onViewClicked. It keeps references to those two clicked views so unbind can
 * detach their listeners. Every lookup is required, so a missing or wrongly typed view fails at
 * bind time.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class GroupQRCodeActivity_ViewBinding implements Unbinder {
  private GroupQRCodeActivity target;

  /**
   * Stored only so unbind can remove the click listener; the same applies to ivCopyUrlView.
   */
  private View shaeGroupView;

  private View ivCopyUrlView;

  public GroupQRCodeActivity_ViewBinding(GroupQRCodeActivity target) {
    // The window's decor view is used as the root to search for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public GroupQRCodeActivity_ViewBinding(final GroupQRCodeActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBarView.class);
    target.mTvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'mTvHead'", RoundedImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvQrImg = Utils.findRequiredViewAsType(source, R.id.tv_qr_img, "field 'mTvQrImg'", ImageView.class);
    target.mTvBox = Utils.findRequiredViewAsType(source, R.id.tv_box, "field 'mTvBox'", LinearLayout.class);
    target.ivCenterAvatar = Utils.findRequiredViewAsType(source, R.id.riv_center_avatar, "field 'ivCenterAvatar'", ImageView.class);
    target.tv_group_url = Utils.findRequiredViewAsType(source, R.id.tv_group_url, "field 'tv_group_url'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.shae_group, "method 'onViewClicked'");
    shaeGroupView = view;
    // Both clicks go through a debouncing listener before reaching onViewClicked, on top of the
    // ClickGap annotation on that method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_copy_url, "method 'onViewClicked'");
    ivCopyUrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupQRCodeActivity target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mTvHead = null;
    target.mTvName = null;
    target.mTvQrImg = null;
    target.mTvBox = null;
    target.ivCenterAvatar = null;
    target.tv_group_url = null;

    // The listeners are detached before the view references are dropped, so the views no longer
    // call back into the activity.
    shaeGroupView.setOnClickListener(null);
    shaeGroupView = null;
    ivCopyUrlView.setOnClickListener(null);
    ivCopyUrlView = null;
  }
}
