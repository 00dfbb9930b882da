/*
 * Hosts the press-and-hold voice recorder: a long press starts BCVoiceRecorder, whose handler
 * messages feed sound levels to RecordCircle2. While the finger is down, dispatchTouchEvent
 * watches the record button, the left cancel zone and the right lock zone; release there stops and
 * sends, discards, or locks. Locked recordings end through the timer bar's send and cancel buttons
 * or a tap on the record button. setLl_record_time must run before any recording, because start,
 * stop and discard use the timer bar without null checks. Every end path clears isLock, hides the
 * timer bar, stops the timer and releases the wake lock.
 */
package rendatro.cn.widget.im.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.PermissionUtil;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.log.LogUtil;

import java.io.File;
import java.util.UUID;

import rendatro.cn.R;
import rendatro.cn.event.model.PlayStatusEvent;
import rendatro.cn.event.model.RecordStatusEvent;
import rendatro.cn.manager.CallManager;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.TimerText2;
import rendatro.cn.widget.im.BCChatInputMenu;
import rendatro.cn.widget.im.voice.BCVoiceRecorder;

public class RecordLayout extends FrameLayout {
    protected Context mContext;
    protected BaseActivity mActivity;
    private CircleScaleButton mRecord_bnt;
    private CircleScaleButton mLock_bnt;
    private CircleScaleButton mCancel_bnt;
    private ConstraintLayout mLeft_rect;
    private ConstraintLayout mRight_rect;
    private RecordCircle2 mRecordCircle;
    private BCVoiceRecorder voiceRecorder;
    private TextView mRecord_bt_des;
    private TextView mLock_bnt_des;
    private TextView mCancel_bnt_des;
    private TimerText2 mRecord_time;
    private LinearLayout ll_record_time;
    private FrameLayout mBtn_send;
    private TextView mRecord_cancel;

    protected PowerManager.WakeLock wakeLock;

    /**
     * Set when the finger is lifted over the right zone; while true, dispatchTouchEvent stops
     * tracking gestures and recording continues until an explicit send or cancel, and both of
     * those clear it.
     */
    private boolean isLock;

