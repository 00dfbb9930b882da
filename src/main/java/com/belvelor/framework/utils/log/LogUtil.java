package com.belvelor.framework.utils.log;

import android.util.Log;

import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.FilePathUtil;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtil {
    private static final String TAG = "LogUtil";
    /** The day file's name and a line's time (used under log's lock only: SimpleDateFormat is not thread-safe). */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US), TIME = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);

    public static void d(String msg) {
        log(Log.DEBUG, TAG, String.valueOf(msg), null);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, String.valueOf(msg), null);
    }

    public static void i(String msg) {
        log(Log.INFO, TAG, String.valueOf(msg), null);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, String.valueOf(msg), null);
    }

    public static void w(String msg) {
        log(Log.WARN, TAG, String.valueOf(msg), null);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, String.valueOf(msg), null);
    }

    public static void e(String msg) {
        log(Log.ERROR, TAG, String.valueOf(msg), null);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, String.valueOf(msg), null);
    }

    public static void e(Throwable tr) {
        log(Log.ERROR, TAG, String.valueOf(tr), tr);
    }

    public static void e(String msg, Throwable tr) {
        log(Log.ERROR, TAG, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, String.valueOf(msg), tr);
    }

    /** Each line is written out as it is logged, so there is nothing buffered to write out. */
    public static void flushLog() {
    }

    /** To logcat, and a line in the day's file of the log folder, which LogUploadManager zips and uploads. */
    private static synchronized void log(int priority, String tag, String msg, Throwable tr) {
        Log.println(priority, tag, tr == null ? msg : msg + "\n" + Log.getStackTraceString(tr));
        if (AppUtils.getApplication() == null) return;
        Date now = new Date();
        File file = new File(FilePathUtil.getLogFolderPath(), DAY.format(now) + ".log");
        try (Writer out = new FileWriter(file, true)) {
            out.write(TIME.format(now) + " " + "VDIWE".charAt(priority - Log.VERBOSE) + "/" + tag + ": " + msg + "\n");
            if (tr != null) out.write(Log.getStackTraceString(tr) + "\n");
        } catch (IOException e) {
            Log.w(TAG, "log file not written", e);
        }
    }

    /** Pretty-prints a JSON string; anything that is not JSON comes back unchanged. */
    public static String getFormatJson(String json) {
        try {
            return new GsonBuilder().setPrettyPrinting().create().toJson(JsonParser.parseString(json));
        } catch (Exception e) {
            return json;
        }
    }
}
