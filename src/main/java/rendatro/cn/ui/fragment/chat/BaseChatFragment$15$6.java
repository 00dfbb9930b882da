/*
 * Activity-result callback that gives the captured message style 30 and pushes it to the adapter
 * again when the started screen finishes OK with an Intent.
 */
package rendatro.cn.ui.fragment.chat;

import android.content.Intent;

import com.belvelor.framework.onActivityForResult.SimpleOnActivityForResultCallback;
import com.belvelor.imui.commons.models.IMessage;

import rendatro.cn.model.bean.im.MyMessage;

class BaseChatFragment$15$6 extends SimpleOnActivityForResultCallback {
    final BaseChatFragment$15 outer;
    final IMessage message;

    BaseChatFragment$15$6(BaseChatFragment$15 outer, IMessage message) {
        this.outer = outer;
        this.message = message;
    }

    public void success(Integer resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. Any other code, or missing data, skips the update completely.
        if (resultCode == -1 && null != data) {
            data.getStringExtra("bc_message_id");
            ((MyMessage)this.message).setStyle(30);
            this.outer.fragment.mAdapter.updateMessage(this.message);
        }

    }
}
