package com.belvelor.imui.utils;

import com.belvelor.framework.view.selectedview.IntentRange;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserSpannableUtil {

    private static final Pattern USER = Pattern.compile("(?<=\\[)[^\\[\\]]+(?=\\])");

    /**
     * Ranges of the user ids written as "[id]" in the text; each range covers the id without the
     * brackets. Example: "[12] joined" gives 1..3.
     */
    public static List<IntentRange> findAllUser(CharSequence input) {
        List<IntentRange> ranges = new ArrayList<>();
        if (input == null) return ranges;
        Matcher matcher = USER.matcher(input);
        while (matcher.find()) {
            ranges.add(new IntentRange(matcher.start(), matcher.end()));
        }
        return ranges;
    }
}
