/*
 * Assigns ForwardVideoFragment's six annotated view fields from the source layout, and unbind
 * clears them again. findRequiredViewAsType throws if an id is absent or has the wrong type, so
 * the layout must contain all six views.
 */
package rendatro.cn.ui.fragment.collection;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class ForwardVideoFragment_ViewBinding implements Unbinder {
  private ForwardVideoFragment target;

  public ForwardVideoFragment_ViewBinding(ForwardVideoFragment target, View source) {
    this.target = target;

    target.ivCloseFragment = Utils.findRequiredViewAsType(source, R.id.iv_close_fragment, "field 'ivCloseFragment'", ImageView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.vv_video, "field 'videoView'", VideoView.class);
    target.videoSeekBar = Utils.findRequiredViewAsType(source, R.id.video_seekBar, "field 'videoSeekBar'", SeekBar.class);
    target.videoNowTime = Utils.findRequiredViewAsType(source, R.id.video_now_time, "field 'videoNowTime'", TextView.class);
    target.videoTotalTime = Utils.findRequiredViewAsType(source, R.id.video_total_time, "field 'videoTotalTime'", TextView.class);
    target.ivPlayIcon = Utils.findRequiredViewAsType(source, R.id.iv_play_icon, "field 'ivPlayIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ForwardVideoFragment target = this.target;
    // The target reference is cleared before the fields, so a second unbind call fails here
    // instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's views are null. That is why the handler and onDestroy in
    // ForwardVideoFragment test videoView before using it.
    target.ivCloseFragment = null;
    target.videoView = null;
    target.videoSeekBar = null;
    target.videoNowTime = null;
    target.videoTotalTime = null;
    target.ivPlayIcon = null;
  }
}
