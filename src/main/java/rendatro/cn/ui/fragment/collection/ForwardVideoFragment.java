/*
 * Plays one video inside a fragment. initData reads the URL and collection ID from the arguments,
 * and initView turns them into a local path through CollectionManager and gives it to the
 * VideoView. The prepared listener then starts playback. From onResume, a Handler loop reposts
 * itself every 500 ms and copies the position and duration into the seek bar and the two time
 * labels. The play-icon click, the completion listener, onPause and onResume keep the icon in step
 * with playback, and playPosition carries the position across a pause.
 */
package rendatro.cn.ui.fragment.collection;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.StringUtils;

import java.util.Locale;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.manager.CollectionManager;

/**
 * 转发请求播放视频
 */
public class ForwardVideoFragment extends BaseMvpFragment {

    /**
     * Message code that UIhandle uses to tag its periodic refresh message.
     */
    public static final int UPDATE_UI = 0x01;

    @BindView(R.id.iv_close_fragment)
    ImageView ivCloseFragment;
    @BindView(R.id.vv_video)
    VideoView videoView;
    @BindView(R.id.video_seekBar)
    SeekBar videoSeekBar;
    @BindView(R.id.video_now_time)
    TextView videoNowTime;
    @BindView(R.id.video_total_time)
    TextView videoTotalTime;
    @BindView(R.id.iv_play_icon)
    ImageView ivPlayIcon;

    private String videoUrl;
    private String collectionID;

    /**
     * Refresh loop: each UPDATE_UI message redraws progress and times, then schedules the next
     * one, so the single send in onResume keeps it running while videoView is non-null.
     */
    private Handler UIhandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDATE_UI) {
                if (videoView != null) {
                    int currentPosition = videoView.getCurrentPosition();
                    int duration = videoView.getDuration();

                    // The max is set again on every tick because the duration is only known once
                    // the video is prepared, and the seek bar's scale is milliseconds.
                    videoSeekBar.setMax(duration);

                    // 判断是否是播放状态
                    if (videoView.isPlaying()) {
                        // Progress moves only while playing, so during a pause the bar stays where
                        // playback or the user's drag left it.
                        videoSeekBar.setProgress(currentPosition);
                    }

                    updateTime(videoNowTime, currentPosition);
                    updateTime(videoTotalTime, duration);

                    // Reposting from inside the handler is what makes the refresh repeat about
                    // twice a second.
                    UIhandle.sendEmptyMessageDelayed(UPDATE_UI, 500);
                }
            }
        }
    };

    private boolean hasDownload = false;

    /**
     * Position in milliseconds, saved by onPause and restored by onResume. It starts at 0, so the
     * first resume seeks to the start.
     */
    private int playPosition;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ios_card_forward_video;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void setTitleBarPadding() {

    }

    @Override
    public void initData() {
        // The creator must supply arguments under the keys "VIDEO_URL" and "COLLECTION_ID".
        Bundle args = getArguments();
        videoUrl = args.getString("VIDEO_URL");
        collectionID = args.getString("COLLECTION_ID");
    }

    @Override
    public void initView() {
        // Both values must be non-blank. Otherwise no path is set, the video never prepares and
        // playVideo is never reached.
        if (StringUtils.isNotBlank(videoUrl) && StringUtils.isNotBlank(collectionID)) {
            String collectVideoPath = CollectionManager.getCollectVideoPath(collectionID, videoUrl);
            videoView.setVideoPath(collectVideoPath);
            videoView.requestFocus();
        }
    }

    @Override
    public void initListener() {
        ivCloseFragment.setOnClickListener(view -> RxBus.getInstance().post("close_fragment"));

        // The icon shows the state playback was just put into: icon_stop while playing and
        // icon_play while paused.
        ivPlayIcon.setOnClickListener(view -> {
            if (videoView.isPlaying()) {
                videoView.pause();
                ivPlayIcon.setImageResource(R.drawable.icon_play);
            } else {
                videoView.start();
                ivPlayIcon.setImageResource(R.drawable.icon_stop);
            }
        });

        //设置视频播放事件监听器
        videoView.setOnPreparedListener(mp -> {
            // Starting as soon as the source is prepared makes the video play without a tap.
            playVideo();
        });

        // At the end, the icon and the bar return to the idle state, while the refresh loop keeps
        // running.
        videoView.setOnCompletionListener(mp -> {
            ivPlayIcon.setImageResource(R.drawable.icon_play);
            videoSeekBar.setProgress(0);
        });

        // Returning false leaves the error unhandled here, so VideoView applies its own default
        // error handling.
        videoView.setOnErrorListener((mp, what, extra) -> {
            return false;
        });

        //设置seekBar的进度改变的监听
        videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            //    seekbar滑动时的回调
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            // 用户按下seekbar时的回调
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // 用户释放seekBar的时候的回调
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek happens only on release, not on every drag step. The progress value is
                // already in milliseconds because setMax used the duration.
                int progress = seekBar.getProgress();
                if (videoView != null) {
                    videoView.seekTo(progress);
                }
            }
        });

        videoView.setOnClickListener(view -> {
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the player and seeks back to the position saved in onPause, which is 0 on first
        // show. Then it starts the refresh loop with an immediate UPDATE_UI message.
        videoView.resume();
        videoView.seekTo(playPosition);
        ivPlayIcon.setImageResource(R.drawable.icon_stop);
        UIhandle.sendEmptyMessage(UPDATE_UI);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is read before pausing so that onResume can seek back to the same spot.
        playPosition = videoView.getCurrentPosition();
        videoView.pause();
        ivPlayIcon.setImageResource(R.drawable.icon_play);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the bindings have already nulled videoView.
        if (videoView != null)
            videoView.stopPlayback();
    }

    /**
     * 播放视频
     */
    void playVideo() {
        // The guard keeps start from being issued again when the video is already playing.
        if (!videoView.isPlaying()) {
            videoView.start();
        }
    }

    /**
     * 格式化播放时间，显示 用00:00:00
     */
    private void updateTime(TextView textView, int millisecond) {
        // Example: 3,725,000 ms gives 3725 s, so hh=1, mm=125/60=2, ss=5 and the text is
        // "01:02:05". 125,000 ms gives hh=0, so the text is "02:05". Locale.US keeps the digits
        // ASCII.
        int second = millisecond / 1000;
        int hh = second / 3600;
        int mm = second % 3600 / 60;
        int ss = second % 60;
        String str;
        if (hh != 0) {
            str = String.format(Locale.US, "%02d:%02d:%02d", hh, mm, ss);
        } else {
            str = String.format(Locale.US, "%02d:%02d", mm, ss);
        }
        textView.setText(str);
    }
}
