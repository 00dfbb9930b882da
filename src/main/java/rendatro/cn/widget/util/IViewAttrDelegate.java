/*
 * Contract for reading a view's XML attributes with its context, attribute set and default style
 * attribute.
 */
package rendatro.cn.widget.util;

import android.content.Context;
import android.util.AttributeSet;

public interface IViewAttrDelegate {
    void initAttr(Context context, AttributeSet attrs, int defStyleAttr);
}
