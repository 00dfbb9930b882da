/*
 * Extends ForwardFileFragment's binding to also bind ForwardWebFragment's web container and
 * WebView. The constructor lets the parent bind its fields first, and unbind clears these two
 * before handing off to the parent.
 */
package rendatro.cn.ui.fragment.collection;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import rendatro.cn.R;

public class ForwardWebFragment_ViewBinding extends ForwardFileFragment_ViewBinding {
  private ForwardWebFragment target;

  public ForwardWebFragment_ViewBinding(ForwardWebFragment target, View source) {
    super(target, source);

    this.target = target;

    target.webContainer = Utils.findRequiredViewAsType(source, R.id.web_container, "field 'webContainer'", FrameLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    ForwardWebFragment target = this.target;
    // This class checks its own target reference, so a repeated unbind throws here before the
    // parent's unbind is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webContainer = null;
    target.webView = null;

    super.unbind();
  }
}
