/*
 * Attaches WebActivity's three view fields to views found by id under a root view, and clears them
 * again on unbind. The one-argument constructor uses the activity window's decor view as that
 * root. Each lookup is required, so a missing view or one of the wrong type fails during binding
 * rather than leaving a null field.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class WebActivity_ViewBinding implements Unbinder {

  private WebActivity target;

  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebActivity_ViewBinding(WebActivity target,
      View source) {
    this.target = target;

    target.mTbvTopbar = Utils.findRequiredViewAsType(source, R.id.tbv_topbar, "field 'mTbvTopbar'", TopBarView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.ll_web, "field 'webView'", WebView.class);
    target.mWebProgress = Utils.findRequiredViewAsType(source, R.id.web_progress, "field 'mWebProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTbvTopbar = null;
    target.webView = null;
    target.mWebProgress = null;
  }
}
