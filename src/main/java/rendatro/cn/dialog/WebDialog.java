/*
 * Shows a centred, full-width dialog with a WebView that loads the URL returned by
 * AppManager.getPolicy(), plus two buttons. The positive button runs the optional webDialogClick
 * callback and then dismisses the dialog. The negative button dismisses the dialog and calls
 * AppUtils.appExit(). A touch outside the dialog does not cancel it.
 */
package rendatro.cn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belvelor.framework.utils.AppUtils;

import rendatro.cn.AppManager;
import rendatro.cn.R;

public class WebDialog extends Dialog {
    private String TAG = "WebDialog";

    /**
     * Callback invoked only when the positive button is pressed. It may be null, in which case
     * that button just dismisses.
     */
    public interface webDialogClick {
        void action();
    }

    private WebDialog.webDialogClick webDialogClick;

    private WebView webView;

    public WebDialog(Context context, WebDialog.webDialogClick webDialogClick) {
        super(context, R.style.Dialog);
        this.webDialogClick = webDialogClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // If the window has no attributes, the method returns and the dialog keeps its default
        // size.
        if (lp == null) return;
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the dialog spans the full width and its
        // height fits the content.
        lp.width = -1;
        lp.height = -2;
        window.setAttributes(lp);
    }

    private void initView() {
        setContentView(R.layout.dialog_web);
        this.webView = (WebView) findViewById(R.id.webview);
        TextView confirmTv = (TextView) findViewById(R.id.button_pos);
        TextView cancelTv = (TextView) findViewById(R.id.button_neg);

        WebSettings webSettings = webView.getSettings();
        // JavaScript runs in the loaded page. The wide viewport together with overview mode scales
        // the page to fit the dialog's width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);  //根据cache-control决定是否从网络上取数据
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        String policy = AppManager.getPolicy();
        //H5页面 policy_url
        webView.loadUrl(policy);
        // Every link the page follows loads inside this same WebView. Returning true keeps the
        // system from handing the URL to another app.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != webDialogClick) {
                    webDialogClick.action();
                }
                dismiss();
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebDialog.this.dismiss();
                // The dialog is dismissed first, then the whole app exits.
                AppUtils.appExit();
            }
        });
    }
}
