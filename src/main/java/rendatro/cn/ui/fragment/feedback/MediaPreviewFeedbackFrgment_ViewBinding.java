/*
 * Finds the four views of MediaPreviewFeedbackFrgment by id in the inflated layout and assigns
 * them to its fields: the video view, the zoomable image, the play button and the circular
 * progress view. Each lookup checks that the view exists and has the expected class. unbind nulls
 * all four fields again.
 */
package rendatro.cn.ui.fragment.feedback;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.belvelor.framework.view.progressView.CirclePercentView;

import rendatro.cn.R;

public class MediaPreviewFeedbackFrgment_ViewBinding implements Unbinder {
  private MediaPreviewFeedbackFrgment target;

  public MediaPreviewFeedbackFrgment_ViewBinding(MediaPreviewFeedbackFrgment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another class; the
    // field name string is used in that message.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", VideoView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", PhotoView.class);
    target.mVideoPlayButton = Utils.findRequiredViewAsType(source, R.id.video_play_button, "field 'mVideoPlayButton'", ImageView.class);
    target.mCpProgress = Utils.findRequiredViewAsType(source, R.id.cp_progress, "field 'mCpProgress'", CirclePercentView.class);
  }

  @Override
  public void unbind() {
    MediaPreviewFeedbackFrgment target = this.target;
    // Unbinding twice fails at once, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
    target.mImageView = null;
    target.mVideoPlayButton = null;
    target.mCpProgress = null;
  }
}
