/*
 * Callback that, once an earlier step succeeds, shows game results in the dialog and then passes
 * them to the outer skipGameDetails. By the number of results it uses one view or up to three
 * views, loads each result's emoji into its view, and pairs each view with a tag (emojiView1 to
 * emojiView3) numbered in display order. After 800 ms it hands those pairs to skipGameDetails and
 * closes the dialog 300 ms later. Each stage first checks that the dialog is still showing, so a
 * dialog closed in the meantime stops the rest of the flow.
 */
package rendatro.cn.ui.fragment.chat;

import androidx.core.util.Pair;

import com.ben.android.gifvideo.VideoView;
import com.belvelor.framework.base.callback.CommonCallback1;
import com.belvelor.framework.utils.UIHandler;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.model.bean.group.GameDetail;
import rendatro.cn.utils.GlideUtils;

class BaseChatFragment$15$3 implements CommonCallback1<Boolean> {
    final BaseChatFragment$15 outer;
    final GameDetail detail;
    final VideoView singleEmojiView;
    final VideoView multiEmojiView2;
    final VideoView multiEmojiView3;
    final VideoView multiEmojiView1;

    BaseChatFragment$15$3(BaseChatFragment$15 outer, GameDetail detail, VideoView singleEmojiView, VideoView multiEmojiView2, VideoView multiEmojiView3, VideoView multiEmojiView1) {
        this.outer = outer;
        this.detail = detail;
        this.singleEmojiView = singleEmojiView;
        this.multiEmojiView2 = multiEmojiView2;
        this.multiEmojiView3 = multiEmojiView3;
        this.multiEmojiView1 = multiEmojiView1;
    }

    public void onSuccess(Boolean result) {
        if (this.outer.gameDialog.isShowing()) {
            // A result count other than 1, 2 or 3 matches no branch: the list stays empty and no
            // emoji loads, but the delayed step still runs.
            int size = this.detail.gameResults.size();
            final List<Pair<VideoView, String>> videoViews = new ArrayList();
            if (size == 1) {
                // One result uses only the single view, tagged emojiView1.
                videoViews.add(Pair.create(this.singleEmojiView, "emojiView1"));
                GlideUtils.load(this.outer.fragment.mContext, this.outer.getEmoji(this.detail.gameType, this.detail.gameResults.get(0)), this.singleEmojiView);
            } else if (size == 2) {
                // Tags follow position, not view name, so with two results multiEmojiView2 carries
                // emojiView1 and multiEmojiView3 carries emojiView2.
                videoViews.add(Pair.create(this.multiEmojiView2, "emojiView1"));
                videoViews.add(Pair.create(this.multiEmojiView3, "emojiView2"));
                GlideUtils.load(this.outer.fragment.mContext, this.outer.getEmoji(this.detail.gameType, this.detail.gameResults.get(0)), this.multiEmojiView2);
                GlideUtils.load(this.outer.fragment.mContext, this.outer.getEmoji(this.detail.gameType, this.detail.gameResults.get(1)), this.multiEmojiView3);
            } else if (size == 3) {
                // Three results fill all three multi views in order, and each result index matches
                // its tag number.
                videoViews.add(Pair.create(this.multiEmojiView1, "emojiView1"));
                videoViews.add(Pair.create(this.multiEmojiView2, "emojiView2"));
                videoViews.add(Pair.create(this.multiEmojiView3, "emojiView3"));
                GlideUtils.load(this.outer.fragment.mContext, this.outer.getEmoji(this.detail.gameType, this.detail.gameResults.get(0)), this.multiEmojiView1);
                GlideUtils.load(this.outer.fragment.mContext, this.outer.getEmoji(this.detail.gameType, this.detail.gameResults.get(1)), this.multiEmojiView2);
                GlideUtils.load(this.outer.fragment.mContext, this.outer.getEmoji(this.detail.gameType, this.detail.gameResults.get(2)), this.multiEmojiView3);
            }

            // The check is repeated after the 800 ms delay because the dialog may have been closed
            // while the emojis were on screen.
            UIHandler.run(() -> {
                if (this.outer.gameDialog.isShowing()) {
                    this.outer.skipGameDetails(this.detail, videoViews);
                    // Dismissal waits another 300 ms after the hand-off, about 1100 ms after
                    // onSuccess.
                    UIHandler.run(() -> {
                        this.outer.gameDialog.dismiss();
                    }, 300L);
                }
            }, 800L);
        }
    }

    /**
     * On any failure the dialog just closes and no results are shown.
     */
    public void onError(int code, String msg) {
        this.outer.gameDialog.dismiss();
    }
}
