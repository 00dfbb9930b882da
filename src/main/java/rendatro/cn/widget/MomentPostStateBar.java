/*
 * Status strip for a moment being uploaded: a preview thumbnail, a state label, retry and cancel
 * buttons, and a progress bar. setState switches among the posting, failure and posted looks. In
 * the posting state it restarts a Handler loop that advances the bar by one step every 500 ms
 * until the bar reaches 80, and the loop stops itself once the state leaves posting. Attaching to
 * a window restarts the loop while posting, and detaching cancels it. Retry and cancel taps are
 * forwarded to the EventListener.
 */
package rendatro.cn.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import rendatro.cn.R;
import rendatro.cn.utils.GlideUtils;

public class MomentPostStateBar extends FrameLayout implements View.OnClickListener {

    private ImageView ivPlaceholder, ivRetry, ivCancel;
    private TextView tvPostState;
    private ProgressBar pbStatusBar;
    private EventListener eventListener;
    /**
     * State codes accepted by setState. Any other value is stored in currentState but changes
     * nothing on screen.
     */
    public static final int POSTING = 0, POST_FAILURE = 1,
            POSTED = 2;
    /**
     * Defaults to 0, which equals POSTING, even though initDefault draws the posted look. If the
     * view is attached before setState is called, the loop starts and then stops on its first run,
     * because the bar already reads 100.
     */
    private int currentState;

    public MomentPostStateBar(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public MomentPostStateBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public MomentPostStateBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_moment_post_state_bar, this);
        findAllView();
        initListener();
        initDefault();
    }

    /**
     * Bound to the looper of the thread that constructs the view; the progress runnable runs on
     * that thread.
     */
    final Handler handler = new Handler();
    /**
     * Each run adds 1 to the progress and reschedules itself 500 ms later until progress reaches
     * 80. Starting from 0, the bar creeps to 80 over about 40 seconds (80 × 0.5 s) and then waits
     * for setState to fill or reset it.
     */
    final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if(currentState == POSTING) {
                int number = pbStatusBar.getProgress();
                if (number < 80) {
                    number = number + 1;
                    pbStatusBar.setProgress(number);
                    handler.postDelayed(this, 500);
                } else {
                    handler.removeCallbacks(this);
                }
            }else handler.removeCallbacks(this);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (currentState == POSTING) {
            // Removing the runnable first leaves a single pending callback if one was already
            // queued.
            handler.removeCallbacks(progressRunnable);
            handler.postDelayed(progressRunnable, 500);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops ticks while the view is off the window; onAttachedToWindow resumes
        // them if the state is still posting.
        handler.removeCallbacks(progressRunnable);
        super.onDetachedFromWindow();
    }



    private void findAllView() {
        ivPlaceholder = findViewById(R.id.ivPlaceholder);
        tvPostState = findViewById(R.id.tvPostState);
        ivRetry = findViewById(R.id.ivRetry);
        ivCancel = findViewById(R.id.ivCancel);
        pbStatusBar = findViewById(R.id.pbStatusBar);
    }

    private void initListener() {
        ivRetry.setOnClickListener(this);
        ivCancel.setOnClickListener(this);
    }

    /**
     * Starts in the posted look, with a full bar and both buttons hidden.
     */
    private void initDefault() {
        ivPlaceholder.setImageResource(R.drawable.icon_moment_text_preview);
        tvPostState.setText(R.string.moment_post_state_posted);
        ivRetry.setVisibility(INVISIBLE);
        ivCancel.setVisibility(INVISIBLE);
        pbStatusBar.setProgressDrawable(getResources().getDrawable(R.drawable.post_moment_progress_bar_bg));
        pbStatusBar.setProgress(100);
    }


    @Override
    public void onClick(View v) {
        // Taps are ignored until a listener is set.
        if (eventListener == null) return;
        int id = v.getId();
        if (id == R.id.ivCancel) {
            eventListener.onClickCancel();
        } else if (id == R.id.ivRetry) {
            eventListener.onClickRetry();
        }
    }

    /**
     * A null url restores the text preview icon. Otherwise GlideUtils loads the url into the
     * thumbnail, with the default avatar drawable passed along.
     */
    public void updatePlaceholder(String url) {
        if (url == null) {
            ivPlaceholder.setImageResource(R.drawable.icon_moment_text_preview);
            return;
        }

        GlideUtils.load(getContext(), url, ivPlaceholder, R.drawable.icon_default_avatar);
    }

    public void setVoicePlaceholder() {
        ivPlaceholder.setImageResource(R.drawable.icon_moment_voice_preview);
    }

    /**
     * Every branch resets the label, both buttons and the progress drawable, so states can be
     * switched in any order. Failure and posted fill the bar to 100. Posting resets it to 0 and
     * restarts the loop, clearing any pending tick first so that repeated posting calls do not run
     * two loops at double speed.
     */
    public void setState(int state) {
        currentState = state;
        switch (state) {
            case POST_FAILURE:
                tvPostState.setText(R.string.moment_post_state_failure);
                ivRetry.setVisibility(VISIBLE);
                ivCancel.setVisibility(VISIBLE);
                pbStatusBar.setProgressDrawable(getResources().getDrawable(R.drawable.post_moment_progress_bar_failure));
                pbStatusBar.setProgress(100);
                break;
            case POSTED:
                tvPostState.setText(R.string.moment_post_state_posted);
                ivRetry.setVisibility(INVISIBLE);
                ivCancel.setVisibility(INVISIBLE);
                pbStatusBar.setProgressDrawable(getResources().getDrawable(R.drawable.post_moment_progress_bar_bg));
                pbStatusBar.setProgress(100);
                break;
            case POSTING:
                tvPostState.setText(R.string.moment_post_state_posting);
                ivRetry.setVisibility(INVISIBLE);
                ivCancel.setVisibility(VISIBLE);
                pbStatusBar.setProgressDrawable(getResources().getDrawable(R.drawable.post_moment_progress_bar_bg));
                pbStatusBar.setProgress(0);
                handler.removeCallbacks(progressRunnable);
                handler.postDelayed(progressRunnable, 500);
                break;
            default:
                break;
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface EventListener {

        void onClickCancel();

        void onClickRetry();
    }
}
