// Stand-in for imageviewer's com.github.iielse.imageviewer.widgets.video.ExoSourceManager: builds ExoPlayer media sources for a path or URL.
package com.github.iielse.imageviewer.widgets.video;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.io.File;
import java.util.Map;

public class ExoSourceManager {
    private final Context context;
    private final Map<String, String> headers;

    private ExoSourceManager(Context context, Map<String, String> headers) {
        this.context = context.getApplicationContext();
        this.headers = headers;
    }

    public static ExoSourceManager newInstance(Context context, Map<String, String> headers) {
        return new ExoSourceManager(context, headers);
    }

    /** Progressive source for a file path, content/file URI or http(s) URL; cacheEnable/cacheDir/overrideExtension are not used. */
    public MediaSource getMediaSource(String dataSource, boolean preview, boolean cacheEnable, boolean isLooping, File cacheDir, String overrideExtension) {
        Uri uri = dataSource.contains("://") ? Uri.parse(dataSource) : Uri.fromFile(new File(dataSource));
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true);
        if (headers != null) http.setDefaultRequestProperties(headers);
        MediaSource source = new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(context, http)).createMediaSource(MediaItem.fromUri(uri));
        return isLooping ? new LoopingMediaSource(source) : source;
    }
}
