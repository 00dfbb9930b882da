/*
 * A round record button that inflates one ImageView, reads an icon and a background from styled
 * attributes, each in a normal and an active form, and swaps between them. onMeasure saves the
 * first nonzero measured height as the resting size. updateBntScale then animates the view's width
 * and height together between that size and that size plus AppUtils.dip2px(9) over 100 ms.
 * playSendAnimation and updateLockUI give it its active look for the send and lock states.
 */
package rendatro.cn.widget.im.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.log.LogUtil;

import rendatro.cn.R;

/**
 * 录音按钮
 */
public class CircleScaleButton extends FrameLayout {
    protected Context mContext;
    protected BaseActivity mActivity;

    private Drawable mDrawable;
    private Drawable mActiveDrawable;
    private Drawable mBackgroundDrawable;
    private Drawable mBackgroundActiveDrawable;
    private int mOrgHeight;
    private ImageView mImage;
    private Animation mScaleAnimation;

    public CircleScaleButton(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public CircleScaleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public CircleScaleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context mContext, AttributeSet attrs, int defStyleAttr) {
        this.mContext = mContext;
        if (mContext instanceof BaseActivity) {
            mActivity = (BaseActivity) mContext;
        }
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.CircleScaleButton, defStyleAttr, 0);
        // Attributes are read by index within R.styleable.CircleScaleButton: 2 and 3 are the
        // normal and active icon, and 0 and 1 are the normal and active background, so reordering
        // that declaration changes which is which.
        mDrawable = ta.getDrawable(2);
        mActiveDrawable = ta.getDrawable(3);
        mBackgroundDrawable = ta.getDrawable(0);
        mBackgroundActiveDrawable = ta.getDrawable(1);
        ta.recycle();
        // Inflated into this view, so the layout must contain iv_image for mImage to be found
        // below.
        LayoutInflater.from(mContext).inflate(R.layout.bc_circle_button, this);
        mImage = findViewById(R.id.iv_image);
        mImage.setImageDrawable(mDrawable);
        setBackground(mBackgroundDrawable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recorded only once. A zero height is retried on the next pass, and later size changes
        // from the scale animation never overwrite the resting size.
        if (mOrgHeight == 0) {
            mOrgHeight = getMeasuredHeight();
            LogUtil.e("ddd", "getMeasuredHeight : " + mOrgHeight);
        }
    }

    public void updateBntScale(boolean selected) {
        setBackgroundActive(selected);
        if (selected) {
            int currentHeight = getMeasuredHeight();
            // Grows only from exactly the resting height, so a repeat call while enlarged or
            // mid-animation does nothing. If mOrgHeight is 120 and dip2px(9) returns 27, the
            // height runs from 120 to 147.
            if (currentHeight == mOrgHeight && mOrgHeight > 0) {
                ViewGroup.LayoutParams lp = getLayoutParams();
                ValueAnimator layoutMoveAnimator = ValueAnimator.ofInt(mOrgHeight, mOrgHeight + AppUtils.dip2px(9));
                layoutMoveAnimator.setInterpolator(new LinearInterpolator());
                layoutMoveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Width gets the same value to keep the button square; the same
                        // LayoutParams object is changed and reapplied on each frame.
                        lp.height = lp.width = (int) animation.getAnimatedValue();
                        setLayoutParams(lp);
                    }
                });
                layoutMoveAnimator.setDuration(100);
                layoutMoveAnimator.start();
            }
        } else {
            int currentHeight = getMeasuredHeight();
            // Shrinks only from exactly the enlarged height, so calls made at rest or
            // mid-animation are ignored.
            if (currentHeight == mOrgHeight + AppUtils.dip2px(9) && mOrgHeight > 0) {
                ViewGroup.LayoutParams lp = getLayoutParams();
                ValueAnimator layoutMoveAnimator = ValueAnimator.ofInt(currentHeight, mOrgHeight);
                layoutMoveAnimator.setInterpolator(new LinearInterpolator());
                layoutMoveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        lp.height = lp.width = (int) animation.getAnimatedValue();
                        setLayoutParams(lp);
                    }
                });
                layoutMoveAnimator.setDuration(100);
                layoutMoveAnimator.start();
            }
        }
    }

    public void playSendAnimation() {
        setBackground(mBackgroundActiveDrawable);
        mImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_record_lock_send));
        // The image is moved down to the button's measured height, and its translation is then
        // animated back to 0, so it slides up into place over the default animator duration.
        mImage.setY(getMeasuredHeight());
        ObjectAnimator animator = ObjectAnimator.ofFloat(mImage, View.TRANSLATION_Y, 0);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Gives the same visuals as setBackgroundActive(true).
     */
    public void updateLockUI() {
        setBackground(mBackgroundActiveDrawable);
        mImage.setImageDrawable(mActiveDrawable);
    }

    public void setBackgroundActive(boolean active) {
        if (active) {
            setBackground(mBackgroundActiveDrawable);
            mImage.setImageDrawable(mActiveDrawable);
        } else {
            setBackground(mBackgroundDrawable);
            mImage.setImageDrawable(mDrawable);
        }
    }
}
