/*
 * Builds a SectionInfo record of where a section sits in the library's SectionAdapter, with its
 * header and footer positions filled only when the section has them and null otherwise.
 */
package rendatro.cn.ui.adapter.search.utils;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionAdapter;

public class SectionInfoFactory {

    public static SectionInfo create(Section section, SectionAdapter adapter) {
        return new SectionInfo(
                adapter.getSectionPosition(),
                section.hasHeader(), section.hasHeader() ? adapter.getHeaderPosition() : null,
                section.hasFooter(), section.hasFooter() ? adapter.getFooterPosition() : null);
    }
}
