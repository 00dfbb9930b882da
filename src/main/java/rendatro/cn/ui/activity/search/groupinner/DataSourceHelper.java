/*
 * Reads and edits the selection state of the sections held by a SectionedRecyclerViewAdapter,
 * treating each section as an ImageryContentSection. The adapter comes in through the setter and
 * is shared by every other method, and each of them walks the sections by index. Two of them count
 * items, one gathers the selected items, one deletes the selected items and drops any section left
 * empty, and one switches checkable mode on every section.
 */
package rendatro.cn.ui.activity.search.groupinner;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.ui.adapter.search.bean.ImageryContent;
import rendatro.cn.ui.adapter.search.bean.ImageryContentSection;

public class DataSourceHelper {
    /**
     * Must be set before any other method is called, since every method dereferences it directly.
     */
    private SectionedRecyclerViewAdapter sectionedAdapter;

    public void setSectionedRecyclerViewAdapter(SectionedRecyclerViewAdapter sectionedAdapter) {
        this.sectionedAdapter = sectionedAdapter;
    }

    /**
     * Sums getContentItemsTotal over all sections and ignores selection, so sections of 3 and 5
     * items give 8.
     */
    public int getTotalCount() {
        int total = 0;
        int sectionCount = sectionedAdapter.getSectionCount();
        for (int i = 0; i < sectionCount; i++) {
            total += sectionedAdapter.getSection(i).getContentItemsTotal();
        }
        return total;
    }

    public int getSelectedCount() {
        int selectedCount = 0;
        int sectionCount = sectionedAdapter.getSectionCount();
        for (int i = 0; i < sectionCount; i++) {
            // Every section is cast. A section of another type in the adapter throws
            // ClassCastException here and in each method below.
            ImageryContentSection section = (ImageryContentSection) sectionedAdapter.getSection(i);
            selectedCount += section.getSelectedCount();
        }
        return selectedCount;
    }

    /**
     * Returns a new list of the selected items, in section order and then item order. Sections
     * whose list is null or empty are skipped.
     */
    public List<ImageryContent> getSelectedImageryContent() {
        List<ImageryContent> selected = new ArrayList<>();
        int sectionCount = sectionedAdapter.getSectionCount();
        for (int i = 0; i < sectionCount; i++) {
            ImageryContentSection section = (ImageryContentSection) sectionedAdapter.getSection(i);
            List<ImageryContent> list = section.getList();
            if (list != null && !list.isEmpty()) {
                for (ImageryContent imageryContent : list) {
                    if (imageryContent.isSelected()) {
                        selected.add(imageryContent);
                    }
                }
            }
        }
        return selected;
    }

    public List<ImageryContent> removeSelectedImageryContent() {
        List<ImageryContent> removed = new ArrayList<>();
        int sectionCount = sectionedAdapter.getSectionCount();
        // Both loops run from the end, so removing an item or a whole section never shifts an
        // index not yet visited. The returned list is therefore reversed: the last section's last
        // selected item comes first.
        for (int i = sectionCount - 1; i >= 0; i--) {
            ImageryContentSection section = (ImageryContentSection) sectionedAdapter.getSection(i);
            List<ImageryContent> list = section.getList();
            if (list != null && !list.isEmpty()) {
                for (int j = list.size() - 1; j >= 0; j--) {
                    if (list.get(j).isSelected()) {
                        removed.add(list.remove(j));
                    }
                }
                // A section emptied by this call is removed from the adapter. Nothing here
                // notifies the adapter of the item or section changes.
                if (list.isEmpty()) {
                    sectionedAdapter.removeSection(sectionedAdapter.getSection(i));
                }
            }
        }

        return removed;
    }

    public void setAdapterOpenCheckable(boolean openCheckable) {
        int sectionCount = sectionedAdapter.getSectionCount();
        for (int i = 0; i < sectionCount; i++) {
            ImageryContentSection section = (ImageryContentSection) sectionedAdapter.getSection(i);
            section.setOpenCheckable(openCheckable);
        }
    }
}
