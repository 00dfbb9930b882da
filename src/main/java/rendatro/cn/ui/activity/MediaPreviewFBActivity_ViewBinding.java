/*
 * Connects the preview activity's view fields to views in its layout and sends taps on the back
 * and delete buttons to onViewClicked, then undoes all of it in unbind. The one-argument
 * constructor binds against the window's decor view, and unbind may run only once per binding.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhihu.matisse.internal.ui.widget.PreviewViewPager;

import rendatro.cn.R;

public class MediaPreviewFBActivity_ViewBinding implements Unbinder {
  private MediaPreviewFBActivity target;

  /**
   * Kept so unbind can remove the click listener from this view.
   */
  private View viewButtonBack;

  private View viewIvDelete;

  @UiThread
  public MediaPreviewFBActivity_ViewBinding(MediaPreviewFBActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MediaPreviewFBActivity_ViewBinding(final MediaPreviewFBActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description when the id is missing or the
    // view has another type.
    target.previewViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'previewViewPager'", PreviewViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onViewClicked'");
    target.buttonBack = Utils.castView(view, R.id.button_back, "field 'buttonBack'", FrameLayout.class);
    viewButtonBack = view;
    // DebouncingOnClickListener filters rapid repeat taps before calling onViewClicked with the
    // tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    viewIvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.chatName = Utils.findRequiredViewAsType(source, R.id.chat_name, "field 'chatName'", TextView.class);
  }

  @Override
  public void unbind() {
    MediaPreviewFBActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewViewPager = null;
    target.buttonBack = null;
    target.ivDelete = null;
    target.chatName = null;

    // Listeners are removed so these views stop referring back to the activity.
    viewButtonBack.setOnClickListener(null);
    viewButtonBack = null;
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
  }
}
