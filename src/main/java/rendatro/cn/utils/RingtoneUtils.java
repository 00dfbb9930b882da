package rendatro.cn.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

import com.belvelor.framework.utils.AppUtils;

/**
 * Plays one notification tone at a time; a new tone stops the one playing.
 */
public class RingtoneUtils {

    private static final RingtoneUtils sInstance = new RingtoneUtils();
    private MediaPlayer mPlayer;

    public static RingtoneUtils getInstance() {
        return sInstance;
    }

    public synchronized void play(Uri uri) {
        close();
        Context context = AppUtils.getApplication();
        MediaPlayer player = null;
        try {
            player = new MediaPlayer();
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
            player.setDataSource(context, uri);
            player.setOnCompletionListener(MediaPlayer::release);
            player.prepare();
            player.start();
            mPlayer = player;
        } catch (Exception e) {
            e.printStackTrace();
            if (player != null) {
                player.release();
            }
        }
    }

    /** Plays res/raw/&lt;soundFileName&gt;. */
    public void playRaw(String soundFileName) {
        Context context = AppUtils.getApplication();
        int resId = context.getResources().getIdentifier(soundFileName, "raw", context.getPackageName());
        if (resId != 0) {
            play(Uri.parse("android.resource://" + context.getPackageName() + "/" + resId));
        }
    }

    public synchronized void close() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException ignored) {
                // already completed and released
            }
            mPlayer.release();
            mPlayer = null;
        }
    }
}
