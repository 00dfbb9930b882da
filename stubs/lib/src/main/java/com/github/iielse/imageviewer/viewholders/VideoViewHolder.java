// Stand-in for imageviewer's com.github.iielse.imageviewer.viewholders.VideoViewHolder: a video page ("videoView", "aspectRatioLayout", "video_progress").
package com.github.iielse.imageviewer.viewholders;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.github.iielse.imageviewer.widgets.AspectRatioLayout;
import com.github.iielse.imageviewer.widgets.video.ExoVideoView;

public class VideoViewHolder extends RecyclerView.ViewHolder {
    public final ExoVideoView videoView;
    public final AspectRatioLayout aspectRatioLayout;
    public final ProgressBar progressBar;

    public VideoViewHolder(ViewGroup parent) {
        super(new FrameLayout(parent.getContext()));
        FrameLayout root = (FrameLayout) itemView;
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        aspectRatioLayout = new AspectRatioLayout(parent.getContext());
        aspectRatioLayout.setId(Ids.of(parent.getContext(), "aspectRatioLayout"));
        aspectRatioLayout.setVisibility(View.GONE);
        root.addView(aspectRatioLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView = new ExoVideoView(parent.getContext());
        videoView.setId(Ids.of(parent.getContext(), "videoView"));
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        progressBar = new ProgressBar(parent.getContext());
        progressBar.setId(Ids.of(parent.getContext(), "video_progress"));
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
