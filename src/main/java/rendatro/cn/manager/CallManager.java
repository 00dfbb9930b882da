/*
 * Runs one-to-one voice and video calls on top of the call service: it initialises the service,
 * accepts incoming sessions, rings and vibrates, routes audio, places the local and remote
 * surfaces into host views, and counts elapsed call time into registered labels. One shared
 * instance holds the state of the current call. mTokboxBean is the current call and stays non-null
 * from the start of a call until teardown. isVideo, sessionConnected, isConnecting, the listener
 * list and the label list are shared between the UI entry points and the service callbacks. The
 * expected order is initiate(), then setSurfaceView() and either opentokContact() or
 * opentokAccept(), after which the first remote packet starts the timer. Every ending funnels into
 * disconnectOpentok() with a numeric reason that decides the toast and the chat record.
 */
package rendatro.cn.manager;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.Rect;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.manager.AudioFocusManager;
import com.belvelor.framework.manager.PhoneCallManager;
import com.belvelor.framework.model.ChatSocketBean;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.PermissionDialogUtil;
import com.belvelor.framework.utils.PermissionUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.framework.view.floatUtil.FloatActivity;
import com.belvelor.framework.view.floatUtil.FloatWindow;
import com.belvelor.framework.view.floatUtil.PermissionListener;
import com.belvelor.imui.messages.ViewHolderController;
import com.belvelor.voip.BlackCubeCallKit;
import com.belvelor.voip.BlackCubeError;
import com.belvelor.voip.api.CallListener;
import com.belvelor.voip.api.CallSession;
import com.belvelor.voip.api.RTCConfig;
import com.belvelor.voip.api.SessionProvider;
import com.belvelor.voip.api.Terminate;
import com.belvelor.voip.engine.IceServer;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rendatro.cn.R;
import rendatro.cn.aop.annotation.ClickGap;
import rendatro.cn.base.GlobalApplication;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.manager.listener.OnCallStatusChange;
import rendatro.cn.model.api.p2p.P2PApiFactory;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.CallingWarningToneData;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.bean.im.TokboxBean;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.VideoCallActivity;
import rendatro.cn.ui.adapter.me.bean.WarningToneOption;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.SoundPoolUtil;
import rendatro.cn.utils.WeTalkCacheUtil;

public class CallManager {

    /**
     * Clips a view to a rounded rectangle as large as the part of the view that is visible on
     * screen, with corner radius mRadius.
     */
    public static class RoundRectViewOutlineProvider extends ViewOutlineProvider {
        private float mRadius;

        public RoundRectViewOutlineProvider(float radius) {
            mRadius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            // Only the width and height of the global rect are kept and the origin is moved to
            // 0,0, because an outline is in the view's own coordinates. For example, a visible
            // rect from (10,20) to (130,230) gives a 120 by 210 outline; a view that is half off
            // screen gets an outline of the visible half only.
            Rect selfRect = new Rect(0, 0,
                    rect.right - rect.left - 0, rect.bottom - rect.top - 0);
            outline.setRoundRect(selfRect, mRadius);
        }

    }

    /**
     * Pairs a container for a remote surface with an optional audio toggle; setSurfaceView stores
     * exactly one with a null toggle, and onCallFirstPacketReceived always uses index 0.
     */
    static class SubscriberContainer {
        public ViewGroup container;
        public ImageView toggleAudio;

        public SubscriberContainer(ViewGroup container, ImageView toggleAudio) {
            this.container = container;
            this.toggleAudio = toggleAudio;
        }
    }

    private static CallManager sInstance;
    private ViewGroup mPublisherView;
    private List<SubscriberContainer> mSubscribers;
    private ViewGroup mSubscriberView;
    private Context mContext;
    private AudioManager audioManager;
    /**
     * True between ring() and stopRing(); while it is set, closeSpeaker() leaves routing alone so
     * the ringtone keeps playing through the loudspeaker.
     */
    private boolean isRing = false;
    private Vibrator vibrator; //振动器
    /**
     * Unanswered-call countdown; when it finishes it terminates the call, and accepting or tearing
     * down cancels and nulls it.
     */
    private CountDownTimer timer;

    /**
     * Descriptor of the current call; null means idle, and onCallReceived answers any second
     * incoming call with busy while it is set.
     */
    private TokboxBean mTokboxBean;
    private PowerManager.WakeLock mWakeLock;

    private boolean sessionConnected = false;

    /**
     * 未发起或接听通话时为true，发起或接听后为false
     */
    public boolean isCallAndAccepting = true;

    // 用于区分音视频
    private boolean isVideo = false;
    /**
     * Flipped by every changeVideo(), so it is true while the local and remote surfaces sit in
     * swapped containers.
     */
    private boolean OtherBigView = false;

    /**
     * UI observers notified of ring, accept, connect, media change and teardown; entries are added
     * once and removed with their activity's ON_DESTROY.
     */
    private List<OnCallStatusChange> callListeners = new ArrayList<>();

    /**
     * ICE servers filled by applyIces() and passed into the RTC config built in setSurfaceView().
     */
    private List<IceServer> ices = new ArrayList<>();

    /**
     * Permission explanation dialog; onload dismisses any previous one before showing a new one,
     * and dismisses it again when the permission result arrives.
     */
    private Dialog dialog;

    /**
     * 视频挂断原因
     */


    private static final int CANCEL = 1;//取消

    private static final int REJECT = 2;//拒绝

    private static final int HANGUP1 = 3;//挂断类型1

    private static final int HANGUP2 = 4;//挂断类型2

    private static final int NO_RESPONSE = 5;//无应答

    private static final int NO_PERMISSION_RECORD_AUDIO = 6;//无声音访问权限

    private static final int NO_PERMISSION_CAMERA = 7;//无相机访问权限

    private static final int HANG_UP = 8;//挂断

    private static final int CANCEL_ISCALLING = 9;//连接超时

    private static final int CANCEL_NO_RESPONSE = 10;//正在打电话挂断

    private static final int CANCEL_EXCEPTION = 12;//黑名单拒绝

