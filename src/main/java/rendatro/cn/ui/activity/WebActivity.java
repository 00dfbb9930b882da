/*
 * Shows a web page in an embedded WebView under a top bar. The top bar's right-hand button opens a
 * sheet that can open a downloaded attachment in another app or forward a chat message. initData
 * reads the URL, the title and an optional message local id from the launching Intent, and looks
 * up the stored message record. initView and loadData read the fields that initData fills, so
 * initData must run first: initView decides whether forwarding is allowed and configures the
 * WebView, then loadData loads the URL. Page callbacks toggle the progress bar, hide the page when
 * the device reports no internet connection, and take the title from the page only when none was
 * passed in. The WebView follows the activity's resume, pause and destroy calls.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.dbmodel.message.MyMessageDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.ui.activity.forward.SelectRecentChatForwardActivity;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.TopBarView;

public class WebActivity extends BaseMvpActivity {

    @BindView(R.id.tbv_topbar)
    TopBarView mTbvTopbar;
    @BindView(R.id.ll_web)
    WebView webView;
    @BindView(R.id.web_progress)
    ProgressBar mWebProgress;

    private String mUrl;
    private String mTitle;
    private MyMessageDB mMessageDB;
    /**
     * Intent extra key for the local id of the message whose stored record drives both sheet
     * actions and the forwarding check.
     */
    public static final String MESSAGE_LOCALID = "message_localId";

    @Override
    public void initData() {
        mUrl = getIntent().getStringExtra("url");
        mTitle = getIntent().getStringExtra("title");
        // Without this extra mMessageDB stays null, and then both sheet actions do nothing when
        // chosen.
        String localId = getIntent().getStringExtra(MESSAGE_LOCALID);
        if (StringUtils.isNotBlank(localId)) {
            mMessageDB = LocalRepository.getInstance().getOneMessageDBByLocalId(localId);
        }
    }

    /**
     * When true, the sheet built in forward() leaves out the forward entry; it is only ever set to
     * true, in initView, and never reset.
     */
    boolean noForward;

    @Override
    public void initView() {
        mTbvTopbar.getTv_title().setText(mTitle);
        mTbvTopbar.getTv_right().setVisibility(View.VISIBLE);
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_forward_enable);
        // setCompoundDrawables draws the drawable with the bounds it already has, so the icon is
        // sized here to a 24dp square first.
        drawable.setBounds(0, 0, AppUtils.dip2px(24), AppUtils.dip2px(24));
        mTbvTopbar.getTv_right().setCompoundDrawables(drawable, null, null, null);
        BCConversation conversation = ChatManger.getInstance().getCurrentConversation();
        //类型为5的会话不能转发
        if (conversation != null && conversation.getChannel() != null && conversation.getChannel().getType() == 5) {
            noForward = true;
        }
        // When a message was passed, its result is combined with the channel-type result; getUserId()
        // must be non-null here.
        if (mMessageDB != null) {
            // Forwarding is also refused for a message whose original flag is 1 and whose type is
            // 9 when its user id differs from the stored person id; a channel of type 5 already
            // forces true whatever the message holds.
            noForward = noForward || (mMessageDB.getOriginal() == 1 && mMessageDB.getType() == 9 && !mMessageDB.getUserId().equals(WeTalkCacheUtil.readPersonID()));
        }
        settingWebView();
    }

    private void settingWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        webView.getSettings().setSupportZoom(true);//是否可以缩放
        webView.getSettings().setBuiltInZoomControls(true);//显示放大缩小按钮
        webView.getSettings().setDisplayZoomControls(false);//设置是否显示缩放控件
        webView.getSettings().setUseWideViewPort(true);//支持viewport
        webView.getSettings().setLoadWithOverviewMode(true);//自适应屏幕
        // The page starts at 25 percent scale before the wide viewport and overview mode fit it to
        // the screen.
        webView.setInitialScale(25);

        webView.getSettings().setLoadsImagesAutomatically(true);//支持自动加载图片
        webView.getSettings().setBlockNetworkImage(false);//允许加载网络图片
        webView.getSettings().setBlockNetworkLoads(false);//允许加载网络资源

        webView.getSettings().setAllowContentAccess(true); // 开启Content Provider支持
        webView.getSettings().setAllowFileAccess(true);//开启文件读取

        webView.getSettings().setAllowFileAccessFromFileURLs(false); // 禁止file协议页面中的javascript访问本地文件。
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false); // 禁止file协议页面访问任意来源。

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setSaveFormData(false);//不保存表单数据

        //LOAD_CACHE_ELSE_NETWORK 根据缓存判断，如果没有缓存就连接网络获取数据
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }
        webView.getSettings().setGeolocationEnabled(false);//关闭地址定位
        webView.getSettings().setDefaultTextEncodingName("utf-8"); //设置编码
        String ua = webView.getSettings().getUserAgentString();
        // The id is appended straight after the default user agent with no separator, so pages
        // receive "userId=<id>" at the end of the User-Agent string.
        webView.getSettings().setUserAgentString(ua + "userId=" + WeTalkCacheUtil.readPersonID());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs on every page start, including redirects, so the bar can reappear after a
                // finished load.
                mWebProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // unbind() in the binding class sets this field to null, so a finish callback
                // arriving after that is skipped here.
                if (mWebProgress != null) {
                    mWebProgress.setVisibility(View.GONE);
                }
            }

            //加载错误
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only the exact offline description hides the page and blanks the title; any
                // other error leaves the page visible.
                if ("net::ERR_INTERNET_DISCONNECTED".contentEquals(description) && webView != null) {
                    webView.setVisibility(View.GONE);
                    mTbvTopbar.getTv_title().setText("");
                }
            }

            //网络错误
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // The version check comes first because WebResourceError.getDescription exists
                // only from API 23; the offline case then hides the page and blanks the title.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && webView != null && "net::ERR_INTERNET_DISCONNECTED".contentEquals(error.getDescription())) {
                    webView.setVisibility(View.GONE);
                    mTbvTopbar.getTv_title().setText("");
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                //设置页面title
                if (!mActivity.isFinishing() && StringUtils.isBlank(mTitle)) {
                    if (mTbvTopbar != null && mTbvTopbar.getTv_title() != null) {
                        mTbvTopbar.getTv_title().setText(title);
                    }
                }
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onCloseWindow(WebView window) {
                // A script calling window.close() on the page finishes the whole activity.
                mActivity.finish();
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });


    }

    @Override
    public void initListener() {
        mTbvTopbar.getTv_right().setOnClickListener(view -> {
            forward();
        });
    }

    @Override
    public void loadData() {
        // Loads whatever initData read under the "url" extra.
        webView.loadUrl(mUrl);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void onResume() {
        // Resumes the WebView's paused work before the base class handles the resume.
        webView.onResume();
        super.onResume();
    }


    @Override
    public void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The WebView field is null once unbind() has run, so it is destroyed only if still bound.
        if (webView != null) destroyWebView(webView);
        super.onDestroy();
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }


    private void destroyWebView(WebView webView) {
        try {
            webView.stopLoading();
            // Loading is stopped first, then the WebView is destroyed and must not be used again.
            webView.destroy();
            System.gc(); //回收
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 转发
     */
    public void forward() {
        // The order of entries fixes the indices the callback switches on: 0 opens the file and 1
        // forwards. With noForward set the list has one entry, so index 1 is not offered.
        List<String> nameList = new ArrayList<>();
        nameList.add(getResources().getString(R.string.other_open_file));
        if (!noForward) {
            nameList.add(getString(R.string.forward));//转发
        }
        // The cancel label is passed wrapped in font markup that asks for red text at size 16.
        String cancel = "<font size=\"16\" color=\"red\">" + getResources().getString(R.string.cancel) + "</font>";
        SheetDialogUtil.showTextTitleAlert(mActivity, null, nameList, cancel,
                index -> {
                    switch (index) {
                        case 0:
                            // 使用第三方应用打开
                            if (mMessageDB != null) {
                                // The path is the download folder, then the message's channel id,
                                // then the S3 uuid taken from the message text; for channel "42"
                                // it becomes <folder>/42/<uuid>.
                                FileUtil.openFileBySystem(new File(FilePathUtil.getDownloadAttachFolder() + "/" + mMessageDB.getChannelId() + "/" + GetFileUrlUtil.getS3uuid(mMessageDB.getMessage())));
                            }
                            break;
                        case 1:
                            if (mMessageDB != null) {
                                Intent intent = new Intent();
                                intent.setClass(mContext, SelectRecentChatForwardActivity.class);
                                // Only the message's local id travels to the forward screen, under
                                // the key "BC_forward".
                                intent.putExtra("BC_forward", mMessageDB.getLocalId());
                                startActivity(intent);
                                // The forward screen slides in from the bottom while this screen
                                // holds still.
                                mActivity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
                            }
                            break;
                        default:

                            break;
                    }
                },
                dialog -> dialog.dismiss());
    }
}
