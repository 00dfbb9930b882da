package rendatro.cn.ui.activity;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvelor.framework.view.switchView.SwitchView;
import rendatro.cn.R;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.SettingSwitch;
import rendatro.cn.widget.TopBarView;
import rendatro.cn.widget.seekbar.BubbleSeekBar;

public class FriendInformationActivity_ViewBinding implements Unbinder {
  private FriendInformationActivity target;

  private View ivAvatarView;
  private View tvPhoneAlertView;
  private View llFriendAddView;
  private View llFriendSendView;
  private View llComplaintView;
  private View llCleanHistoryView;
  private View llSharedContactView;
  private View llDeleFriendView;

  public FriendInformationActivity_ViewBinding(FriendInformationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FriendInformationActivity_ViewBinding(final FriendInformationActivity target, View source) {
    this.target = target;

    View view;
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'mTvNickName'", TextView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'mTvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onViewClicked'");
    target.mIvAvatar = Utils.castView(view, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    ivAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phone_alert, "field 'mTvPhoneAlert' and method 'onViewClicked'");
    target.mTvPhoneAlert = Utils.castView(view, R.id.tv_phone_alert, "field 'mTvPhoneAlert'", TextView.class);
    tvPhoneAlertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_friend_add, "field 'mLlFriendAdd' and method 'onViewClicked'");
    target.mLlFriendAdd = Utils.castView(view, R.id.ll_friend_add, "field 'mLlFriendAdd'", SettingList.class);
    llFriendAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_friend_send, "field 'mLlFriendSend' and method 'onViewClicked'");
    target.mLlFriendSend = Utils.castView(view, R.id.ll_friend_send, "field 'mLlFriendSend'", SettingList.class);
    llFriendSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_complaint, "field 'mLlComplaint' and method 'onViewClicked'");
    target.mLlComplaint = Utils.castView(view, R.id.ll_complaint, "field 'mLlComplaint'", SettingList.class);
    llComplaintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clean_history, "field 'mLlCleanHistory' and method 'onViewClicked'");
    target.mLlCleanHistory = Utils.castView(view, R.id.ll_clean_history, "field 'mLlCleanHistory'", SettingList.class);
    llCleanHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSsBlack = Utils.findRequiredViewAsType(source, R.id.ss_setting_black, "field 'mSsBlack'", SettingSwitch.class);
    target.mSsSettingMore = Utils.findRequiredViewAsType(source, R.id.ss_setting_more, "field 'mSsSettingMore'", SettingList.class);
    target.mTitlePhone = Utils.findRequiredViewAsType(source, R.id.tv_title_phone, "field 'mTitlePhone'", TextView.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBarView.class);
    view = Utils.findRequiredView(source, R.id.ll_shared_contact, "field 'llSharedContact' and method 'onViewClicked'");
    target.llSharedContact = Utils.castView(view, R.id.ll_shared_contact, "field 'llSharedContact'", SettingList.class);
    llSharedContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSsBurnAfterRead = Utils.findRequiredViewAsType(source, R.id.ss_burn_after_read, "field 'mSsBurnAfterRead'", LinearLayout.class);
    target.mDestroySwitch = Utils.findRequiredViewAsType(source, R.id.destroy_switch, "field 'mDestroySwitch'", SwitchView.class);
    target.mDestroy_time_seekBar = Utils.findRequiredViewAsType(source, R.id.destroy_time_seekBar, "field 'mDestroy_time_seekBar'", BubbleSeekBar.class);
    target.mTv_destroy_time = Utils.findRequiredViewAsType(source, R.id.tv_destroy_time, "field 'mTv_destroy_time'", TextView.class);
    target.tvFriendCanRead = Utils.findRequiredViewAsType(source, R.id.tv_friend_can_read, "field 'tvFriendCanRead'", TextView.class);
    target.mClickedDestroy = Utils.findRequiredViewAsType(source, R.id.iv_clicked_destroy, "field 'mClickedDestroy'", ImageView.class);
    target.mAutoDestroy = Utils.findRequiredViewAsType(source, R.id.iv_auto_destroy, "field 'mAutoDestroy'", ImageView.class);
    target.mVTip = Utils.findRequiredView(source, R.id.v_tip, "field 'mVTip'");
    target.mll_read_destroy_des = Utils.findRequiredViewAsType(source, R.id.ll_read_destroy_des, "field 'mll_read_destroy_des'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_dele_friend, "method 'onViewClicked'");
    llDeleFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    Resources res = source.getContext().getResources();
    target.hide_friend = res.getString(R.string.hide_friend);
  }

  @Override
  public void unbind() {
    FriendInformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvNickName = null;
    target.mTvUserName = null;
    target.mIvAvatar = null;
    target.mTvPhoneAlert = null;
    target.mLlFriendAdd = null;
    target.mLlFriendSend = null;
    target.mLlComplaint = null;
    target.mLlCleanHistory = null;
    target.mSsBlack = null;
    target.mSsSettingMore = null;
    target.mTitlePhone = null;
    target.mTopBar = null;
    target.llSharedContact = null;
    target.mSsBurnAfterRead = null;
    target.mDestroySwitch = null;
    target.mDestroy_time_seekBar = null;
    target.mTv_destroy_time = null;
    target.tvFriendCanRead = null;
    target.mClickedDestroy = null;
    target.mAutoDestroy = null;
    target.mVTip = null;
    target.mll_read_destroy_des = null;

    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;
    tvPhoneAlertView.setOnClickListener(null);
    tvPhoneAlertView = null;
    llFriendAddView.setOnClickListener(null);
    llFriendAddView = null;
    llFriendSendView.setOnClickListener(null);
    llFriendSendView = null;
    llComplaintView.setOnClickListener(null);
    llComplaintView = null;
    llCleanHistoryView.setOnClickListener(null);
    llCleanHistoryView = null;
    llSharedContactView.setOnClickListener(null);
    llSharedContactView = null;
    llDeleFriendView.setOnClickListener(null);
    llDeleFriendView = null;
  }
}
