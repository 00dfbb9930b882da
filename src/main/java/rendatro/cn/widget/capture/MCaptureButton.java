/*
 * Draws a round capture button, an outer stroked ring around a filled inner rounded square, and
 * drives a timed recording through CaptureListener. setRecording(true) turns the inner shape red
 * and animates it smaller with tighter corners over 500 ms, after which recordStart is sent and
 * the countdown timer starts. Each tick reports elapsed time through recording; when the timer
 * finishes or recordEnd is called, the listener gets recordShort or recordEnd depending on
 * min_duration, and a 500 ms animation restores the shape. endReported links recordEnd with that
 * restore animation so a result is not reported twice.
 */
package rendatro.cn.widget.capture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import com.belvelor.framework.utils.AppUtils;

import rendatro.cn.R;
import rendatro.cn.widget.capture.listener.CaptureListener;

public class MCaptureButton extends View {

    public static final int STATE_IMAGE = 1;
    public static final int STATE_RECORDERING = 2;

    private Paint mPaint;
    private AnimatorSet mSet;

    private int outside_color = 0xFFFFFFFF;
    private int inside_color = 0xFFFFFFFF;
    //空心相对实心的比例
    private float strokeWidth;
    private int size;
    private float center_X;
    private float center_Y;
    //外圆半径
    private float button_radius;
    //内圆半径
    private float button_inside_radius;
    //内圆的实心程度
    private float button_inside_connor;

    private RectF rectF;

    private boolean isRecording;
    private boolean endReported;

    private int duration;//录制视频最大时间长度
    private int min_duration;//最短录制时间限制
    private int recorded_time;//当前录制时间

    /**
     * Created only by setDuration, so without that call no countdown runs, no recording ticks
     * arrive and recording never ends on its own.
     */
    private RecordCountDownTimer timer;//计时器

    private CaptureListener captureLisenter;    //按钮回调接口

    public MCaptureButton(Context context) {
        super(context);
        init();
    }

