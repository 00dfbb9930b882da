// Stand-in for SectionedRecyclerViewAdapter (io.github.luizgrp): adapter positions of one section.
package io.github.luizgrp.sectionedrecyclerviewadapter;

public class SectionAdapter {
    private final SectionedRecyclerViewAdapter adapter;
    private final Section section;

    public SectionAdapter(SectionedRecyclerViewAdapter adapter, Section section) {
        this.adapter = adapter;
        this.section = section;
    }

    /**
     * Adapter position of the section's first row.
     */
    public int getSectionPosition() {
        return adapter.getSectionStart(section);
    }

    public int getHeaderPosition() {
        if (!section.hasHeader()) {
            throw new IllegalStateException("Section has no header");
        }
        return getSectionPosition();
    }

    public int getFooterPosition() {
        if (!section.hasFooter()) {
            throw new IllegalStateException("Section has no footer");
        }
        return getSectionPosition() + section.getSectionItemsTotal() - 1;
    }
}
