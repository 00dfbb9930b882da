/*
 * Finds the fragment's video view, photo view, play button and progress indicator in the given
 * root, stores them in its fields, and sends clicks on the video view and play button to
 * onViewClicked. unbind undoes all of this and may run only once.
 */
package rendatro.cn.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.belvelor.framework.view.progressView.CirclePercentView;

import rendatro.cn.R;

public class MediaPreviewItemFragment_ViewBinding implements Unbinder {
  private MediaPreviewItemFragment target;

  /**
   * Both click sources are kept so that unbind can remove their listeners.
   */
  private View videoViewClickSource;

  private View videoPlayButtonClickSource;

  public MediaPreviewItemFragment_ViewBinding(final MediaPreviewItemFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the layout lacks the id, so a layout
    // change shows up at bind time.
    view = Utils.findRequiredView(source, R.id.video_view, "field 'mVideoView' and method 'onViewClicked'");
    target.mVideoView = Utils.castView(view, R.id.video_view, "field 'mVideoView'", VideoView.class);
    videoViewClickSource = view;
    // DebouncingOnClickListener drops a click that comes right after another one, so a double tap
    // on play does not toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", PhotoView.class);
    view = Utils.findRequiredView(source, R.id.video_play_button, "field 'mVideoPlayButton' and method 'onViewClicked'");
    target.mVideoPlayButton = Utils.castView(view, R.id.video_play_button, "field 'mVideoPlayButton'", ImageView.class);
    videoPlayButtonClickSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCpProgress = Utils.findRequiredViewAsType(source, R.id.cp_progress, "field 'mCpProgress'", CirclePercentView.class);
  }

  @Override
  public void unbind() {
    MediaPreviewItemFragment target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
    target.mImageView = null;
    target.mVideoPlayButton = null;
    target.mCpProgress = null;

    // Removing the listeners stops the views from calling into a fragment whose fields are now
    // null.
    videoViewClickSource.setOnClickListener(null);
    videoViewClickSource = null;
    videoPlayButtonClickSource.setOnClickListener(null);
    videoPlayButtonClickSource = null;
  }
}
