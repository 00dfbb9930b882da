/*
 * Describes one adapter position for display: the position itself, its index within its section,
 * and its view type as both number and name.
 */
package rendatro.cn.ui.adapter.search.utils;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.security.InvalidParameterException;
import java.util.Locale;

public class SectionItemInfoFactory {

    public static SectionItemInfo create(int adapterPosition, SectionedRecyclerViewAdapter adapter) {
        final int viewType = adapter.getSectionItemViewType(adapterPosition);
        // Only loaded item rows have an index within the section; headers, footers and the
        // loading, failed and empty rows get the text N/A. The view type is formatted as number
        // and name, e.g. 2 becomes "2 (item)".
        return new SectionItemInfo(
                adapterPosition,
                viewType == SectionedRecyclerViewAdapter.VIEW_TYPE_ITEM_LOADED ?
                        String.valueOf(adapter.getPositionInSection(adapterPosition)) : "N/A",
                String.format(Locale.US, "%s (%s)", viewType, getViewTypeName(viewType)));
    }

    /**
     * Maps view types 0 to 5 to short names; any other value throws InvalidParameterException, so
     * create fails for such positions.
     */
    private static String getViewTypeName(int viewType) {
        switch (viewType) {
            case 0:
                return "header";
            case 1:
                return "footer";
            case 2:
                return "item";
            case 3:
                return "loading";
            case 4:
                return "failed";
            case 5:
                return "empty";
            default:
                throw new InvalidParameterException();
        }
    }
}