    /**
     * This handler is given to the BCVoiceRecorder constructor; each message's what value is
     * forwarded as the circle amplitude, and negative values are dropped before reaching
     * setAmplitude.
     */
    protected Handler micImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //控制kuang  yuan的scale
            if (msg.what < 0) {
                return;
            }
            mRecordCircle.setAmplitude(msg.what);
        }
    };
    private BCChatInputMenu chatInput;


    public void setChatInput(BCChatInputMenu input) {
        chatInput = input;
    }

    /**
     * Wires the externally placed timer bar. All three listeners first zero the circle and reset
     * the buttons; cancel then discards, while the send button and the timer's end callback both
     * stop and try to send.
     */
    public void setLl_record_time(LinearLayout cl) {
        ll_record_time = cl;
        mRecord_time = ll_record_time.findViewById(R.id.record_time);
        ImageView record_dot = ll_record_time.findViewById(R.id.record_dot);
        mRecord_cancel = ll_record_time.findViewById(R.id.record_cancel);
        mBtn_send = ll_record_time.findViewById(R.id.btn_send);
        mRecord_time.setRecord_dot(record_dot);
        mRecord_cancel.setOnClickListener(v -> {
            mRecordCircle.setAmplitude(0);
            updateInitUI();
            discardRecording();
        });
        mBtn_send.setOnClickListener(v -> {
            mRecordCircle.setAmplitude(0);
            updateInitUI();
            stopRecoding();
        });
        mRecord_time.setOnRecordEndListener(v -> {
            mRecordCircle.setAmplitude(0);
            updateInitUI();
            stopRecoding();
        });
    }

    public RecordLayout(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public RecordLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RecordLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        if (context instanceof BaseActivity) {
            mActivity = (BaseActivity) context;
        }
        LayoutInflater.from(context).inflate(R.layout.layout_record_voice, this);
        initView();
        initListener();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Created once here, acquired in startRecording, and released on each end path only if
        // still held, so a second end call skips the release.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "bcTalk");
    }

    private void initView() {
        mRecord_bnt = findViewById(R.id.record_bt);
        mRecord_bnt.setHapticFeedbackEnabled(true);
        mRecordCircle = findViewById(R.id.recordCircle);
        // Starts the circle at zero so nothing is drawn until levels arrive.
        mRecordCircle.setAmplitude(0);
        // The recorder is created once per layout and keeps the handler for its whole life.
        if (voiceRecorder == null) {
            voiceRecorder = new BCVoiceRecorder(micImageHandler);
        }

        mCancel_bnt = findViewById(R.id.cancel_bnt);
        mLock_bnt = findViewById(R.id.lock_bnt);
        mLeft_rect = findViewById(R.id.left_rect);
        mRight_rect = findViewById(R.id.right_rect);
        mRecord_bt_des = findViewById(R.id.record_bt_des);
        mLock_bnt_des = findViewById(R.id.lock_bnt_des);
        mCancel_bnt_des = findViewById(R.id.cancel_bnt_des);
        updateInitUI();
    }


    private void initListener() {
        // Returns false, leaving the long press unconsumed, when already recording or while a call
        // session exists, with a toast naming video or audio. After haptic feedback, a missing
        // BaseActivity or missing microphone permission shows a toast but consumes the press.
        // Otherwise it posts PlayStatusEvent(true), shows the cancel and lock buttons, and starts
        // recording.
        mRecord_bnt.setOnLongClickListener(v -> {
            if (voiceRecorder.isRecording()) {
                return false;
            }
            if (CallManager.getInstance().getSession()!=null) {
                if (CallManager.getInstance().isVideo()) {
                    ToastUtils.show(mContext.getResources().getString(R.string.calling_video_disable));
                } else {
                    ToastUtils.show(mContext.getResources().getString(R.string.calling_audio_disable));
                }
                return false;
            }
            mRecord_bnt.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            if (mActivity == null || !PermissionUtil.verifyRecordAudioPermission(mActivity, false)) {
                ToastUtils.show("请打开麦克风权限");
                return true;
            }
            RxBus.getInstance().post(new PlayStatusEvent(true));
            mCancel_bnt.setVisibility(VISIBLE);
            mLock_bnt.setVisibility(VISIBLE);
            updateRecordBnt(true, false);
            startRecording();
            return true;
        });


        mCancel_bnt.setOnClickListener(view -> {
            mRecordCircle.setAmplitude(0);
            updateInitUI();
            discardRecording();
        });

        // A tap on the record button stops and sends only while recording; when idle it does
        // nothing.
        mRecord_bnt.setOnClickListener(view -> {
            if (voiceRecorder.isRecording()) {
                mRecordCircle.setAmplitude(0);
                updateInitUI();
                stopRecoding();
            }
        });
    }


    /**
     * Acts only while recording and not locked, and always passes the event on to super
     * afterwards, so child views still get every event. Zone bounds come from each view's position
     * in its parent and are compared against this layout's touch coordinates.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (voiceRecorder.isRecording() && !isLock) {
            Rect r = new Rect(mRecord_bnt.getLeft(), mRecord_bnt.getTop(), mRecord_bnt.getRight(), mRecord_bnt.getBottom());
            Rect r_right = new Rect(mRight_rect.getLeft(), mRight_rect.getTop(), mRight_rect.getRight(), mRight_rect.getBottom());
            Rect r_left = new Rect(mLeft_rect.getLeft(), mLeft_rect.getTop(), mLeft_rect.getRight(), mLeft_rect.getBottom());
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            // The record button is tested first, so a point also inside a zone counts as the
            // button. Release over the button or over no zone stops and sends; the left zone
            // discards; the right zone locks and leaves the recorder running. The circle is zeroed
            // in every case, including the lock.
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                mRecordCircle.setAmplitude(0);
                if (r.contains(x, y)) {
                    updateInitUI();
                    stopRecoding();
                } else {
                    if (r_left.contains(x, y)) {
                        updateInitUI();
                        discardRecording();
                    } else if (r_right.contains(x, y)) {
                        isLock = true;
                        updateLockUI();
                    } else {
                        updateInitUI();
                        stopRecoding();
                    }
                }
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                if (r.contains(x, y)) {
                    updateCancelBnt(false);
                    updateLockBnt(false);
                    updateRecordBnt(true, false);
                } else {
                    if (r_left.contains(x, y)) {
                        updateCancelBnt(true);
                        updateLockBnt(false);
                        updateRecordBnt(false, false);
                    } else if (r_right.contains(x, y)) {
                        updateCancelBnt(false);
                        updateLockBnt(true);
                        updateRecordBnt(false, false);
                    } else {
                        updateCancelBnt(false);
                        updateLockBnt(false);
                        updateRecordBnt(false, true);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Idle layout, used by initView and before every end path: all highlights off, cancel and lock
     * hidden, and the press-to-speak prompt shown.
     */
    public void updateInitUI() {
        updateCancelBnt(false);
        updateLockBnt(false);
        updateRecordBnt(false, false);
        mCancel_bnt.setVisibility(GONE);
        mLock_bnt.setVisibility(GONE);
        mRecord_bt_des.setVisibility(VISIBLE);
        mRecord_bt_des.setText(getResources().getString(R.string.press_speak));
    }

    /**
     * Unlike updateInitUI, this leaves the cancel and lock buttons visible, plays the record
     * button's send animation and switches the prompt to click-to-send.
     */
    public void updateLockUI() {
        updateCancelBnt(false);
        updateLockBnt(false);
        updateRecordBnt(false, false);
        mRecord_bnt.playSendAnimation();
        mLock_bnt.updateLockUI();
        mRecord_bt_des.setVisibility(VISIBLE);
        mRecord_bt_des.setText(getResources().getString(R.string.click_send));
    }

    /**
     * Three states: pressed and inside scales the button up with the release-to-send prompt; out
     * keeps normal scale, turns the background active and shows the same prompt; anything else
     * returns to normal scale, inactive background and a hidden prompt. The pressed branch does
     * not touch the background.
     */
    public void updateRecordBnt(boolean isPress, boolean isOut) {
        if (isPress && !isOut) {
            mRecord_bnt.updateBntScale(true);
            mRecord_bt_des.setVisibility(VISIBLE);
            mRecord_bt_des.setText(getResources().getString(R.string.release_send));
        } else if (isOut) {
            mRecord_bnt.updateBntScale(false);
            mRecord_bnt.setBackgroundActive(true);
            mRecord_bt_des.setVisibility(VISIBLE);
            mRecord_bt_des.setText(getResources().getString(R.string.release_send));
        } else {
            mRecord_bnt.updateBntScale(false);
            mRecord_bnt.setBackgroundActive(false);
            mRecord_bt_des.setVisibility(INVISIBLE);
        }
    }

    public void updateCancelBnt(boolean isOut) {
        mCancel_bnt.updateBntScale(isOut);
        if (isOut) {
            mCancel_bnt_des.setVisibility(VISIBLE);
        } else {
            mCancel_bnt_des.setVisibility(INVISIBLE);
        }
    }

    public void updateLockBnt(boolean isOut) {
        mLock_bnt.updateBntScale(isOut);
        if (isOut) {
            mLock_bnt_des.setVisibility(VISIBLE);
        } else {
            mLock_bnt_des.setVisibility(INVISIBLE);
        }
    }

    /**
     * A null result from the recorder is turned into an exception so that start failures and
     * thrown errors share one catch, which posts RecordStatusEvent(false), hides the bar, stops
     * the timer, resets the circle and buttons, releases a held wake lock and discards the
     * recorder.
     */
    public void startRecording() {
        try {
            RxBus.getInstance().post(new RecordStatusEvent(true));
            ll_record_time.setVisibility(VISIBLE);
            // The send and cancel controls of the timer bar start hidden for each new recording.
            mBtn_send.setVisibility(GONE);
            mRecord_cancel.setVisibility(GONE);

            mRecord_time.startTimer();

            wakeLock.acquire();
            if (voiceRecorder.startRecording(mContext) == null) {
                throw new IllegalStateException("Voice recorder did not start");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("Voice  failed");
            RxBus.getInstance().post(new RecordStatusEvent(false));
            ll_record_time.setVisibility(GONE);
            mRecord_time.stopTimer();
            mRecordCircle.setAmplitude(0);
            updateInitUI();
            if (wakeLock.isHeld())
                wakeLock.release();
            if (voiceRecorder != null)
                voiceRecorder.discardRecording();
        }
    }

    /**
     * Does not reset the circle or buttons; every caller in this class does that first. The
     * recorder is discarded only if it still reports recording, and any exception from it is
     * printed and swallowed.
     */
    public void discardRecording(){
        RxBus.getInstance().post(new RecordStatusEvent(false));
        LogUtil.e("discardRecording");
        isLock = false;
        ll_record_time.setVisibility(GONE);
        mRecord_time.stopTimer();
        if (wakeLock.isHeld())
            wakeLock.release();
        try {
            // 需要删除录音文件
            if (voiceRecorder.isRecording()) {
                voiceRecorder.discardRecording();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The recorder's returned length decides the outcome. A positive length sends only if the file
     * at getVoiceFilePath exists and is non-empty; otherwise the too-short toast appears. A
     * non-positive length other than 401 gives the same toast, and 401 gives none. The toast is
     * shown only when there is no call session and microphone permission is granted.
     */
    public void stopRecoding() {
        RxBus.getInstance().post(new RecordStatusEvent(false));
        isLock = false;
        ll_record_time.setVisibility(GONE);
        mRecord_time.stopTimer();
        if (wakeLock.isHeld())
            wakeLock.release();

        long length = voiceRecorder.stopRecoding();
        LogUtil.e("stopRecoding" + length);
        if (length > 0) {
            String voiceFilePath = getVoiceFilePath();
            File voiceFile = new File(voiceFilePath);
            if (!voiceFile.exists() || voiceFile.length() <= 0) {
                // 监听是否有录音权限
                boolean hasRecordPermission = PermissionUtil.verifyRecordAudioPermission(mActivity, false);
                if (CallManager.getInstance().getSession()==null&&hasRecordPermission) {
                    ToastUtils.show(mActivity.getResources().getString(R.string.video_size_must_than_one));
                }
                return;
            }
            // The message gets a random UUID plus .mp3 as its local media id, the AUDIO_CHAT type,
            // the cached user, the file path as its body and the returned length as its file size.
            MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
            MyMessage myMessage = new MyMessage();
            myMessage.setLocalMediaId(UUID.randomUUID().toString() + ".mp3");
            myMessage.setType(ChatType.AUDIO_CHAT.getValue());
            myMessage.setUser(userInfo);
            myMessage.setMessage(voiceFilePath);
            myMessage.setFileSize(length);
            onSend(myMessage);
        } else if (length != 401) {
            // 监听是否有录音权限
            boolean hasRecordPermission = PermissionUtil.verifyRecordAudioPermission(mActivity, false);
            if (CallManager.getInstance().getSession()==null&&hasRecordPermission) {
                ToastUtils.show(mActivity.getResources().getString(R.string.video_size_must_than_one));
            }
        }
    }

    public String getVoiceFilePath() {
        return voiceRecorder.getVoiceFilePath();
    }


    /**
     * With no chat input set, the finished message is dropped.
     */
    private void onSend(MyMessage myMessage) {
        if (chatInput != null) {
            chatInput.onSend(myMessage);
        }
    }

    /**
     * Discards only when a recording is active, resetting the circle and buttons first; when idle
     * it does nothing.
     */
    public void stopRecoverRecord() {
        if (voiceRecorder != null && voiceRecorder.isRecording()) {
            mRecordCircle.setAmplitude(0);
            updateInitUI();
            discardRecording();
        }
    }

    /**
     * Returns false when there is no recorder, without calling into it.
     */
    public boolean isRecording(){
        if (voiceRecorder!=null)
            return voiceRecorder.isRecording();
        return false;
    }
}
