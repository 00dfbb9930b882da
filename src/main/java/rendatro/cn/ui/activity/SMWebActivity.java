package rendatro.cn.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.widget.TopBarView;

/**
 * Shows the HTML body of a rich-text system message (WEB_DATA).
 */
public class SMWebActivity extends BaseMvpActivity {

    public static final String WEB_DATA = "web_data";

    TopBarView mTbvTopbar;
    WebView webView;
    ProgressBar mWebProgress;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        mTbvTopbar.getTv_title().setText(R.string.system_message);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (mWebProgress != null) mWebProgress.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void initListener() {
    }

    @Override
    public void loadData() {
        String html = getIntent().getStringExtra(WEB_DATA);
        webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) webView.destroy();
        super.onDestroy();
    }
}
