/*
 * Gets the emoji list for a type and user id from the NzEmojiManager singleton and passes it to
 * the attached fragment's onLoad within the same call.
 */
package rendatro.cn.widget.im.emoji;

import com.belvelor.framework.view.emoji.emoji.BaseEmoji;

import java.util.List;

import rendatro.cn.base.BasePresenter;

public class EmojiPresenter extends BasePresenter<EmojiFragment> {

    public EmojiPresenter(EmojiFragment view) {
        this.view = view;
    }

    public void getEmojiDetail(int type, String uid) {
        List<BaseEmoji> emojiList = NzEmojiManager.getInstance().getEmojiListByType(type, uid);
        view.onLoad(emojiList);
    }
}
