// Stand-in for MNUpdate (com.maning.updatelibrary): downloads an APK with OkHttp and opens the installer.
package com.maning.updatelibrary;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.maning.updatelibrary.utils.MNUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * with(context).setApkUrl(url).setCallBack(cb).startDownload() saves the file as
 * MNUtils.getCachePath()/update.apk; callbacks run on the main thread. One download at a time.
 */
public class InstallUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Call currentCall;
    private static DownloadCallBack currentCallBack;
    private final Context context;
    private String apkUrl;
    private DownloadCallBack callBack;

    public interface DownloadCallBack {
        void onStart();

        void onComplete(String path);

        void onLoading(long total, long current);

        void onFail(Exception e);

        void cancle();
    }

    public interface InstallCallBack {
        void onSuccess();

        void onFail(Exception e);
    }

    private InstallUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static InstallUtils with(Context context) {
        return new InstallUtils(context);
    }

    public InstallUtils setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public InstallUtils setCallBack(DownloadCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public static boolean isDownloading() {
        return currentCall != null;
    }

    public static void cancleDownload() {
        if (currentCall != null) {
            currentCall.cancel();
        }
    }

    public void startDownload() {
        final File file = new File(MNUtils.getCachePath(context), "update.apk");
        final DownloadCallBack cb = callBack;
        currentCallBack = cb;
        if (cb != null) {
            cb.onStart();
        }
        final Call call = new OkHttpClient().newCall(new Request.Builder().url(apkUrl).build());
        currentCall = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                finish(call, c.isCanceled() ? null : e, null);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final long total = response.body().contentLength();
                    long current = 0;
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            current += len;
                            final long done = current;
                            if (cb != null && total > 0) {
                                MAIN.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        cb.onLoading(total, done);
                                    }
                                });
                            }
                        }
                    }
                    finish(call, null, file.getAbsolutePath());
                } catch (IOException e) {
                    finish(call, c.isCanceled() ? null : e, null);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Reports the outcome: a path on success, an error on failure, neither when cancelled.
     */
    private static void finish(final Call call, final Exception error, final String path) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                DownloadCallBack cb = currentCallBack;
                if (currentCall == call) {
                    currentCall = null;
                    currentCallBack = null;
                }
                if (cb == null) {
                    return;
                }
                if (path != null) {
                    cb.onComplete(path);
                } else if (error != null) {
                    cb.onFail(error);
                } else {
                    cb.cancle();
                }
            }
        });
    }

    /**
     * Opens the system installer for the APK, through the app's FileProvider
     * (authority: package name + ".fileProvider") on Android 7 and later.
     */
    public static void installAPK(Context context, String filePath, InstallCallBack callBack) {
        try {
            File file = new File(filePath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
            if (callBack != null) {
                callBack.onSuccess();
            }
        } catch (Exception e) {
            if (callBack != null) {
                callBack.onFail(e);
            }
        }
    }
}
