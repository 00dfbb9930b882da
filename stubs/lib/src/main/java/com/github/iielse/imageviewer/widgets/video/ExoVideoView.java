// Stand-in for imageviewer's com.github.iielse.imageviewer.widgets.video.ExoVideoView: a TextureView played by its own SimpleExoPlayer.
package com.github.iielse.imageviewer.widgets.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;

public class ExoVideoView extends TextureView {
    private SimpleExoPlayer player;
    private String url;
    private boolean audioFocus = true;

    public ExoVideoView(Context context) {
        this(context, null);
    }

    public ExoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets what resume() will play (a local path or URL). */
    public void prepare(String url) {
        this.url = url;
    }

    public SimpleExoPlayer player() {
        return player;
    }

    public void setAudioFocusEnable(boolean enable) {
        audioFocus = enable;
        if (player != null) player.setAudioAttributes(new AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.CONTENT_TYPE_MOVIE).build(), enable);
    }

    public void resume() {
        if (player == null) {
            if (url == null) return;
            player = new SimpleExoPlayer.Builder(getContext()).build();
            player.setVideoTextureView(this);
            setAudioFocusEnable(audioFocus);
            player.setMediaSource(ExoSourceManager.newInstance(getContext(), null).getMediaSource(url, false, false, true, null, null));
            player.prepare();
        }
        player.setPlayWhenReady(true);
    }

    public void pause() {
        if (player != null) player.setPlayWhenReady(false);
    }

    /** Back to the start, paused. */
    public void reset() {
        if (player == null) return;
        player.setPlayWhenReady(false);
        player.seekTo(0);
    }

    public void release() {
        if (player == null) return;
        player.release();
        player = null;
    }
}
