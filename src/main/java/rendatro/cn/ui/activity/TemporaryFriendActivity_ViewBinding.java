/*
 * Binds TemporaryFriendActivity's eight view fields and routes clicks on the settings row and the
 * phone notice to onViewClicked. The two clickable views are also kept in fields of their own.
 * That lets unbind detach their listeners after it nulls the activity's fields.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import rendatro.cn.R;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.TopBarView;

public class TemporaryFriendActivity_ViewBinding implements Unbinder {
  private TemporaryFriendActivity target;

  private View ssSettingMoreView;

  private View tvPhoneAlertView;

  public TemporaryFriendActivity_ViewBinding(TemporaryFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TemporaryFriendActivity_ViewBinding(TemporaryFriendActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBarView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mIvSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'mIvSex'", RoundedImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'mTvUserName'", TextView.class);
    // findRequiredView followed by castView keeps the raw view for the click listener while still
    // checking the field's declared type.
    view = Utils.findRequiredView(source, R.id.ss_setting_more, "field 'mSsSettingMore' and method 'onViewClicked'");
    target.mSsSettingMore = Utils.castView(view, R.id.ss_setting_more, "field 'mSsSettingMore'", SettingList.class);
    ssSettingMoreView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier debounced click is
    // still being handled. A quick double tap therefore calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phone_alert, "field 'mTvPhoneAlert' and method 'onViewClicked'");
    target.mTvPhoneAlert = Utils.castView(view, R.id.tv_phone_alert, "field 'mTvPhoneAlert'", TextView.class);
    tvPhoneAlertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These two rows are bound without click handlers.
    target.mLlSendMsg = Utils.findRequiredViewAsType(source, R.id.ll_send_msg, "field 'mLlSendMsg'", SettingList.class);
    target.mLlAddFriend = Utils.findRequiredViewAsType(source, R.id.ll_add_friend, "field 'mLlAddFriend'", SettingList.class);
  }

  @Override
  public void unbind() {
    // Fields are nulled first and listeners removed afterwards. Clearing the listener references
    // stops the binding from holding the views, and a repeat call throws.
    TemporaryFriendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mIvAvatar = null;
    target.mIvSex = null;
    target.mTvUserName = null;
    target.mSsSettingMore = null;
    target.mTvPhoneAlert = null;
    target.mLlSendMsg = null;
    target.mLlAddFriend = null;

    ssSettingMoreView.setOnClickListener(null);
    ssSettingMoreView = null;
    tvPhoneAlertView.setOnClickListener(null);
    tvPhoneAlertView = null;
  }
}
