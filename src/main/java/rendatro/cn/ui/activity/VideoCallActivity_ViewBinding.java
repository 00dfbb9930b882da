package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvelor.framework.view.roundedimageview.RoundedImageView;
import rendatro.cn.R;

public class VideoCallActivity_ViewBinding implements Unbinder {
  private VideoCallActivity target;

  private View llAnswerView;
  private View llRefuseView;
  private View llAcceptingChangeVoiceView;
  private View rivCancelView;
  private View llCallingChangeVoiceView;
  private View llChangeCameraView;
  private View llFinishView;
  private View llChangeVoiceView;
  private View ivMuteView;
  private View ivSpeakerView;
  private View llVoiceFinishView;
  private View rivHideView;

  public VideoCallActivity_ViewBinding(VideoCallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoCallActivity_ViewBinding(final VideoCallActivity target, View source) {
    this.target = target;

    View view;
    target.mPublisherview_container = Utils.findRequiredViewAsType(source, R.id.publisherview_container, "field 'mPublisherview_container'", FrameLayout.class);
    target.mRivAvatar = Utils.findRequiredViewAsType(source, R.id.riv_avatar, "field 'mRivAvatar'", RoundedImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_answer, "field 'mLlAnswer' and method 'onViewClicked'");
    target.mLlAnswer = Utils.castView(view, R.id.ll_answer, "field 'mLlAnswer'", LinearLayout.class);
    llAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_refuse, "field 'mLlRefuse' and method 'onViewClicked'");
    target.mLlRefuse = Utils.castView(view, R.id.ll_refuse, "field 'mLlRefuse'", LinearLayout.class);
    llRefuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_accepting_change_voice, "field 'mLlAcceptingChangeVoice' and method 'onViewClicked'");
    target.mLlAcceptingChangeVoice = Utils.castView(view, R.id.ll_accepting_change_voice, "field 'mLlAcceptingChangeVoice'", LinearLayout.class);
    llAcceptingChangeVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlAcceptingBottom = Utils.findRequiredViewAsType(source, R.id.ll_accepting_bottom, "field 'mLlAcceptingBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.riv_cancel, "field 'mRivCancel' and method 'onViewClicked'");
    target.mRivCancel = Utils.castView(view, R.id.riv_cancel, "field 'mRivCancel'", RoundedImageView.class);
    rivCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_calling_change_voice, "field 'mLlCallingChangeVoice' and method 'onViewClicked'");
    target.mLlCallingChangeVoice = Utils.castView(view, R.id.ll_calling_change_voice, "field 'mLlCallingChangeVoice'", LinearLayout.class);
    llCallingChangeVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlCallingCancel = Utils.findRequiredViewAsType(source, R.id.ll_calling_cancel, "field 'mLlCallingCancel'", LinearLayout.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
    target.mLlUserState = Utils.findRequiredViewAsType(source, R.id.ll_user_state, "field 'mLlUserState'", LinearLayout.class);
    target.mLlUserState2 = Utils.findRequiredViewAsType(source, R.id.ll_user_state2, "field 'mLlUserState2'", LinearLayout.class);
    target.mRivAvatar2 = Utils.findRequiredViewAsType(source, R.id.riv_avatar2, "field 'mRivAvatar2'", RoundedImageView.class);
    target.iv_blur_background = Utils.findRequiredViewAsType(source, R.id.iv_blur_background, "field 'iv_blur_background'", ImageView.class);
    target.mTvName2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'mTvName2'", TextView.class);
    target.mTvState2 = Utils.findRequiredViewAsType(source, R.id.tv_state2, "field 'mTvState2'", TextView.class);
    target.mLlConnectedBottom = Utils.findRequiredViewAsType(source, R.id.ll_connected_bottom, "field 'mLlConnectedBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_change_camera, "field 'mLlChangeCamera' and method 'onViewClicked'");
    target.mLlChangeCamera = Utils.castView(view, R.id.ll_change_camera, "field 'mLlChangeCamera'", LinearLayout.class);
    llChangeCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_finish, "field 'mLlFinish' and method 'onViewClicked'");
    target.mLlFinish = Utils.castView(view, R.id.ll_finish, "field 'mLlFinish'", LinearLayout.class);
    llFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_change_voice, "field 'mLlChangeVoice' and method 'onViewClicked'");
    target.mLlChangeVoice = Utils.castView(view, R.id.ll_change_voice, "field 'mLlChangeVoice'", LinearLayout.class);
    llChangeVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTimes = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'mTvTimes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_mute, "field 'mIvMute' and method 'onViewClicked'");
    target.mIvMute = Utils.castView(view, R.id.iv_mute, "field 'mIvMute'", ImageView.class);
    ivMuteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_speaker, "field 'mIvSpeaker' and method 'onViewClicked'");
    target.mIvSpeaker = Utils.castView(view, R.id.iv_speaker, "field 'mIvSpeaker'", ImageView.class);
    ivSpeakerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_connection_quality = Utils.findRequiredViewAsType(source, R.id.tv_connection_quality, "field 'tv_connection_quality'", TextView.class);
    target.mLlVoice_bottom = Utils.findRequiredViewAsType(source, R.id.ll_connected_voice_bottom, "field 'mLlVoice_bottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_voice_finish, "method 'onViewClicked'");
    llVoiceFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.riv_hide, "method 'onViewClicked'");
    rivHideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoCallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPublisherview_container = null;
    target.mRivAvatar = null;
    target.mTvName = null;
    target.mLlAnswer = null;
    target.mLlRefuse = null;
    target.mLlAcceptingChangeVoice = null;
    target.mLlAcceptingBottom = null;
    target.mRivCancel = null;
    target.mLlCallingChangeVoice = null;
    target.mLlCallingCancel = null;
    target.mTvState = null;
    target.mLlUserState = null;
    target.mLlUserState2 = null;
    target.mRivAvatar2 = null;
    target.iv_blur_background = null;
    target.mTvName2 = null;
    target.mTvState2 = null;
    target.mLlConnectedBottom = null;
    target.mLlChangeCamera = null;
    target.mLlFinish = null;
    target.mLlChangeVoice = null;
    target.mTvTimes = null;
    target.mIvMute = null;
    target.mIvSpeaker = null;
    target.tv_connection_quality = null;
    target.mLlVoice_bottom = null;

    llAnswerView.setOnClickListener(null);
    llAnswerView = null;
    llRefuseView.setOnClickListener(null);
    llRefuseView = null;
    llAcceptingChangeVoiceView.setOnClickListener(null);
    llAcceptingChangeVoiceView = null;
    rivCancelView.setOnClickListener(null);
    rivCancelView = null;
    llCallingChangeVoiceView.setOnClickListener(null);
    llCallingChangeVoiceView = null;
    llChangeCameraView.setOnClickListener(null);
    llChangeCameraView = null;
    llFinishView.setOnClickListener(null);
    llFinishView = null;
    llChangeVoiceView.setOnClickListener(null);
    llChangeVoiceView = null;
    ivMuteView.setOnClickListener(null);
    ivMuteView = null;
    ivSpeakerView.setOnClickListener(null);
    ivSpeakerView = null;
    llVoiceFinishView.setOnClickListener(null);
    llVoiceFinishView = null;
    rivHideView.setOnClickListener(null);
    rivHideView = null;
  }
}
