// Stand-in for SectionedRecyclerViewAdapter (io.github.luizgrp): a RecyclerView adapter made of sections.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are the sections' rows in order. A view type is sectionIndex * VIEW_TYPE_QTY plus the row
 * kind (VIEW_TYPE_HEADER or VIEW_TYPE_ITEM_LOADED), so each section inflates its own layouts.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM_LOADED = 2;
    private static final int VIEW_TYPE_QTY = 6;
    private final List<Section> sections = new ArrayList<>();

    public void addSection(Section section) {
        sections.add(section);
    }

    public void removeSection(Section section) {
        sections.remove(section);
    }

    public void removeAllSections() {
        sections.clear();
    }

    public Section getSection(int index) {
        return sections.get(index);
    }

    public int getSectionCount() {
        return sections.size();
    }

    int getSectionStart(Section section) {
        int start = 0;
        for (Section s : sections) {
            if (s == section) {
                return start;
            }
            start += s.getSectionItemsTotal();
        }
        throw new IllegalArgumentException("Section is not in this adapter");
    }

    private int sectionIndexAt(int position) {
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            start += sections.get(i).getSectionItemsTotal();
            if (position < start) {
                return i;
            }
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    /**
     * Index within its section of the item at this adapter position.
     */
    public int getPositionInSection(int position) {
        Section section = sections.get(sectionIndexAt(position));
        return position - getSectionStart(section) - (section.hasHeader() ? 1 : 0);
    }

    /**
     * VIEW_TYPE_HEADER or VIEW_TYPE_ITEM_LOADED for the row at this adapter position.
     */
    public int getSectionItemViewType(int position) {
        return getItemViewType(position) % VIEW_TYPE_QTY;
    }

    @Override
    public int getItemViewType(int position) {
        int index = sectionIndexAt(position);
        Section section = sections.get(index);
        boolean header = section.hasHeader() && position == getSectionStart(section);
        return index * VIEW_TYPE_QTY + (header ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM_LOADED);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Section section = sections.get(viewType / VIEW_TYPE_QTY);
        boolean header = viewType % VIEW_TYPE_QTY == VIEW_TYPE_HEADER;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(header ? section.headerResourceId : section.itemResourceId, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Section section = sections.get(sectionIndexAt(position));
        if (getSectionItemViewType(position) == VIEW_TYPE_HEADER) {
            section.onBindHeaderViewHolder(holder);
        } else {
            section.onBindItemViewHolder(holder, getPositionInSection(position));
        }
    }
}
