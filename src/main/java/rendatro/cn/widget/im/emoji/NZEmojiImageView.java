/*
 * Image cell that shows an enlarged preview of its emoji on a long press, in a separate window
 * added through WindowManager, and removes it when the finger lifts or the gesture is cancelled.
 * setEmoji must run before any long press, because it builds the bubble view and sizes the shared
 * window params. It chooses either a 100x146dp popup over the cell or a full-screen overlay.
 * performLongClick shows the bubble and stops the parent from intercepting touches, so the later
 * UP or CANCEL reaches onTouchEvent, which hides the bubble.
 */
package rendatro.cn.widget.im.emoji;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.StatusBarUtils;
import com.belvelor.framework.view.emoji.emoji.BaseEmoji;
import com.belvelor.framework.view.emoji.emoji.NzEmojiType;

import rendatro.cn.R;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.bean.emoji.ShopEmoji;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.widget.seekbar.BubbleUtils;

public class NZEmojiImageView extends AppCompatImageView {
    private Context mContext;
    /**
     * Set in setEmoji. It decides both the window size and whether showBubble places the window at
     * 0,0 or relative to the cell.
     */
    private boolean mIsFull;
    /**
     * One reused set of window params: init fills in the flags and window type, setEmoji the size,
     * and showBubble the x/y position.
     */
    private WindowManager.LayoutParams mLayoutParams;

    private View mBubbleView;
    private WindowManager mWindowManager;
    /**
     * Image inside the current bubble, replaced every time generatorBubbleView runs; showBubble
     * resizes it and loads into it.
     */
    private ImageView mIv_emoji;
    private BaseEmoji emoji;

    public NZEmojiImageView(Context context) {
        this(context, null);
    }

    public NZEmojiImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NZEmojiImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Rebuilds the bubble view on every call, so each bind gets a fresh bubble that matches
     * isFull. Full mode uses the whole width and AppUtils.getScreenHeight() as the window height.
     */
    public void setEmoji(BaseEmoji emoji, boolean isFull) {
        this.mIsFull = isFull;
        if (!isFull) {
            this.mBubbleView = generatorBubbleView(mContext, isFull);
            this.mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            this.mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            this.mBubbleView = generatorBubbleView(mContext, isFull);
            this.mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            this.mLayoutParams.height = AppUtils.getScreenHeight();
        }
        this.emoji = emoji;
    }

