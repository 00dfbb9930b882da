package rendatro.cn.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;

import com.belvelor.framework.model.AitGroupUser;
import com.belvelor.framework.view.selectedview.AltUserSpan;
import com.belvelor.framework.view.selectedview.IntentRange;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @-mentions: shown in the input box as a " @name " span, written in message text as "[@userId]".
 */
public class SpannableUtil {

    private static final Pattern ALT_USER = Pattern.compile("(?<=\\[@)[^\\]]+(?=\\])");

    /** Ranges of the user ids of all "[@userId]" tags, without "[@" and "]". */
    public static List<IntentRange> findAllALtUser(CharSequence text) {
        List<IntentRange> ranges = new ArrayList<>();
        Matcher matcher = ALT_USER.matcher(text);
        while (matcher.find()) {
            ranges.add(new IntentRange(matcher.start(), matcher.end()));
        }
        return ranges;
    }

    /** " @name " marked with the member, for the input box. */
    public static SpannableString getAtSpannableString(Context context, AitGroupUser user) {
        String text = " @" + user.getUserName() + " ";
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new AltUserSpan(context, user), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /** The "[@userId]" tag that stands for the mention in sent text and drafts. */
    public static CharSequence getAtSpannableString2(Context context, AitGroupUser user) {
        return "[@" + user.getUserId() + "]";
    }
}
