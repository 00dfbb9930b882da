/*
 * Binds one participant row per GameDetail: avatar, name, join time and the game result. For dice
 * games the row shows one to three die images plus the total. Any other game type hides the dice
 * row and shows a single image built from the first result. Every row uses the game type given to
 * the constructor.
 */
package rendatro.cn.ui.activity.groupgame.details;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvelor.framework.view.emoji.EmojiManager;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.group.GameDetail;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.TimeSwitchUtils;
import rendatro.cn.widget.im.GameType;

public class GameDetailsAdapter extends BaseQuickAdapter<GameDetail, BaseViewHolder> {
    /**
     * Fixed at construction. It picks both the row layout branch and the emoji set for every row.
     */
    private GameType gameType;

    public GameDetailsAdapter(GameType gameType) {
        super(R.layout.item_game_detail);
        this.gameType = gameType;
    }

    @Override
    protected void convert(BaseViewHolder helper, GameDetail game) {
        Context context = getContext();
        ImageView avatarIv = helper.getView(R.id.avatar_iv);
        GlideUtils.load(context, game.avatar, avatarIv,
                R.drawable.user_default_head);
        helper.setText(R.id.name_tv, game.name);
        TextView timeTv = helper.getView(R.id.time_tv);
        // A joinTime of 0 means no join time, so the view shows a single space rather than a
        // formatted time.
        if (game.joinTime == 0) {
            timeTv.setText(" ");
        } else {
            timeTv.setText(String.valueOf(TimeSwitchUtils.formatConversationTime(game.joinTime)));
        }
        if (gameType == GameType.PlayDice) {
            ImageView emojiView1 = helper.getView(R.id.emoji_view_1);
            ImageView emojiView2 = helper.getView(R.id.emoji_view_2);
            ImageView emojiView3 = helper.getView(R.id.emoji_view_3);
            List<Integer> gameResults = game.gameResults;
            // Sizes 1 and 2 are handled explicitly. Every other size takes the last branch, which
            // reads index 2, so that branch needs at least three results.
            if (gameResults.size() == 1) {
                GlideUtils.load(context, getEmoji(gameResults.get(0)), emojiView1);
            } else if (gameResults.size() == 2) {
                emojiView2.setVisibility(View.VISIBLE);
                GlideUtils.load(context, getEmoji(gameResults.get(0)), emojiView1);
                GlideUtils.load(context, getEmoji(gameResults.get(1)), emojiView2);
            } else {
                emojiView2.setVisibility(View.VISIBLE);
                emojiView3.setVisibility(View.VISIBLE);
                GlideUtils.load(context, getEmoji(gameResults.get(0)), emojiView1);
                GlideUtils.load(context, getEmoji(gameResults.get(1)), emojiView2);
                GlideUtils.load(context, getEmoji(gameResults.get(2)), emojiView3);
            }
            TextView resultTv = helper.getView(R.id.result_desc_tv);
            // For example, a totalNum of 14 shows "14" followed by the dice_number text.
            resultTv.setText(String.format("%s %s", game.totalNum, context.getString(R.string.dice_number)));
        } else {
            // Non-dice games show only gameResults.get(0), so the list must hold at least one
            // value.
            helper.setVisible(R.id.dice_ll, false);
            ImageView cardEmojiView = helper.getView(R.id.single_emoji_vv);
            cardEmojiView.setVisibility(View.VISIBLE);
            GlideUtils.load(context, getEmoji(game.gameResults.get(0)), cardEmojiView);
        }
    }

    /**
     * 根据色子数或者是卡牌数获取对应的图案表情
     *
     */
    private String getEmoji(int type) {
        return EmojiManager.getInstance().getSmallNzEmojiPathByIdAndNum(gameType.type, type);
    }
}
