package rendatro.cn.manager;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.belvelor.framework.manager.AudioFocusManager;
import com.belvelor.framework.utils.AppUtils;

/**
 * Screen state left behind by full-screen video playback.
 */
public class VideoController {

    private static final VideoController sInstance = new VideoController();

    public static VideoController getInstance() {
        return sInstance;
    }

    /** Turns the top page back to portrait once a (landscape) video viewer has closed. */
    public void checkAspectRatioView() {
        Activity activity = AppUtils.getApplication().getTopActivity();
        if (activity != null && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** Gives the audio focus taken for playback back. */
    public void release() {
        AudioFocusManager.getInstance(AppUtils.getApplication()).abandonAudioFocus();
    }
}
