/*
 * Shows an app-update prompt that downloads an APK from a configured URL, shows download progress,
 * and hands the finished file to the installer. The nested Builder writes text, colors, style and
 * cancel flags straight into one dialog instance, and create() returns that same instance. The
 * views exist only after show() has run onCreate, so initView reads the stored settings and wires
 * the buttons right after super.show(). A download button calls downloadApk, which removes the old
 * cached APK and drives the progress bar through InstallUtils callbacks until installApk is
 * called.
 */
package com.vellevan.wzdialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.maning.updatelibrary.InstallUtils;
import com.maning.updatelibrary.utils.MNUtils;

import java.io.File;
import java.io.FileInputStream;

public class DownUpdateAppDialog extends Dialog {

    /**
     * The Activity is passed to InstallUtils for the download and install calls, and is used to
     * read color resources.
     */
    protected Activity context;
    private TextView  tv_dialog_content;
    private TextView  tv_single_button;
    private LinearLayout  ll_more_button;
    private TextView  tv_more_left_button;
    private TextView  tv_more_right_button;
    private String    content;
    /**
     * Passed to setCanceledOnTouchOutside in initView. It is false by default, so a tap outside
     * does not close the prompt.
     */
    protected boolean is_blank     = false;
    protected boolean isCancelable = false;
    /**
     * 0 selects the single-button layout with no close icon. Any other value selects the
     * two-button layout with a close icon.
     */
    protected int     dialogStyle  = 0;

    private ProgressBar progressbar;
    private TextView    tv_progress;
    private TextView    tv_version;
    private ImageView   iv_close;

    /**
     * Passed unchanged to InstallUtils.setApkUrl, with no check before the download starts.
     */
    private String pathUrl;   //下载路径
    private String version;
    private String singleButton;
    private String moreLeftButton;
    private String moreRightButton;
    private String singleColor;
    private String leftColor;
    private String rightColor;
    /**
     * Row holding the progress bar and the percentage. It is made visible when a download starts
     * and hidden again on failure.
     */
    private LinearLayout ll_progressbar;

    public DownUpdateAppDialog(Activity context) {
        // The show_loading theme is shared with the other dialogs in this package.
        super(context, R.style.show_loading);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up once here. initView depends on these fields, so it must not run
        // before the first show.
        setContentView(R.layout.dialog_down_app_update);

        tv_dialog_content = (TextView) findViewById(R.id.tv_dialog_content);
        tv_single_button = (TextView) findViewById(R.id.tv_single_button);

        ll_more_button = (LinearLayout) findViewById(R.id.ll_more_button);
        tv_more_left_button = (TextView) findViewById(R.id.tv_more_left_button);
        tv_more_right_button = (TextView) findViewById(R.id.tv_more_right_button);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_version = (TextView) findViewById(R.id.tv_version);    //版本
        ll_progressbar = (LinearLayout) findViewById(R.id.ll_progressbar);


    }

    @Override
    public void show() {
        // super.show() creates the dialog on first display and runs onCreate, so initView after it
        // finds the views already bound. Calling initView first would hit null fields.
        super.show();
        initView(this);
    }

