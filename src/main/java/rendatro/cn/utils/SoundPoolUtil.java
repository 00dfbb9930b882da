package rendatro.cn.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Short looping tones (call ringing) from res/raw, loaded once by name.
 */
public class SoundPoolUtil {

    private static final SoundPoolUtil sInstance = new SoundPoolUtil();
    private final SoundPool mSoundPool;
    private final Map<String, Integer> mSoundIds = new HashMap<>();
    private final Set<Integer> mLoaded = new HashSet<>();
    private final List<Integer> mStreams = new ArrayList<>();
    private String mLastName;
    private SoundPool.OnLoadCompleteListener mListener;

    public static SoundPoolUtil getInstance() {
        return sInstance;
    }

    private SoundPoolUtil() {
        mSoundPool = new SoundPool.Builder().setMaxStreams(2).setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()).build();
        mSoundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> {
            if (status == 0) {
                mLoaded.add(sampleId);
            }
            if (mListener != null) {
                mListener.onLoadComplete(soundPool, sampleId, status);
            }
        });
    }

    /** Loads the raw resource under name, unless it is loaded already. */
    public void loadR(Context context, String name, int rawRes) {
        mLastName = name;
        if (!mSoundIds.containsKey(name)) {
            mSoundIds.put(name, mSoundPool.load(context, rawRes, 1));
        }
    }

    /** Whether the sound loaded last is ready to play. */
    public boolean isLoadC() {
        Integer id = mSoundIds.get(mLastName);
        return id != null && mLoaded.contains(id);
    }

    /** loop -1 repeats until stopAll. */
    public void play(String name, int loop, float rate) {
        Integer id = mSoundIds.get(name);
        if (id != null) {
            mStreams.add(mSoundPool.play(id, 1, 1, 1, loop, rate));
        }
    }

    public void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
        mListener = listener;
    }

    public void stopAll() {
        for (int stream : mStreams) {
            mSoundPool.stop(stream);
        }
        mStreams.clear();
    }
}
