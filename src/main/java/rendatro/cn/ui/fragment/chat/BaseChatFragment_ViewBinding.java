package rendatro.cn.ui.fragment.chat;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvelor.imui.messages.MessageList;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import rendatro.cn.R;
import rendatro.cn.widget.CircleBtnWithAmountView;
import rendatro.cn.widget.DotView;
import rendatro.cn.widget.GroupChatNoticeBar;
import rendatro.cn.widget.im.BCChatInputMenu;

public class BaseChatFragment_ViewBinding implements Unbinder {
  private BaseChatFragment target;

  private View llSkipSettingView;
  private View menuDownloadView;
  private View menuDeleteView;
  private View menuTranspondView;
  private View llVoicePlayerView;
  private View ivPlayView;
  private View ivPlay2xView;
  private View tvRightView;
  private View deleteAndExitView;
  private View idScreenCaptureView;
  private View popupUnreadView;
  private View llDestroyView;
  private View tvAddBlackListView;
  private View ivBackView;
  private View ivPlayCloseView;
  private View ivAddCloseView;
  private View tvAddFriendView;
  private View tvCancelSelectionStateView;

  public BaseChatFragment_ViewBinding(final BaseChatFragment target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredView(source, R.id.top_bar, "field 'mTopBar'");
    target.mTopBarSelectionState = Utils.findRequiredView(source, R.id.top_bar_selection_state, "field 'mTopBarSelectionState'");
    target.mImInput = Utils.findRequiredViewAsType(source, R.id.im_input, "field 'mImInput'", BCChatInputMenu.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rf_message_content, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mImChatList = Utils.findRequiredViewAsType(source, R.id.im_chat_list, "field 'mImChatList'", MessageList.class);
    target.tvFriend = Utils.findRequiredViewAsType(source, R.id.tv_friend, "field 'tvFriend'", TextView.class);
    target.mFlAddFriend = Utils.findRequiredViewAsType(source, R.id.fl_add_friend, "field 'mFlAddFriend'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_skip_setting, "field 'mSkip_setting' and method 'onViewClicked'");
    target.mSkip_setting = Utils.castView(view, R.id.ll_skip_setting, "field 'mSkip_setting'", LinearLayout.class);
    llSkipSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTv_skip_setting = Utils.findRequiredViewAsType(source, R.id.tv_skip_setting, "field 'mTv_skip_setting'", TextView.class);
    target.normal_state_bottom_menu = Utils.findRequiredView(source, R.id.normal_state_bottom_menu, "field 'normal_state_bottom_menu'");
    target.selection_state_bottom_menu = Utils.findRequiredView(source, R.id.selection_state_bottom_menu, "field 'selection_state_bottom_menu'");
    view = Utils.findRequiredView(source, R.id.menu_download, "field 'menu_download' and method 'onViewClicked'");
    target.menu_download = Utils.castView(view, R.id.menu_download, "field 'menu_download'", ImageView.class);
    menuDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_delete, "field 'menu_delete' and method 'onViewClicked'");
    target.menu_delete = Utils.castView(view, R.id.menu_delete, "field 'menu_delete'", ImageView.class);
    menuDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_transpond, "field 'menu_transpond' and method 'onViewClicked'");
    target.menu_transpond = Utils.castView(view, R.id.menu_transpond, "field 'menu_transpond'", ImageView.class);
    menuTranspondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIv_private = Utils.findRequiredViewAsType(source, R.id.iv_private, "field 'mIv_private'", ImageView.class);
    target.mTv_current_unread = Utils.findRequiredViewAsType(source, R.id.tv_current_unread, "field 'mTv_current_unread'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_voice_player, "field 'mLlVoicePlayer' and method 'onViewClicked'");
    target.mLlVoicePlayer = Utils.castView(view, R.id.ll_voice_player, "field 'mLlVoicePlayer'", LinearLayout.class);
    llVoicePlayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'onViewClicked'");
    target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play2x, "field 'mIvPlay2x' and method 'onViewClicked'");
    target.mIvPlay2x = Utils.castView(view, R.id.iv_play2x, "field 'mIvPlay2x'", ImageView.class);
    ivPlay2xView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pbVoicePosition = Utils.findRequiredViewAsType(source, R.id.pb_voice_position, "field 'pbVoicePosition'", ProgressBar.class);
    target.mTvPlayName = Utils.findRequiredViewAsType(source, R.id.tv_play_name, "field 'mTvPlayName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'mTv_right' and method 'onViewClicked'");
    target.mTv_right = Utils.castView(view, R.id.tv_right, "field 'mTv_right'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTv_right2 = Utils.findRequiredViewAsType(source, R.id.tv_right2, "field 'mTv_right2'", TextView.class);
    target.tvMsr = Utils.findRequiredViewAsType(source, R.id.tv_msr, "field 'tvMsr'", TextView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delete_and_exit, "field 'mDeleteAndExit' and method 'onViewClicked'");
    target.mDeleteAndExit = Utils.castView(view, R.id.delete_and_exit, "field 'mDeleteAndExit'", FrameLayout.class);
    deleteAndExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mDisEnable_im_input = Utils.findRequiredViewAsType(source, R.id.disEnable_im_input, "field 'mDisEnable_im_input'", FrameLayout.class);
    target.mPrivate_wait = Utils.findRequiredViewAsType(source, R.id.disEnable_im_input_wait, "field 'mPrivate_wait'", LinearLayout.class);
    target.mPrivate_exit = Utils.findRequiredViewAsType(source, R.id.disEnable_im_input_exit, "field 'mPrivate_exit'", LinearLayout.class);
    target.group_disEnable_des = Utils.findRequiredViewAsType(source, R.id.group_disEnable, "field 'group_disEnable_des'", TextView.class);
    target.mIvChatAvatar = Utils.findRequiredViewAsType(source, R.id.iv_chat_avatar, "field 'mIvChatAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'tvName2'", TextView.class);
    target.ivMute = Utils.findRequiredViewAsType(source, R.id.iv_mute, "field 'ivMute'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.id_screen_capture, "field 'screenCaptureView' and method 'onViewClicked'");
    target.screenCaptureView = Utils.castView(view, R.id.id_screen_capture, "field 'screenCaptureView'", ImageView.class);
    idScreenCaptureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.groupChatNoticeBar = Utils.findRequiredViewAsType(source, R.id.notice_bar, "field 'groupChatNoticeBar'", GroupChatNoticeBar.class);
    view = Utils.findRequiredView(source, R.id.popup_unread, "field 'mPopup_unread' and method 'onViewClicked'");
    target.mPopup_unread = Utils.castView(view, R.id.popup_unread, "field 'mPopup_unread'", FrameLayout.class);
    popupUnreadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mOther_unread = Utils.findRequiredViewAsType(source, R.id.other_unread, "field 'mOther_unread'", DotView.class);
    target.vAt = Utils.findRequiredViewAsType(source, R.id.v_at, "field 'vAt'", CircleBtnWithAmountView.class);
    target.vInvitation = Utils.findRequiredViewAsType(source, R.id.v_invitation, "field 'vInvitation'", CircleBtnWithAmountView.class);
    target.mTv_destroy = Utils.findRequiredViewAsType(source, R.id.tv_destroy, "field 'mTv_destroy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_destroy, "field 'mll_destroy' and method 'onViewClicked'");
    target.mll_destroy = Utils.castView(view, R.id.ll_destroy, "field 'mll_destroy'", LinearLayout.class);
    llDestroyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_black_list, "field 'tvAddBlackList' and method 'onViewClicked'");
    target.tvAddBlackList = Utils.castView(view, R.id.tv_add_black_list, "field 'tvAddBlackList'", TextView.class);
    tvAddBlackListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.floatTimeTv = Utils.findRequiredViewAsType(source, R.id.float_time_tv, "field 'floatTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_close, "method 'onViewClicked'");
    ivPlayCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_close, "method 'onViewClicked'");
    ivAddCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_friend, "method 'onViewClicked'");
    tvAddFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel_selection_state, "method 'onViewClicked'");
    tvCancelSelectionStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BaseChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mTopBarSelectionState = null;
    target.mImInput = null;
    target.mRefreshLayout = null;
    target.mImChatList = null;
    target.tvFriend = null;
    target.mFlAddFriend = null;
    target.mSkip_setting = null;
    target.mTv_skip_setting = null;
    target.normal_state_bottom_menu = null;
    target.selection_state_bottom_menu = null;
    target.menu_download = null;
    target.menu_delete = null;
    target.menu_transpond = null;
    target.mIv_private = null;
    target.mTv_current_unread = null;
    target.mLlVoicePlayer = null;
    target.mIvPlay = null;
    target.mIvPlay2x = null;
    target.pbVoicePosition = null;
    target.mTvPlayName = null;
    target.mTv_right = null;
    target.mTv_right2 = null;
    target.tvMsr = null;
    target.ivVip = null;
    target.mDeleteAndExit = null;
    target.mDisEnable_im_input = null;
    target.mPrivate_wait = null;
    target.mPrivate_exit = null;
    target.group_disEnable_des = null;
    target.mIvChatAvatar = null;
    target.tvName = null;
    target.tvName2 = null;
    target.ivMute = null;
    target.screenCaptureView = null;
    target.groupChatNoticeBar = null;
    target.mPopup_unread = null;
    target.mOther_unread = null;
    target.vAt = null;
    target.vInvitation = null;
    target.mTv_destroy = null;
    target.mll_destroy = null;
    target.tvAddBlackList = null;
    target.floatTimeTv = null;

    llSkipSettingView.setOnClickListener(null);
    llSkipSettingView = null;
    menuDownloadView.setOnClickListener(null);
    menuDownloadView = null;
    menuDeleteView.setOnClickListener(null);
    menuDeleteView = null;
    menuTranspondView.setOnClickListener(null);
    menuTranspondView = null;
    llVoicePlayerView.setOnClickListener(null);
    llVoicePlayerView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    ivPlay2xView.setOnClickListener(null);
    ivPlay2xView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    deleteAndExitView.setOnClickListener(null);
    deleteAndExitView = null;
    idScreenCaptureView.setOnClickListener(null);
    idScreenCaptureView = null;
    popupUnreadView.setOnClickListener(null);
    popupUnreadView = null;
    llDestroyView.setOnClickListener(null);
    llDestroyView = null;
    tvAddBlackListView.setOnClickListener(null);
    tvAddBlackListView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivPlayCloseView.setOnClickListener(null);
    ivPlayCloseView = null;
    ivAddCloseView.setOnClickListener(null);
    ivAddCloseView = null;
    tvAddFriendView.setOnClickListener(null);
    tvAddFriendView = null;
    tvCancelSelectionStateView.setOnClickListener(null);
    tvCancelSelectionStateView = null;
  }
}
