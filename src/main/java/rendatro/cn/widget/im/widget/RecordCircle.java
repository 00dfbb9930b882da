/*
 * Draws the voice-record circle and its lock control: a solid circle with a mic icon, a
 * translucent ring sized by an animated amplitude, and a lock capsule with an arrow above it. The
 * caller feeds finger positions into setLockTranslation, and the circle and capsule rise with the
 * finger. Once travel reaches dip2px(57), sendButtonVisible turns on, the icon becomes the send
 * drawable, and touches are taken: a press on the send icon calls onPressSend, and a press and
 * release on the lock calls onStop. scale drives the circle's enter animation, and an
 * ExploreByTouchHelper exposes send and lock to accessibility only while locked.
 */
package rendatro.cn.widget.im.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.belvelor.framework.utils.AppUtils;

import java.util.List;

import rendatro.cn.R;

public class RecordCircle extends View {
    /**
     * The amplitude drawn now, the target set by setAmplitude, and the per-millisecond step onDraw
     * uses to move one toward the other.
     */
    private float amplitude;
    private float animateToAmplitude;
    private float animateAmplitudeDiff;
    private Drawable micDrawable;
    private Drawable cameraDrawable;
    private Drawable sendDrawable;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintRecord = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long lastUpdateTime;
    private RectF rect = new RectF();
    public Paint redDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Drawable lockBackgroundDrawable;
    private Drawable lockShadowDrawable;
    private Drawable lockArrowDrawable;
    private Drawable lockDrawable;
    private Drawable lockTopDrawable;

    private boolean sendButtonVisible;

    private OnPressAreaListenerListener onPressListener;
    private boolean pressed;
    private VirtualViewHelper virtualViewHelper;

    public interface OnPressAreaListenerListener {
        void onStop();

        void onPressSend();
    }

    private float scale;
    /**
     * startTranslation is the first position reported after a reset and serves as the baseline;
     * lockAnimatedTranslation is the latest position. Both are -1 after a reset, which marks the
     * baseline as unset.
     */
    public float startTranslation;
    private float lockAnimatedTranslation;

    public RecordCircle(Context context) {
        super(context);
        initView();
    }

