/*
 * Passes the BaseChatFragment straight to BaseChatPresenter and adds no behaviour.
 */
package rendatro.cn.presenter;

import rendatro.cn.ui.fragment.chat.BaseChatFragment;

public class ChatPrivatePresenter extends BaseChatPresenter {

    public ChatPrivatePresenter(BaseChatFragment view) {
        super(view);
    }
}
