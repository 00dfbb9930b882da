package rendatro.cn.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.Locale;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;

/**
 * Plays back a video just recorded ("videoFilePath"). Back discards it (RESULT_CANCELED), send
 * keeps it (RESULT_OK, with an optional caption as "message").
 */
public class VideoPlayerActivity extends BaseMvpActivity {

    SeekBar mVideoSeekBar;
    TextView mVideoNowTime;
    TextView mVideoTotalTime;
    ImageView mIvPlay;
    VideoView vv_player;
    TextView mTvEdit;
    FrameLayout mFlEditTv;
    EditText mEtMessage;
    FrameLayout mFlEditEt;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (vv_player == null) return;
            mVideoSeekBar.setProgress(vv_player.getCurrentPosition());
            mVideoNowTime.setText(formatTime(vv_player.getCurrentPosition()));
            if (vv_player.isPlaying()) handler.postDelayed(this, 300);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_player;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        mFlEditEt.setVisibility(View.GONE);
        vv_player.setVideoPath(getIntent().getStringExtra("videoFilePath"));
        vv_player.setOnPreparedListener(mp -> {
            mVideoSeekBar.setMax(mp.getDuration());
            mVideoTotalTime.setText(formatTime(mp.getDuration()));
            play();
        });
        vv_player.setOnCompletionListener(mp -> {
            mIvPlay.setImageResource(R.drawable.icon_play);
            mVideoSeekBar.setProgress(0);
            mVideoNowTime.setText(formatTime(0));
        });
    }

    @Override
    public void initListener() {
        mVideoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) mVideoNowTime.setText(formatTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                vv_player.seekTo(seekBar.getProgress());
            }
        });
    }

    private void play() {
        vv_player.start();
        mIvPlay.setImageResource(R.drawable.icon_stop);
        handler.post(progressTask);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_play:
                if (vv_player.isPlaying()) {
                    vv_player.pause();
                    mIvPlay.setImageResource(R.drawable.icon_play);
                } else {
                    play();
                }
                break;
            case R.id.fl_edit_tv:
                mFlEditTv.setVisibility(View.GONE);
                mFlEditEt.setVisibility(View.VISIBLE);
                mEtMessage.requestFocus();
                openKeyboard(mEtMessage);
                break;
            case R.id.tv_back:
                setResult(RESULT_CANCELED);
                finishActivityWithAnim();
                break;
            case R.id.iv_send:
                Intent data = new Intent();
                data.putExtra("message", mEtMessage.getText().toString().trim());
                setResult(RESULT_OK, data);
                finishActivityWithAnim();
                break;
        }
    }

    /** mm:ss, or h:mm:ss from one hour on. */
    static String formatTime(int millis) {
        int second = millis / 1000;
        int hours = second / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, second % 3600 / 60, second % 60)
                : String.format(Locale.US, "%02d:%02d", second / 60, second % 60);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (vv_player != null && vv_player.isPlaying()) {
            vv_player.pause();
            mIvPlay.setImageResource(R.drawable.icon_play);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (vv_player != null) vv_player.stopPlayback();
        super.onDestroy();
    }
}
