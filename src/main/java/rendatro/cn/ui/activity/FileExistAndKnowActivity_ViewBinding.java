package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import rendatro.cn.R;

public class FileExistAndKnowActivity_ViewBinding implements Unbinder {
  private FileExistAndKnowActivity target;

  private View buttonDeleteView;
  private View buttonDownloadView;
  private View forwardViewView;
  private View ivPlayView;
  private View videoViewView;
  private View videoPlayButtonView;
  private View buttonBackView;

  public FileExistAndKnowActivity_ViewBinding(FileExistAndKnowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FileExistAndKnowActivity_ViewBinding(final FileExistAndKnowActivity target, View source) {
    this.target = target;

    View view;
    target.fileName = Utils.findRequiredViewAsType(source, R.id.file_name, "field 'fileName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_delete, "field 'buttonDelete' and method 'onViewClicked'");
    target.buttonDelete = Utils.castView(view, R.id.button_delete, "field 'buttonDelete'", ImageView.class);
    buttonDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_download, "field 'buttonDownload' and method 'onViewClicked'");
    target.buttonDownload = Utils.castView(view, R.id.button_download, "field 'buttonDownload'", ImageView.class);
    buttonDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTopToolbar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mTopToolbar'", FrameLayout.class);
    target.mBottomToolbar = Utils.findRequiredViewAsType(source, R.id.bottom_toolbar, "field 'mBottomToolbar'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.forward_view, "field 'forwardView' and method 'onViewClicked'");
    target.forwardView = Utils.castView(view, R.id.forward_view, "field 'forwardView'", ImageView.class);
    forwardViewView = view;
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
    target.mNowTime = Utils.findRequiredViewAsType(source, R.id.video_now_time, "field 'mNowTime'", TextView.class);
    target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.video_total_time, "field 'mTotalTime'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.video_seekBar, "field 'mSeekBar'", SeekBar.class);
    target.mll_des = Utils.findRequiredViewAsType(source, R.id.ll_des, "field 'mll_des'", LinearLayout.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", PhotoView.class);
    view = Utils.findRequiredView(source, R.id.video_view, "field 'mVideoView' and method 'onViewClicked'");
    target.mVideoView = Utils.castView(view, R.id.video_view, "field 'mVideoView'", VideoView.class);
    videoViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'mLlProgress'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.video_play_button, "field 'mVideoPlayButton' and method 'onViewClicked'");
    target.mVideoPlayButton = Utils.castView(view, R.id.video_play_button, "field 'mVideoPlayButton'", ImageView.class);
    videoPlayButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rl_tbsView = Utils.findRequiredViewAsType(source, R.id.rl_tbsView, "field 'rl_tbsView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onViewClicked'");
    buttonBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FileExistAndKnowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fileName = null;
    target.buttonDelete = null;
    target.buttonDownload = null;
    target.mTopToolbar = null;
    target.mBottomToolbar = null;
    target.forwardView = null;
    target.mIvPlay = null;
    target.mNowTime = null;
    target.mTotalTime = null;
    target.mSeekBar = null;
    target.mll_des = null;
    target.mImageView = null;
    target.mVideoView = null;
    target.mLlProgress = null;
    target.mVideoPlayButton = null;
    target.rl_tbsView = null;

    buttonDeleteView.setOnClickListener(null);
    buttonDeleteView = null;
    buttonDownloadView.setOnClickListener(null);
    buttonDownloadView = null;
    forwardViewView.setOnClickListener(null);
    forwardViewView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    videoViewView.setOnClickListener(null);
    videoViewView = null;
    videoPlayButtonView.setOnClickListener(null);
    videoPlayButtonView = null;
    buttonBackView.setOnClickListener(null);
    buttonBackView = null;
  }
}
