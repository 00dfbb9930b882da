/*
 * Connects an AfterScanFriendActivity to the views in its layout using Butterknife's runtime
 * helpers. The constructor looks up each required view under a root view and stores it in the
 * activity's fields. It also attaches a debouncing click listener to four of them, and each
 * listener forwards the click to the activity's onViewClicked. Those four clickable views are also
 * kept in this object's own fields, because unbind needs them to detach the listeners after it has
 * nulled the activity's fields. Each binding can be unbound only once.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.TopBarView;

public class AfterScanFriendActivity_ViewBinding implements Unbinder {
  private AfterScanFriendActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the three view fields below serve
   * the same purpose for the other clickable views.
   */
  private View view7f090482;

  private View view7f0903de;

  private View view7f09081b;

  private View view7f090643;

  public AfterScanFriendActivity_ViewBinding(AfterScanFriendActivity target) {
    // The window's decor view is the lookup root, so the activity's content must already be set; a
    // missing required view makes the lookup throw with the description string given.
    this(target, target.getWindow().getDecorView());
  }

  public AfterScanFriendActivity_ViewBinding(final AfterScanFriendActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBarView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_send_msg, "field 'mLlSendMsg' and method 'onViewClicked'");
    target.mLlSendMsg = Utils.castView(view, R.id.ll_send_msg, "field 'mLlSendMsg'", SettingList.class);
    view7f090482 = view;
    // All four listeners forward to the same onViewClicked, which has to tell the source apart by
    // the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_friend, "field 'mLlAddFriend' and method 'onViewClicked'");
    target.mLlAddFriend = Utils.castView(view, R.id.ll_add_friend, "field 'mLlAddFriend'", SettingList.class);
    view7f0903de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.nickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'nickName'", TextView.class);
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'phoneNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_phone_alert, "field 'mTvPhoneAlert' and method 'onViewClicked'");
    target.mTvPhoneAlert = Utils.castView(view, R.id.tv_phone_alert, "field 'mTvPhoneAlert'", TextView.class);
    view7f09081b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvUserId = Utils.findRequiredViewAsType(source, R.id.tv_userId, "field 'mTvUserId'", TextView.class);
    // This view gets a click handler but no activity field, so the only reference to it is held
    // here.
    view = Utils.findRequiredView(source, R.id.sl_common_groups, "method 'onViewClicked'");
    view7f090643 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AfterScanFriendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity reference is cleared before its fields, so a second unbind call fails the check
    // above and throws.
    this.target = null;

    target.mTopBar = null;
    target.mIvAvatar = null;
    target.mLlSendMsg = null;
    target.mLlAddFriend = null;
    target.nickName = null;
    target.phoneNum = null;
    target.mTvPhoneAlert = null;
    target.mTvName = null;
    target.mTvUserId = null;

    // Removing the listeners drops the anonymous listener objects, which still hold the activity.
    view7f090482.setOnClickListener(null);
    view7f090482 = null;
    view7f0903de.setOnClickListener(null);
    view7f0903de = null;
    view7f09081b.setOnClickListener(null);
    view7f09081b = null;
    view7f090643.setOnClickListener(null);
    view7f090643 = null;
  }
}
