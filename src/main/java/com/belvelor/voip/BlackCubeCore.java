/*
 * Keeps the one current call session and turns call actions on it into signals and engine calls.
 * startCall and startPreview can install a session; acceptCall, hangUpCall and the media and
 * device methods act on the stored one; releaseSession clears it. Before acting, the call methods
 * post SIGNAL_UPDATE_SESSION so that listeners see the latest session, then drive the RTC engine
 * chosen by the session's provider. getInstance returns null until init has run.
 */
package com.belvelor.voip;

import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.voip.api.CallSession;
import com.belvelor.voip.api.CallState;
import com.belvelor.voip.api.CameraSwitchCallback;
import com.belvelor.voip.api.HangupAction;
import com.belvelor.voip.api.RTCConfig;
import com.belvelor.voip.api.SessionProvider;
import com.belvelor.voip.api.Terminate;
import com.belvelor.voip.engine.Engine;
import com.belvelor.voip.signal.BlackCubeSignalCenter;
import com.belvelor.voip.utils.VoIPUtils;

/**
 * BlackCube VoIP核心管理模块
 *
 */
public final class BlackCubeCore {

    private static volatile BlackCubeCore mInstance;

    // 全局会话
    private CallSession session;

    private BlackCubeCore() {
    }

    /**
     * 创建会话
     */
    private CallSession createSession() {
        // Stores the new session in the field as well as returning it, so later getSession calls
        // see it.
        this.session = CallSession.obtainSession();
        if (Constant.LOG_ENABLE) {
            LogUtil.d(Constant.TAG, "new session");
        }
        return session;
    }

    public static void init() {
        if (mInstance == null) {
            synchronized (BlackCubeCore.class) {
                if (mInstance == null) {
                    mInstance = new BlackCubeCore();
                }
            }
        }
    }

    public static BlackCubeCore getInstance() {
        return mInstance;
    }

    /**
     * 获取当前会话，不存在时创建新会话
     *
     * @return 通话会话
     */
    public CallSession obtainSession() {
        // Reads the field once and creates and stores a session only when it is empty, so repeated
        // calls without releaseSession return the same object.
        CallSession callSession = this.session;
        if (callSession == null) {
            callSession = createSession();
        }
        return callSession;
    }

    /**
     * 获取当前会话
     *
     * @return 通话会话
     */
    public CallSession getSession() {
        return this.session;
    }

    /**
     * 获取当前会话的备份
     *
     * @return 通话会话
     */
    public CallSession getCopySession() {
        return CallSession.obtainCopySession(this.session);
    }

    /**
     * 获取RTCEngine
     *
     * @return RTC引擎
     */
    public Engine getEngine() {
        CallSession session = getSession();
        // No engine is looked up when there is no session or its provider is UNKNOWN;
        // switchCamera, the audio, video and speaker setters, isMute and releaseEngine treat this
        // null as a no-op.
        if (session == null || (session != null && (session.getSessionProvider() == SessionProvider.UNKNOWN))) {
            return null;
        }
        return BlackCubeRTCEngine.getEngine(getSession());
    }

    /**
     * 发起呼叫请求(主动呼叫)
     */
    public void startCall(CallSession session) {
        // Returns only when both the argument and the stored session are null; otherwise the
        // stored session is replaced by the argument unless the two are equal, so the argument
        // becomes the current session.
        if (session == null && this.session == null) return;

        if (this.session == null || !this.session.equals(session)) this.session = session;

        // Only a session that VoIPUtils accepts is published and joined, and the join goes to the
        // engine for that session's provider.
        if (VoIPUtils.verifyCallSessionLegal(session)) {
            // 同步会话
            postUpdateSessionSignal(session);
            // [发起通话]要求：别人可以看见是由[您]发起的通话
            getEngine().join(session);
        }
    }

    /**
     * 接听呼叫请求(被动呼叫)
     */
    public void acceptCall() {
        // Same sequence as startCall, but on the stored session, which is not replaced.
        if (this.session == null) return;

        if (VoIPUtils.verifyCallSessionLegal(this.session)) {
            // 同步会话
            postUpdateSessionSignal(this.session);
            // 接听呼叫
            getEngine().join(this.session);
        }
    }

    /**
     * 挂断通话，发送[cancel,bye]指令给远端
     */
    public void hangUpCall() {
        hangUpCall(true);
    }

    /**
     * @param isSendSignal 是否发送到远端
     */
    public void hangUpCall(boolean isSendSignal) {
        // Uses Terminate.DEFAULT as the reason carried by a sent bye or cancel.
        hangUpCall(Terminate.DEFAULT, isSendSignal);
    }

