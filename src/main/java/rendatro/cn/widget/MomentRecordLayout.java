/*
 * Hold-to-record voice panel that turns a recording into an audio chat message. A long press on
 * the record button starts recording when no call session exists and the activity passes the
 * record-audio permission check. While recording and not locked, dispatchTouchEvent follows the
 * finger, highlighting the cancel area on the left, the lock area on the right or the record
 * button, and on release it discards, locks or stops to match. Once locked, recording continues
 * hands-free until the record button, the send view, the cancel button, the cancel text or the
 * timer's end stops or discards it. setLl_record_time must be called before any recording starts,
 * since startRecording, stopRecoding and discardRecording all use the timer row it wires up.
 */
package rendatro.cn.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.manager.AudioFocusManager;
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
import rendatro.cn.widget.im.voice.BCVoiceRecorder;
import rendatro.cn.widget.im.widget.CircleScaleButton;
import rendatro.cn.widget.im.widget.RecordCircle2;

public class MomentRecordLayout extends FrameLayout {

    protected Context mContext;
    private TimerText2 mRecord_time;
    private ConstraintLayout mLeft_rect;
    private ConstraintLayout mRight_rect;
    private CircleScaleButton mRecord_bnt;
    private TextView mRecord_bt_des;
    private CircleScaleButton mCancel_bnt;
    private TextView mCancel_bnt_des;
    private CircleScaleButton mLock_bnt;
    private TextView mLock_bnt_des;
    private FrameLayout mBtn_send;
    private LinearLayout ll_record_time;
    private RecordCircle2 mRecordCircle;
    private BCVoiceRecorder voiceRecorder;
    private EventListener eventListener;
    /**
     * Set to true when the finger is released over the lock area. It turns off touch tracking in
     * dispatchTouchEvent, and stopRecoding and discardRecording reset it.
     */
    private boolean isLock;
    private TextView mRecord_cancel;
    /**
     * Dim-screen wake lock, acquired in startRecording and released by stopRecoding,
     * discardRecording or startRecording's failure path.
     */
    protected PowerManager.WakeLock wakeLock;
    /**
     * Set only when the view's context is a BaseActivity; without it, a long press starts nothing.
     */
    protected BaseActivity mActivity;

