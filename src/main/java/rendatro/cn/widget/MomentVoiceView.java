/*
 * Shows a voice clip as a waveform bar with a seconds label and starts or stops its playback
 * through the shared MomentVoiceManager. setVoiceUI measures the file with a MediaPlayer and reads
 * its bytes on an io thread. It then draws the waveform, writes the length and sizes the bar on
 * the main thread. playVoice works from the MediaInfo given to setMediaInfo, not from the path
 * given to setVoiceUI, so a caller sets both. setProgress moves the played part of the waveform.
 */
package rendatro.cn.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.imui.view.SeekBarWaveformView;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.manager.MomentVoiceManager;
import rendatro.cn.utils.mediahelper.MediaInfo;

public class MomentVoiceView extends FrameLayout {


    private SeekBarWaveformView seekBarWaveformView;
    private MediaInfo mediaInfo;
    private TextView tvVoiceLength;


    public MomentVoiceView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MomentVoiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MomentVoiceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        init(context);
    }

    /**
     * Inflating into this frame must come first, because the two findViewById calls look up
     * children of the inflated layout. The waveform then gets its two colours: the lighter tone
     * for the inner part and the solid tone for the outer part.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.moment_voice_view, this);
        seekBarWaveformView = findViewById(R.id.seek_bar_waveform);
        tvVoiceLength = findViewById(R.id.tv_voice_length);
        seekBarWaveformView.setInnerColor(context.getResources().getColor(R.color.c_8029C449));
        seekBarWaveformView.setOuterColor(context.getResources().getColor(R.color.c_29C449));

    }

    public void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    /**
     * Clears the length label only; setVoiceLength fills it again once a load started by
     * setVoiceUI finishes.
     */
    public void showLoading(boolean isShow) {
        tvVoiceLength.setText("");
    }

    private String mRecognitionId;
    public void setRecognitionId(String id){
        mRecognitionId = id;
    }


    private String mMediaFilePath;
    private Disposable mVoiceDisposable;

    public void setVoiceUI(String path) {


        // The path is cleared first and set again only in the success callback, so mMediaFilePath
        // is non-null only after this path has loaded.
        mMediaFilePath = null;
        // Disposing the earlier load keeps a late result for a previous path from overwriting the
        // waveform and label of this one.
        if (mVoiceDisposable != null) {
            mVoiceDisposable.dispose();
        }
        // subscribeOn(io) keeps MediaPlayer.prepare and the file read off the main thread, and
        // observeOn(mainThread) lets the consumer touch the views.
        mVoiceDisposable = Single
                .create(new SingleOnSubscribe<Map>() {
                    @Override
                    public void subscribe(SingleEmitter<Map> emitter) throws Exception {
                        int duration;
                        if (StringUtils.isNotBlank(path)) {
                            // Milliseconds are rounded up to whole seconds, so 2300 ms gives 2.3
                            // and then 3. A blank path falls back to 10 seconds, and any result is
                            // capped at 60.
                            duration = (int) Math.ceil(getAudioFileVoiceTime(path) / 1000.0);
                        } else {
                            duration = 10;
                        }
                        if (duration > 60) {
                            duration = 60;
                        }
                        byte[] byteArray = FileUtil.readFile(new File(path));
                        // The two results travel in one raw map under the keys "duration" and
                        // "byteArray", which the success consumer reads back with casts.
                        Map resultMap = new HashMap();
                        resultMap.put("duration", duration);
                        resultMap.put("byteArray", byteArray);
                        emitter.onSuccess(resultMap);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map>() {
                    @Override
                    public void accept(Map map) throws Exception {
                        int duration = (int) map.get("duration");
                        byte[] byteArray = (byte[]) map.get("byteArray");
                        setWaveform(byteArray);
                        setVoiceLength(duration);
                        mMediaFilePath = path;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the stack trace is printed and nothing else changes, so the
                        // old waveform and label stay and mMediaFilePath stays null.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Acts as a toggle: if the manager reports this MediaInfo as playing, clear() stops it;
     * otherwise the manager plays it.
     */
    public void playVoice() {
        if (MomentVoiceManager.getInstance().isPlayingMedia(this.mediaInfo)) {
            MomentVoiceManager.getInstance().clear();

        } else {
            MomentVoiceManager.getInstance().playVoice(this.mediaInfo);
        }
    }


    public void setProgress(float progress) {
        seekBarWaveformView.setProgress(progress);
    }

    /**
     * Progress is reset before the new data is set, so the played overlay from an earlier clip
     * does not carry over.
     */
    private void setWaveform(byte[] data) {
        seekBarWaveformView.setProgress(0);
        seekBarWaveformView.setWaveform(data);
    }

    private void setVoiceLength(int duration) {
        // Negative values show as 0. The label is the number followed by the seconds symbol
        // string.
        if (duration < 0) {
            duration = 0;
        }
        String strVoiceLength = duration + getContext().getString(R.string.aurora_symbol_second);
        tvVoiceLength.setText(strVoiceLength);
        setWareWidth(duration);
    }

    /**
     * Gives the bar 3 dp per second, with a floor of 10 and a ceiling of 60 seconds. For example,
     * 4 s gives 30 dp, 25 s gives 75 dp, and 90 s gives 180 dp.
     */
    private void setWareWidth(int voiceLength) {
        int segment = AppUtils.dip2px(3);
        android.view.ViewGroup.LayoutParams layoutParams = seekBarWaveformView.getLayoutParams();
        if (voiceLength < 10) {
            layoutParams.width = 10 * segment;
        } else if (voiceLength <= 60) {
            layoutParams.width = voiceLength * segment;
        } else {
            layoutParams.width = 60 * segment;
        }
        seekBarWaveformView.setLayoutParams(layoutParams);
    }


    /**
     * 获取音频时长
     */
    private long getAudioFileVoiceTime(final String audioPath) {
        // A null or empty path gives 0 ms, so the caller would show 0 seconds.
        if (null == audioPath || audioPath.isEmpty()) {
            return 0;
        }
        long mediaPlayerDuration = 0;
        MediaPlayer mediaPlayer = new MediaPlayer();
        // If setDataSource or prepare throws, the duration stays 0 and the exception is only
        // printed.
        try {
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.prepare();
            mediaPlayerDuration = mediaPlayer.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // stop() can throw IllegalStateException when preparation failed. The release in finally
        // frees the player either way.
        try {
            mediaPlayer.stop();
            mediaPlayer.reset();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            mediaPlayer.release();
        }
        // Logs the raw value in milliseconds before any rounding.
        LogUtil.e("dd", " mediaPlayerDuration---" + mediaPlayerDuration);

        return mediaPlayerDuration;
    }


}
