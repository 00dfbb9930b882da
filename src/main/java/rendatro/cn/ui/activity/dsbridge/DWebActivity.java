package rendatro.cn.ui.activity.dsbridge;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.network.ParamsUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.TopBarView;

/**
 * Web page with the app's JS bridge (JsBcTalkApi). Extras: url, title, isNoShareBnt (hide the
 * share button), isClosePermanent (show a close button beside back).
 * The page calls window._dsbridge.call(method, json); json holds "data" and, for an asynchronous
 * call, "_dscbstub", the name of the page function that gets the result. Only a page on the app's
 * own server host is answered.
 */
public class DWebActivity extends BaseMvpActivity {

    protected TopBarView mTbvTopbar;
    protected WebView webView;
    private ProgressBar mWebProgress;
    private String mUrl;
    private String mTitle;
    /** The page shown, recorded on the UI thread for call(), which runs on the bridge's thread. */
    private volatile String mPageUrl;
    private JsBcTalkApi jsApi;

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
        mUrl = getIntent().getStringExtra("url");
        mTitle = getIntent().getStringExtra("title");
        jsApi = new JsBcTalkApi(this);
    }

    @Override
    public void initView() {
        mTbvTopbar = findViewById(R.id.tbv_topbar);
        webView = findViewById(R.id.ll_web);
        mWebProgress = findViewById(R.id.web_progress);
        mTbvTopbar.getTv_title().setText(mTitle);
        mTbvTopbar.getIv_back().setOnClickListener(v -> onBackPressed());
        if (getIntent().getBooleanExtra("isClosePermanent", false)) {
            mTbvTopbar.getTv_cancel().setVisibility(View.VISIBLE);
            mTbvTopbar.getTv_cancel().setText(R.string.close);
        }
        if (!getIntent().getBooleanExtra("isNoShareBnt", false)) {
            mTbvTopbar.getIv_More().setVisibility(View.VISIBLE);
            mTbvTopbar.getIv_More().setOnClickListener(v -> share());
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "userId=" + WeTalkCacheUtil.readPersonID());
        webView.addJavascriptInterface(this, "_dsbridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mPageUrl = url;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mWebProgress == null) return;
                mWebProgress.setProgress(newProgress);
                mWebProgress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (StringUtils.isBlank(mTitle) && mTbvTopbar != null) mTbvTopbar.getTv_title().setText(title);
            }
        });
    }

    @Override
    public void initListener() {
    }

    @Override
    public void loadData() {
        mPageUrl = mUrl;
        if (StringUtils.isNotBlank(mUrl)) webView.loadUrl(mUrl);
    }

    /**
     * Runs the JsBcTalkApi method of that name. A method taking a CompletionHandler answers later
     * through the page function named by "_dscbstub"; any other answers at once with
     * {"code":0,"data":...}, or code -1 when there is no such method or the page shown is not on
     * the app's own server host (ParamsUtil.isAppServerUrl).
     */
    @JavascriptInterface
    public String call(String methodName, String argStr) {
        Map<String, Object> ret = new HashMap<>();
        ret.put("code", -1);
        if (!ParamsUtil.isAppServerUrl(mPageUrl)) return JSONUtil.toJson(ret);
        try {
            JSONObject args = new JSONObject(argStr == null ? "{}" : argStr);
            Object data = args.opt("data");
            String callback = args.optString("_dscbstub", null);
            for (Method method : JsBcTalkApi.class.getMethods()) {
                if (!method.getName().equals(methodName) || method.getAnnotation(JavascriptInterface.class) == null) continue;
                Class<?>[] types = method.getParameterTypes();
                if (types.length == 2 && types[1] == CompletionHandler.class) {
                    method.invoke(jsApi, data, (CompletionHandler<Object>) value -> runOnUiThread(() -> {
                        if (callback != null && webView != null) {
                            webView.evaluateJavascript(callback + "(" + JSONObject.quote(JSONUtil.toJson(value)) + ")", null);
                        }
                    }));
                    ret.put("code", 0);
                } else if (types.length == 1) {
                    ret.put("data", method.invoke(jsApi, data));
                    ret.put("code", 0);
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return JSONUtil.toJson(ret);
    }

    private void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, webView.getUrl());
        startActivity(Intent.createChooser(intent, mTbvTopbar.getTv_title().getText()));
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finishActivityWithAnim();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.removeJavascriptInterface("_dsbridge");
            webView.destroy();
        }
        super.onDestroy();
    }
}
