package rendatro.cn.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.belvelor.framework.manager.AudioFocusManager;
import com.belvelor.framework.utils.AppUtils;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * The shared video player (moment videos in the viewer) and the screen state left behind by
 * full-screen video playback.
 */
public class VideoController {

    private static final VideoController sInstance = new VideoController();
    private VideoPlayer videoPlayer;
    private TextureView textureView;

    public static VideoController getInstance() {
        return sInstance;
    }

    public VideoPlayer getVideoPlayer() {
        if (videoPlayer == null) videoPlayer = new VideoPlayer(AppUtils.getApplication());
        return videoPlayer;
    }

    /** The view the shared player renders into, taken off its previous parent. */
    public View getStrippedTextureView() {
        if (textureView == null) {
            textureView = new TextureView(AppUtils.getApplication());
            getVideoPlayer().getPlayer().setVideoTextureView(textureView);
        } else if (textureView.getParent() != null) {
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        }
        return textureView;
    }

    /** Once a video viewer has closed: stops the shared player and turns the top page back to portrait. */
    public void checkAspectRatioView() {
        if (videoPlayer != null) videoPlayer.pause();
        Activity activity = AppUtils.getApplication().getTopActivity();
        if (activity != null && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** Releases the shared player and gives the audio focus taken for playback back. */
    public void release() {
        if (videoPlayer != null) videoPlayer.getPlayer().release();
        videoPlayer = null;
        textureView = null;
        AudioFocusManager.getInstance(AppUtils.getApplication()).abandonAudioFocus();
    }

    public static class VideoPlayer {
        private final SimpleExoPlayer player;

        VideoPlayer(Context context) {
            player = new SimpleExoPlayer.Builder(context).build();
        }

        public SimpleExoPlayer getPlayer() {
            return player;
        }

        /** Loads a local path or URL, from its start. */
        public void prepare(String url) {
            player.setMediaItem(MediaItem.fromUri(url));
            player.prepare();
        }

        public void setVolume(float volume) {
            player.setVolume(volume);
        }

        public void play() {
            player.setPlayWhenReady(true);
        }

        public void pause() {
            player.setPlayWhenReady(false);
        }
    }
}
