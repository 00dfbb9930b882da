/*
 * Binds the web screen's top bar, WebView and progress bar into SMWebActivity's fields when
 * constructed, and clears those fields on unbind. It attaches no listeners, and a second unbind
 * throws.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class SMWebActivity_ViewBinding implements Unbinder {
    private SMWebActivity target;

    public SMWebActivity_ViewBinding(SMWebActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public SMWebActivity_ViewBinding(SMWebActivity target, View source) {
        this.target = target;

        target.mTbvTopbar = Utils.findRequiredViewAsType(source, R.id.tbv_topbar, "field 'mTbvTopbar'", TopBarView.class);
        // The WebView is looked up under the ll_web id; if that view is not a WebView, the cast
        // fails when binding.
        target.webView = Utils.findRequiredViewAsType(source, R.id.ll_web, "field 'webView'", WebView.class);
        target.mWebProgress = Utils.findRequiredViewAsType(source, R.id.web_progress, "field 'mWebProgress'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        SMWebActivity target = this.target;
        // Clearing target first makes a repeated unbind throw rather than run twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTbvTopbar = null;
        target.webView = null;
        target.mWebProgress = null;
    }
}
