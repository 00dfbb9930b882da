// Stand-in for imageviewer's photo page holder: a PhotoView2 named "photoView".
package com.github.iielse.imageviewer.viewholders;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.github.iielse.imageviewer.widgets.PhotoView2;

public class PhotoViewHolder extends RecyclerView.ViewHolder {
    public final PhotoView2 photoView;

    public PhotoViewHolder(ViewGroup parent, String idName) {
        super(new FrameLayout(parent.getContext()));
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        photoView = new PhotoView2(parent.getContext());
        photoView.setId(Ids.of(parent.getContext(), idName));
        ((FrameLayout) itemView).addView(photoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
