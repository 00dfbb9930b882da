/*
 * Counts elapsed time upward once per second and shows it as mm:ss, adding an hour field after the
 * first hour. startTimer schedules a task that posts to the Handler, which sets the text colour
 * and calls timePost to carry seconds into minutes and minutes into hours. stopTimer does not
 * reset mm or hh, so a restart keeps the minutes and hours and only sets the seconds back to zero.
 */
package rendatro.cn.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Timer;
import java.util.TimerTask;

import rendatro.cn.R;

public class TimerVideo extends AppCompatTextView {
    private TimerTask mTask;
    private Timer mTimer;
    private long ss = 0;
    private long mm = 0;
    private long hh = 0;
    private String hours;
    private long temp_duration;
    private Context mContext;
    private OnRecordEndListener mOnClickListener;

    public TimerVideo(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public TimerVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
    }

    /**
     * The seconds restart from ss, which stays 0. After stopTimer both fields are null, so a new
     * Timer and task are created.
     */
    public void startTimer() {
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

    public void stopTimer() {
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
            setTextColor(getResources().getColor(R.color.c_FFFFFF));
            timePost();
        }
    };

    /**
     * temp_duration holds the milliseconds within the current minute. After the tick that shows 59
     * it is 60 000, so the next call adds a minute and resets the seconds: 00:59 is followed by
     * 01:00.
     */
    private void timePost() {
        if (temp_duration > 59 * 1000) {
            mm = mm + 1;
            temp_duration = 0;
        }
        if (mm > 59) {
            hh = hh + 1;
            mm = 0;
        }
        hours = timeFormat(hh) + ":";
        String minutesSeconds = timeFormat(mm) + ":" + timeFormat(temp_duration / 1000);
        // The hour part appears only once hh is positive, so 59:59 is followed by 01:00:00.
        setText(hh > 0 ? hours + minutesSeconds : minutesSeconds);
        temp_duration = temp_duration + 1000;
    }

    /**
     * Pads single digits with one zero: 7 becomes 07, and 100 stays 100.
     */
    public String timeFormat(long time) {
        return time < 10 ? ("0" + time) : String.valueOf(time);
    }

    public interface OnRecordEndListener {
        void onRecordEnd(View view);
    }
}
