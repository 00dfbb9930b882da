package rendatro.cn.ui.fragment.chat;

import rendatro.cn.presenter.BaseChatPresenter;

/**
 * The "favorites" chat (channel type 3, subtype 3): a chat with oneself. BaseChatFragment already
 * treats it as a collect session (no read receipts, collect menu); it has no settings screen.
 */
public class ChatCollectFragment extends BaseChatFragment {

    public ChatCollectFragment() {
    }

    @Override
    public BaseChatPresenter setPresenter() {
        return new BaseChatPresenter(this);
    }
}
