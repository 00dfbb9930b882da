/*
 * Static checks made before a call session starts: a structural check of a CallSession, a
 * main-thread test, and runtime-permission checks chosen by media type. The two check helpers log
 * an error and return true when the problem they test is present, so callers read true as failure.
 * A permission failure posts a SIGNAL_THROW_EXCEPTION signal with the matching error code before
 * returning false.
 */
package com.belvelor.voip.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.voip.BlackCubeError;
import com.belvelor.voip.api.CallSession;
import com.belvelor.voip.api.RTCConfig;
import com.belvelor.voip.api.SessionProvider;
import com.belvelor.voip.signal.BlackCubeSignalCenter;

public class VoIPUtils {
    // 检查对象为空
    public static boolean checkNotNull(Object object, String msg) {
        // Returns true when object is null, after logging msg; this inverted sense lets callers
        // write if (checkNotNull(...)) return.
        if (object == null) {
            LogUtil.e("BCVoIP", "CheckNotNull: " + msg);
            return true;
        } else {
            return false;
        }
    }

    // 检查条件
    public static boolean checkArgument(boolean flag, String msg) {
        // As with checkNotNull, flag describes the bad condition: when it is true, msg is logged
        // and true is returned.
        if (flag) {
            LogUtil.e("BCVoIP", "CheckArgument: " + msg);
            return true;
        } else {
            return false;
        }
    }

    // 是否是主线程
    public static boolean isMainThread() {
        // Compares thread objects, so this is true only on the thread that runs the main looper.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    // 判断会话是否合法，如果合法则返回true，否则返回false
    public static boolean verifyCallSessionLegal(CallSession callSession) {
        // The checks run in order and stop at the first failure, so only one message is logged;
        // the null check must come first because the later checks call methods on callSession.
        if (checkNotNull(callSession, "必须使用非空的session发起会话")) return false;
        if (checkArgument(TextUtils.isEmpty(callSession.getChannelId()), "发起会话必须指定channelId")) return false;
        if (checkNotNull(callSession.getCallDirection(), "必须指定呼叫方向")) return false;
        if (checkArgument(callSession.getSessionProvider() == SessionProvider.UNKNOWN,
                "必须指定可用的SessionProvider")) return false;
        return true;
    }

    // 判断是否有视频或者音频通话权限
    public static boolean checkCallPermission(final Context context, final CallSession callSession) {
        // VIDEO needs both camera and record-audio permission, and camera is checked first, so a
        // session missing both reports only the camera error; any other media type needs
        // record-audio alone.
        if (callSession.getRTCConfig().getMediaType() == RTCConfig.MediaType.VIDEO) {
            // 音视频会话，检查相机权限和录音权限
            if (!checkCallCameraPermission(context)) {
                BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_THROW_EXCEPTION,
                    BlackCubeError.th(BlackCubeError.ErrorCode.PERMISSIONCAMERAFAILED));
                return false;
            }
            if (!checkCallRecordPermission(context)) {
                BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_THROW_EXCEPTION,
                    BlackCubeError.th(BlackCubeError.ErrorCode.PERMISSIONRECORDFAILED));
                return false;
            }
        } else {
            // 语音通话，只检查录音权限
            if (!checkCallRecordPermission(context)) {
                BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_THROW_EXCEPTION,
                    BlackCubeError.th(BlackCubeError.ErrorCode.PERMISSIONRECORDFAILED));
                return false;
            }
        }
        return true;
    }

    public static boolean checkCallCameraPermission(final Context context) {
        return (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean checkCallRecordPermission(final Context context) {
        return (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
    }
}
