/*
 * Gson type token for AltInfo, for use wherever the JSON parser expects a Type rather than a
 * Class.
 */
package rendatro.cn.ui.fragment.chat;

import com.google.gson.reflect.TypeToken;
import com.belvelor.imui.commons.models.AltInfo;

class BaseChatFragment$15$4 extends TypeToken<AltInfo> {
    final BaseChatFragment$15 outer;

    BaseChatFragment$15$4(BaseChatFragment$15 outer) {
        this.outer = outer;
    }
}
