package rendatro.cn.ui.activity.moment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.belvelor.framework.view.emoji.EmojiEditText;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import rendatro.cn.R;
import rendatro.cn.widget.MomentDetailIndicatorBar;

public class MomentDetailActivity_ViewBinding implements Unbinder {
  private MomentDetailActivity target;

  private View viewFlSend;

  private View viewFlPrise;

  private View viewFlGoback;

  private View viewFlRight;

  @UiThread
  public MomentDetailActivity_ViewBinding(MomentDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MomentDetailActivity_ViewBinding(final MomentDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mLl_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'mLl_title'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'mUserAvatar'", RoundedImageView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.dockIndicatorBar = Utils.findRequiredViewAsType(source, R.id.indicator_bar, "field 'dockIndicatorBar'", MomentDetailIndicatorBar.class);
    target.mRvComment = Utils.findRequiredViewAsType(source, R.id.rvComment, "field 'mRvComment'", RecyclerView.class);
    target.mRlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'mRlBottom'", LinearLayout.class);
    target.mMomentAvatar = Utils.findRequiredViewAsType(source, R.id.moment_avatar, "field 'mMomentAvatar'", RoundedImageView.class);
    target.mEt_message = Utils.findRequiredViewAsType(source, R.id.et_sendmessage, "field 'mEt_message'", EmojiEditText.class);
    view = Utils.findRequiredView(source, R.id.fl_send, "field 'flSend' and method 'onViewClicked'");
    target.flSend = view;
    viewFlSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'mTvSend'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_prise, "field 'fl_prise' and method 'onViewClicked'");
    target.fl_prise = view;
    viewFlPrise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv_prise = Utils.findRequiredViewAsType(source, R.id.iv_prise, "field 'iv_prise'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.fl_goback, "method 'onViewClicked'");
    viewFlGoback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_right, "method 'onViewClicked'");
    viewFlRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MomentDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLl_title = null;
    target.mTvTitle = null;
    target.mUserAvatar = null;
    target.mSmartRefreshLayout = null;
    target.dockIndicatorBar = null;
    target.mRvComment = null;
    target.mRlBottom = null;
    target.mMomentAvatar = null;
    target.mEt_message = null;
    target.flSend = null;
    target.mTvSend = null;
    target.fl_prise = null;
    target.iv_prise = null;

    viewFlSend.setOnClickListener(null);
    viewFlSend = null;
    viewFlPrise.setOnClickListener(null);
    viewFlPrise = null;
    viewFlGoback.setOnClickListener(null);
    viewFlGoback = null;
    viewFlRight.setOnClickListener(null);
    viewFlRight = null;
  }
}
