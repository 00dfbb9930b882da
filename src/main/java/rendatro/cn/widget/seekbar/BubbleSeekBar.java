package rendatro.cn.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Seek bar with a thumb on a two-colour track and, while the thumb is dragged, a bubble above it
 * showing the value. With seekStepSection the value snaps to the sections. Sizes are given in dp
 * (text in sp) through getConfigBuilder().
 */
public class BubbleSeekBar extends View {

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    /** True while the user drags the thumb. */
    public boolean isThumbOnDragging;

    private float min = 0, max = 100, progress;
    private int sectionCount = 10;
    private int trackColor = Color.LTGRAY, secondTrackColor = Color.BLUE, thumbColor = Color.WHITE, bubbleColor = Color.BLUE;
    private float trackSize, secondTrackSize, thumbRadius, thumbRadiusOnDragging, bubbleTextSize;
    private boolean seekStepSection;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnProgressChangedListener listener;
    private final ConfigBuilder configBuilder = new ConfigBuilder();

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackSize = dp(2);
        secondTrackSize = dp(2);
        thumbRadius = dp(8);
        thumbRadiusOnDragging = dp(10);
        bubbleTextSize = 14 * getResources().getDisplayMetrics().scaledDensity;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private float bubbleRadius() {
        return bubbleTextSize * 1.2f;
    }

    public ConfigBuilder getConfigBuilder() {
        return configBuilder;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public void setProgress(float value) {
        progress = Math.max(min, Math.min(max, value));
        if (listener != null) {
            listener.onProgressChanged(this, getProgress(), progress, false);
            listener.getProgressOnFinally(this, getProgress(), progress, false);
        }
        invalidate();
    }

    public int getProgress() {
        return Math.round(progress);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (bubbleRadius() * 2 + Math.max(thumbRadius, thumbRadiusOnDragging) * 2 + dp(8));
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float left() {
        return getPaddingLeft() + Math.max(thumbRadiusOnDragging, bubbleRadius());
    }

    private float right() {
        return getWidth() - getPaddingRight() - Math.max(thumbRadiusOnDragging, bubbleRadius());
    }

    private float thumbX() {
        return left() + (right() - left()) * (progress - min) / (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() - Math.max(thumbRadius, thumbRadiusOnDragging) - dp(4);
        float x = thumbX();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(trackColor);
        paint.setStrokeWidth(trackSize);
        canvas.drawLine(x, cy, right(), cy, paint);
        paint.setColor(secondTrackColor);
        paint.setStrokeWidth(secondTrackSize);
        canvas.drawLine(left(), cy, x, cy, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(thumbColor);
        paint.setShadowLayer(dp(2), 0, dp(1), 0x40000000);
        canvas.drawCircle(x, cy, isThumbOnDragging ? thumbRadiusOnDragging : thumbRadius, paint);
        paint.clearShadowLayer();
        if (isThumbOnDragging) {
            float r = bubbleRadius();
            paint.setColor(bubbleColor);
            canvas.drawCircle(x, r, r, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(bubbleTextSize);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(String.valueOf(getProgress()), x, r - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    private void moveTo(float touchX) {
        float value = min + (max - min) * (touchX - left()) / (right() - left());
        value = Math.max(min, Math.min(max, value));
        if (seekStepSection) {
            float step = (max - min) / sectionCount;
            value = min + Math.round((value - min) / step) * step;
        }
        if (value != progress) {
            progress = value;
            if (listener != null) listener.onProgressChanged(this, getProgress(), progress, true);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isThumbOnDragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isThumbOnDragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                if (listener != null) {
                    listener.getProgressOnActionUp(this, getProgress(), progress);
                    listener.onProgressChanged(this, getProgress(), progress, true);
                    listener.getProgressOnFinally(this, getProgress(), progress, true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Settings applied together by build(). */
    public class ConfigBuilder {
        private float cMin = 0, cMax = 100, cProgress;
        private int cSectionCount = 10;
        private int cTrackColor = trackColor, cSecondTrackColor = secondTrackColor, cThumbColor = thumbColor, cBubbleColor = bubbleColor;
        private float cTrackSize = 2, cSecondTrackSize = 2, cThumbRadius = 8, cThumbRadiusOnDragging = 10, cBubbleTextSize = 14;
        private boolean cSeekStepSection;

        public ConfigBuilder min(float value) { cMin = value; return this; }

        public ConfigBuilder max(float value) { cMax = value; return this; }

        public ConfigBuilder progress(float value) { cProgress = value; return this; }

        public ConfigBuilder sectionCount(int value) { cSectionCount = value; return this; }

        public ConfigBuilder trackColor(int value) { cTrackColor = value; return this; }

        public ConfigBuilder trackSize(int dp) { cTrackSize = dp; return this; }

        public ConfigBuilder secondTrackColor(int value) { cSecondTrackColor = value; return this; }

        public ConfigBuilder secondTrackSize(int dp) { cSecondTrackSize = dp; return this; }

        public ConfigBuilder thumbColor(int value) { cThumbColor = value; return this; }

        public ConfigBuilder seekStepSection() { cSeekStepSection = true; return this; }

        public ConfigBuilder bubbleColor(int value) { cBubbleColor = value; return this; }

        public ConfigBuilder bubbleTextSize(int sp) { cBubbleTextSize = sp; return this; }

        public ConfigBuilder thumbRadius(int dp) { cThumbRadius = dp; return this; }

        public ConfigBuilder thumbRadiusOnDragging(int dp) { cThumbRadiusOnDragging = dp; return this; }

        public void build() {
            min = cMin;
            max = cMax > cMin ? cMax : cMin + 1;
            progress = Math.max(min, Math.min(max, cProgress));
            sectionCount = Math.max(1, cSectionCount);
            trackColor = cTrackColor;
            secondTrackColor = cSecondTrackColor;
            thumbColor = cThumbColor;
            bubbleColor = cBubbleColor;
            trackSize = dp(cTrackSize);
            secondTrackSize = dp(cSecondTrackSize);
            thumbRadius = dp(cThumbRadius);
            thumbRadiusOnDragging = dp(cThumbRadiusOnDragging);
            bubbleTextSize = cBubbleTextSize * getResources().getDisplayMetrics().scaledDensity;
            seekStepSection = cSeekStepSection;
            requestLayout();
            invalidate();
        }
    }
}