    /**
     * Wires the externally supplied timer row. Its cancel text discards the recording, while its
     * send view and the timer's end-of-record callback both stop and send it. Each path zeroes the
     * amplitude circle and resets the buttons before touching the recorder.
     */
    public void setLl_record_time(LinearLayout ll_record_time) {
        this.ll_record_time = ll_record_time;
        mRecord_time = ll_record_time.findViewById(R.id.record_time);
        ImageView record_dot = ll_record_time.findViewById(R.id.record_dot);
        mRecord_cancel = ll_record_time.findViewById(R.id.record_cancel);
        mBtn_send = ll_record_time.findViewById(R.id.btn_send);
        mRecord_time.setRecord_dot(record_dot);
        mRecord_cancel.setOnClickListener((View v) -> {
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

    public MomentRecordLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public MomentRecordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public MomentRecordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "talk");
    }

    private void initView() {
        mRecord_bnt = findViewById(R.id.record_bt);
        mRecord_bnt.setHapticFeedbackEnabled(true);
        mRecordCircle = findViewById(R.id.recordCircle);
        mRecordCircle.setAmplitude(0);
        // micImageHandler is a field initializer, which runs after super() returns and before
        // init, so it is already set when the recorder receives it.
        if (voiceRecorder == null)
            voiceRecorder = new BCVoiceRecorder(micImageHandler);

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
        // Returns false, leaving the press unconsumed, when a recording is already running or a
        // call session exists; during a call, a toast says whether a video or an audio call blocks
        // recording. Otherwise the press is consumed even when there is no activity or the
        // permission check fails, in which case recording does not start.
        mRecord_bnt.setOnLongClickListener(v -> {
            if (voiceRecorder.isRecording()) return false;

            if (CallManager.getInstance().getSession() != null) {

                if (CallManager.getInstance().isVideo()) {
                    ToastUtils.show(mContext.getResources().getString(R.string.calling_video_disable));
                } else {
                    ToastUtils.show(mContext.getResources().getString(R.string.calling_audio_disable));
                }
                return false;
            }


            mRecord_bnt.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            if (mActivity != null) {
                if (PermissionUtil.verifyRecordAudioPermission(mActivity, false)) {
                    // Posts a PlayStatusEvent(true) on RxBus and shows the cancel and lock buttons
                    // before recording starts.
                    RxBus.getInstance().post(new PlayStatusEvent(true));
                    mCancel_bnt.setVisibility(VISIBLE);
                    mLock_bnt.setVisibility(VISIBLE);
                    updateRecordBnt(true, false);
                    startRecording();
                }
            }
            return true;
        });

        mCancel_bnt.setOnClickListener(v -> {
            mRecordCircle.setAmplitude(0);
            updateInitUI();
            discardRecording();
        });
        // A tap stops and sends only while the recorder reports that it is recording, as after
        // locking; otherwise the tap does nothing.
        mRecord_bnt.setOnClickListener(v -> {
            if (voiceRecorder.isRecording()) {
                mRecordCircle.setAmplitude(0);
                updateInitUI();
                stopRecoding();
            }
        });
    }

    /**
     * Runs before children receive the event and always passes it on, so the record button's
     * long-press and click still fire. Tracking applies only while recording and unlocked. The
     * bounds of the record button and the left and right areas come from each view's left, top,
     * right and bottom in its parent, and are tested against the event's x and y in this layout.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (voiceRecorder.isRecording() && !isLock) {
            Rect microphoneButtonRect = new Rect(mRecord_bnt.getLeft(), mRecord_bnt.getTop(), mRecord_bnt.getRight(), mRecord_bnt.getBottom());
            Rect microphoneRightButtonRect = new Rect(mRight_rect.getLeft(), mRight_rect.getTop(), mRight_rect.getRight(), mRight_rect.getBottom());
            Rect microphoneLeftButtonRect = new Rect(mLeft_rect.getLeft(), mLeft_rect.getTop(), mLeft_rect.getRight(), mLeft_rect.getBottom());

            final int x = (int) ev.getX();
            final int y = (int) ev.getY();

            // Release decides the outcome. On the record button, or anywhere outside the three
            // areas, the recording stops and is sent; over the left area it is discarded; over the
            // right area it locks and keeps recording. Example: lifting over the right area sets
            // isLock, so later touches skip this block, and a tap on the record button then sends.
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                mRecordCircle.setAmplitude(0);
                if (!microphoneButtonRect.contains(x, y)) {
                    if (microphoneLeftButtonRect.contains(x, y)) {
                        updateInitUI();
                        discardRecording();
                    } else if (microphoneRightButtonRect.contains(x, y)) {
                        isLock = true;
                        updateLockUI();
                    } else {
                        updateInitUI();
                        stopRecoding();
                    }
                } else {
                    updateInitUI();
                    stopRecoding();
                }
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                if (!microphoneButtonRect.contains(x, y)) { // 不在按钮区域
                    if (microphoneLeftButtonRect.contains(x, y)) {
                        updateCancelBnt(true);
                        updateLockBnt(false);
                        updateRecordBnt(false, false);
                    } else if (microphoneRightButtonRect.contains(x, y)) {
                        updateCancelBnt(false);
                        updateLockBnt(true);
                        updateRecordBnt(false, false);
                    } else {
                        updateCancelBnt(false);
                        updateLockBnt(false);
                        updateRecordBnt(false, true);
                    }
                } else {
                    updateCancelBnt(false);
                    updateLockBnt(false);
                    updateRecordBnt(true, false);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * updateRecordBnt(false, false) hides the description, so it must run before the description
     * is made visible again with the press-to-speak text.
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
     * Leaves the cancel and lock buttons visible, plays the send animation on the record button
     * and switches the description to the tap-to-send text.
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
     * 放大|恢复大小  长按激活背景
     */
    public void updateRecordBnt(boolean large, boolean active) {
        // When large is true and active is false, the button grows without its background
        // changing. When active is true, that branch wins regardless of large, giving normal size
        // with the active background. When both are false, size and background are reset and the
        // description is hidden.
        if (large && !active) {
            mRecord_bnt.updateBntScale(true);
            mRecord_bt_des.setVisibility(VISIBLE);
            mRecord_bt_des.setText(getResources().getString(R.string.release_send));
        } else if (active) {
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

    /**
     * The description shows only while the button is enlarged; updateLockBnt follows the same
     * rule.
     */
    public void updateCancelBnt(boolean large) {
        mCancel_bnt.updateBntScale(large);
        if (large) {
            mCancel_bnt_des.setVisibility(VISIBLE);
        } else {
            mCancel_bnt_des.setVisibility(INVISIBLE);
        }
    }

    public void updateLockBnt(boolean large) {
        mLock_bnt.updateBntScale(large);
        if (large) {
            mLock_bnt_des.setVisibility(VISIBLE);
        } else {
            mLock_bnt_des.setVisibility(INVISIBLE);
        }
    }

    /**
     * start recording.
     */
    public void startRecording() {
        // Any exception rolls back the timer, the record panel and buttons, the status event,
        // audio focus, wake lock and recorder.
        try {
            // Audio focus and RecordStatusEvent(true) come first, then the timer row is shown with
            // its send view and cancel text hidden. The timer starts and the wake lock is taken
            // before the recorder itself.
            AudioFocusManager.getInstance(getContext()).requestAudioFocus();
            RxBus.getInstance().post(new RecordStatusEvent(true));
            ll_record_time.setVisibility(View.VISIBLE);
            mBtn_send.setVisibility(View.GONE);
            mRecord_cancel.setVisibility(View.GONE);
            mRecord_time.startTimer();
            wakeLock.acquire();
            voiceRecorder.startRecording(mContext);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("Voice  failed");
            mRecord_time.stopTimer();
            ll_record_time.setVisibility(View.GONE);
            mRecordCircle.setAmplitude(0);
            updateInitUI();
            RxBus.getInstance().post(new RecordStatusEvent(false));
            AudioFocusManager.getInstance(getContext()).abandonAudioFocus();
            // Released only if held, since releasing a reference-counted wake lock that is not
            // held throws.
            if (wakeLock.isHeld())
                wakeLock.release();
            if (voiceRecorder != null)
                voiceRecorder.discardRecording();

        }
    }

    /**
     * Gives up audio focus, releases the wake lock and clears isLock before touching the recorder.
     * The recorder call is wrapped, so a failure there leaves the rest of the cleanup already
     * done. It does not reset the buttons; every caller runs updateInitUI first.
     */
    public void discardRecording() {
        AudioFocusManager.getInstance(getContext()).abandonAudioFocus();
        RxBus.getInstance().post(new RecordStatusEvent(false));
        LogUtil.e("discardRecording");
        isLock = false;
        ll_record_time.setVisibility(View.GONE);
        mRecord_time.stopTimer();
        if (wakeLock.isHeld())
            wakeLock.release();
        try {
            if (voiceRecorder.isRecording())
                voiceRecorder.discardRecording();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * stop recording and send voice file
     */
    public void stopRecoding() {
        // Runs the same cleanup as discardRecording, then keeps the result only when the recorder
        // returns a positive value other than 401 and the file at getVoiceFilePath exists with
        // nonzero length.
        AudioFocusManager.getInstance(getContext()).abandonAudioFocus();
        RxBus.getInstance().post(new RecordStatusEvent(false));
        isLock = false;
        ll_record_time.setVisibility(View.GONE);
        mRecord_time.stopTimer();
        if (wakeLock.isHeld())
            wakeLock.release();
        long duration = voiceRecorder.stopRecoding();
        LogUtil.e("stopRecoding" + duration);
        if (duration > 0 && duration != 401) {
            String filePath = getVoiceFilePath();
            File file = new File(filePath);
            if (file.exists() && file.length() > 0) {
                // The message carries the file path as its text, a random UUID with an .mp3 suffix
                // as its local media id, the cached user as sender, and the value returned by the
                // recorder in its file size field.
                MUserInfo mUserInfo = WeTalkCacheUtil.readUserInfo();
                final MyMessage message = new MyMessage();
                message.setLocalMediaId(UUID.randomUUID().toString() + ".mp3");
                message.setType(ChatType.AUDIO_CHAT.getValue());
                message.setUser(mUserInfo);
                message.setMessage(filePath);
                message.setFileSize(duration);
                onSend(message);
            } else {
                // An empty or missing file, or a nonpositive result, shows a toast only when no
                // call session exists and the permission check passes; a result of 401 shows
                // nothing.
                boolean audioPermission = PermissionUtil.verifyRecordAudioPermission(mActivity, false);
                if (CallManager.getInstance().getSession() == null && audioPermission)
                    ToastUtils.show(mActivity.getResources().getString(R.string.video_size_must_than_one));
            }
        } else {
            if (duration == 401) {
            } else {
                boolean audioPermission = PermissionUtil.verifyRecordAudioPermission(mActivity, false);
                if (CallManager.getInstance().getSession() == null && audioPermission)
                    ToastUtils.show(mActivity.getResources().getString(R.string.video_size_must_than_one));
            }
        }
    }

    public String getVoiceFilePath() {
        return voiceRecorder.getVoiceFilePath();
    }


    /**
     * The message is dropped silently when no listener is set.
     */
    private void onSend(MyMessage data) {
        if (eventListener != null) {
            eventListener.onSend(data);
        }
    }

    /**
     * Does nothing when not recording; otherwise it resets the circle and the buttons and
     * discards, in the same order as the cancel button.
     */
    public void stopRecoverRecord() {
        if (voiceRecorder != null && voiceRecorder.isRecording()) {
            mRecordCircle.setAmplitude(0);
            updateInitUI();
            discardRecording();
        }

    }

    public boolean isRecording() {
        if (voiceRecorder != null) return voiceRecorder.isRecording();
        return false;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * 录音动画
     */
    protected Handler micImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Negative what values are ignored; any other value is passed to the circle as its
            // amplitude.
            if (msg.what < 0) {
                return;
            }
            mRecordCircle.setAmplitude(msg.what);
        }
    };

    public interface EventListener {
        void onSend(MyMessage data);
    }
}
