/*
 * Gson type token that captures Map<String, String>, so the generic map type survives erasure when
 * JSON is parsed.
 */
package rendatro.cn.ui.fragment.chat;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class BaseChatFragment$15$2 extends TypeToken<Map<String, String>> {
    final BaseChatFragment$15 outer;

    BaseChatFragment$15$2(BaseChatFragment$15 outer) {
        this.outer = outer;
    }
}
