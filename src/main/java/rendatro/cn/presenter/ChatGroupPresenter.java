/*
 * Adds nothing to BaseChatPresenter and only passes the BaseChatFragment to it.
 */
package rendatro.cn.presenter;

import rendatro.cn.ui.fragment.chat.BaseChatFragment;

public class ChatGroupPresenter extends BaseChatPresenter {

    public ChatGroupPresenter(BaseChatFragment view) {
        super(view);
    }
}