    /**
     * Value 11 is also the reason onCallReceived reports to the server when a second call arrives,
     * and the one code for which disconnectSession shows no end-of-call toast.
     */
    private static final int CANCEL_LINKMAN_ISBUSY = 11;//对方正忙

    /**
     * Last error reported by the service's onError; onCallDisconnected maps it to a reason in
     * place of the hang-up action, and disconnectSession clears it.
     */
    private BlackCubeError mError;

    public CallSession getSession() {
        return mCallSession;
    }

    /**
     * Set in onCallConnected and cleared in onCallDisconnected, so getSession() is null outside a
     * connected call.
     */
    private CallSession mCallSession;
    /**
     * Elapsed-time label inside the voice floating window; disconnectOpentok unregisters it from
     * the label list.
     */
    private TextView mTimeTv;

    public boolean isConnecting() {
        return isConnecting;
    }

    /**
     * True once either side has accepted; addTimeTextView uses it to pick the connecting text, and
     * teardown resets it.
     */
    private boolean isConnecting;

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public boolean isOtherBigView() {
        return OtherBigView;
    }

    public boolean isSessionConnected() {
        return this.sessionConnected;
    }

    public TokboxBean getTokboxBean() {
        // Reads and writes through these two accessors take the class lock, the same lock
        // getInstance() uses, but other methods read and write the field directly.
        synchronized (CallManager.class) {
            return this.mTokboxBean;
        }
    }

    public void setTokboxBean(TokboxBean b) {
        synchronized (CallManager.class) {
            this.mTokboxBean = b;
        }
    }

    public ViewGroup getPublisherView() {
        return mPublisherView;
    }

    public ViewGroup getSubscriberView() {
        return mSubscriberView;
    }

    /**
     * Created lazily with the application context through a double-checked lock, so the instance
     * never holds an activity context.
     */
    public static CallManager getInstance() {
        if (sInstance == null) {
            synchronized (CallManager.class) {
                if (sInstance == null) {
                    sInstance = new CallManager(AppUtils.getApplication());
                }
            }
        }
        return sInstance;
    }