    /**
     * Builds a root FrameLayout holding one inner frame with a 60dp image. In full mode both are
     * MATCH_PARENT and the image is centred over a translucent white layer. In popup mode the
     * inner frame is a fixed 100x146dp with the popup drawable as background and 20dp top padding.
     */
    private View generatorBubbleView(Context context, boolean isFull) {
        //root
        FrameLayout frameLayout = new FrameLayout(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(isFull ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, isFull ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        frameLayout.setLayoutParams(layoutParams);
        //第一层
        FrameLayout emojiImage = new FrameLayout(context);
        mIv_emoji = new ImageView(context);
        FrameLayout.LayoutParams emojiLp = new FrameLayout.LayoutParams(AppUtils.dip2px(60), AppUtils.dip2px(60));
        if (isFull) {
            emojiLp.gravity = Gravity.CENTER;
            mIv_emoji.setImageResource(R.drawable.icon_emoji_interaction);
        } else {
            emojiLp.gravity = Gravity.CENTER_HORIZONTAL;
            mIv_emoji.setImageResource(R.drawable.icon_default_avatar);
        }
        emojiImage.addView(mIv_emoji, emojiLp);
        //第一级
        FrameLayout.LayoutParams cutHole;
        if (isFull) {
            emojiImage.setBackgroundColor(Color.parseColor("#B3FFFFFF"));
            cutHole = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        } else {
            emojiImage.setPadding(0, AppUtils.dip2px(20), 0, 0);
            emojiImage.setBackground(context.getResources().getDrawable(R.drawable.icon_popup_emoji));
            // showBubble's 50dp half-width and 146dp height offsets assume this 100x146dp size, so
            // change them together.
            cutHole = new FrameLayout.LayoutParams(AppUtils.dip2px(100), AppUtils.dip2px(146));
        }
        cutHole.gravity = Gravity.CENTER;
        frameLayout.addView(emojiImage, cutHole);
        return frameLayout;
    }


    private void init(Context context) {
        mContext = context;
        // 初始化 WindowManager.
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.gravity = Gravity.START | Gravity.TOP;
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        // Not focusable and not touch-modal, so the bubble window takes no key focus and touches
        // outside it go to the windows behind; FLAG_LAYOUT_NO_LIMITS lets it extend past the
        // screen edges.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // Uses TYPE_APPLICATION on MIUI or on API 25 and later, and TYPE_TOAST only on older
        // non-MIUI systems.
        if (BubbleUtils.isMIUI() || Build.VERSION.SDK_INT >= 25) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        // Required for the haptic call in performLongClick, which ignores the global setting but
        // not this view-level one.
        setHapticFeedbackEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Releases the intercept block set in performLongClick so the parent can scroll
                // again. super still runs, so normal click handling continues.
                getParent().requestDisallowInterceptTouchEvent(false);
                hideBubble();
                break;

            default:
                break;
        }
        return super.onTouchEvent(event);
    }


    @Override
    public boolean performLongClick() {
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        BCConversation currentConversation = ChatManger.getInstance().getCurrentConversation();
        // Conversations whose channel type is 2 skip the preview, and super runs the regular
        // long-click handling, including any OnLongClickListener.
        if (currentConversation != null && currentConversation.getChannel() != null && currentConversation.getChannel().getType() == 2) {
            return super.performLongClick();
        }
        // Blocking interception stops the parent from turning the gesture into a scroll, so the UP
        // or CANCEL that hides the bubble still arrives here. Returning true without calling super
        // means the view's OnLongClickListener is not invoked on this path.
        getParent().requestDisallowInterceptTouchEvent(true);
        showBubble();
        return true;
    }

    /**
     * 显示 bubble.
     */
    private void showBubble() {
        // The parent check prevents a second addView of a bubble that is already attached, which
        // WindowManager would reject.
        if (mBubbleView != null && mBubbleView.getParent() == null) {
            // Non-Emoji_Nz emojis preview at 125dp and Emoji_Nz at 60dp. The size is reset on
            // every show because the same image view is reused.
            if (emoji.getType() != NzEmojiType.Emoji_Nz.getValue()) {
                ViewGroup.LayoutParams layoutParams = mIv_emoji.getLayoutParams();
                layoutParams.height = AppUtils.dip2px(125);
                layoutParams.width = AppUtils.dip2px(125);
                mIv_emoji.setLayoutParams(layoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams = mIv_emoji.getLayoutParams();
                layoutParams.height = AppUtils.dip2px(60);
                layoutParams.width = AppUtils.dip2px(60);
                mIv_emoji.setLayoutParams(layoutParams);
            }
            Glide.with(mContext).load(emoji.getBigImagePath()).into(mIv_emoji);
            if (emoji instanceof ShopEmoji) {
                //预加载原图到磁盘缓存。
                Glide.with(mContext).downloadOnly().load(((ShopEmoji) emoji).getOrigPic()).diskCacheStrategy(DiskCacheStrategy.ALL).submit();
            }
            if (mIsFull) {
                mLayoutParams.x = 0;
                mLayoutParams.y = 0;
            } else {
                Rect parentRect = locateView(this);
                // Centres the 100dp-wide popup on the cell. At density 2, with the cell's left
                // edge at 200px and a width of 144px, x = 200 + 72 - 100 = 172, so the 200px popup
                // spans 172 to 372 around the cell centre at 272. For y, the status bar height is
                // subtracted from the on-screen top, and the 146dp popup's bottom lands 8dp below
                // the cell's bottom.
                mLayoutParams.x = parentRect.left + getMeasuredWidth() / 2 - AppUtils.dip2px(50);
                mLayoutParams.y = parentRect.top + getMeasuredHeight() - StatusBarUtils.getStatusBarHeight() - AppUtils.dip2px(146) + AppUtils.dip2px(8);
            }
            // Fades from transparent to opaque over 100ms. The window is added in
            // onAnimationStart, so the bubble is attached only once the fade begins.
            mBubbleView.setAlpha(0);
            mBubbleView.setVisibility(View.VISIBLE);
            mBubbleView.animate()
                    .alpha(1)
                    .setDuration(100)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            mWindowManager.addView(mBubbleView, mLayoutParams);
                        }
                    })
                    .start();
        }
    }

    /**
     * 隐藏 bubble.
     */
    private void hideBubble() {
        // Does nothing until setEmoji has built a bubble.
        if (mBubbleView == null) {
            return;
        }
        mBubbleView.setVisibility(View.GONE);
        // Only an attached bubble is removed. removeViewImmediate detaches it synchronously, so a
        // new long press can add it again right away.
        if (mBubbleView.getParent() != null) {
            mWindowManager.removeViewImmediate(mBubbleView);
        }

    }

    /**
     * Returns the view's on-screen bounds from getLocationOnScreen plus its current width and
     * height. Returns null when v is null or when the lookup throws a NullPointerException.
     */
    public Rect locateView(View v) {
        if (v == null)
            return null;
        int[] loc_int = new int[2];
        try {
            v.getLocationOnScreen(loc_int);
        } catch (NullPointerException npe) {
            return null;
        }
        Rect location = new Rect();
        location.left = loc_int[0];
        location.top = loc_int[1];
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();
        return location;
    }
}
