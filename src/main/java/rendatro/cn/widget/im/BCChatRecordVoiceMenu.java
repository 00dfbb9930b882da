/*
 * Shows and hides a voice-recording panel under the chat input and keeps the soft keyboard and the
 * panel from being open together. If the keyboard is closed, toggle slides the panel in. If it is
 * open, toggle closes it first and waits until the keyboard is gone before showing the panel at
 * full height. Once shown, a second watcher hides the panel as soon as the keyboard reopens. Panel
 * height is driven through the parent FrameLayout's layout params, and visibility changes are
 * mirrored onto the primary menu's voice icon and the record-time row. The keyboard watchers need
 * a BaseActivity context, plus setBCChatInputMenu and setLl_record_time called first.
 */
package rendatro.cn.widget.im;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.KeyBoardUtils;
import com.belvelor.framework.utils.StatusBarUtils;

import rendatro.cn.R;
import rendatro.cn.widget.im.widget.RecordLayout;

public class BCChatRecordVoiceMenu extends LinearLayout {
    protected Context mContext;
    protected BaseActivity mActivity;
    private BCChatInputMenu chatInput;
    private RecordLayout mRecordLayout;
    private LinearLayout ll_record_time;
    private TextView mRecord_cancel;
    private FrameLayout mBtn_send;