    /**
     * On API 24 and up this registers a recording callback with a null handler, so it runs on the
     * main Looper; whenever the active recordings include any client with the MIC source, the
     * current call is terminated, provided the call kit is initialised.
     */
    private CallManager(Context context) {
        this.mContext = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= 24) {
            audioManager.registerAudioRecordingCallback(new AudioManager.AudioRecordingCallback() {
                @Override
                public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
                    super.onRecordingConfigChanged(configs);
                    if (verifyAudioOccupied(configs)) {
                        if (BlackCubeCallKit.isInit()) {
                            BlackCubeCallKit.getCallService().terminateCall();
                        }
                    }
                }
            }, null);
        }
    }

    /**
     * 创建视频发起
     */
    public synchronized void createVideoCall() {
        // Takes a full wake lock with no timeout, which keeps the device awake; disconnectOpentok
        // releases it. Creation or acquire failures are only logged, so the call continues without
        // the lock.
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);

        if (powerManager != null) {
            try {
                mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WakeLock");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mWakeLock != null) {
            try {
                mWakeLock.acquire();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // An outgoing call gets 70 seconds before the countdown terminates it; incoming calls use
        // 72 seconds in onCallReceived.
        createCountDownTimer(70 * 1000);
    }

    /**
     * Must run before remote media arrives, because onCallFirstPacketReceived reads
     * mSubscribers.get(0). Video starts a local preview on a fresh P2P session, while voice only
     * stores an audio config; both use the current ICE list.
     */
    public synchronized void setSurfaceView(ViewGroup publisherView, FrameLayout subscriberView) {
        mPublisherView = publisherView;
        addCallListener();
        if (isVideo) {
            BlackCubeCallKit.getCallService().startPreview(CallSession.obtainSession(
                    RTCConfig.builder()
                            .mediaType(RTCConfig.MediaType.VIDEO).ice(ices).build(), SessionProvider.P2P));
        } else {
            BlackCubeCallKit.getCallService().setRTCConfig(RTCConfig.builder()
                    .mediaType(RTCConfig.MediaType.AUDIO).ice(ices).build());
        }
        mSubscriberView = subscriberView;
        mSubscribers = new ArrayList<>();
        View v = LayoutInflater.from(mContext).inflate(R.layout.subscriber_call_layout, null);
        FrameLayout flLocal = v.findViewById(R.id.rl_call);
        // The switch button is looked up in the subscriber view that was passed in, before the
        // inflated layout is added, so it belongs to the caller's layout.
        ImageView ivChanged = mSubscriberView.findViewById(R.id.tb_call1);
        // The inflated layout is appended after whatever the subscriber view already holds;
        // changeVideo() relies on that position.
        mSubscriberView.addView(v);
        mSubscribers.add(new SubscriberContainer(flLocal, null));

        // Tapping the small view swaps the two surfaces only after the session is connected; the
        // handler is annotated with ClickGap at 500 ms.
        mSubscriberView.setOnClickListener(new View.OnClickListener() {
            @Override
            @ClickGap(duration = 500L)
            public void onClick(View v) {
                if (sessionConnected) {
                    changeVideo();
                }

            }
        });

        // Before reopening the call screen, a swapped layout is swapped back so the screen starts
        // from the default arrangement; the floating window is destroyed only when the session is
        // not yet connected.
        ivChanged.setOnClickListener(view -> {
            if (isOtherBigView()) {
                changeVideo(); // 先恢复两路视频的默认位置
            }
            Activity activity = AppUtils.getApplication().getTopActivity();
            if (activity != null) {
                Intent intent = new Intent();
                intent.putExtra("TokboxBean", mTokboxBean);
                intent.setClass(activity, VideoCallActivity.class);
                activity.startActivity(intent);
            }
            if (!sessionConnected) {
                FloatWindow.destroy();
            }
        });

        // Voice calls show no video, so both containers are hidden while the listener and config
        // above still stay set up.
        if (!isVideo) {
            mSubscriberView.setVisibility(View.GONE);
            mPublisherView.setVisibility(View.GONE);
        }

    }

    /**
     * Downgrades the current video call to voice: audio goes to the earpiece, both video
     * containers are hidden, the call is retyped AUDIO and the floating window is removed. Only a
     * local switch (fromRemote false) asks the service to change media type, so a switch received
     * from the remote side is not sent back. The call screen is brought to the front unless it is
     * already the top activity.
     */
    public void closeVideoChangeVoice(boolean fromRemote) {
        closeSpeaker();
        isVideo = false;
        mSubscriberView.setVisibility(View.GONE);
        mPublisherView.setVisibility(View.GONE);
        mTokboxBean.setType("AUDIO");
        FloatWindow.destroy();
        if (!fromRemote) { //本端切换时通知对方
            BlackCubeCallKit.getCallService().changeCallMediaType(RTCConfig.MediaType.AUDIO);
        }
        Activity activity = AppUtils.getApplication().getTopActivity();
        if (activity != null && !(activity instanceof VideoCallActivity)) {
            Intent intent = new Intent();
            intent.putExtra("TokboxBean", mTokboxBean);
            intent.setClass(activity, VideoCallActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Swaps child 1 of the subscriber view (the layout appended in setSurfaceView) with child 0 of
     * the publisher view (the local surface). When the subscriber view holds two children and the
     * publisher view one, each moved view lands back at those indexes, so a second call restores
     * the original layout.
     */
    public void changeVideo() {
        if (mSubscriberView != null && mPublisherView != null) {
            View subscriberChild = mSubscriberView.getChildAt(1);
            View publisherChild = mPublisherView.getChildAt(0);
            mSubscriberView.removeView(subscriberChild);
            mPublisherView.removeView(publisherChild);
            mPublisherView.addView(subscriberChild);
            mSubscriberView.addView(publisherChild);
            OtherBigView = !OtherBigView;
        }
    }


    /**
     * Final step of a teardown: it shows the end toast unless the code is 11 (busy), drops the
     * view references, and clears the bean and the error so the manager is idle for the next call.
     */
    public void disconnectSession(int code) {
        if (code != 11) {
            ToastUtils.showShort(R.string.video_call_end);
        }

        mPublisherView = null;
        mSubscriberView = null;

        setTokboxBean(null);
        mError = null;
    }

    /**
     * 结束通话
     */
    public void disconnectOpentok(int disconnectType) {
        AudioFocusManager.getInstance(AppUtils.getApplication()).abandonAudioFocus();
        if (mWakeLock != null) {
            try {
                mWakeLock.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mWakeLock = null;
        }
        //恢复听筒或者扬声器
        ViewHolderController.getInstance().setAudioPlayByEarPhone(0, mContext);

        // A bean with a blank session id marks the call as cancelled.
        if (mTokboxBean != null && StringUtils.isBlank(mTokboxBean.getSessionId())) {
            cancel = true;
        }

        stopRing();
        if (callListeners != null && !callListeners.isEmpty()) {
            for (OnCallStatusChange cl : callListeners) {
                cl.disconnectOpentok();
            }
        }
        isConnecting = false;
        isCallAndAccepting = true;
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        LogUtil.e("关闭视频通话:" + disconnectType);

        FloatWindow.destroy();
        if (mTimeTv != null) {
            mTvStates.remove(mTimeTv);
            mTimeTv = null;
        }

        // Both incoming paths (onCallReceived and the received-call listener) set accept to true,
        // so only beans not marked accepted post a call record here.
        if (mTokboxBean != null && !mTokboxBean.isAccept()) {
            sendCallMessage(disconnectType);
        }

        stopTimer();
        openSpeaker();
        disconnectSession(disconnectType);
        Activity topActivity = AppUtils.getApplication().getTopActivity();
        if (topActivity instanceof VideoCallActivity) {
            topActivity.finish();
        }
    }

    /**
     * Shared by sendCallMessage and timePost; each clears it with setLength(0) before appending.
     */
    private StringBuilder sb = new StringBuilder(16);

    /**
     * Turns an end reason into a call-record chat message on the current channel. Hang-up codes
     * build a duration from the running timer. Permission codes return without sending anything.
     * Any other code with no case, such as 0, leaves the text null, so the message goes out
     * without a body.
     */
    private void sendCallMessage(int code) {
        String contentStr = null;
        boolean noSend = false;
        switch (code) {
            case CANCEL:
                contentStr = "已取消";
                break;
            case HANGUP2:
            case HANGUP1: {
                // temp_duration already points one second past the last label shown, so after a
                // label of 02:05 the record reads 02:06. When it holds 60000, just before the
                // minute rolls over, the duration is written as the next minute with 00 seconds:
                // with mm 0 this gives 01:00.
                long diff = temp_duration / 1000;//时间差，单秒
                //拼接通话信息
                sb.setLength(0);
                sb.append("通话时长：");

                if (hh > 0) {
                    sb.append(timeFormat(hh));
                    sb.append(":");
                }

                if (diff == 60) {
                    sb.append(timeFormat(mm + 1));
                } else {
                    sb.append(timeFormat(mm));
                }

                sb.append(":");

                if (diff == 60)
                    sb.append(timeFormat(0));
                else
                    sb.append(timeFormat(diff));
                contentStr = sb.toString();
                break;
            }
            case REJECT:
                contentStr = "已拒绝";
                break;
            case NO_RESPONSE:
                contentStr = "无应答";
                break;
            case NO_PERMISSION_RECORD_AUDIO:
                noSend = true;
                contentStr = "无声音访问权限";
                break;
            case NO_PERMISSION_CAMERA:
                noSend = true;
                contentStr = "无相机访问权限";
                break;
            case HANG_UP:
                contentStr = "已取消";
                break;
            case CANCEL_ISCALLING:
                contentStr = "连接超时";
                break;
            case CANCEL_NO_RESPONSE:
                contentStr = "正在打电话挂断";
                break;
            case CANCEL_EXCEPTION:
                contentStr = "已拒绝";
                break;
            case CANCEL_LINKMAN_ISBUSY:
                contentStr = "对方正忙";
                break;
        }
        if (noSend) {
            return;
        }
        MUserInfo user = WeTalkCacheUtil.readUserInfo();
        MyMessage message = new MyMessage();
        if (isVideo) {
            message.setType(ChatType.CALL_CHAT_VIDEO.getValue());
        } else {
            message.setType(ChatType.CALL_CHAT_VOICE.getValue());
        }
        message.setUser(user);
        message.setTempKeyByNetTime();
        message.setChannelId(mTokboxBean.getChannelId());
        message.setCreatedAt(String.valueOf(NetTimeUtil.currentTimeMillis()));
        // Style 4 marks a record with a duration (the two hang-up codes); every other reason uses
        // style 5.
        message.setStyle(code == HANGUP2 || code == HANGUP1 ? 4 : 5);
        if (contentStr != null) {
            message.setMessage(contentStr);
        }
        ChatManger.getInstance().sendMsg(message);

    }

    /**
     * Shows the remote video in a 118 by 210 dp draggable overlay once overlay permission is
     * granted. If an overlay already exists it is shown as it is and not rebuilt, and any failure
     * while building or showing it is ignored.
     */
    public void startTargetUserFloatWindow() {
        FloatActivity.request(mContext, new PermissionListener() {
            @Override
            public void onSuccess() {
                try {
                    if (FloatWindow.get() == null) {
                        FloatWindow.with(AppUtils.getApplication())
                                .setView(mSubscriberView)
                                .setWidth(AppUtils.dip2px(118))
                                .setHeight(AppUtils.dip2px(210))
                                .setX(AppUtils.dip2px(10))
                                .setY(0)
                                .setMoveType(3, AppUtils.dip2px(10), AppUtils.dip2px(10))
                                .setFilter(false)
                                .setDesktopShow(true)
                                .setMoveStyle(500, new BounceInterpolator())
                                .build();
                    }

                    FloatWindow.get().show();
                } catch (Exception e) {

                }
            }

            @Override
            public void onFail() {

            }
        });

    }

    /**
     * Shows a small voice-call pill overlay whose time label is registered with the timer, so it
     * ticks along with the call screen. Tapping it reopens the call screen, and the pill is placed
     * 106 dp from the right edge of the screen.
     */
    public void startTargetUserVoiceFloatWindow() {

        final LinearLayout voiceFloat = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.floatwindow_voice_layout, null);

        mTimeTv = voiceFloat.findViewById(R.id.call_time);
        addTimeTextView(mTimeTv, null);

        voiceFloat.setOnClickListener(new View.OnClickListener() {
            @ClickGap(duration = 500L)
            @Override
            public void onClick(View v) {
                // With no activity alive and background starts not allowed, the brands checked
                // here get a permission toast and no screen; every other brand still tries to
                // start the activity.
                if (((GlobalApplication) AppUtils.getApplication()).getActivityCount() == 0 && !AppUtils.canBackgroundStart()) {
                    String brand = Build.BRAND;
                    if (TextUtils.equals(brand.toLowerCase(), "vivo") || TextUtils.equals(brand.toLowerCase(), "redmi") || TextUtils.equals(brand.toLowerCase(), "xiaomi")) {
                        ToastUtils.show(AppUtils.getApplication().getResources().getString(R.string.no_permission_background));
                    } else {
                        jumpVideoCallActivity();
                    }
                } else {
                    jumpVideoCallActivity();
                }
            }

            // The overlay is destroyed even when there is no top activity to start the call screen
            // from.
            private void jumpVideoCallActivity() {
                Activity activity = AppUtils.getApplication().getTopActivity();
                if (activity != null) {
                    Intent intent = new Intent();
                    intent.putExtra("TokboxBean", mTokboxBean);
                    intent.setClass(activity, VideoCallActivity.class);
                    activity.startActivity(intent);
                }
                FloatWindow.destroy();
            }
        });
        FloatActivity.request(mContext, new PermissionListener() {
            @Override
            public void onSuccess() {
                if (FloatWindow.get() == null) {
                    FloatWindow.with(AppUtils.getApplication())
                            .setView(voiceFloat)
                            .setWidth(FrameLayout.LayoutParams.WRAP_CONTENT)
                            .setHeight(AppUtils.dip2px(32))
                            .setX(AppUtils.getScreenWidth() - AppUtils.dip2px(106))
                            .setY(0)
                            .setMoveType(3, AppUtils.dip2px(10), AppUtils.dip2px(10))
                            .setFilter(false)
                            .setDesktopShow(true)
                            .setMoveStyle(500, new BounceInterpolator())
                            .build();
                }

                FloatWindow.get().show();
            }

            @Override
            public void onFail() {

            }
        });

    }

    /**
     * 切换摄像头
     */
    public void cycleCamera() {
        BlackCubeCallKit.getCallService().switchCamera(null);
    }


    /**
     * Session建立成功
     */
    public void onStreamConnected() {
        if (isVideo()) {
            openSpeaker();
        } else {
            closeSpeaker();
        }

        sessionConnected = true;

        Activity activity = AppUtils.getApplication().getTopActivity();
        if (isOtherBigView() && !(activity instanceof VideoCallActivity)) {
            changeVideo();
        } else if (activity instanceof VideoCallActivity) {
            changeVideo();
        }

        if (isVideo) {
            startTargetUserFloatWindow();
        }

        for (OnCallStatusChange cl : callListeners) {
            cl.onStreamConnected();
        }
    }

    /**
     * Entry point for a resolved incoming call. If a call is already active, the server is told
     * code 11 for the new session and the current call is left alone; the returned statusCode is
     * read and not used. The same busy path runs when a cellular call is in progress.
     */
    public void onCallReceived(TokboxBean bean) {
        if (bean == null)
            return;
        if (mTokboxBean != null) {
            P2PApiFactory.getInstance().disconnectOpentok(CANCEL_LINKMAN_ISBUSY, bean.getSessionId())
                    .compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(new ResponseSubscriber<Map<String, Object>>() {
                        @Override
                        protected void onSuccess(Map<String, Object> map) {
                            map.get("statusCode");
                        }

                        @Override
                        protected void onFail(String message) {
                            LogUtil.e(message);
                        }
                    });
            return;
        }
        mTokboxBean = bean;
        mTokboxBean.setAccept(true);
        // disconnectOpentok runs after the bean is stored and marked accepted, so it posts no
        // record and clears the bean before the service call is ended as MOBILE_CALL.
        if (PhoneCallManager.getInstance().isTelephonyCalling()) {
            disconnectOpentok(CANCEL_LINKMAN_ISBUSY);
            BlackCubeCallKit.getCallService().terminateCall(Terminate.MOBILE_CALL);
            return;
        }
        LogUtil.e("有人拨打 电话时");
        if (callListeners != null && !callListeners.isEmpty()) {
            // 通话状态监听
            for (OnCallStatusChange cl : callListeners) {
                cl.onCallReceived();
            }
        }

        this.ring(true);
        //设置界面内容
        if (AppUtils.getApplication().activitys.size() == 0) {
            AppRouterUtil.toVideoCallActivity(AppUtils.getApplication(), mTokboxBean);
        } else {
            BaseActivity topActivity = (BaseActivity) AppUtils.getApplication().getTopActivity();
            if (topActivity != null) {
                AppRouterUtil.toVideoCallActivity(topActivity, mTokboxBean);
            }
        }
        createCountDownTimer(72 * 1000);
    }

    /**
     * Rings with vibration, as for an incoming call; opentokContact rings the caller side without
     * vibration.
     */
    public void startRing() {
        this.ring(true);
    }


    /**
     * 对方挂断事件
     */
    public void onOtherUserDisconnect(String strMsg) {
        LogUtil.e("对方挂断时");
        ChatSocketBean<TokboxBean> bean = JSONUtil.toBean(strMsg, new TypeToken<ChatSocketBean<TokboxBean>>() {
        }.getType());
        if (bean != null && bean.getData() != null) {
            int type = Integer.parseInt(bean.getData().getDisconnectType());
            if (type == CANCEL) {
                ToastUtils.show(AppUtils.getApplication().getResources().getString(R.string.opposite_have_cancel));
            } else if (type == REJECT) {
                ToastUtils.show(AppUtils.getApplication().getResources().getString(R.string.opposite_have_refuse));
            } else if (type == HANGUP1 || type == HANGUP2) {
                ToastUtils.show(AppUtils.getApplication().getResources().getString(R.string.opposite_have_hang));
            }
            // Every parsed reason tears down, including ones that get no toast above, and the same
            // code goes on to choose the chat record.
            disconnectOpentok(type);
        }
    }

    /**
     * 对方点击接听事件
     */
    public void onOtherAcceptCall() {
        LogUtil.e("对方点击接听时");
        stopRing();
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        isConnecting = true;
        if (callListeners != null && !callListeners.isEmpty()) {
            for (OnCallStatusChange cl : callListeners) {
                cl.onOtherAccept();
            }
        }
        for (TextView tvState : mTvStates) {
            if (tvState.getVisibility() == View.VISIBLE) {
                tvState.setText(AppUtils.getApplication().getResources().getString(R.string.link_plus));
            }
        }
    }

    /**
     * 点击接听事件 - 接收者触发
     */
    public void onAcceptCall() {
        LogUtil.e("我方点击接听时");
        stopRing();
        isConnecting = true;
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        for (TextView tvState : mTvStates) {
            if (tvState.getVisibility() == View.VISIBLE) {
                tvState.setText(AppUtils.getApplication().getResources().getString(R.string.link_plus));
            }
        }
    }

    /**
     * 对方切换语音通话事件
     */
    public void onChangedVoiceCall() {
        LogUtil.e("对方切换成语音通话");
        if (isVideo) {
            closeVideoChangeVoice(true);
            setVideo(false);

            if (callListeners != null && !callListeners.isEmpty()) {
                for (OnCallStatusChange cl : callListeners) {
                    cl.onChangedVoice();
                }
            }
        }
    }


    /**
     * 通话状态监听 - 视频和语音通话
     */
    public void setCallStatusListener(OnCallStatusChange callListener, BaseActivity activity) {
        if (callListener != null && !callListeners.contains(callListener)) {
            callListeners.add(callListener);
        }
        if (activity != null) {
            activity.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    callListeners.remove(callListener);
                }
            });
        }
    }


    /**
     * 通话时间显示相关
     */
    List<TextView> mTvStates = new ArrayList<>();

    /**
     * Registers a label to receive elapsed time and gives it an initial text: connecting once
     * accepted, waiting-to-answer on the callee side, calling otherwise. With no current call the
     * text is left as it is. stopTimer() clears the whole list, so labels must register again for
     * the next call.
     */
    public void addTimeTextView(TextView textView, BaseActivity activity) {
        if (textView != null && !mTvStates.contains(textView)) {
            if (mTokboxBean != null) {
                if (isConnecting)
                    textView.setText(AppUtils.getApplication().getResources().getString(R.string.link_plus));
                else if (mTokboxBean.isAccept()) {
                    textView.setText(AppUtils.getApplication().getResources().getString(R.string.wait_get_phone_plus));
                } else {
                    textView.setText(AppUtils.getApplication().getResources().getString(R.string.video_calling));
                }
            }
            mTvStates.add(textView);
        }
        if (activity != null) {
            activity.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    mTvStates.remove(textView);
                }
            });
        }

    }

    /**
     * Only used to seed temp_duration in startTimer, and it is zero at every point where it is
     * read.
     */
    private long ss = 0;
    private long mm = 0;
    private long hh = 0;
    /**
     * Milliseconds elapsed in the current minute, advanced by 1000 after each label update.
     */
    private long temp_duration;//用于记录系统mm和ss时间计时,默认为ss记录时长
    private TimerTask mTask;
    private Timer mTimer;
    /**
     * Timer ticks are posted here, so timePost runs on the Looper of the thread that built this
     * manager and not on the Timer thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            timePost();
        }
    };

    /**
     * Rolls the clock forward and writes it to every visible registered label. Starting from zero,
     * the labels show 00:00, 00:01 and so on; after 00:59, temp_duration is 60000, which is above
     * 59000, so the minute advances and 01:00 is shown. After 59:59 the minute reaches 60 and
     * rolls into the hour, giving 01:00:00.
     */
    private void timePost() {

        sb.setLength(0);

        if (temp_duration > 59 * 1000) {
            mm += 1;
            temp_duration = 0;//记得重置0
        }
        if (mm > 59) {
            hh += 1;
            mm = 0;//记得重置0
        }
        if (hh > 0) {
            sb.append(timeFormat(hh));
            sb.append(":");
        }

        sb.append(timeFormat(mm));
        sb.append(":");

        sb.append(timeFormat(temp_duration / 1000));


        for (TextView tvOne : mTvStates) {
            if (tvOne.getVisibility() == View.VISIBLE) {
                tvOne.setText(sb.toString());
            }
        }

        temp_duration += 1000;
    }

    /**
     * If a Timer already exists, only the counters are zeroed, so a repeat first-packet event
     * restarts the display at 00:00 without a second schedule or a second onStreamConnected.
     * Otherwise the task is scheduled with no delay and a period of one second.
     */
    public void startTimer() {
        LogUtil.e(" 开始计时");
        if (mTimer != null) {
            ss = 0L;
            mm = 0L;
            hh = 0L;
            temp_duration = 0L;
            return;
        }

        onStreamConnected();

        temp_duration = ss;

        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTask == null) {
            mTask = new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(1);
                }

            };
        }
        mTimer.schedule(mTask, 0, 1000);
    }

    /**
     * Cancels the tick task and its Timer, zeroes the counters, and unregisters every label.
     */
    public void stopTimer() {
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        ss = 0L;
        mm = 0L;
        hh = 0L;
        temp_duration = 0L;
        mTvStates.clear();
    }

    /**
     * Pads single digits to two characters (5 gives 05, 12 stays 12); values from 100 upward keep
     * all their digits.
     */
    public String timeFormat(final long val) {
        String dd;
        if (val < 10) {
            dd = "0" + val;
        } else {
            dd = String.valueOf(val);
        }
        return dd;
    }

    /**
     * Enables local audio capture in the call service; closeMute() disables it.
     */
    public void openMute() {
        BlackCubeCallKit.getCallService().setEnableLocalAudio(true);
    }

    public void closeMute() {
        BlackCubeCallKit.getCallService().setEnableLocalAudio(false);
    }

    /**
     * Uses the loudspeaker unless a wired headset, headphones or a USB audio device is present,
     * and switches the audio mode back to normal. Exceptions are only logged.
     */
    public void openSpeaker() {
        try {
            if (audioManager != null) {
                audioManager.setSpeakerphoneOn(!hasWiredHeadset(audioManager));
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isOpenMute() {
        return BlackCubeCallKit.getCallService().isMute();
    }


    /**
     * Below API 23 this uses the legacy wired-headset check; from API 23 it scans every input and
     * output device, and any USB device counts as connected.
     */
    private boolean hasWiredHeadset(AudioManager audioManager) {
        boolean connect = false;
        if (Build.VERSION.SDK_INT < 23) {
            connect = audioManager.isWiredHeadsetOn(); //有线耳机
        } else {
            AudioDeviceInfo audioDeviceInfos[] = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
            for (AudioDeviceInfo info : audioDeviceInfos) {
                if (info.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || info.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES) {
                    connect = true;
                    break;
                }
                if (info.getType() == AudioDeviceInfo.TYPE_USB_DEVICE) {
                    connect = true;
                    break;
                }
            }
        }
        return connect;
    }

    /**
     * Routes to the earpiece in communication mode, and writes stream 0 (STREAM_VOICE_CALL) back
     * at its current volume with no flags. While ringing it does nothing.
     */
    public void closeSpeaker() {
        //响铃时不切换到通话模式
        if (!isRing) {
            try {
                if (audioManager != null) {
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    int streamVolume = audioManager.getStreamVolume(0);
                    audioManager.setStreamVolume(0, streamVolume, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts down in one-second ticks and only logs them; onFinish ends the call through the
     * service, and the resulting disconnect callback then chooses the end reason.
     */
    private void createCountDownTimer(int time) {
        timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtil.e("计时：" + (millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                LogUtil.e("60秒定时器结束");
                BlackCubeCallKit.getCallService().terminateCall();

            }
        }.start();
    }

    /**
     * 发起者发起电话与会话
     */
    public void opentokContact(VideoCallActivity activity) {
        if (callListeners != null && !callListeners.isEmpty()) {
            for (OnCallStatusChange cl : callListeners) {
                cl.onStartVoice();
            }
        }
        cancel = false;
        ring(false);
        isCallAndAccepting = false;
        onload(activity);
        BlackCubeCallKit.getCallService().startCall(mTokboxBean.getChannelId());
    }

    boolean cancel = false;

    /**
     * Stops the ring and marks the call as cancelled; it does not end the session itself.
     */
    public void cancelRequest() {
        stopRing();
        cancel = true;
    }

    /**
     * 接收者发起接听会话
     */
    public void opentokAccept(VideoCallActivity activity) {
        isCallAndAccepting = false;
        onAcceptCall();
        RTCConfig.MediaType type = isVideo ? RTCConfig.MediaType.VIDEO : RTCConfig.MediaType.AUDIO;
        BlackCubeCallKit.getCallService().setRTCConfig(RTCConfig.builder().mediaType(type).build());
        BlackCubeCallKit.getCallService().acceptCall();
        activity.setTokboxBean(mTokboxBean);
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    /**
     * The bean is stored again through the class lock before the activity reads it back through
     * getTokboxBean(). The explanation dialog appears only while the permission is missing, and
     * the runtime request is always issued.
     */
    private void onload(VideoCallActivity activity) {
        setTokboxBean(mTokboxBean);
        if (activity != null) {
            activity.setTokboxBean(CallManager.getInstance().getTokboxBean());
        }
        createVideoCall();
        if (isVideo() && activity != null && !activity.isFinishing()) {
            if (!PermissionUtil.verifyCameraPermission(activity, false)) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = PermissionDialogUtil.showAlert(activity, "请允许金桂使用“相机”和“录制语音”权限", "该权限将用于视频通话，发送图片消息，录制视频发送视频消息，设置头像等场景");
            }
            new RxPermissions(activity)
                    .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                    .subscribe(aBoolean -> {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // A denied request tears down with a permission code, and sendCallMessage
                        // posts nothing for those codes, so no call record appears.
                        if (!aBoolean) {
                            ToastUtils.show(AppUtils.getApplication().getResources().getString(R.string.need_permission_phone));
                            disconnectOpentok(NO_PERMISSION_CAMERA);
                            if (activity != null && !activity.isFinishing()) {
                                activity.finish();
                            }
                        }
                    });
        } else {
            // Voice calls land here, and so do video calls whose activity is null or already
            // finishing; only the microphone is requested.
            if (!new RxPermissions(activity).isGranted(Manifest.permission.RECORD_AUDIO)) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = PermissionDialogUtil.showAlert(activity, "请允许金桂使用“录制语音”权限", "该权限将用于语音通话，发送语音消息等场景");
            }
            new RxPermissions(activity)
                    .request(Manifest.permission.RECORD_AUDIO)
                    .subscribe(aBoolean -> {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (!aBoolean) {
                            ToastUtils.show(AppUtils.getApplication().getResources().getString(R.string.need_permission_phone));
                            disconnectOpentok(NO_PERMISSION_RECORD_AUDIO);
                            if (activity != null && !activity.isFinishing()) {
                                activity.finish();
                            }
                        }
                    });
        }
    }

    /**
     * Audio focus is requested even when the user has call reminders set to 0, which returns
     * before any sound or vibration.
     */
    private void ring(boolean play) {
        AudioFocusManager.getInstance(AppUtils.getApplication()).requestAudioFocus();
        if (WeTalkCacheUtil.readUserSetting().getRemindSettingNewDto().copy().acCallRemind == 0) {
            /*静音*/
            return;
        }
        openSpeaker();

        // Set before the tone starts so that later closeSpeaker() calls leave the loudspeaker
        // routing alone until stopRing().
        isRing = true;
        //sound
        CallingWarningToneData toneData = new CallingWarningToneData();
        WarningToneOption value = toneData.getSelectedOption();
        // Falls back to the default tone when none has been selected.
        if (value == null) {
            value = toneData.getDefault();
        }
        String soundFileName = value.soundFileName;
        int soundFileRaw = value.soundFileRaw;
        SoundPoolUtil.getInstance().loadR(mContext, soundFileName, soundFileRaw);
        // If the sound is not loaded yet, a one-shot load listener plays it and then unregisters
        // itself, so later loads do not start it again.
        if (SoundPoolUtil.getInstance().isLoadC()) {
            SoundPoolUtil.getInstance().play(soundFileName, -1, 1);
        } else {
            SoundPoolUtil.getInstance().setOnLoadCompleteListener(
                    (soundPool, sampleId, status) -> {
                        SoundPoolUtil.getInstance().play(
                                soundFileName,
                                -1,
                                1);
                        SoundPoolUtil.getInstance().setOnLoadCompleteListener(null);
                    });
        }

        //vibrator
        if (play) {
            if (vibrator == null) {
                vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            }

            vibrator.cancel();
            // Vibrator patterns start with an off time: 0 ms wait, 500 on, 700 off, 500 on, 700
            // off. Repeat index 0 loops the pattern from the start until cancel().
            long[] pattern = {0, 500, 700, 500, 700};
            // On Lollipop and up the vibration is tagged with alarm usage and the sonification
            // content type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build();
                vibrator.vibrate(pattern, 0, audioAttributes);
            } else {
                vibrator.vibrate(pattern, 0);
            }
        }

    }

    /**
     * Stops every sound pool stream and cancels the vibration; the vibrator exists only if an
     * earlier ring created it.
     */
    public void stopRing() {
        closeSpeaker();
        SoundPoolUtil.getInstance().stopAll();
        isRing = false;
        if (vibrator != null)
            vibrator.cancel();

    }

    /**
     * A null list is ignored, while an empty list clears the servers. The contents are replaced in
     * place, so the list instance used by setSurfaceView stays the same.
     */
    public void applyIces(List<IceServer> ices) {
        if (ices == null) {
            return;
        }
        this.ices.clear();
        this.ices.addAll(ices);
    }

    /**
     * Single callback object registered with the call service; it moves surfaces into the host
     * views and turns the end of a session into a teardown reason.
     */
    private CallListener listener = new CallListener() {

        @Override
        public void onLocalPreview(CallSession session, SurfaceView localView) {
            addLocalView(localView);
        }

        public void onRemoteJoined(CallSession session, SurfaceView remoteView) {
        }

        @Override
        public void onCallOutgoing(CallSession session, SurfaceView localView) {
            /*呼出电话*/
            addLocalView(localView);
        }

        @Override
        public void onCallOther(CallSession session) {
        }

        // Treated as the remote side having accepted.
        public void onCallConnecting(CallSession session, SurfaceView remoteView) {
            CallManager.getInstance().onOtherAcceptCall();
        }

        // Keeps the session for getSession(), attaches the local surface if it has no parent yet,
        // and notifies the listeners.
        @Override
        public void onCallConnected(CallSession session, SurfaceView localView) {
            mCallSession = session;
            addLocalView(localView);
            for (OnCallStatusChange cl : callListeners) {
                cl.onSessionConnected();
            }
        }

        // Adds the surface only when it has no parent, because adding a view that already has a
        // parent throws; it is sized to match its parent in both directions.
        private void addLocalView(SurfaceView localView) {
            if (localView.getParent() == null) {
                if (CallManager.this.mPublisherView != null) {
                    CallManager.this.mPublisherView.addView(localView, new RelativeLayout.LayoutParams(-1, -1));
                }
            }
        }


        // Always clears the connected flag and the session. If the bean is already null, teardown
        // has already run and nothing is repeated. Without an error, the hang-up action picks the
        // reason; for example BYE becomes HANGUP1, whose record carries the call duration.
        @Override
        public void onCallDisconnected(CallSession session) {
            sessionConnected = false;
            mCallSession = null;
            if (getTokboxBean() == null)
                return;
            if (mError == null) {
                switch (session.getHangUpAction()) {
                    case CANCEL_ACK:
                        disconnectOpentok(CANCEL);
                        break;
                    case BYE:
                        disconnectOpentok(HANGUP1);
                        break;
                    case CANCEL:
                        disconnectOpentok(REJECT);
                        break;
                    case BYE_ACK:
                        disconnectOpentok(HANGUP2);
                        break;
                    default:
                        disconnectOpentok(HANG_UP);
                        break;
                }
            } else {
                // An error recorded earlier by onError takes precedence: an invite timeout becomes
                // NO_RESPONSE and a busy callee becomes code 11, which suppresses the end toast.
                switch (mError.getErrorCode()) {
                    case CALLINVITETIMEOUT:
                        disconnectOpentok(NO_RESPONSE);
                        break;
                    case CALLBLACKLIST:
                        disconnectOpentok(CANCEL_EXCEPTION);
                        break;
                    case CALLEEISCALLING:
                        disconnectOpentok(CANCEL_LINKMAN_ISBUSY);
                        break;
                    case PERMISSIONCAMERAFAILED:
                        disconnectOpentok(NO_PERMISSION_CAMERA);
                        break;
                    case PERMISSIONRECORDFAILED:
                        disconnectOpentok(NO_PERMISSION_RECORD_AUDIO);
                        break;
                    case HANGUPBYSERVICE:
                        disconnectOpentok(HANG_UP);
                        break;
                    default:
                        disconnectOpentok(HANGUP2);
                        break;
                }
            }
        }

        @Override
        public void onCallEnded(CallSession session) {
        }

        @Override
        public void onCallEndedOther(CallSession session) {

        }

        // The first remote surface goes into subscriber container 0 and starts the call clock; a
        // surface that already has a parent is ignored. This needs setSurfaceView() to have run,
        // so that mSubscribers exists.
        public void onCallFirstPacketReceived(RTCConfig.MediaType mediaType, SurfaceView remoteView) {
            if (remoteView.getParent() == null) {
                mSubscribers.get(0).container.addView(remoteView);
                CallManager.getInstance().startTimer();
            }
        }

        @Override
        public void onCallChangedVoice(CallSession session) {
            CallManager.getInstance().onChangedVoiceCall();
        }

        // Only records the error; it takes effect when onCallDisconnected maps it to a reason.
        @Override
        public void onError(CallSession session, BlackCubeError error) {
            LogUtil.e("Session onError：" + error.getMessage());
            mError = error;
        }

    };

    public void addCallListener() {
        BlackCubeCallKit.getCallService().addCallListener(listener);
    }

    /**
     * True as soon as any active recording uses the microphone source; an empty list gives false.
     */
    private boolean verifyAudioOccupied(List<AudioRecordingConfiguration> configs) {
        for (int i = 0, size = configs.size(); i < size; i++) {
            AudioRecordingConfiguration config = configs.get(i);
            if (config.getClientAudioSource() == MediaRecorder.AudioSource.MIC) {
                return true;
            }
        }
        return false;
    }

    /**
     * Below Android N the microphone is always reported as free; from N on, the active recordings
     * are checked.
     */
    public boolean isAudioDevicesEnable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            List<AudioRecordingConfiguration> configs = audioManager.getActiveRecordingConfigurations();
            boolean audioOccupied = verifyAudioOccupied(configs);
            return !audioOccupied;
        } else {
            return true;
        }
    }

    /**
     * Runs only when a context, a non-blank token and a non-blank person id are present. It
     * initialises the call kit and installs the handler for incoming sessions.
     */
    public synchronized void initiate() {
        if (GlobalApplication.getContext() != null
                && StringUtils.isNotBlank(WeTalkCacheUtil.getToken())
                && StringUtils.isNotBlank(WeTalkCacheUtil.readPersonID())) {
            BlackCubeCallKit.init(GlobalApplication.getContext(),
                    WeTalkCacheUtil.getToken(),
                    WeTalkCacheUtil.readPersonID());
            // Each incoming session registers the listener, then builds an accepted bean with its
            // channel and media type. The caller is looked up locally first; otherwise the user is
            // fetched from the server, so ringing waits for that request. A null user or a failed
            // fetch ends the call without ringing.
            BlackCubeCallKit.getCallService().setReceivedCallListener(session -> {
                CallManager.getInstance().addCallListener();
                TokboxBean bean = new TokboxBean();
                bean.setAccept(true);
                bean.setChannelId(session.getChannelId());
                bean.setType(session.getRTCConfig().getMediaType()
                        == RTCConfig.MediaType.VIDEO ? "VIDEO" : "AUDIO");
                MUserInfoDB mUserInfoDB = LocalRepository.getInstance().getMUserInfoDB(session.getCaller());
                if (mUserInfoDB != null) {

                    MUserInfo userInfo = ObjUtil.convert(mUserInfoDB);

                    bean.setUserId(userInfo.getId());
                    bean.setUserName(userInfo.getDisplayName(bean.getChannelId()));
                    bean.setPhotoFileId(userInfo.getPhotoFileId());
                    CallManager.getInstance().onCallReceived(bean);
                } else {
                    UserApiFactory.getInstance().checkUserChange(session.getCaller())
                            .compose(RxSchedulerUtils::toSimpleSingle)
                            .subscribe(new ResponseSubscriber<MUserInfo>() {
                                @Override
                                protected void onSuccess(MUserInfo userInfo) {
                                    if (userInfo != null) {
                                        bean.setUserId(userInfo.getId());
                                        bean.setUserName(userInfo.getDisplayName(bean.getChannelId()));
                                        bean.setPhotoFileId(userInfo.getPhotoFileId());
                                        CallManager.getInstance().onCallReceived(bean);
                                    } else {
                                        BlackCubeCallKit.getCallService().terminateCall();
                                    }
                                }

                                @Override
                                protected void onFail(String message) {
                                    super.onFail(message);
                                    BlackCubeCallKit.getCallService().terminateCall();
                                }
                            });
                }
            });
        }
    }


}
