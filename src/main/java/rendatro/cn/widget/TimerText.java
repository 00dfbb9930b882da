/*
 * Shows the elapsed seconds of a timed session capped at 60 s, changes colour near the end, and
 * calls a listener when time runs out. startTimer resets the remaining time and schedules a
 * once-a-second task that only posts to the Handler. On the main thread, the Handler derives the
 * elapsed seconds, updates the text and colour, and periodically calls
 * ChatManger.sendKeyboardInputting(2) when the cached user info enables it. stopTimer cancels the
 * task and the timer and sends sendKeyboardInputting(100) under the same condition.
 */
package rendatro.cn.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.belvelor.framework.utils.log.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

import rendatro.cn.R;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.utils.WeTalkCacheUtil;

public class TimerText extends AppCompatTextView {
    private TimerTask mTask;
    private Timer mTimer;
    private long duration = 60 * 1000;
    private long temp_duration;
    private String clickAfter = "s";
    private Context mContext;
    private OnRecordEndListener mOnClickListener;

    public TimerText(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public TimerText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
    }

    public void setOnRecordEndListener(OnRecordEndListener listener) {
        this.mOnClickListener = listener;
    }

    /**
     * An existing Timer is reused, and any earlier task is cancelled first, so only one task feeds
     * ticks. After stopTimer both fields are null and a new Timer is created.
     */
    public void startTimer() {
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
            // Elapsed whole seconds: with duration 60 000 and temp_duration 45 000, this gives 15.
            int times = (int) ((duration - temp_duration) / 1000);
            // From 55 elapsed seconds onward the text switches to the c_FF6058 colour resource.
            if (times >= 55) {
                setTextColor(getResources().getColor(R.color.c_FF6058));
            } else {
                setTextColor(getResources().getColor(R.color.c_29C449));
            }
            // True at 1, 5, 9 and so on, so the send happens every fourth tick.
            if (times % 4 == 1) {
                LogUtil.e("sendStopRecorder:" + times);
                if (WeTalkCacheUtil.readUserInfo() != null && WeTalkCacheUtil.readUserInfo().isShowInputState()) {
                    ChatManger.getInstance().sendKeyboardInputting(2);
                }

            }

            setText(times + clickAfter);
            temp_duration = temp_duration - 1000;
            // The tick that shows 60s drops temp_duration to -1000. stopTimer then runs before the
            // listener is notified.
            if (temp_duration < 0) {
                stopTimer();
                if (mOnClickListener != null) {
                    mOnClickListener.onRecordEnd(TimerText.this);
                }
            }
        }
    };

    public interface OnRecordEndListener {
        void onRecordEnd(View view);
    }
}
