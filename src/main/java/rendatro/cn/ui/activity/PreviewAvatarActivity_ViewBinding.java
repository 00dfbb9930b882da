/*
 * Binds PreviewAvatarActivity's top bar, avatar view and download button from a root view, and
 * undoes the binding on unbind. Download clicks are forwarded to onViewClicked through
 * ButterKnife's debouncing listener.
 */
package rendatro.cn.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class PreviewAvatarActivity_ViewBinding implements Unbinder {
  private PreviewAvatarActivity target;

  private View buttonDownloadView;

  public PreviewAvatarActivity_ViewBinding(PreviewAvatarActivity target) {
    // The one-argument form searches the activity's whole window, using its decor view as the
    // root.
    this(target, target.getWindow().getDecorView());
  }

  public PreviewAvatarActivity_ViewBinding(final PreviewAvatarActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has a different type, so the
    // layout and the field types must match.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBarView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.pv_avatar_view, "field 'mIvAvatar'", PhotoView.class);
    view = Utils.findRequiredView(source, R.id.button_download, "method 'onViewClicked'");
    // Kept so that unbind can detach the click listener later.
    buttonDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PreviewAvatarActivity target = this.target;
    // unbind works only once; a second call throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mIvAvatar = null;

    buttonDownloadView.setOnClickListener(null);
    buttonDownloadView = null;
  }
}
