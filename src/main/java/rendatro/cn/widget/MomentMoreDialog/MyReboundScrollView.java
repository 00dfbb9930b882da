/*
 * A ScrollView with an elastic edge: once its single child is scrolled to the top or bottom, a
 * further drag shifts the child by half the finger distance, and lifting the finger snaps it back.
 * onFinishInflate grabs the first child and onLayout records its resting bounds.
 * dispatchTouchEvent samples the edge state on ACTION_DOWN, moves the child on ACTION_MOVE and
 * restores it on ACTION_UP. Every event is still handed to ScrollView afterwards, so normal
 * scrolling runs alongside the shift.
 */
package rendatro.cn.widget.MomentMoreDialog;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import com.belvelor.framework.utils.log.LogUtil;

public class MyReboundScrollView extends ScrollView {
    private static final String TAG = "ElasticScrollView";

    private static final int ANIM_TIME = 100;

    /**
     * Fraction of the finger's vertical travel applied to the child, so a 60 px drag moves it 30
     * px.
     */
    private static final float MOVE_FACTOR = 0.5F;
    private View contentView;
    private float startY;
    private Rect originalRect = new Rect();

    private boolean canPullDown = false;
    private boolean canPullUp = false;

    /**
     * Set once the child has been shifted from originalRect, so ACTION_UP animates back only after
     * a real shift.
     */
    private boolean isMoved = false;

    /**
     * When enabled, drags whose raw deltaY is beyond deltaYMax (or below deltaYMin) leave the
     * child at its last offset instead of following the finger.
     */
    private boolean openDeltaYMax = false;
    private boolean openDeltaYMin = false;
    private int deltaYMax = 0;
    private int deltaYMin = 0;

    public MyReboundScrollView(Context context) {
        super(context);
    }

    public MyReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 根据 XML 生成视图工作完成.该函数在生成视图的最后调用，在所有子视图添加完之后.
     * 即使子类覆盖了 onFinishInflate 方法，也应该调用父类的方法，使该方法得以执行.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    /**
     * 当控件的大小发生变化时，这个时候我们应该去获取我们的子 View ，然后做出相应的处理，比如
     * 获取宽高等.在该方法中，记录contentView的原始位置.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (contentView == null) {
            return;
        }

        // 记录移动前contentView位置
        originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
    }

    /**
     * 分发事件，主要做的是判断点击事件和滑动事件，
     * 改变内容页的位置
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下时记录当前位置
                canPullDown = isCanPullDown();
                canPullUp = isCanPullUp();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // 手指抬起时恢复移动前位置
                if (isMoved) {
                    // The child is laid out at its resting bounds at once; the translate
                    // animation, using the current and resting tops as vertical deltas, supplies
                    // the visible motion.
                    TranslateAnimation anim = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
                    anim.setDuration(ANIM_TIME);
                    contentView.startAnimation(anim);
                    contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);

                    canPullDown = false;
                    canPullUp = false;

                    isMoved = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 如果contentView发生了偏移时，适当的挽救
                if (canPullDown || canPullUp) {
                    int deltaY = (int) (ev.getY() - startY);

                    boolean canMove = false;
                    if (canPullDown && deltaY > 0) {
                        canMove = true;
                    } else if (canPullUp && deltaY < 0) {
                        canMove = true;
                    } else if (canPullUp && canPullDown) {
                        canMove = true;
                    }
                    // The limits compare the raw finger distance, not the halved offset: with
                    // deltaYMax 200, a 240 px downward drag stops moving the child.
                    if (openDeltaYMax) {
                        canMove = canMove && (deltaY <= deltaYMax);
                    }
                    if (openDeltaYMin) {
                        canMove = canMove && (deltaY >= deltaYMin);
                    }
                    // 可以上下拉动时对位置进行偏移
                    if (canMove) {
                        int offset = (int)(deltaY * MOVE_FACTOR);
                        // Offsets are always applied to originalRect rather than the current
                        // position, so they do not accumulate across move events.
                        contentView.layout(originalRect.left, originalRect.top + offset, originalRect.right, originalRect.bottom + offset);
                        isMoved = true;
                    }
                } else {
                    // 如果既不能向上拉动也标识不能向下拉动，尝试复位自己，能复位就复位
                    canPullDown = isCanPullDown();
                    canPullUp = isCanPullUp();
                    // Re-reading the flags and startY on each move makes a gesture begun
                    // mid-content measure its elastic offset from where the scroll reaches an
                    // edge.
                    startY = ev.getY();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * 判断是否滚动到顶部
     */
    private boolean isCanPullDown() {
        // True at the top, or when viewport plus scroll already passes the child's height, e.g. a
        // 300 px child in a 500 px view.
        return getScrollY() == 0
                || contentView.getHeight() < getHeight() + getScrollY();
    }

    /**
     * 判断是否滚动到底部
     */
    private boolean isCanPullUp() {
        LogUtil.d("判断是否滚动到底部", "contentView.getHeight()=" + contentView.getHeight() + "，getHeight()=" + getHeight() + "，getScrollY()=" + getScrollY());
        // True once the viewport's bottom reaches the child's bottom: child 1200, view 500,
        // scrollY 700 gives 1200 <= 1200.
        return contentView.getHeight() <= getHeight() + getScrollY();
    }

    /**
     * 设置单指滑动的最大距离
     *
     * @param open 是否限制最大距离，默认为false
     * @param maxYDelta 滑动的最大距离
     */
    public void setOpenDeltaYMax(boolean open, int maxYDelta) {
        this.openDeltaYMax = open;
        this.deltaYMax = maxYDelta;
    }

    /**
     * 设置单指滑动的最小距离
     *
     * @param open 是否限制最小距离，默认为false
     * @param minYDelta 滑动的最小距离
     */
    public void setOpenDeltaYMin(boolean open, int minYDelta) {
        this.openDeltaYMin = open;
        this.deltaYMin = minYDelta;
    }
}
