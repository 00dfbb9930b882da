/*
 * Runnable that sets the shared player speed from the fragment's double-speed control, 2.0 when it
 * is selected and 1.0 when it is not.
 */
package rendatro.cn.ui.fragment.chat;

import com.belvelor.imui.messages.ViewHolderController;

class BaseChatFragment$15$1 implements Runnable {
    final BaseChatFragment$15 outer;

    BaseChatFragment$15$1(BaseChatFragment$15 outer) {
        this.outer = outer;
    }

    public void run() {
        // The selection is read when run() executes, not when the Runnable is built.
        if (this.outer.fragment.mIvPlay2x.isSelected()) {
            ViewHolderController.getInstance().changePlayerSpeed(2.0F);
        } else {
            ViewHolderController.getInstance().changePlayerSpeed(1.0F);
        }

    }
}