    /**
     * @param terminate    中断通话标识
     * @param isSendSignal 是否发送到远端
     */
    public void hangUpCall(Terminate terminate, boolean isSendSignal) {
        if (this.session == null) return;

        // The call state picks the path: InCall or Connected ends with BYE, any other state with
        // CANCEL. With isSendSignal the recorded hang-up action is the ACK variant and the
        // matching bye or cancel signal carries terminate; without it, only the plain action is
        // recorded. In every case the action is posted before SIGNAL_CALL_HANGUP, and the engine
        // is released last.
        if (VoIPUtils.verifyCallSessionLegal(this.session)) {
            // 同步会话
            postUpdateSessionSignal(this.session);

            // 挂断通话
            if (this.session.getCallState() == CallState.InCall || this.session.getCallState() == CallState.Connected) {

                if (isSendSignal) {
                    // 中断通话
                    // 刷新当前最终挂断行为
                    BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_SESSION_UPDATE_HANGUP_ACTION, HangupAction.BYE_ACK);
                    // 发送bye信号
                    BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_ENGINE_SEND_BYE, terminate);
                } else {
                    // 只更新bye信号
                    // 刷新当前最终挂断行为
                    BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_SESSION_UPDATE_HANGUP_ACTION, HangupAction.BYE);
                }

                // 挂断通话
                BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_CALL_HANGUP);

            } else {

                if (isSendSignal) {
                    // 取消通话
                    // 刷新当前最终挂断行为
                    BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_SESSION_UPDATE_HANGUP_ACTION, HangupAction.CANCEL_ACK);
                    // 发送cancel信号
                    BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_ENGINE_SEND_CANCEL, terminate);
                } else {
                    // 只更新cancel信号
                    // 刷新当前最终挂断行为
                    BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_SESSION_UPDATE_HANGUP_ACTION, HangupAction.CANCEL);
                }

                // 挂断通话
                BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_CALL_HANGUP);
            }

            // 释放Engine
            releaseEngine();
        }
    }

    /**
     * 修改音视频通话类型
     */
    public void changeCallMediaType(RTCConfig.MediaType mediaType) {
        // Needs a stored session; a session whose configured media type is AUDIO is left
        // unchanged, so only video sessions can switch type.
        if (this.session == null) return;

        // 如果当前为纯音频，则忽略
        if (this.session.getRTCConfig().getMediaType() == RTCConfig.MediaType.AUDIO) return;
        // 同步会话
        postUpdateSessionSignal(this.session);
        // 发送信息
        BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_ENGINE_CHANGE_MEDIA, mediaType);
    }

    /**
     * 切换摄像头
     */
    public void switchCamera(CameraSwitchCallback switchCallback) {
        // Like the audio, video and speaker setters below, does nothing when there is no session
        // or no engine for its provider.
        if(session == null) return;
        Engine engine = getEngine();
        if (engine == null) return;
        engine.switchCamera(switchCallback);
    }

    /**
     * 开始预览
     *
     * @param session 通话会话
     */
    public void startPreview(CallSession session) {
        // Uses the argument's engine even when another session is already stored; the argument is
        // stored only if none is.
        if (session == null) return;
        if (this.session == null) {
            this.session = session;
        }
        BlackCubeRTCEngine.getEngine(session).startPreview(session);
    }

    /**
     * 设置是否静音
     */
    public void setEnableLocalAudio(boolean enable) {
        if (this.session == null) return;
        Engine engine = getEngine();
        if (engine == null) return;
        engine.setEnableLocalAudio(enable);
    }

    /**
     * 设置是否暂停自己的视频流
     */
    public void setEnableLocalVideo(boolean enable) {
        if (this.session == null) return;
        Engine engine = getEngine();
        if (engine == null) return;
        engine.setEnableLocalVideo(enable);
    }

    /**
     * 设置是否切换扬声器模式(免提)
     */
    public void setEnableSpeakerphone(boolean enabled) {
        if (this.session == null) return;
        Engine engine = getEngine();
        if (engine == null) return;
        engine.setEnableSpeakerphone(enabled);
    }

    /**
     * 是否静音
     */
    public boolean isMute() {
        // Returns false, not muted, when there is no session or no engine.
        if (this.session == null) return false;
        Engine engine = getEngine();
        if (engine == null) return false;
        return engine.isMute();
    }

    /**
     * 同步会话
     */
    public void postUpdateSessionSignal(CallSession session) {
        // Ignores null, so callers can pass the field without checking it.
        if (session == null) return;
        BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_UPDATE_SESSION, session);
    }

    /**
     * 释放Engine
     */
    public void releaseEngine() {
        // Skipped when getEngine returns null, so release happens only for a session with a known
        // provider.
        if (this.session == null) return;
        Engine engine = getEngine();
        if (engine == null) return;

        engine.release();
    }

    /**
     * 释放- 使用完在置空！
     */
    public void releaseSession() {
        // Drops only the reference and leaves the engine as it is; releaseEngine finds the engine
        // through the session, so it has to run first while the session is still set.
        this.session = null;
    }
}