    public BCChatRecordVoiceMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is not passed on; this simply delegates to the two-argument constructor.
        this(context, attrs);

    }

    public void setBCChatInputMenu(BCChatInputMenu inpuMenu) {
        this.chatInput = inpuMenu;
    }

    /**
     * Call after setBCChatInputMenu: the chat input is handed to the RecordLayout only if it is
     * already set. The send and cancel views looked up here are used later by onVisibilityChanged.
     */
    public void setLl_record_time(LinearLayout ll_record_time) {
        this.ll_record_time = ll_record_time;
        if (mRecordLayout != null) {
            mRecordLayout.setLl_record_time(ll_record_time);
        }
        mRecord_cancel = (TextView) ll_record_time.findViewById(R.id.record_cancel);
        mBtn_send = (FrameLayout) ll_record_time.findViewById(R.id.btn_send);

        if (chatInput != null) {
            mRecordLayout.setChatInput(chatInput);
        }
    }

    public BCChatRecordVoiceMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BCChatRecordVoiceMenu(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        if (context instanceof BaseActivity)
            mActivity = (BaseActivity) context;

        LayoutInflater.from(context).inflate(R.layout.bc_record_menu, this);

        initData();
        initView();
        initListener();
    }

    private void initListener() {
    }

    private void initData() {

    }

    private void initView() {
        mRecordLayout = (RecordLayout) findViewById(R.id.recordLayout);
    }

    public void dismiss() {
        setVisibility(View.GONE);
    }

    public void toggle() {
        if (!isShowing()) {
            // The keyboard counts as open when its height exceeds the navigation bar height plus
            // 150. With a nav bar of 120 the threshold is 270, so a height of 800 takes the
            // close-and-wait path, while 0 animates straight up.
            boolean keyboard = KeyBoardUtils.getKeyboardHeight(chatInput.getEditText()) > StatusBarUtils.getNavigationBarHeight() + 150;
            if (keyboard) {
                KeyBoardUtils.closeKeyboard(chatInput.getEditText(), mActivity);
                // The panel is shown only after the keyboard has actually closed, so the two never
                // stack.
                checkKeyBordClose();
            } else {
                playUpAnim();
                // Arms the watcher that hides the panel again if the keyboard is reopened.
                checkKeyBordOpen();
            }
        } else {
            playDownAnim();
        }
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    private void checkKeyBordClose() {
        if (Build.VERSION.SDK_INT >= 21) {
            // Listener that unregisters itself once the keyboard is closed, so only that dispatch
            // can show the panel.
            mActivity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                int previousOffset;

                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    // Bottom inset beyond the stable inset. For example, system 900 with stable
                    // 120 gives 780 while the keyboard is up, and 120 with 120 gives 0 once it
                    // closes. A system value smaller than the stable one is used as is.
                    int offset = insets.getSystemWindowInsetBottom() < insets.getStableInsetBottom()
                            ? insets.getSystemWindowInsetBottom()
                            : insets.getSystemWindowInsetBottom() - insets.getStableInsetBottom();
                    // Reacts only to a changed offset, or to zero, so a closed keyboard is still
                    // noticed when the offset repeats.
                    if (offset != previousOffset || offset == 0) {
                        previousOffset = offset;
                        if (offset < 150) {
                            mActivity.getWindow().getDecorView().setOnApplyWindowInsetsListener(null);
                            playUpNoAnim();
                            checkKeyBordOpen();
                        }
                    }

                    // Installing a listener replaces the decor view's own inset handling, so the
                    // insets are passed back to it here to keep the default layout behaviour.
                    return mActivity.getWindow().getDecorView().onApplyWindowInsets(insets);
                }
            });
        } else {
            // Below API 21 there is no inset listener to rely on, so the keyboard height is polled
            // every 50 ms instead.
            new Handler().postDelayed(progressRunnable, 50);
        }
    }

    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Uses the same threshold as toggle: nav bar height plus 150.
            boolean keyboard = KeyBoardUtils.getKeyboardHeight(chatInput.getEditText()) > StatusBarUtils.getNavigationBarHeight() + 150;
            if (keyboard) {
                // keyboard still open, check again shortly
                new Handler().postDelayed(progressRunnable, 50);
            } else {
                playUpNoAnim();
                checkKeyBordOpen();
            }
        }
    };

    private void checkKeyBordOpen() {
        if (Build.VERSION.SDK_INT >= 21) {
            mActivity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                int previousOffset;

                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    int offset = insets.getSystemWindowInsetBottom() < insets.getStableInsetBottom()
                            ? insets.getSystemWindowInsetBottom()
                            : insets.getSystemWindowInsetBottom() - insets.getStableInsetBottom();
                    if (offset != previousOffset || offset == 0) {
                        previousOffset = offset;
                        // When the offset passes nav bar height plus 150, the panel is hidden
                        // without animation and the listener unregisters, so later inset changes
                        // leave it alone.
                        if (offset > StatusBarUtils.getNavigationBarHeight() + 150) {
                            playDownNoAnim();
                            mActivity.getWindow().getDecorView().setOnApplyWindowInsetsListener(null);
                        }
                    }

                    return mActivity.getWindow().getDecorView().onApplyWindowInsets(insets);
                }
            });
        } else {
            // Polling fallback for older API levels, checked every 50 ms.
            new Handler().postDelayed(progressRunnable2, 50);
        }
    }

    public Runnable progressRunnable2 = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself every 50 ms while the keyboard height stays below 150, and hides
            // the panel once the height reaches 150 or more.
            boolean keyboardClosed = KeyBoardUtils.getKeyboardHeight(chatInput.getEditText()) < 150;
            if (keyboardClosed) {
                new Handler().postDelayed(progressRunnable2, 50);
            } else {
                playDownNoAnim();
            }
        }
    };

    public void playUpAnim() {

        setVisibility(View.VISIBLE);

        // The parent must be a FrameLayout. Its height, not this view's, animates from its current
        // measured height to 272 dp over 300 ms with an accelerating curve.
        final ViewGroup.LayoutParams layoutParams = ((FrameLayout) getParent()).getLayoutParams();

        ValueAnimator va = ValueAnimator.ofInt(((FrameLayout) getParent()).getMeasuredHeight(), AppUtils.dip2px(272.0F));
        va.setInterpolator(new AccelerateInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                layoutParams.height = animatedValue;
                ((FrameLayout) getParent()).setLayoutParams(layoutParams);
            }
        });
        va.setDuration(300);
        va.start();
    }

    public void playDownAnim() {
        if (!isShowing()) {
            return;
        }
        // Hidden at once, then the parent collapses from a fixed 272 dp to 0 whatever its current
        // height; a call while already hidden returns early.
        setVisibility(View.GONE);
        final ViewGroup.LayoutParams layoutParams = ((FrameLayout) getParent()).getLayoutParams();

        ValueAnimator va = ValueAnimator.ofInt(AppUtils.dip2px(272.0F), 0);
        va.setInterpolator(new AccelerateInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                layoutParams.height = animatedValue;
                ((FrameLayout) getParent()).setLayoutParams(layoutParams);
            }
        });
        va.setDuration(300);
        va.start();

    }

    public void playDownNoAnim() {
        setVisibility(View.GONE);
        final ViewGroup.LayoutParams layoutParams = ((FrameLayout) getParent()).getLayoutParams();

        // Collapses the parent to zero height in one step, with no animation.
        layoutParams.height = 0;
        ((FrameLayout) getParent()).setLayoutParams(layoutParams);
    }

    public void playUpNoAnim() {
        final ViewGroup.LayoutParams layoutParams = ((FrameLayout) getParent()).getLayoutParams();
        // The parent height is set before the panel becomes visible, so it appears at full size.
        layoutParams.height = AppUtils.dip2px(272.0F);
        ((FrameLayout) getParent()).setLayoutParams(layoutParams);
        setVisibility(View.VISIBLE);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // Fires for visibility changes of this view or any ancestor, but reads this view's own
        // visibility. When visible, the voice icon is selected and the record row's send and
        // cancel views are hidden; otherwise the reverse. This needs setLl_record_time to have run
        // once chatInput is set.
        super.onVisibilityChanged(changedView, visibility);
        if (chatInput != null) {
            BCChatPrimaryMenuBase primaryMenu = chatInput.getPrimaryMenu();
            if (primaryMenu instanceof BCChatPrimaryMenu) {
                if (getVisibility() == View.VISIBLE) {
                    ((BCChatPrimaryMenu) primaryMenu).setBtnVoiceBg(true);
                    mBtn_send.setVisibility(View.GONE);
                    mRecord_cancel.setVisibility(View.GONE);
                } else {
                    ((BCChatPrimaryMenu) primaryMenu).setBtnVoiceBg(false);
                    mBtn_send.setVisibility(View.VISIBLE);
                    mRecord_cancel.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void stopRecoverRecord() {
        // Both recording queries delegate to the RecordLayout found in the inflated layout.
        mRecordLayout.stopRecoverRecord();
    }

    public boolean isRecording() {
        return mRecordLayout.isRecording();
    }
}
