/*
 * Thin BaseChatPresenter subclass that only forwards the fragment view.
 */
package rendatro.cn.presenter;

import rendatro.cn.ui.fragment.chat.BaseChatFragment;

public class ChatPresenter extends BaseChatPresenter {

    public ChatPresenter(BaseChatFragment view) {
        super(view);
    }
}