    private void initView(final DownUpdateAppDialog mDialog) {
        // Each call rebuilds visibility, texts and listeners from the current fields, so settings
        // changed between shows take effect on the next show.
        if (mDialog.dialogStyle == 0) {
            mDialog.tv_single_button.setVisibility(View.VISIBLE);
            mDialog.ll_more_button.setVisibility(View.GONE);
            mDialog.iv_close.setVisibility(View.GONE);
            // Empty or null strings keep the text from the layout instead of overwriting it.
            if (!TextUtils.isEmpty(mDialog.singleButton))
                mDialog.tv_single_button.setText(mDialog.singleButton);
            if (!TextUtils.isEmpty(mDialog.content))
                mDialog.tv_dialog_content.setText(mDialog.content);
            // Only the single-button style forces the content color; the two-button style keeps
            // the layout's color.
            mDialog.tv_dialog_content.setTextColor(context.getResources().getColor(R.color.chat_color_333));
            mDialog.tv_single_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This style offers no button that closes the dialog. After a download starts,
                    // only the Back key can close it, and only when isCancelable allows it.
                    downloadApk(mDialog);
                }
            });
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // the stored value must be a color string it accepts.
            if (!TextUtils.isEmpty(mDialog.singleColor))
                mDialog.tv_single_button.setTextColor(Color.parseColor(mDialog.singleColor));
        } else {
            mDialog.tv_single_button.setVisibility(View.GONE);
            mDialog.ll_more_button.setVisibility(View.VISIBLE);
            mDialog.iv_close.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mDialog.moreLeftButton))
                mDialog.tv_more_left_button.setText(mDialog.moreLeftButton);
            if (!TextUtils.isEmpty(mDialog.moreRightButton))
                mDialog.tv_more_right_button.setText(mDialog.moreRightButton);
            // In this style, empty content hides the text view entirely instead of leaving the
            // layout default.
            if (!TextUtils.isEmpty(mDialog.content)) {
                mDialog.tv_dialog_content.setText(mDialog.content);
                mDialog.tv_dialog_content.setVisibility(View.VISIBLE);
            } else {
                mDialog.tv_dialog_content.setVisibility(View.GONE);
            }
            mDialog.tv_more_left_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadApk(mDialog);
                }
            });
            mDialog.tv_more_right_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A running download is cancelled first, so this button stops the transfer as
                    // well as closing. The close icon below only dismisses and leaves any download
                    // running.
                    if (InstallUtils.isDownloading()) {
                        InstallUtils.cancleDownload();
                    }
                    dismiss();
                }
            });
            mDialog.iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            if (!TextUtils.isEmpty(mDialog.leftColor))
                mDialog.tv_more_left_button.setTextColor(Color.parseColor(mDialog.leftColor));
            if (!TextUtils.isEmpty(mDialog.rightColor))
                mDialog.tv_more_right_button.setTextColor(Color.parseColor(mDialog.rightColor));
        }
        // Applied on every show, so the Builder flags replace the Dialog defaults each time.
        mDialog.setCanceledOnTouchOutside(mDialog.is_blank);
        mDialog.setCancelable(mDialog.isCancelable);
        // Unlike the other strings, the version is set with no empty check, so a missing version
        // still replaces the layout text.
        mDialog.tv_version.setText(mDialog.version);
    }

    private void downloadApk(DownUpdateAppDialog mDialog) {

        // The progress row appears before the download is queued. If the download fails, onFail
        // hides it again.
        ll_progressbar.setVisibility(View.VISIBLE);

        // 首先先删除之前下载的apk
        String apkPath = MNUtils.getCachePath(getContext()) + "/update.apk";
        if (new File(apkPath).exists()) {
            new File(apkPath).delete();
        }

        InstallUtils.with(context)
                //必须-下载地址
                .setApkUrl(mDialog.pathUrl)
                //非必须-下载回调
                .setCallBack(new InstallUtils.DownloadCallBack() {
                    @Override
                    public void onStart() {
                        // Resets the bar so a second download after a failure does not start from
                        // the old percentage.
                        progressbar.setProgress(0);
                        tv_progress.setText("0%");
                    }

                    @Override
                    public void onComplete(String path) {
                        File file = new File(path);
                        long fileSize = getFileSizes(file);

                        // 1 * 1024 * 1024 is 1,048,576 bytes. A file at or under that size is only
                        // logged, and installation is still attempted.
                        if (fileSize <= 1 * 1024 * 1024) {
                            System.out.println("====文件异常，请稍后重试:" + fileSize);
                        }
                        installApk(path);
                    }

                    @Override
                    public void onLoading(long total, long current) {
                        // The product is computed in long before the int cast, so large byte
                        // counts do not overflow. For example, total 4,000,000 and current
                        // 1,000,000 give 100,000,000 / 4,000,000 = 25.
                        int x = (int) (current * 100 / total);
                        progressbar.setProgress(x);
                        tv_progress.setText(x + "%");
                    }

                    @Override
                    public void onFail(Exception e) {
                        System.out.println("===下载失败");
                        // Hiding the row lets the user tap the download button again, and
                        // downloadApk then shows it once more.
                        ll_progressbar.setVisibility(View.GONE);
                    }

                    @Override
                    public void cancle() {
                        System.out.println("===下载取消");
                    }
                })
                //开始下载
                .startDownload();
    }

    /**
     * Returns the byte count reported by FileInputStream.available for an existing file. It
     * returns 0 when the file is missing or when opening or reading fails, because the exception
     * is swallowed.
     */
    public long getFileSizes(File f) {
        long size = 0;
        try {
            if (f.exists()) {
                FileInputStream fis = null;
                fis = new FileInputStream(f);
                size = fis.available();
                fis.close();
            }
        } catch (Exception e) {
        }

        return size;
    }

    /**
     * Hands the downloaded path to InstallUtils.installAPK. Both outcomes are only logged, and the
     * dialog is left as it is.
     */
    private void installApk(String path) {
        InstallUtils.installAPK(context, path, new InstallUtils.InstallCallBack() {
            @Override
            public void onSuccess() {
                System.out.println("=====正在安装程序");
            }

            @Override
            public void onFail(Exception e) {
                System.out.println("=======安装失败:" + e.toString());
            }
        });
    }


    /**
     * Every setter writes into the one dialog made in the constructor and returns the Builder for
     * chaining. create() hands back that same instance, so calling it twice gives the same dialog.
     */
    public static class Builder {
        private DownUpdateAppDialog mDialog;
        private Activity mContext;

        public Builder(Activity context) {
            mDialog = new DownUpdateAppDialog(context);
            this.mContext = context;
        }

        public Builder setStyle(int style) {
            mDialog.dialogStyle = style;
            return this;
        }

        public Builder setPath(String pathUrl) {
            mDialog.pathUrl = pathUrl;
            return this;
        }

        public Builder setContent(String content) {
            mDialog.content = content;
            return this;
        }

        public Builder setVersion(String version) {
            mDialog.version = version;
            return this;
        }

        public Builder setSingleButton(String singleButton) {
            mDialog.singleButton = singleButton;
            return this;
        }

        /**
         * Resolves a string resource id at set time through the Activity.
         */
        public Builder setMoreLeftButton(int moreLeftButton) {
            mDialog.moreLeftButton = mContext.getString(moreLeftButton);
            return this;
        }

        public Builder setMoreRightButton(int moreRightButton) {
            mDialog.moreRightButton = mContext.getString(moreRightButton);
            return this;
        }

        public Builder setMoreLeftButton(String moreLeftButton) {
            mDialog.moreLeftButton = moreLeftButton;
            return this;
        }

        public Builder setMoreRightButton(String moreRightButton) {
            mDialog.moreRightButton = moreRightButton;
            return this;
        }

        public Builder setIsBlank(boolean isBlank) {
            mDialog.is_blank = isBlank;
            return this;
        }

        public Builder setIsCancelable(boolean isCancelable) {
            mDialog.isCancelable = isCancelable;
            return this;
        }

        public Builder setSingleColor(String singleColor) {
            mDialog.singleColor = singleColor;
            return this;
        }

        public Builder setSingleColor(int singleColor) {
            // Resolves a color resource and turns it into a string through ColorUtils. initView
            // later passes that string to Color.parseColor.
            mDialog.singleColor = ColorUtils.int2RgbString(ColorUtils.getColor(singleColor));
            return this;
        }

        public Builder setLeftColor(int leftColor) {
            mDialog.leftColor = ColorUtils.int2RgbString(ColorUtils.getColor(leftColor));
            return this;
        }

        public Builder setRightColor(int rightColor) {
            mDialog.rightColor = ColorUtils.int2RgbString(ColorUtils.getColor(rightColor));
            return this;
        }

        public Builder setLeftColor(String leftColor) {
            mDialog.leftColor = leftColor;
            return this;
        }

        public Builder setRightColor(String rightColor) {
            mDialog.rightColor = rightColor;
            return this;
        }

        public DownUpdateAppDialog create() {
            return mDialog;
        }
    }

}