    public RecordCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecordCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        paint.setColor(getResources().getColor(R.color.c_38C17F));
        paintRecord.setColor(getResources().getColor(R.color.c_3338C17F));
        redDotPaint.setColor(getResources().getColor(R.color.red));
        lockDrawable = getResources().getDrawable(R.drawable.lock_middle);
        // MULTIPLY with a color tints each drawable. The three icons below are mutate()d, so their
        // filter and alpha belong to them alone rather than being shared with other drawables
        // loaded from the same resource.
        lockDrawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.c_29C449), PorterDuff.Mode.MULTIPLY));
        lockTopDrawable = getResources().getDrawable(R.drawable.lock_top);
        lockTopDrawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.c_29C449), PorterDuff.Mode.MULTIPLY));
        lockArrowDrawable = getResources().getDrawable(R.drawable.lock_arrow);
        lockArrowDrawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY));
        lockBackgroundDrawable = getResources().getDrawable(R.drawable.lock_round);
        lockBackgroundDrawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY));
        lockShadowDrawable = getResources().getDrawable(R.drawable.lock_round_shadow);
        lockShadowDrawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.black_2c), PorterDuff.Mode.MULTIPLY));
        micDrawable = getResources().getDrawable(R.drawable.icon_voice_send).mutate();
        micDrawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY));
        cameraDrawable = getResources().getDrawable(R.drawable.icon_input_video).mutate();
        cameraDrawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY));
        sendDrawable = getResources().getDrawable(R.drawable.icon_chat_send).mutate();
        sendDrawable.setColorFilter(new PorterDuffColorFilter (getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY));
        virtualViewHelper = new VirtualViewHelper(this);
        ViewCompat.setAccessibilityDelegate(this, virtualViewHelper);
    }

    public void setAmplitude(int amp) {
        // The input is multiplied by 100 and capped at 100 before becoming a 0..1 fraction, so 0
        // gives 0.0 and any value from 1 up gives 1.0.
        amp = Math.min(100, amp * 100);
        animateToAmplitude = amp / 100.0f;
        // The step spreads the change over 150 ms of drawing time: going from 0 to 1.0, it is
        // about 0.0067 per millisecond.
        animateAmplitudeDiff = (animateToAmplitude - amplitude) / 150.0f;
        lastUpdateTime = System.currentTimeMillis();
        invalidate();
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float value) {
        scale = value;
        invalidate();
    }

    public void setLockAnimatedTranslation(float value) {
        lockAnimatedTranslation = value;
        invalidate();
    }

    public float getLockAnimatedTranslation() {
        return lockAnimatedTranslation;
    }

    public boolean isSendButtonVisible() {
        return sendButtonVisible;
    }

    public void setSendButtonInvisible() {
        sendButtonVisible = false;
        invalidate();
    }

    public int setLockTranslation(float value) {
        // 10000 is a reset request. It clears the lock and sets both positions to -1 so the next
        // value becomes the new baseline, then returns 0.
        if (value == 10000) {
            sendButtonVisible = false;
            lockAnimatedTranslation = startTranslation = -1;
            invalidate();
            return 0;
        }
        if (sendButtonVisible) {
            return 2;
        }
        if (lockAnimatedTranslation == -1) {
            startTranslation = value;
        }
        lockAnimatedTranslation = value;
        invalidate();

        // Travel is baseline minus current, so moving up lowers the value. With a baseline of 800,
        // a value of 620 and dip2px(57) at 171, travel is 180, so the lock engages and 2 is
        // returned; below the threshold the result is 1.
        if ((startTranslation - lockAnimatedTranslation) >= AppUtils.dip2px(57)) {
            sendButtonVisible = true;
            return 2;
        }
        return 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before the lock engages, touches are left unconsumed.
        if (!sendButtonVisible) {
            return false;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            // Hit tests use the bounds set in the last onDraw, so they follow what is on screen. A
            // press on the send icon fires at once, on ACTION_DOWN.
            if (sendDrawable.getBounds().contains(x, y)) {
                if (onPressListener != null) {
                    onPressListener.onPressSend();
                }
                return true;
            }
            // pressed records whether the press landed on the lock; the following events are
            // consumed only in that case.
            pressed = lockBackgroundDrawable.getBounds().contains(x, y);

            return pressed;
        } else if (pressed) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // onStop also needs the release to be inside the lock, so sliding off it before
                // lifting the finger does nothing.
                if (lockBackgroundDrawable.getBounds().contains(x, y) && onPressListener != null) {
                    onPressListener.onStop();
                }
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int cx = getMeasuredWidth() / 2;
        // The circle's centre sits at dip2px(170) from the top, horizontally centred, and is
        // lifted by the lock travel.
        int cy = AppUtils.dip2px(170);
        float lockTranslation;

        // A lockAnimatedTranslation of 10000, which only setLockAnimatedTranslation can set, means
        // no travel.
        if (lockAnimatedTranslation != 10000) {
            // Travel is clamped to 0..dip2px(57), and after a reset both positions are -1, giving
            // 0. A baseline of 800 and a position of 700 give 100, so the circle is drawn 100 px
            // higher.
            lockTranslation = (int) Math.max(0, startTranslation - lockAnimatedTranslation);
            if (lockTranslation > AppUtils.dip2px(57)) {
                lockTranslation = AppUtils.dip2px(57);
            }
        } else {
            lockTranslation = 0;
        }
        int dy = (int) (cy - lockTranslation);

        float scaleToUse;
        float alpha;

        // From 0 to 0.5, scale grows the circle and fades the icon in; from 0.5 to 0.75 it shrinks
        // the circle to 0.9; from 0.75 to 1 it brings it back to 1.0. At scale 0.625, scaleToUse
        // is 1 - 0.5 * 0.1 = 0.95.
        if (scale <= 0.5f) {
            alpha = scaleToUse = scale / 0.5f;
        } else {
            alpha = 1.0f;
            if (scale <= 0.75f) {
                scaleToUse = 1.0f - (scale - 0.5f) / 0.25f * 0.1f;
            } else {
                scaleToUse = 0.9f + (scale - 0.75f) / 0.25f * 0.1f;
            }
        }

        long currentTime = System.currentTimeMillis();
        long dt = currentTime - lastUpdateTime;

        // Amplitude moves by the step times the milliseconds since the last draw and is clamped at
        // the target. invalidate keeps frames coming until the target is reached. At 0.0067 per
        // ms, a 16 ms frame adds about 0.11.
        if (animateToAmplitude != amplitude) {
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
        if (amplitude != 0) {
            // Drawn only for nonzero amplitude, using the raw scale, and before the solid circle
            // so the circle covers its middle. Its radius runs from dip2px(42) at amplitude 0 to
            // dip2px(42) + dip2px(20) at 1, times scale.
            canvas.drawCircle(getMeasuredWidth() / 2f, dy, (AppUtils.dip2px(42) + AppUtils.dip2px(20) * amplitude) * scale, paintRecord);
        }
        canvas.drawCircle(getMeasuredWidth() / 2f, dy, AppUtils.dip2px(42) * scaleToUse, paint);

        Drawable drawableToUse = isSendButtonVisible() ? sendDrawable : micDrawable;
        int x = cx - drawableToUse.getIntrinsicWidth() / 2;
        int y = dy - drawableToUse.getIntrinsicHeight() / 2;
        drawableToUse.setBounds(x, y, cx + drawableToUse.getIntrinsicWidth() / 2, dy + drawableToUse.getIntrinsicHeight() / 2);
        int baseAlpha = (int) (alpha * 255);
        drawableToUse.setAlpha(baseAlpha);
        drawableToUse.draw(canvas);

        // alphaProgress falls from 1 at no travel to 0 at full travel. The arrow's value falls
        // twice as fast and stays 0 from half travel on.
        float alphaProgress = 1.0f - lockTranslation / AppUtils.dip2px(57);
        float arrowAlphaProgress;

        arrowAlphaProgress = Math.max(0, 1.0f - lockTranslation / AppUtils.dip2px(57) * 2);

        int cicleToSquare;
        int drawOffset;
        int lockAlpha;
        int arrowAlpha;
        int lockY;
        int arrowY;
        if (isSendButtonVisible()) {
            cicleToSquare = AppUtils.dip2px(31);
            // Once setLockTranslation has locked, travel stays at its clamp, so alphaProgress is 0
            // and the two dip2px(57) terms cancel, leaving the capsule dip2px(30) * (1 -
            // scaleToUse) from the top.
            drawOffset = (int) (AppUtils.dip2px(30) * (1.0f - scaleToUse) - lockTranslation + AppUtils.dip2px(20) * alphaProgress);
            drawOffset += AppUtils.dip2px(57);
            y = drawOffset + AppUtils.dip2px(5);
            lockY = drawOffset + AppUtils.dip2px(11);
            arrowY = drawOffset + AppUtils.dip2px(25);
            int currentIconColor = (int) (baseAlpha * (lockTranslation / AppUtils.dip2px(57)));

            lockBackgroundDrawable.setAlpha(255);
            lockShadowDrawable.setAlpha(255);
            lockDrawable.setAlpha(currentIconColor);
            lockTopDrawable.setAlpha(currentIconColor);
            lockArrowDrawable.setAlpha((int) (currentIconColor * arrowAlphaProgress));

            // the lock background is drawn with its previous bounds here and redrawn below
            lockBackgroundDrawable.setAlpha(255);
            lockBackgroundDrawable.draw(canvas);

            lockShadowDrawable.setAlpha(255);
            lockShadowDrawable.draw(canvas);
        } else {
            // Unlocked, the capsule's height shrinks from dip2px(31) + dip2px(29) toward
            // dip2px(31) as travel grows. The lock top, body and arrow close up in the same way,
            // by dip2px(4), dip2px(10) and dip2px(16).
            cicleToSquare = AppUtils.dip2px(31) + (int) (AppUtils.dip2px(29) * alphaProgress);
            drawOffset = AppUtils.dip2px(57) + (int) (AppUtils.dip2px(30) * (1.0f - scaleToUse));
            drawOffset -= lockTranslation;
            y = drawOffset + AppUtils.dip2px(5) + (int) (AppUtils.dip2px(4) * alphaProgress);
            lockY = drawOffset + AppUtils.dip2px(11) + (int) (AppUtils.dip2px(10) * alphaProgress);

            x = cx - AppUtils.dip2px(15);
            int x2 = cx + AppUtils.dip2px(15);
            int currentIconColor = baseAlpha;

            lockAlpha = currentIconColor;
            arrowAlpha = (int) (currentIconColor * arrowAlphaProgress);

            arrowY = drawOffset + AppUtils.dip2px(25) + (int) (AppUtils.dip2px(16) * alphaProgress);

            lockBackgroundDrawable.setAlpha(lockAlpha);
            lockShadowDrawable.setAlpha(lockAlpha);
            lockTopDrawable.setAlpha(lockAlpha);
            lockDrawable.setAlpha(lockAlpha);
            lockArrowDrawable.setAlpha(arrowAlpha);

            lockBackgroundDrawable.setBounds(x, drawOffset, x2, drawOffset + cicleToSquare);
            lockBackgroundDrawable.draw(canvas);

            lockShadowDrawable.setBounds(cx - AppUtils.dip2px(16), drawOffset - AppUtils.dip2px(1), cx + AppUtils.dip2px(16), drawOffset + cicleToSquare + AppUtils.dip2px(1));
            lockShadowDrawable.draw(canvas);

            lockTopDrawable.setBounds(cx - AppUtils.dip2px(6), y, cx + AppUtils.dip2px(6), y + AppUtils.dip2px(14));
            lockTopDrawable.draw(canvas);

            lockDrawable.setBounds(cx - AppUtils.dip2px(7), lockY, cx + AppUtils.dip2px(7), lockY + AppUtils.dip2px(12));
            lockDrawable.draw(canvas);
        }

        // The arrow is drawn in both states. When locked, it is drawn before the capsule is drawn
        // again below, so the capsule paints over it.
        lockArrowDrawable.setBounds(cx - AppUtils.dip2px(7.5f), arrowY, cx + AppUtils.dip2px(7.5f), arrowY + AppUtils.dip2px(9));
        lockArrowDrawable.draw(canvas);


        if (isSendButtonVisible()) {
            // These final bounds are also what onTouchEvent and the accessibility helper test
            // against for the lock area.
            lockBackgroundDrawable.setBounds(cx - AppUtils.dip2px(15), drawOffset, cx + AppUtils.dip2px(15), drawOffset + cicleToSquare);
            lockBackgroundDrawable.draw(canvas);

            lockShadowDrawable.setBounds(cx - AppUtils.dip2px(16), drawOffset - AppUtils.dip2px(1), cx + AppUtils.dip2px(16), drawOffset + cicleToSquare + AppUtils.dip2px(1));
            lockShadowDrawable.draw(canvas);

            lockTopDrawable.setAlpha(255);
            lockTopDrawable.setBounds(cx - AppUtils.dip2px(6), y, cx + AppUtils.dip2px(6), y + AppUtils.dip2px(14));
            lockTopDrawable.draw(canvas);

            lockDrawable.setAlpha(255);
            lockDrawable.setBounds(cx - AppUtils.dip2px(7), lockY, cx + AppUtils.dip2px(7), lockY + AppUtils.dip2px(12));
            lockDrawable.draw(canvas);
        }
    }

    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        // Hover events go to the helper first so touch exploration can reach the send and lock
        // areas.
        if (virtualViewHelper.dispatchHoverEvent(event)) {
            return true;
        }
        return super.dispatchHoverEvent(event);
    }

    public void setOnPressAreaListenerListener(OnPressAreaListenerListener listener) {
        onPressListener = listener;
    }

    private class VirtualViewHelper extends ExploreByTouchHelper {

        public VirtualViewHelper(View host) {
            super(host);
        }

        @Override
        protected int getVirtualViewAt(float x, float y) {
            // Virtual id 1 is send and 2 is the lock, each hit-tested against its last drawn
            // bounds. -1 is ExploreByTouchHelper's host id, so everywhere else the view itself is
            // reported.
            if (isSendButtonVisible()) {
                Rect bounds = sendDrawable.getBounds();
                if (bounds.contains((int) x, (int) y)) {
                    return 1;
                }
                bounds = lockBackgroundDrawable.getBounds();
                if (bounds.contains((int) x, (int) y)) {
                    return 2;
                }
            }
            return -1;
        }

        @Override
        protected void getVisibleVirtualViews(List<Integer> virtualViewIds) {
            if (isSendButtonVisible()) {
                virtualViewIds.add(1);
                virtualViewIds.add(2);
            }
        }

        @Override
        protected void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node) {
            if (virtualViewId == 1) {
                node.setBoundsInParent(sendDrawable.getBounds());
                node.setContentDescription(getResources().getString(R.string.send));
            } else if (virtualViewId == 2) {
                node.setBoundsInParent(lockBackgroundDrawable.getBounds());
                node.setContentDescription("Stop");
            }
        }

        @Override
        protected boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
            return true;
        }
    }
}
