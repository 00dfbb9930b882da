/*
 * Renders one chat message from a member's message history as a row: avatar, display name, date,
 * and a content line made of a type icon plus text. convert maps the message type to an icon
 * resource and a text, with -1 meaning no icon. It then fills in the names of mentioned users from
 * the local user database before setting the text. Clicks run the base handling and then reach an
 * EventListener if one is set.
 */
package rendatro.cn.ui.adapter.search.ItemBinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.binder.BaseItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.model.AitGroupUser;
import com.belvelor.framework.model.RedType;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.emoji.EmojiTextView;
import com.belvelor.imui.messages.bean.GiftBean;

import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.ui.adapter.search.bean.ParticipantChatContent;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.ObjUtil;

public class ParticipantChatContentBinder extends
        BaseItemBinder<ParticipantChatContent, BaseViewHolder> {

    /**
     * Optional click receiver set through setEventListener; while it is null, clicks stop at the
     * base handling.
     */
    private EventListener eventListener;

    public interface EventListener {
        void onClickItem(ParticipantChatContent data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder,
                        ParticipantChatContent presenter) {
        Context context = getContext();
        ImageView avatarImg = baseViewHolder.getView(R.id.riv_avatar);
        GlideUtils.load(context, GetFileUrlUtil.getFileUrl(presenter.getAvatarUrl()), avatarImg,
                R.drawable.icon_default_avatar);
        baseViewHolder.setText(R.id.tv_name, presenter.getDisplayName());
        baseViewHolder.setText(R.id.tv_date, presenter.getDate());
        MyMessage message = presenter.getMyMessage();
        // Starts as the card icon, so types that only set text (10 and 28) keep it; -1 is the
        // marker that hides the icon view.
        int imgId = R.drawable.icon_chats_list_card;
        // Starts empty; only the 65/66 branch can leave it that way, when the content is blank or
        // does not parse to a map.
        String messageText = "";
        switch (message.getType()) {
            case 1:
                // Type 1 shows the raw message text with no icon; every other handled type shows a
                // fixed label from resources or a string derived from the message.
                messageText = message.getMessage();
                imgId = -1;
                break;
            case 4:
                imgId = R.drawable.icon_type_picture;
                messageText = context.getResources().getString(R.string.chat_msg_pic);
                break;
            case 7:
                imgId = R.drawable.icon_type_voice;
                messageText = context.getResources().getString(R.string.chat_msg_voice);
                break;
            case 6:
                imgId = R.drawable.icon_type_video;
                messageText = context.getResources().getString(R.string.chat_msg_video);
                break;
            case 8:
                imgId = R.drawable.icon_type_emoji;
                messageText = context.getResources().getString(R.string.chat_msg_stickers);
                break;
            case 9:
                imgId = R.drawable.icon_type_file;
                messageText = context.getResources().getString(R.string.chat_msg_file);
                break;
            case 5:
                imgId = R.drawable.icon_chats_list_location;
                messageText = context.getResources().getString(R.string.chat_msg_location);
                break;
            case 3:
                imgId = R.drawable.icon_type_calls;
                messageText = context.getResources().getString(R.string.chat_msg_calls);
                break;
            case 2:
                imgId = R.drawable.icon_type_vcalls;
                messageText = context.getResources().getString(R.string.chat_msg_vcalls);
                break;
            case 10:
                messageText = context.getResources().getString(R.string.chat_msg_card);
                break;
            case 30:
                imgId = R.drawable.icon_chats_record;
                messageText = context.getResources().getString(R.string.chat_msg_record);
                break;
            case 65:
            case 66:
                // 解析 JSON 内容取标题
                String contentTemp = message.getMessage();
                // The content is parsed as a string-to-string map, and only its title value is
                // shown, with no icon.
                if (StringUtils.isNotBlank(contentTemp)) {
                    Map<String, String> msgMap = JSONUtil.toBean(contentTemp, new TypeToken<Map<String, String>>() {
                    }.getType());
                    if (msgMap != null) {
                        messageText = msgMap.get("title");
                    }
                }
                imgId = -1;
                break;
            case 67:
                imgId = R.drawable.icon_chats_moment;
                messageText = context.getResources().getString(R.string.shunjian);
                break;
            case 28:
                messageText = context.getResources().getString(R.string.group_card);
                break;
            case 90:
                GiftBean bean = message.getGiftBean();
                // The prefix depends on whether the gift's red type equals RedType.EXCLUSIVE's
                // value; the blessing text follows the colon either way.
                messageText = bean.getRedType() == RedType.EXCLUSIVE
                        .value() ? "[专属优惠券]:" + bean.getBlessing() : "[优惠券]:" + bean.getBlessing();
                imgId = -1;
                break;
            case 80:
                imgId = R.drawable.icon_type_emoji;
                messageText = context.getString(R.string.group_game_title);
                break;
            default:
                // Any type not listed falls back to the unknown-type label with no icon.
                messageText = context.getResources().getString(R.string.unknown_message_type);
                imgId = -1;
                break;
        }
        ImageView msgLogo = baseViewHolder.getView(R.id.iv_logo);
        TextView contentView = baseViewHolder.getView(R.id.tv_content);
        // Visibility is set in both branches, so a recycled row never keeps the icon of its
        // previous message.
        if (imgId != -1) {
            msgLogo.setVisibility(View.VISIBLE);
            msgLogo.setImageResource(imgId);
        } else {
            msgLogo.setVisibility(View.GONE);
        }
        // Mention names are filled in only for general-chat messages that carry mention info, and
        // only when the content view is an EmojiTextView.
        if (message.getType() == ChatType.GENERAL_CHAT.getValue() && message.getAitInfo() != null && contentView instanceof EmojiTextView && message.getAitInfo() != null) {
            List<AitGroupUser> aitGroupUsers =   message.getAitInfo().getAitMembers();
            // Each mentioned user with a local database record gets the display name for this
            // message's channel written onto its AitGroupUser object; users without a record keep
            // their existing name.
            for (AitGroupUser aitGroupUser : aitGroupUsers) {
                MUserInfoDB db = LocalRepository.getInstance().getMUserInfoDB(aitGroupUser.getUserId());
                if (db != null) {
                    aitGroupUser.setUserName(ObjUtil.convert(db).getDisplayName(message.getChannelId()));
                }
            }
            ((EmojiTextView) contentView).setAltUses(aitGroupUsers);
        }
        contentView.setText(messageText);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates item_participant_chat_list, which must contain riv_avatar, tv_name, tv_date,
        // iv_logo and tv_content.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_participant_chat_list, viewGroup, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onClick(BaseViewHolder holder, View view, ParticipantChatContent data, int position) {
        super.onClick(holder, view, data, position);
        if (eventListener != null) {
            eventListener.onClickItem(data);
        }
    }

    public void setEventListener(EventListener participantEventListener) {
        this.eventListener = participantEventListener;
    }
}
