/*
 * Callback that takes a URL string and, when its parameters have type joinGroup, builds a group
 * card from the id parameter and passes it to the fragment's skipJoinGroup.
 */
package rendatro.cn.ui.fragment.chat;

import com.belvelor.framework.base.callback.SimpleCallback1;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.imui.messages.bean.GroupCardBean;

import java.util.Map;

import rendatro.cn.network.ParamsUtil;

class BaseChatFragment$15$7 extends SimpleCallback1<String> {
    final BaseChatFragment$15 outer;

    BaseChatFragment$15$7(BaseChatFragment$15 outer) {
        this.outer = outer;
    }

    public void onSuccess(String url) {
        // Blank URLs are skipped.
        if (StringUtils.isNotBlank(url)) {
            Map urlParams = ParamsUtil.getUrlParams(url);
            // A null parameter map or any other type value does nothing. Putting the constant
            // first in equals also covers a missing type key.
            if (urlParams != null && "joinGroup".equals(urlParams.get("type"))) {
                GroupCardBean bean = new GroupCardBean();
                bean.setId((String)urlParams.get("id"));
                this.outer.fragment.skipJoinGroup(bean);
            }
        }

    }
}
