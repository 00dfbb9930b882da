/*
 * Previews a forwarded file in a WebView. It builds on ForwardFileFragment, using that class's
 * url, fileMsgType, previewID and fileContainer. When url is non-empty, initView hides the file
 * container, shows the web container, configures the WebView and loads AppManager's preview base
 * followed by the url with its parameters removed. When url is empty, initData only picks a
 * file-type icon into previewID. onDestroyView stops and destroys the WebView.
 */
package rendatro.cn.ui.fragment.collection;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.BindView;

import rendatro.cn.AppManager;
import rendatro.cn.R;
import rendatro.cn.network.ParamsUtil;
import rendatro.cn.utils.WeTalkCacheUtil;

/**
 * 转发请求加载网页链接
 */
public class ForwardWebFragment extends ForwardFileFragment {

    @BindView(R.id.web_container)
    FrameLayout webContainer;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    public void initView() {
        // The parent's view setup runs first, so its state is in place before the containers are
        // switched.
        super.initView();
        if (!TextUtils.isEmpty(url)) {
            fileContainer.setVisibility(View.GONE);
            webContainer.setVisibility(View.VISIBLE);
            settingWebView();
            // The document URL is appended to the preview base, so the WebView asks that preview
            // address to render the file rather than loading the file directly.
            webView.loadUrl(AppManager.getOfficePreview() + ParamsUtil.removeUrlAllParam(url));
        }
    }

    @Override
    public void initData() {
        // The switch reads url and fileMsgType, which this class never assigns itself, so the
        // parent's initData must run first.
        super.initData();

        if (TextUtils.isEmpty(url)) {
            // Codes 1 to 5 map to the excel, ppt, word, txt and pdf icons. Any other code,
            // including 0 or negatives, gets the unknown icon.
            switch (fileMsgType) {
                case 1:
                    previewID = R.drawable.chat_file_excel;
                    break;
                case 2:
                    previewID = R.drawable.chat_file_ppt;
                    break;
                case 3:
                    previewID = R.drawable.chat_file_word;
                    break;
                case 4:
                    previewID = R.drawable.chat_file_txt;
                    break;
                case 5:
                    previewID = R.drawable.chat_file_pdf;
                    break;
                default:
                    previewID = R.drawable.chat_file_unknown;
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is torn down with its view, after the parent's own cleanup.
        destroyWebView(webView);
    }

    private void destroyWebView(WebView webView) {
        // Exceptions are caught and printed so that a failing teardown cannot crash the fragment's
        // destruction.
        try {
            webView.stopLoading();
            webView.destroy();
            System.gc();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void settingWebView() {
        // Enables JavaScript without pop-up windows, allows pinch zoom with hidden zoom controls,
        // and fits wide pages to the screen starting at 25% scale.
        final WebSettings webSettings = webView.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        //设置为是否支持加载多个界面（即多个WebView）
        webSettings.setSupportMultipleWindows(false);
        //设置js是否默认打开导新的窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        // 设置是否支持变焦
        webSettings.setSupportZoom(true);
        // 启动显示内置的变焦控件
        webSettings.setBuiltInZoomControls(true);
        // 是否隐藏变焦控件
        webSettings.setDisplayZoomControls(false);
        // 设置是否需要扩大视图，以便适合WebView
        webSettings.setUseWideViewPort(true);
        // 是否让WebView缩小内容以适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        // 设置初始缩放比例
        webView.setInitialScale(25);
        // 是否自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // 设置是否阻止网络图片的加载
        webSettings.setBlockNetworkImage(false);
        // 设置是否阻止网络请求
        webSettings.setBlockNetworkLoads(false);
        // 设置是否允许访问内容提供者
        webSettings.setAllowContentAccess(true);
        // file: URLs may load, but their scripts cannot read other files or reach other origins.
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // 设置DOM存储
        webSettings.setDomStorageEnabled(true);
        // 设置是否允许使用数据库
        webSettings.setDatabaseEnabled(true);
        // 设置是否启用应用缓存
        webSettings.setAppCacheEnabled(true);
        // 设置是否保存表单数据
        webSettings.setSaveFormData(false);
        // A cached copy is used whenever one exists, even if stale, so a changed document at the
        // same URL can show its old content.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //是否调试WebView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The static debugging switch exists only from KITKAT, hence the version guard.
            WebView.setWebContentsDebuggingEnabled(false);
        }
        webSettings.setGeolocationEnabled(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        StringBuilder sb = new StringBuilder();
        // The person ID is appended directly to the default agent text, so pages see it in the
        // User-Agent header.
        sb.append(webSettings.getUserAgentString()).append("userId=").append(WeTalkCacheUtil.readPersonID());
        webSettings.setUserAgentString(sb.toString());
    }
}
