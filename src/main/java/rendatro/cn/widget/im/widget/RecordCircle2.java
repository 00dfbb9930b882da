/*
 * Draws a filled circle centred in the view whose radius follows a sound level, easing toward each
 * new level instead of jumping. setAmplitude sets the target and a per-millisecond step and
 * requests a redraw; onDraw advances toward the target and keeps invalidating until it arrives.
 */
package rendatro.cn.widget.im.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belvelor.framework.utils.AppUtils;

import rendatro.cn.R;

public class RecordCircle2 extends View {

    private float amplitude;
    private float animateToAmplitude;
    private float animateAmplitudeDiff;
    private Paint paintRecord = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long lastUpdateTime;

    public RecordCircle2(Context context) {
        super(context);
        initView();
    }

    public RecordCircle2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecordCircle2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        paintRecord.setColor(getResources().getColor(R.color.c_3338C17F));
    }

    /**
     * The level becomes a 0..1 target via value*10 percent, capped at 100: 5 gives 0.5, 12 gives
     * 1.0. The step is the remaining distance over 150, so 0 to 0.5 takes about 150 ms at 0.0033
     * per millisecond.
     */
    public void setAmplitude(int value) {
        int percent = Math.min(100, value * 10);
        animateToAmplitude = percent / 100.0f;
        animateAmplitudeDiff = (animateToAmplitude - amplitude) / 150.0f;
        lastUpdateTime = System.currentTimeMillis();
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getMeasuredWidth() / 2.0f;
        float cy = getMeasuredHeight() / 2.0f;
        long newTime =  System.currentTimeMillis();
        long dt = newTime - lastUpdateTime;
        if (animateToAmplitude != amplitude) {
            // The step is scaled by the milliseconds since the last frame, and the clamps below
            // stop a late frame with a large dt from overshooting.
            amplitude += animateAmplitudeDiff * dt;
            if (animateAmplitudeDiff > 0) {
                if (amplitude > animateToAmplitude) {
                    amplitude = animateToAmplitude;
                }
            } else {
                if (amplitude < animateToAmplitude) {
                    amplitude = animateToAmplitude;
                }
            }
            invalidate();
        }
        lastUpdateTime = System.currentTimeMillis();
        // At zero nothing is drawn; otherwise the radius is dip2px(88) times the amplitude.
        if (amplitude != 0) {
            canvas.drawCircle(cx, cy, AppUtils.dip2px(44*2f) * amplitude, paintRecord);
        }
    }
}
