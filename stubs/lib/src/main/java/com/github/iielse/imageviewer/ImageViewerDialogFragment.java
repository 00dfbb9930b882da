// Stand-in for imageviewer's full-screen viewer: a ViewPager2 of photo/video pages with the app's overlay, driven by ImageViewerBuilder.
package com.github.iielse.imageviewer;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.github.iielse.imageviewer.core.Photo;
import com.github.iielse.imageviewer.viewholders.PhotoViewHolder;
import com.github.iielse.imageviewer.viewholders.VideoViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ImageViewerDialogFragment extends BaseDialogFragment {
    ImageViewerBuilder builder;
    private final List<Photo> items = new ArrayList<>();
    private ViewPager2 pager;
    private boolean initialized;
    private boolean released;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        if (builder == null) dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        if (builder == null) return root;
        pager = new ViewPager2(inflater.getContext());
        pager.setAdapter(new Adapter());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View overlay = builder.overlayCustomizer.provideView(root);
        if (overlay != null) root.addView(overlay);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (builder == null) return;
        items.addAll(builder.dataProvider.loadInitial());
        pager.getAdapter().notifyDataSetChanged();
        int start = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).imageId() == builder.initKey) start = i;
        }
        pager.setCurrentItem(start, false);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                builder.viewerCallback.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                selected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                builder.viewerCallback.onPageScrollStateChanged(state);
            }
        });
        selected(start);
        new ViewModelProvider(requireActivity()).get(ImageViewerActionViewModel.class).actions.observe(getViewLifecycleOwner(), action -> {
            if (action == null) return;
            if ("dismiss".equals(action[0])) {
                release();
            } else if ("delete".equals(action[0])) {
                int position = (Integer) action[1];
                if (position < 0 || position >= items.size()) return;
                items.remove(position);
                pager.getAdapter().notifyItemRemoved(position);
                if (items.isEmpty()) release();
                else selected(pager.getCurrentItem());
            }
        });
    }

    /** Reports the page once its holder is laid out. */
    private void selected(int position) {
        pager.post(() -> {
            RecyclerView.ViewHolder holder = holderAt(position);
            if (holder == null || position >= items.size()) return;
            if (!initialized) {
                initialized = true;
                builder.viewerCallback.onInit(holder);
            }
            builder.viewerCallback.onPageSelected(position, holder);
        });
    }

    private RecyclerView.ViewHolder holderAt(int position) {
        return ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(position);
    }

    private void release() {
        if (released) return;
        released = true;
        RecyclerView.ViewHolder holder = pager == null ? null : holderAt(pager.getCurrentItem());
        if (holder != null) builder.viewerCallback.onRelease(holder, holder.itemView);
        if (isAdded()) dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (builder != null) release();
        super.onDismiss(dialog);
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return items.get(position).itemType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = viewType == 3 ? new VideoViewHolder(parent)
                    : new PhotoViewHolder(parent, viewType == 2 ? "subsamplingView" : "photoView");
            builder.vhCustomizer.initialize(viewType, holder);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Photo item = items.get(position);
            if (holder instanceof VideoViewHolder) builder.imageLoader.load(((VideoViewHolder) holder).videoView, item, holder);
            else builder.imageLoader.load(((PhotoViewHolder) holder).photoView, item, holder);
            builder.vhCustomizer.bind(item.itemType(), item, holder);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
