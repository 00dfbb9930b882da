package rendatro.cn.ui.adapter.search.utils;

/**
 * Summary of one adapter position: its position in the section ("N/A" for non-items) and view
 * type, e.g. "2 (item)".
 */
public class SectionItemInfo {
    public final int adapterPosition;
    public final String positionInSection;
    public final String viewType;

    public SectionItemInfo(int adapterPosition, String positionInSection, String viewType) {
        this.adapterPosition = adapterPosition;
        this.positionInSection = positionInSection;
        this.viewType = viewType;
    }
}
