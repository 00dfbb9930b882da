package rendatro.cn.ui.adapter.search.utils;

/**
 * Where a section sits in a sectioned adapter; a position is null when there is no such row.
 */
public class SectionInfo {
    public final int sectionPosition;
    public final boolean hasHeader;
    public final Integer headerPosition;
    public final boolean hasFooter;
    public final Integer footerPosition;

    public SectionInfo(int sectionPosition, boolean hasHeader, Integer headerPosition, boolean hasFooter, Integer footerPosition) {
        this.sectionPosition = sectionPosition;
        this.hasHeader = hasHeader;
        this.headerPosition = headerPosition;
        this.hasFooter = hasFooter;
        this.footerPosition = footerPosition;
    }
}
