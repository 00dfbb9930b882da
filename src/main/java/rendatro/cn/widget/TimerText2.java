/*
 * Shows an mm:ss clock counting up from 00:00 for up to 60 s, blinks a separately supplied dot
 * image while it runs, and calls a listener when time runs out. setRecord_dot must be called
 * before startTimer, because playDotAnimation starts an animation on that view. A Timer task posts
 * a message every second to the Handler, which computes the elapsed seconds and writes the text.
 * Every fourth second it sends sendKeyboardInputting(2) when the cached user info allows it.
 * stopTimer cancels the animation and the timer and sends sendKeyboardInputting(100) under the
 * same condition.
 */
package rendatro.cn.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.belvelor.framework.utils.log.LogUtil;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.utils.WeTalkCacheUtil;

public class TimerText2 extends AppCompatTextView {
    private TimerTask mTask;
    private Timer mTimer;
    private long duration = 60 * 1000;
    private long temp_duration;

    private OnRecordEndListener mOnClickListener;

    private ImageView mRecord_dot;
    private Animation mAlphaAnimation;

    public TimerText2(Context context) {
        super(context);
        init();
    }

    public TimerText2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
    }

    public void setRecord_dot(ImageView record_dot) {
        this.mRecord_dot = record_dot;
    }

    public void setOnRecordEndListener(OnRecordEndListener listener) {
        this.mOnClickListener = listener;
    }

    /**
     * The dot starts blinking before the ticks are set up. Repeated calls reuse the Timer and
     * cancel any earlier task, so only one task drives the Handler.
     */
    public void startTimer() {
        playDotAnimation();
        temp_duration = duration;
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTask != null) {
            mTask.cancel();
        }
        mTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        mTimer.schedule(mTask, 0, 1000);
    }

    public void stopTimer() {
        stopDotAnimation();
        if (WeTalkCacheUtil.readUserInfo() != null && WeTalkCacheUtil.readUserInfo().isShowInputState()) {
            ChatManger.getInstance().sendKeyboardInputting(100);
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // With temp_duration at 48 000 out of 60 000, this gives 12, shown as 00:12.
            int times = (int) ((duration - temp_duration) / 1000);
            if (times % 4 == 1) {
                LogUtil.e("sendStopRecorder:" + times);
                if (WeTalkCacheUtil.readUserInfo() != null && WeTalkCacheUtil.readUserInfo().isShowInputState()) {
                    ChatManger.getInstance().sendKeyboardInputting(2);
                }
            }

            // The minute field is fixed at 0, and the elapsed seconds stay between 0 and 60.
            setText(String.format(Locale.US, "%02d:%02d", 0, times));
            temp_duration = temp_duration - 1000;
            // The tick that shows 00:60 leaves temp_duration at -1000. That ends the timer and the
            // dot animation, and only then is the listener notified.
            if (temp_duration < 0) {
                stopTimer();
                if (mOnClickListener != null) {
                    mOnClickListener.onRecordEnd(TimerText2.this);
                }
            }
        }
    };


    /**
     * Each call builds a new AlphaAnimation fading from 0 to 1 over 1 s and replaces the previous
     * one. Its infinite repeat count keeps the dot blinking until the animation is cancelled.
     */
    public void playDotAnimation() {
        mAlphaAnimation = new AlphaAnimation(0, 1);
        mAlphaAnimation.setRepeatMode(Animation.INFINITE);//设置重复模式 可用
        mAlphaAnimation.setFillAfter(false);//不保持动画末状态 true 保持
        mAlphaAnimation.setRepeatCount(Animation.INFINITE);//设置重复次数 可用
        mAlphaAnimation.setDuration(1000L);
        mRecord_dot.startAnimation(mAlphaAnimation);
    }

    /**
     * The null check lets stopTimer run even if startTimer was never called.
     */
    public void stopDotAnimation() {
        if (mAlphaAnimation != null)
            mAlphaAnimation.cancel();
    }

    public interface OnRecordEndListener {
        void onRecordEnd(View view);
    }
}
