// Stand-in for SectionedRecyclerViewAdapter (io.github.luizgrp): one section (optional header plus items).
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Footers are not supported: hasFooter() is always false.
 */
public abstract class Section {
    final int itemResourceId;
    final int headerResourceId;

    public Section(SectionParameters parameters) {
        itemResourceId = parameters.itemResourceId;
        headerResourceId = parameters.headerResourceId;
    }

    public final boolean hasHeader() {
        return headerResourceId != 0;
    }

    public final boolean hasFooter() {
        return false;
    }

    public abstract int getContentItemsTotal();

    /**
     * Rows this section takes in the adapter: its items plus the header.
     */
    public final int getSectionItemsTotal() {
        return getContentItemsTotal() + (hasHeader() ? 1 : 0);
    }

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    /**
     * position is the item's index within this section.
     */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        throw new UnsupportedOperationException("getHeaderViewHolder() is needed when headerResourceId is set");
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }
}