    public MCaptureButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MCaptureButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        size = AppUtils.dip2px(68);
        // With size 68 dp the outer radius R is 34 dp; inner half-size and corner radius are both
        // 0.8R, so the inner shape starts as a full circle.
        button_radius = size / 2.0f;
        button_inside_radius = button_radius * 0.8f;
        strokeWidth = button_radius * 0.15f;
        button_inside_connor = button_radius * 0.8f;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);//设置画笔为抗锯齿
        duration = 10 * 1000; //默认最长录制时间为10秒
        min_duration = 1500; //默认最短录制时间为1.5秒
        center_X = size / 2;
        center_Y = size / 2;
        // The ring's path is inset by half the stroke, since a stroke is centred on its path; its
        // outer edge then lies at R and stays inside the size box.
        rectF = new RectF(center_X - (button_radius - strokeWidth / 2),
                center_Y - (button_radius - strokeWidth / 2),
                center_X + (button_radius - strokeWidth / 2),
                center_Y + (button_radius - strokeWidth / 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setStyle(Paint.Style.FILL);
        drawNormalRing(canvas);
        //内圆
        mPaint.setColor(inside_color);
        RectF rectF_center = new RectF(center_X - button_inside_radius,
                center_Y - button_inside_radius,
                center_X + button_inside_radius,
                center_X + button_inside_radius);
        //方形模式
        canvas.drawRoundRect(rectF_center, button_inside_connor, button_inside_connor, mPaint);

    }

    //普通模式
    private void drawNormalRing(Canvas canvas) {
        Paint paint = new Paint(mPaint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(outside_color);
        canvas.drawArc(rectF, 360, 360, false, paint);
    }

    //录制结束
    public void recordEnd() {
        if (captureLisenter != null) {
            // recorded_time holds the elapsed time at the last tick, so with the 1500 ms minimum a
            // stop 1.8 s in still carries about 1000 ms and counts as short.
            if (recorded_time < min_duration) {
                captureLisenter.recordShort(recorded_time);
            } else {
                captureLisenter.recordEnd(recorded_time);
            }
        }
        // Marks the result as sent before the restore animation, whose end handler would otherwise
        // report it again.
        endReported = true;
        reSetRecordAnimation();
    }

    //录制开始的动画
    private void startCaptureAnimation() {
        // Shrinking runs from the current values, corner to half and radius to 0.8 of itself, so
        // from rest the shape ends at radius 0.64R with corner 0.4R, a rounded square.
        ValueAnimator cornerAnimator = ValueAnimator.ofFloat(button_inside_connor, button_inside_connor * 0.5f);
        cornerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                button_inside_connor = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        ValueAnimator radiusAnimator = ValueAnimator.ofFloat(button_inside_radius, button_inside_radius * 0.8f);
        radiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                button_inside_radius = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mSet = new AnimatorSet();
        mSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // recordStart is sent and the timer started only after the shrink animation ends,
                // so timing begins 500 ms after setRecording(true).
                if (captureLisenter != null) {
                    captureLisenter.recordStart();
                }
                if (timer != null) {
                    timer.start();
                }
            }
        });
        mSet.playTogether(cornerAnimator, radiusAnimator);
        mSet.setDuration(500);
        mSet.start();
    }

    /**
     * 内圆回复动画
     */
    private void reSetRecordAnimation() {
        // Both values animate from wherever they currently are back to 0.8R, the resting circle.
        ValueAnimator cornerAnimator = ValueAnimator.ofFloat(button_inside_connor, button_radius * 0.8f);
        cornerAnimator.addUpdateListener(animation -> {
            button_inside_connor = (float) animation.getAnimatedValue();
            invalidate();
        });
        cornerAnimator.reverse();

        ValueAnimator radiusAnimator = ValueAnimator.ofFloat(button_inside_radius, button_radius * 0.8f);
        radiusAnimator.addUpdateListener(animation -> {
            button_inside_radius = (float) animation.getAnimatedValue();
            invalidate();
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // isRecording is cleared, the timer cancelled and recorded_time zeroed only when
                // the restore animation ends, 500 ms after the call.
                isRecording = false;
                if (timer != null) {
                    timer.cancel();
                }
                // When no recordEnd preceded this, as after setRecording(false) or resetState, the
                // result is reported here from the current recorded_time.
                if (captureLisenter != null && !endReported) {
                    if (recorded_time < min_duration) {
                        captureLisenter.recordShort(recorded_time);
                    } else {
                        captureLisenter.recordEnd(recorded_time);
                    }
                }
                endReported = false;
                recorded_time = 0;
            }
        });
        animatorSet.playTogether(cornerAnimator, radiusAnimator);
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    /**
     * 计时器
     */
    private class RecordCountDownTimer extends CountDownTimer {
        RecordCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Elapsed time is derived from the remaining time: with duration 10000 and 7000 ms
            // remaining it reports 3000.
            recorded_time = (int) (duration - millisUntilFinished);
            if (captureLisenter != null) {
                captureLisenter.recording(recorded_time);
            }
        }

        @Override
        public void onFinish() {
            // recordEnd reports and starts the restore animation; recorded_time is zeroed now and
            // again when that animation ends.
            recordEnd();
            recorded_time = 0;
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
        timer = new RecordCountDownTimer(duration, 1000);
    }

    public void setMinDuration(int duration) {
        this.min_duration = duration;
    }

    public void setCaptureLisenter(CaptureListener captureLisenter) {
        this.captureLisenter = captureLisenter;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void setRecording(boolean recording) {
        this.isRecording = recording;
        if (isRecording) {
            inside_color = getResources().getColor(R.color.red);
            startCaptureAnimation();
        } else {
            inside_color = getResources().getColor(R.color.white);
            reSetRecordAnimation();
        }
    }

    public void resetState() {
        // Unlike setRecording(false), isRecording stays unchanged until the restore animation
        // ends, which may still report a result through the listener.
        inside_color = getResources().getColor(R.color.white);
        reSetRecordAnimation();
    }

    public void onDestroy() {
        // Stops the countdown so no further tick or finish callbacks reach the listener from this
        // timer.
        isRecording = false;
        if (timer != null) {
            timer.cancel();
        }
    }
}
