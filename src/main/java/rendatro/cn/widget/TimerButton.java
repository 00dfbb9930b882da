/*
 * Disables a button while a countdown runs and shows the seconds left, then re-enables it with
 * resend text when the countdown ends. startTimer works out the remaining time from a click time
 * and a duration read through CacheAppData. A Timer task posts a message every second, and the
 * Handler updates the text and decrements temp_duration. On detach, the current time and the
 * remaining duration are stored back under the same keys, and the timer and queued messages are
 * dropped. The static members let other code query or reset the stored values without an instance.
 */
package rendatro.cn.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.belvelor.framework.utils.CacheAppData;
import com.belvelor.framework.utils.NetTimeUtil;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import rendatro.cn.R;

public class TimerButton extends AppCompatButton {
    public static final String TIME = "TimerButton";
    public static final String TIME2 = "TimerButton2";
    private TimerTask mTask;
    private Timer mTimer;
    private Context mContext;
    private String clickBeffor = "";
    private String clickAfter = "";
    private long duration = 60 * 1000;
    private long temp_duration;
    private View.OnClickListener mOnClickListener;

    /**
     * 是否已经发送了验证码
     */
    public static boolean sent = false;

    public TimerButton(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        clickAfter = getContext().getResources().getString(R.string.vcode_des);
        clickBeffor = getContext().getResources().getString(R.string.vcode_resend2);
    }

    /**
     * Example: TIME holds a time 20 000 ms ago and TIME2 holds 60 000. Then clickMillis is 20 000
     * and the countdown starts at 40 000 ms. If more time than TIME2 has passed, it starts again
     * from the full 60 000 ms.
     */
    public void startTimer() {
        long clickTime = CacheAppData.readLong(mContext, TIME, 0);
        duration = CacheAppData.readLong(mContext, TIME2, 60);
        long clickMillis = NetTimeUtil.currentTimeMillis() - clickTime;
        if (clickMillis > duration) {
            //已经过了验证码发送间隔时间
            temp_duration = 60 * 1000;
        } else {
            //还未过验证码发送间隔时间
            temp_duration = (duration - clickMillis);
        }
        // The button stays disabled until the handler sees temp_duration fall below zero.
        setEnabled(false);
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        // A delay of 0 fires the first tick at once, so the starting value shows immediately. The
        // task runs on the Timer's own thread and only sends a message, leaving every view update
        // to the Handler.
        mTimer.schedule(mTask, 0, 1000);
    }

    private void stopTimer() {
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * True while fewer than TIME2 milliseconds have passed since TIME. After clear, both keys hold
     * 0, so this returns false.
     */
    public static boolean isOver() {
        long time = CacheAppData.readLong(null, TIME, 0);
        long duration = CacheAppData.readLong(null, TIME2, 60 * 1000);
        long clickMillis = NetTimeUtil.currentTimeMillis() - time;
        return clickMillis < duration;
    }

    public static void clear() {
        CacheAppData.keepLong(null, TIME, 0);
        CacheAppData.keepLong(null, TIME2, 0);
    }

    /**
     * Stores the detach moment and the remaining milliseconds. The next startTimer subtracts the
     * time elapsed since then from this remainder.
     */
    public void detachedFromWindow() {
        CacheAppData.keepLong(mContext, TIME, NetTimeUtil.currentTimeMillis());
        CacheAppData.keepLong(mContext, TIME2, temp_duration);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detachedFromWindow();
        stopTimer();
        // Drops ticks already queued, so none of them touches the button after it leaves the
        // window.
        mHandler.removeCallbacksAndMessages(null);
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            setTextColor(getResources().getColor(R.color.c_D2D5D9));
            // temp_duration / 1000 passes whole seconds to the clickAfter format string, so 40 000
            // ms gives 40.
            setText(String.format(Locale.US, clickAfter, temp_duration / 1000));
            temp_duration = temp_duration - 1000;
            // Starting at 40 000 ms, the tick that would show 0 drops temp_duration to -1000. That
            // same message then restores the enabled state, the colour and the clickBeffor text.
            if (temp_duration < 0) {
                sent = false;
                setEnabled(true);
                setTextColor(getResources().getColor(R.color.c_484A4D));
                setText(clickBeffor);
                stopTimer();
            }
        }
    };

}
