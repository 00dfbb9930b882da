package rendatro.cn.utils;

import android.util.Pair;

/**
 * Cleans a name as it is typed: line breaks are dropped and the name is cut to at most
 * maxNameLength characters (code points, so an emoji counts once).
 */
public class NameFilter {

    private final int maxNameLength;

    public NameFilter(int maxNameLength) {
        this.maxNameLength = maxNameLength;
    }

    public int getMaxNameLength() {
        return maxNameLength;
    }

    /** The cleaned text and its length in characters. */
    public Pair<String, Integer> filterTextCount(String text) {
        String clean = text == null ? "" : text.replaceAll("[\\r\\n]", "");
        int count = clean.codePointCount(0, clean.length());
        if (count > maxNameLength) {
            clean = clean.substring(0, clean.offsetByCodePoints(0, maxNameLength));
            count = maxNameLength;
        }
        return new Pair<>(clean, count);
    }
}
