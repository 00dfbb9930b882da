/*
 * Activity-result callback that marks the captured message with style 30 and refreshes it in the
 * adapter when the launched screen returns OK with data.
 */
package rendatro.cn.ui.fragment.chat;

import android.content.Intent;

import com.belvelor.framework.onActivityForResult.SimpleOnActivityForResultCallback;
import com.belvelor.imui.commons.models.IMessage;

import rendatro.cn.model.bean.im.MyMessage;

class BaseChatFragment$15$5 extends SimpleOnActivityForResultCallback {
    final BaseChatFragment$15 outer;
    final IMessage message;

    BaseChatFragment$15$5(BaseChatFragment$15 outer, IMessage message) {
        this.outer = outer;
        this.message = message;
    }

    public void success(Integer resultCode, Intent data) {
        // A resultCode of -1 equals Activity.RESULT_OK. A cancelled result or a null Intent leaves
        // the message unchanged.
        if (resultCode == -1 && null != data) {
            data.getStringExtra("bc_message_id");
            ((MyMessage)this.message).setStyle(30);
            this.outer.fragment.mAdapter.updateMessage(this.message);
        }

    }
}
