/*
 * Wraps a protocol error code with a message and an exception for callers of the SDK. Every th
 * factory goes through one constructor, which falls back to the built-in description when no
 * message text is given and to a new Exception when none is passed. ErrorCode maps the numeric
 * codes exchanged with the remote side to constants, and getErrorDescription supplies each
 * constant's default text.
 */
package com.belvelor.voip;

import android.text.TextUtils;

public final class BlackCubeError {

    private ErrorCode errorCode;
    private Exception exception;
    private String message;

    /**
     * For example, th(CALLEEISCALLING) leaves info null, so message becomes that constant's
     * description, while a non-empty info is kept as the message as given; the default exception
     * is built from info, not from the fallback text.
     */
    private BlackCubeError(ErrorCode errorCode, Exception exception, final String info) {
        this.errorCode = errorCode;
        this.message = TextUtils.isEmpty(info) ? getErrorDescription(errorCode) : info;
        this.exception = exception == null ? new Exception(info) : exception;
    }

    private BlackCubeError(ErrorCode errorCode, Exception exception) {
        this(errorCode, exception, getErrorDescription(errorCode));
    }

    /**
     * Shortest form: no exception and no custom text, so both take their defaults.
     */
    public static BlackCubeError th(ErrorCode errorCode) {
        return th(errorCode, null, null);
    }

    public static BlackCubeError th(ErrorCode errorCode, Exception exception) {
        return th(errorCode, exception, null);
    }

    public static BlackCubeError th(ErrorCode errorCode, final String info) {
        return new BlackCubeError(errorCode, null, info);
    }

    public static BlackCubeError th(ErrorCode errorCode, Exception exception, final String info) {
        return new BlackCubeError(errorCode, exception, info);
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    /**
     * The setters let the fields change after construction, so message can stop matching
     * getErrorDescription.
     */
    public void setErrorCode(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 获取错误码描述信息
     *
     * @param errorCode 错误码
     * @return 错误描述
     */
    public static String getErrorDescription(ErrorCode errorCode) {
        String message;
        // CALLSERVICEEXCEPTION and UNKNOWN share one text, and a constant without a case, such as
        // CAMERAOPENERROR, falls to the default branch.
        switch (errorCode) {
            case CALLSERVICEEXCEPTION:
            case UNKNOWN:
                message = "服务器出现异常";
                break;
            case CALLERNOTFOUND:
                message = "主叫方不存在";
                break;
            case CALLEENOTFOUND:
                message = "被叫方不存在";
                break;
            case CALLERISCALLINREVERSE:
                message = "被叫方正在跟主叫方回叫";
                break;
            case CALLEEISCALLING:
                message = "被叫方正在通话中";
                break;
            case CALLRECORDNOTFOUND:
                message = "通话记录不存在";
                break;
            case CALLERISCALLING:
                message = "主叫方正在通话中";
                break;
            case CALLLINGONOTHERDEVICE:
                message = "正在其他终端通话中 不能发起通话";
                break;
            case CALLINVITETIMEOUT:
                message = "呼叫无应答,呼叫超时";
                break;
            case CALLBLACKLIST:
                message = "主叫方在对方的黑名单中,不能发起通话";
                break;
            case SESSIONCONNECTTIMEOUT:
                message = "session connect timeout";
                break;
            case SESSIONCONNECTFAILED:
                message = "sessioin connect failed";
                break;
            case SESSIONDISCONNECTED:
                message = "session disconnected";
                break;
            case SESSIONHEARTBEATTIMEOUT:
                message = "session heartbeat timeout";
                break;
            case RTCENGINEINITFAILED:
                message = "RTCEngine init failed";
                break;
            case HANGUPBYSERVICE:
                message = "服务器挂断";
                break;
            case PERMISSIONCAMERAFAILED:
                message = "沒有摄像头权限";
                break;
            case PERMISSIONRECORDFAILED:
                message = "没有麦克风权限";
                break;
            case TOKENLOGOUT:
                message = "Token被迫下线";
                break;
            default:
                message = "Unknown error";
                break;
        }
        return message;
    }

    @Override
    public String toString() {
        // Shows both the constant name and its number, e.g. CALLEEISCALLING[1403], followed by the
        // message.
        return "BlackCubeError{" +
                "errorCode=" + errorCode + "[" + errorCode.code + "]" +
                ", message='" + message + "'" +
                '}';
    }

    /**
     * 信令交互中的错误码(远端相互推送)
     */
    public enum ErrorCode {
        /**
         * 未知状态
         */
        UNKNOWN(0),

        /**
         * 呼叫异常
         */
        CALLERNOTFOUND(1400),               // 主叫方不存在
        CALLEENOTFOUND(1401),               // 被叫方不存在
        CALLERISCALLINREVERSE(1402),        // 被叫方正在跟主叫方回叫
        CALLEEISCALLING(1403),              // 被叫方正在通话中
        CALLRECORDNOTFOUND(1404),           // 通话记录不存在
        CALLERISCALLING(1405),              // 主叫方正在通话中
        CALLLINGONOTHERDEVICE(1406),        // 正在其他终端通话中 不能发起通话
        CALLINVITETIMEOUT(1407),            // 呼叫无应答
        CALLBLACKLIST(1408),                // 主叫方在对方的黑名单中,不能发起通话
        CALLSERVICEEXCEPTION(1499),         // 通话服务器异常

        /**
         * token异常
         */
        TOKENLOGOUT(1501),                  // Token被迫下线
        HANGUPBYSERVICE(1502),              // 服务器挂断

        /**
         * WebSocket链接异常，[2000,3000]
         */
        SESSIONCONNECTTIMEOUT(2000),        // session connect timeout
        SESSIONCONNECTFAILED(2001),         // session connect failed
        SESSIONDISCONNECTED(2002),          // session disconnected
        SESSIONHEARTBEATTIMEOUT(2003),      // session heartbeat timeout

        /**
         * RTCEngine异常：[3000,4000]
         */
        RTCENGINEINITFAILED(3000),

        /**
         * 权限不够：[4000,5000]
         */
        PERMISSIONCAMERAFAILED(4000),
        /**
         * Per their descriptions, these two codes mean that camera permission or microphone
         * permission is missing.
         */
        PERMISSIONRECORDFAILED(4001),

        /**
         * 摄像头打开异常
         */
        CAMERAOPENERROR(4002);

        /**
         * The numeric code carried in signals; no two constants share a value, which lets parse
         * map a number back to a single constant.
         */
        private int code;

        ErrorCode(int code) {
            this.code = code;
        }

        /**
         * Scans values() in order and returns UNKNOWN rather than null for a number that is not
         * listed: parse(1403) gives CALLEEISCALLING, while parse(1500) and parse(0) both give
         * UNKNOWN.
         */
        public static ErrorCode parse(int code) {
            for (ErrorCode erroCode : ErrorCode.values()) {
                if (erroCode.code == code) {
                    return erroCode;
                }
            }
            return UNKNOWN;
        }
    }
}
