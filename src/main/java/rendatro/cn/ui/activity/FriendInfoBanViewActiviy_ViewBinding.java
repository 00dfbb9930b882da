/*
 * Injects the four views that FriendInfoBanViewActiviy declares with @BindView from a root view,
 * without click listeners; unbind nulls those fields once.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class FriendInfoBanViewActiviy_ViewBinding implements Unbinder {
  private FriendInfoBanViewActiviy target;

  public FriendInfoBanViewActiviy_ViewBinding(FriendInfoBanViewActiviy activiy) {
    // Searches from the window's decor view, so the activity's content must already be set.
    this(activiy, activiy.getWindow().getDecorView());
  }

  public FriendInfoBanViewActiviy_ViewBinding(FriendInfoBanViewActiviy target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, and the
    // error message names the field.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBarView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", RoundedImageView.class);
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTextName'", TextView.class);
    target.mTvGroupNickName = Utils.findRequiredViewAsType(source, R.id.tv_group_nick_name, "field 'mTvGroupNickName'", TextView.class);
  }

  @Override
  public void unbind() {
    FriendInfoBanViewActiviy target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mIvAvatar = null;
    target.mTextName = null;
    target.mTvGroupNickName = null;
  }
}
