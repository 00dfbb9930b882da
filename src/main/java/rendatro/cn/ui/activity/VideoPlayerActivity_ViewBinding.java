/*
 * Connects VideoPlayerActivity's view fields and click handlers to the views in its layout, and
 * later undoes that. The constructor finds each view by id and writes it into the activity's
 * fields. It also attaches debounced click listeners that all forward to the activity's single
 * onClick. unbind clears those fields and listeners, so it must run once, after construction.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private VideoPlayerActivity target;

  /**
   * Each of the four view fields below keeps a view that has a click listener so unbind can remove
   * it; two of those views are not otherwise stored on the activity.
   */
  private View view7f09038d;

  private View view7f090238;

  private View view7f090733;

  private View view7f0903a3;

  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public VideoPlayerActivity_ViewBinding(final VideoPlayerActivity target, View source) {
    this.target = target;

    View view;
    target.mVideoSeekBar = Utils.findRequiredViewAsType(source, R.id.video_seekBar, "field 'mVideoSeekBar'", SeekBar.class);
    target.mVideoNowTime = Utils.findRequiredViewAsType(source, R.id.video_now_time, "field 'mVideoNowTime'", TextView.class);
    target.mVideoTotalTime = Utils.findRequiredViewAsType(source, R.id.video_total_time, "field 'mVideoTotalTime'", TextView.class);
    // A required lookup throws an exception naming the field or method when the id is absent from
    // the layout, rather than leaving the field null.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'onClick'");
    target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    view7f09038d = view;
    // Every listener forwards to the same target.onClick with the clicked view, so that method
    // must tell the buttons apart by id; the debouncing base class ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vv_player = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'vv_player'", VideoView.class);
    target.mTvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_edit_tv, "field 'mFlEditTv' and method 'onClick'");
    target.mFlEditTv = Utils.castView(view, R.id.fl_edit_tv, "field 'mFlEditTv'", FrameLayout.class);
    view7f090238 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtMessage = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'mEtMessage'", EditText.class);
    target.mFlEditEt = Utils.findRequiredViewAsType(source, R.id.fl_edit_et, "field 'mFlEditEt'", FrameLayout.class);
    // Back and send only have click handlers, so the view is kept here just to be unhooked later.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    view7f090733 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_send, "method 'onClick'");
    view7f0903a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoSeekBar = null;
    target.mVideoNowTime = null;
    target.mVideoTotalTime = null;
    target.mIvPlay = null;
    target.vv_player = null;
    target.mTvEdit = null;
    target.mFlEditTv = null;
    target.mEtMessage = null;
    target.mFlEditEt = null;

    // Removing the listeners drops the references the anonymous listener classes hold back to the
    // activity.
    view7f09038d.setOnClickListener(null);
    view7f09038d = null;
    view7f090238.setOnClickListener(null);
    view7f090238 = null;
    view7f090733.setOnClickListener(null);
    view7f090733 = null;
    view7f0903a3.setOnClickListener(null);
    view7f0903a3 = null;
  }
}
