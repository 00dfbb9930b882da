/*
 * Turns a LightText into a SpannableString, colouring its marked range when the LightText allows
 * it and otherwise returning the plain text.
 */
package rendatro.cn.ui.adapter.search;

import android.content.Context;
import android.text.SpannableString;

import com.belvelor.framework.utils.StringUtils;

import rendatro.cn.R;
import rendatro.cn.model.bean.LightText;
import rendatro.cn.widget.SearchKey;

public class LightWordUtils {

    /**
     * Null input or blank text yields an empty SpannableString rather than null.
     */
    public static SpannableString createLightWord(Context context, LightText lightText, int colorRes) {
        if (lightText == null) {
            return new SpannableString("");
        } else if (lightText.isLightWorkable()) {
            return SearchKey.lightText(context.getResources().getColor(colorRes), lightText.getText(), lightText.getStart(), lightText.getEnd());
        } else if (StringUtils.isNotBlank(lightText.getText())) {
            return new SpannableString(lightText.getText());
        } else {
            return new SpannableString("");
        }
    }

    /**
     * Defaults the highlight to the c_29C449 colour resource.
     */
    public static SpannableString createLightWord(Context context, LightText lightText) {
        return createLightWord(context, lightText, R.color.c_29C449);
    }
}
