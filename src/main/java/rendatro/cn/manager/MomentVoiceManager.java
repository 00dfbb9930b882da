/*
 * Plays one voice clip at a time through a shared MediaPlayerHolder and passes player events on to
 * registered listeners. The current clip is held in placeholderMediaInfo, and at most one pending
 * clip in nextPlaceholderMediaInfo. A request that arrives while a clip is current is queued and
 * the player is released; the monitor's COMPLETED callback then promotes the queued clip and loads
 * it. A PREPARED report starts playback, so loading a clip is enough to play it.
 */
package rendatro.cn.manager;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.utils.mediahelper.MediaInfo;
import rendatro.cn.utils.mediahelper.MediaPlayMonitor;
import rendatro.cn.utils.mediahelper.MediaPlayerHolder;
import rendatro.cn.utils.mediahelper.MediaStatus;

public class MomentVoiceManager {

    private MediaPlayerHolder mediaPlayerHolder;
    private List<MediaInfo> mediaInfoList;
    private List<EventListener> eventListenerList;
    private MediaInfo placeholderMediaInfo;
    private MediaInfo nextPlaceholderMediaInfo;

    /**
     * Holder class creates the single instance lazily on the first getInstance call, relying on
     * the JVM's class initialisation for thread safety.
     */
    private static class SingletonClassInstance {
        private static final MomentVoiceManager instance = new MomentVoiceManager();
    }

    private MomentVoiceManager() {
        mediaPlayerHolder = new MediaPlayerHolder();
        mediaInfoList = new ArrayList<>();
        eventListenerList = new ArrayList<>();
        // The monitor must be attached before any clip is loaded, since playback only starts from
        // its PREPARED callback.
        init();
    }

    private void init() {
        mediaPlayerHolder.setMediaPlayMonitor(new MediaPlayMonitor() {
            @Override
            public void onTotalDuration(int duration) {
                // Duration is stored on the current clip only; with no current clip it is dropped.
                if (placeholderMediaInfo != null) {
                    placeholderMediaInfo.setTotalDuration(duration);
                }
            }

            @Override
            public void onPositionChanged(int position) {
                for (EventListener eventListener : eventListenerList) {
                    // Listeners get the current clip with each position update, which is null if
                    // no clip has been set yet.
                    eventListener.onPositionChanged(placeholderMediaInfo, position);
                }
            }

            @Override
            public void onStateChanged(int status) {
                if (placeholderMediaInfo != null) {
                    // The status is written into the clip before listeners run, so
                    // isLoadingOrPlaying and isPlayingMedia already see the new state inside
                    // callbacks.
                    placeholderMediaInfo.getMediaStatus().setStatus(status);
                }

                switch (status) {
                    case MediaStatus.COMPLETED:
                        for (EventListener eventListener : eventListenerList) {
                            eventListener.onCompleted(placeholderMediaInfo);
                        }
                        // Only COMPLETED promotes the queued clip; playVoice() then loads it
                        // unless its own status already says loading or playing.
                        if (nextPlaceholderMediaInfo != null) {
                            placeholderMediaInfo = nextPlaceholderMediaInfo;
                            nextPlaceholderMediaInfo = null;
                            playVoice();
                        }
                        break;
                    case MediaStatus.ERROR:
                        // An error is reported through onCompleted too, but any queued clip stays
                        // parked until a later COMPLETED.
                        for (EventListener eventListener : eventListenerList) {
                            eventListener.onCompleted(placeholderMediaInfo);
                        }
                        break;
                    case MediaStatus.PREPARED:
                        // Playback starts as soon as preparation finishes, with no separate play
                        // call from clients.
                        mediaPlayerHolder.play();
                        break;
                }
            }
        });
    }

    public static MomentVoiceManager getInstance() {
        return SingletonClassInstance.instance;
    }

    public void addMediaInfo(MediaInfo mediaInfo) {
        // Duplicates are judged by uuid, so a second object with the same uuid is ignored rather
        // than replacing the first.
        MediaInfo existing = findMediaInfo(mediaInfo.getUuid());
        if (existing == null) {
            mediaInfoList.add(mediaInfo);
        }
    }

    public void removeMediaInfo(MediaInfo mediaInfo) {
        MediaInfo existing = findMediaInfo(mediaInfo.getUuid());
        if (existing != null) {
            mediaInfoList.remove(existing);
        }
    }

    /**
     * Linear scan that returns the first entry whose uuid equals the argument, or null.
     */
    private MediaInfo findMediaInfo(String uuid) {
        for (MediaInfo mediaInfo : mediaInfoList) {
            if (mediaInfo.getUuid().equals(uuid)) {
                return mediaInfo;
            }
        }
        return null;
    }

    public void addEventListener(EventListener eventListener) {
        // There is no duplicate check, so adding a listener twice makes it fire twice; each
        // removeEventListener call drops one occurrence.
        eventListenerList.add(eventListener);
    }

    public void removeEventListener(EventListener eventListener) {
        eventListenerList.remove(eventListener);
    }

    /**
     * With no current clip or an idle one, the argument simply becomes current and is not loaded.
     * While the current clip is loading or playing, the player is released and the argument waits
     * as the next clip.
     */
    public void setNewPlaceholderMediaInfo(MediaInfo mediaInfo) {
        if (placeholderMediaInfo == null) {
            placeholderMediaInfo = mediaInfo;
        } else if (placeholderMediaInfo.getMediaStatus().isLoadingOrPlaying()) {
            clear();
            nextPlaceholderMediaInfo = mediaInfo;
        } else {
            placeholderMediaInfo = mediaInfo;
        }
    }

    private void playVoice() {
        // Prevents reloading a clip that is already loading or playing.
        if (placeholderMediaInfo != null && !placeholderMediaInfo.getMediaStatus().isLoadingOrPlaying()) {
            mediaPlayerHolder.loadMedia(placeholderMediaInfo.getLocalUrl());
        }
    }

    public void clear() {
        mediaPlayerHolder.release();
    }

    public void playVoice(MediaInfo mediaInfo) {
        // Null clips and clips without a local path are ignored.
        if (mediaInfo == null || mediaInfo.getLocalUrl() == null) return;
        // Only the first clip is loaded directly. Once a current clip exists, each request is
        // queued and the player released, and a later request overwrites an earlier queued one.
        if (placeholderMediaInfo == null) {
            placeholderMediaInfo = mediaInfo;
            mediaPlayerHolder.loadMedia(mediaInfo.getLocalUrl());
        } else {
            nextPlaceholderMediaInfo = mediaInfo;
            clear();
        }
    }

    public boolean isPlayingMedia(MediaInfo mediaInfo) {
        // True only when the current clip has a non-empty uuid equal to the argument's and its
        // status is loading or playing; a finished or failed clip with the same uuid gives false.
        if (placeholderMediaInfo != null && !TextUtils.isEmpty(placeholderMediaInfo.getUuid()) && mediaInfo != null && placeholderMediaInfo.getUuid().equals(mediaInfo.getUuid())
                && placeholderMediaInfo.getMediaStatus().isLoadingOrPlaying()) {
            return true;
        }
        return false;
    }

    public interface EventListener {
        void onPositionChanged(MediaInfo mediaInfo, int position);

        void onCompleted(MediaInfo mediaInfo);
    }
}
