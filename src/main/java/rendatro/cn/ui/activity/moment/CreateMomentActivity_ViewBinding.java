/*
 * Connects the moment-creation screen's view fields to its layout and routes nine clickable views
 * to the activity's single onViewClicked handler. Each clickable view is looked up, cast into its
 * field when it has one, kept in a bound-view field and given a debouncing listener. unbind
 * reverses this by nulling every field and detaching every listener, and it throws if called
 * twice. All nine views share onViewClicked, so it must tell clicks apart by the view passed in.
 */
package rendatro.cn.ui.activity.moment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvelor.framework.view.emoji.EmojiEditText;

import rendatro.cn.R;
import rendatro.cn.widget.MomentCreateTypeBar;
import rendatro.cn.widget.MomentRecordLayout;
import rendatro.cn.widget.MomentVoiceView;

public class CreateMomentActivity_ViewBinding implements Unbinder {
  private CreateMomentActivity target;

  /**
   * The bound-view fields keep the clickable views themselves, so unbind can still remove their
   * listeners after the activity's fields are nulled.
   */
  private View tvPostBoundView;

  private View videoContainerBoundView;

  private View ivDeleteVideoBoundView;

  private View momentVoiceViewBoundView;

  private View ivDeleteVoiceBoundView;

  private View ivLocationBoundView;

  private View tvLocationBoundView;

  private View ivLocationCrossBoundView;

  private View ivCloseBoundView;

  public CreateMomentActivity_ViewBinding(CreateMomentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The View local is reused for every clickable view. Lookup and cast are separate steps so the
   * same instance becomes both the activity field and the listener host.
   */
  public CreateMomentActivity_ViewBinding(final CreateMomentActivity target, View source) {
    this.target = target;

    View view;
    // page_root, flVideo and llLocationBar are stored as plain View, so no type check is applied
    // to them.
    target.page_root = Utils.findRequiredView(source, R.id.page_root, "field 'page_root'");
    view = Utils.findRequiredView(source, R.id.tvPost, "field 'tvPost' and method 'onViewClicked'");
    target.tvPost = Utils.castView(view, R.id.tvPost, "field 'tvPost'", TextView.class);
    tvPostBoundView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until its re-enable,
    // posted to the main thread, has run. Two quick taps therefore produce one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are looked up and cast to their type in one call.
    target.emojiEditText = Utils.findRequiredViewAsType(source, R.id.etMomentText, "field 'emojiEditText'", EmojiEditText.class);
    target.rvPics = Utils.findRequiredViewAsType(source, R.id.rvPics, "field 'rvPics'", RecyclerView.class);
    target.flVideo = Utils.findRequiredView(source, R.id.flVideo, "field 'flVideo'");
    view = Utils.findRequiredView(source, R.id.videoContainer, "field 'videoContainer' and method 'onViewClicked'");
    target.videoContainer = Utils.castView(view, R.id.videoContainer, "field 'videoContainer'", FrameLayout.class);
    videoContainerBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDeleteVideo, "field 'ivDeleteVideo' and method 'onViewClicked'");
    target.ivDeleteVideo = Utils.castView(view, R.id.ivDeleteVideo, "field 'ivDeleteVideo'", ImageView.class);
    ivDeleteVideoBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llVoice = Utils.findRequiredViewAsType(source, R.id.llVoice, "field 'llVoice'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.momentVoiceView, "field 'momentVoiceView' and method 'onViewClicked'");
    target.momentVoiceView = Utils.castView(view, R.id.momentVoiceView, "field 'momentVoiceView'", MomentVoiceView.class);
    momentVoiceViewBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDeleteVoice, "field 'ivDeleteVoice' and method 'onViewClicked'");
    target.ivDeleteVoice = Utils.castView(view, R.id.ivDeleteVoice, "field 'ivDeleteVoice'", ImageView.class);
    ivDeleteVoiceBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llLocationBar = Utils.findRequiredView(source, R.id.llLocationBar, "field 'llLocationBar'");
    view = Utils.findRequiredView(source, R.id.ivLocation, "field 'ivLocation' and method 'onViewClicked'");
    target.ivLocation = Utils.castView(view, R.id.ivLocation, "field 'ivLocation'", ImageView.class);
    ivLocationBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLocation, "field 'tvLocation' and method 'onViewClicked'");
    target.tvLocation = Utils.castView(view, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    tvLocationBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivLocationCross, "field 'ivLocationCross' and method 'onViewClicked'");
    target.ivLocationCross = Utils.castView(view, R.id.ivLocationCross, "field 'ivLocationCross'", ImageView.class);
    ivLocationCrossBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvContentCountLimit = Utils.findRequiredViewAsType(source, R.id.tvContentCountLimit, "field 'tvContentCountLimit'", TextView.class);
    target.mRlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'mRlBottom'", LinearLayout.class);
    target.momentCreateTypeBar = Utils.findRequiredViewAsType(source, R.id.momentCreateTypeBar, "field 'momentCreateTypeBar'", MomentCreateTypeBar.class);
    target.momentRecordLayout = Utils.findRequiredViewAsType(source, R.id.momentRecordLayout, "field 'momentRecordLayout'", MomentRecordLayout.class);
    // ivClose has no field in the activity; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onViewClicked'");
    ivCloseBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreateMomentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eighteen view fields are cleared first, then the nine listeners are detached.
    target.page_root = null;
    target.tvPost = null;
    target.emojiEditText = null;
    target.rvPics = null;
    target.flVideo = null;
    target.videoContainer = null;
    target.ivDeleteVideo = null;
    target.llVoice = null;
    target.momentVoiceView = null;
    target.ivDeleteVoice = null;
    target.llLocationBar = null;
    target.ivLocation = null;
    target.tvLocation = null;
    target.ivLocationCross = null;
    target.tvContentCountLimit = null;
    target.mRlBottom = null;
    target.momentCreateTypeBar = null;
    target.momentRecordLayout = null;

    // Each bound view is non-null here, because the constructor either set it or threw, so these
    // calls need no null check.
    tvPostBoundView.setOnClickListener(null);
    tvPostBoundView = null;
    videoContainerBoundView.setOnClickListener(null);
    videoContainerBoundView = null;
    ivDeleteVideoBoundView.setOnClickListener(null);
    ivDeleteVideoBoundView = null;
    momentVoiceViewBoundView.setOnClickListener(null);
    momentVoiceViewBoundView = null;
    ivDeleteVoiceBoundView.setOnClickListener(null);
    ivDeleteVoiceBoundView = null;
    ivLocationBoundView.setOnClickListener(null);
    ivLocationBoundView = null;
    tvLocationBoundView.setOnClickListener(null);
    tvLocationBoundView = null;
    ivLocationCrossBoundView.setOnClickListener(null);
    ivLocationCrossBoundView = null;
    ivCloseBoundView.setOnClickListener(null);
    ivCloseBoundView = null;
  }
}
