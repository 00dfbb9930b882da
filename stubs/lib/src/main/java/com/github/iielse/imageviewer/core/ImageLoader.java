// Stand-in for imageviewer's com.github.iielse.imageviewer.core.ImageLoader: fills a page's views with its item.
package com.github.iielse.imageviewer.core;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.iielse.imageviewer.widgets.video.ExoVideoView;

public interface ImageLoader {
    void load(ImageView view, Photo data, RecyclerView.ViewHolder viewHolder);

    default void load(ExoVideoView exoVideoView, Photo data, RecyclerView.ViewHolder viewHolder) {
    }
}
