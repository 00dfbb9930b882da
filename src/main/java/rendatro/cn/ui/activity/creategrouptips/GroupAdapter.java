/*
 * Binds each conversation row of a chat list: avatar, title with an optional secret-chat badge,
 * last-message time, a one-line preview of the newest stored message and, for group rows, the
 * sender's name. The preview is built in stages that all write into the same BCConversation. The
 * recall or raw text is set first, special message types then replace it, group events are
 * rewritten into sentences by getGroupEvent, and a status and type switch picks the final preview
 * and logo icon. A draft replaces all of that. Own sent messages also get a delivery icon, and
 * self-destructing messages get a countdown that refreshes the whole list when it ends.
 */
package rendatro.cn.ui.activity.creategrouptips;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.model.AitGroupUser;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.CacheUserData;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.framework.view.CircleWatch.CircleWatchView;
import com.belvelor.framework.view.emoji.EmojiTextView;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;
import com.belvelor.framework.view.swipeMenu.SwipeMenuLayout;
import com.belvelor.imui.commons.models.IMessage;
import com.belvelor.imui.commons.models.IUser;
import com.belvelor.imui.commons.models.MassageSendCallBack;
import com.belvelor.imui.messages.bean.GiftBean;
import com.belvelor.imui.messages.bean.GiftEvent;
import com.belvelor.imui.messages.bean.RobotMessageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.event.model.AllUnReadNumChangedEvent;
import rendatro.cn.manager.GroupManager;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.group.GroupGameEventBean;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.bean.im.OperatorBean;
import rendatro.cn.model.dbmodel.message.MyMessageDB;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.model.repository.UserRepository;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.TimeSwitchUtils;
import rendatro.cn.utils.WeTalkCacheUtil;

/**
 * Each row is one BCConversation shown with the item_chat_list layout. Every bind reads the
 * conversation's newest message again from ChatManger rather than caching it, so a rebind always
 * reflects the stored state.
 */
public class GroupAdapter extends BaseQuickAdapter<BCConversation, BaseViewHolder> {

    /**
     * The list passed in is handed straight to the base adapter, which owns it from then on. Rows
     * are laid out with item_chat_list.
     */
    public GroupAdapter(List<BCConversation> data) {
        super(R.layout.item_chat_list, data);
    }

    /**
     * Called once for every row that is bound, including recycled rows. Every view state set here
     * and in the helpers is therefore set in both directions, so nothing from a previous row leaks
     * into this one.
     */
    @Override
    protected void convert(BaseViewHolder helper, BCConversation item) {

        SwipeMenuLayout sml_item = helper.getView(R.id.sml_item);

        // Swiping is turned off for every row of this list, even though the layout wraps its
        // content in a SwipeMenuLayout.
        sml_item.setSwipeEnable(false);

        initItemContentView(helper, item);
        // Registers ll_add_friend with the holder so that clicks on it go through the adapter's
        // child-click handling rather than the row click.
        helper.addOnClickListener(R.id.ll_add_friend);
        View dividerView = helper.getView(R.id.item_divider);
        // The divider's left margin is reset to 80dp on every bind. It is converted with dip2px,
        // so it scales with screen density, and the cast assumes the divider sits in a
        // FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dividerView.getLayoutParams();
        lp.leftMargin = AppUtils.dip2px(80);
        dividerView.setLayoutParams(lp);
    }

    /**
     * Item Content View 设置
     */
    private void initItemContentView(BaseViewHolder helper, BCConversation item) {
        // Stays null for any channel that isn't type 2, so initAvatar and the name fallback only
        // use member data for group rows.
        List<ParticipantChannelDB> userMsg = null;
        if (item.getChannel() != null && item.getChannel().getType() == 2) {//群聊没有群头像的时候 用群成员的头像
            userMsg = LocalRepository.getInstance().getGroupUser4List(item.getChannelId());
        }
        // initAvatar 头像设置
        initAvatar(helper, item, userMsg);

        Drawable privateDrawable = null;
        // For channel type 5 the title gets a lock-style drawable on its left.
        // setCompoundDrawables uses the drawable's own bounds, so the 16dp by 16dp bounds must be
        // set first or the icon would not show.
        if (item.getChannel() != null && item.getChannel().getType() == 5) {
            //私密聊天
            privateDrawable = AppCompatResources.getDrawable(mContext, R.drawable.icon_chats_secret);
            privateDrawable.setBounds(0, 0, AppUtils.dip2px(16), AppUtils.dip2px(16));
        } else {
            privateDrawable = null;
        }
        TextView tvName = helper.getView(R.id.tv_name);
        // Group titles fall back in a fixed order: the remark name, then the conversation title,
        // then a name built from the member list, and last the generic group_list string. For
        // example, a group with no remark and a blank title shows a name made from its members'
        // names.
        if (item.getChannel() != null && item.getChannel().getType() == 2) {
            if (!StringUtils.isEmpty(BCConversation.getRemarkName(item))) {
                tvName.setText(BCConversation.getRemarkName(item));
            } else if (StringUtils.isNotBlank(item.getTitle())) {
                tvName.setText(item.getTitle());
            } else {
                String groupName = GroupInfoUtil.getGroupName(userMsg);
                tvName.setText(StringUtils.isNotBlank(groupName) ? groupName : mContext.getString(R.string.group_list));
            }
        } else {
            // Non-group rows use the title or an empty string, so a recycled view never keeps the
            // name of an earlier row.
            tvName.setText(StringUtils.isNotBlank(item.getTitle()) ? item.getTitle() : "");
        }
        // Passing null when the chat isn't secret clears a badge left on the recycled TextView by
        // an earlier type 5 row.
        tvName.setCompoundDrawables(privateDrawable, null, null, null);


        // initTime 会话右上角 最后一条会话的时间
        initTime(helper, item);

        initLogoAndMessage(helper, item);
    }

    /**
     * 初始化 会话的 头像值
     */
    private void initAvatar(BaseViewHolder helper, BCConversation item, List<ParticipantChannelDB> userMsg) {

        RoundedImageView avatarView = helper.getView(R.id.riv_avatar);
        String avatarURL = "";
        ChannelBean channel = item.getChannel();
        if (channel != null) {
            // The avatar source is chosen in priority order: a group's thumbnail id, then the
            // conversation image id, then a JSON object built from the public user's photo
            // background and nickname.
            if (item.getChannel().getType() == 2) {//群 群头像
                avatarURL = item.getChannel().getThumbnailId();
            } else if (StringUtils.isNotBlank(item.getImageId())) {
                avatarURL = item.getImageId();
            } else if (item.getPublicUser() != null) {
                // The map is serialised with keys PBG and NN and passed on like any other id, so
                // GetFileUrlUtil receives a JSON string in this case.
                Map<String, String> map = new HashMap<>();
                map.put("PBG", item.getPublicUser().getPhotoBackground());
                if (item.getPublicUser() != null) {
                    map.put("NN", item.getPublicUser().getNickName());
                } else {
                    map.put("NN", "");
                }
                avatarURL = JSONUtil.toJson(map);
            }
        }

        // The placeholder shown while loading or on failure is the group icon for type 2 channels
        // and the person icon otherwise.
        int icon = R.drawable.icon_default_avatar;
        if (item.getChannel() != null && item.getChannel().getType() == 2) {
            icon = R.drawable.icon_group_default;
        }
        if (item.getChannel() != null && item.getChannel().getType() == 2) {
            // Only a group with a blank thumbnail and at least one locally stored member gets the
            // composite member avatar, requested at size 48. A group with no stored members falls
            // through to Glide with the blank URL and the group placeholder.
            if (StringUtils.isBlank(avatarURL)
                    && userMsg != null && userMsg.size() > 0) {
                GroupInfoUtil.loadGroupAvatar(mContext, GroupInfoUtil.getGroupAvatarUrl(userMsg), avatarView, 48);
            } else {
                GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(avatarURL), avatarView, icon);
            }
        } else {
            GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(avatarURL), avatarView, icon);
        }
    }

    /**
     * 初始化 会话右上角 最后一条会话的时间
     */
    private void initTime(BaseViewHolder helper, BCConversation item) {
        if (item.getSendAtLong() == 0) {
            helper.setText(R.id.tv_time, " ");
        } else {
            helper.setText(R.id.tv_time, String.valueOf(TimeSwitchUtils.formatConversationTime(item.getSendAtLong())));
        }
    }

    /**
     * 会话 最后一条数据 以及 最后一条数据的Logo
     */
    private void initLogoAndMessage(BaseViewHolder helper, BCConversation item) {
        ImageView ivLogo = helper.getView(R.id.iv_logo);
        TextView tvSender = helper.getView(R.id.tv_msg_sender);
        TextView tvSender2 = helper.getView(R.id.tv_msg_sender2);
        // Recycled rows may still show a sender label, a delivery icon or a hidden logo from a
        // previous binding. All three are reset here before the rules below decide what to show
        // again.
        tvSender.setVisibility(View.GONE);
        tvSender2.setVisibility(View.GONE);
        ImageView sendAnimationView = helper.getView(R.id.send_animation_view2);
        CircleWatchView destroyTimerView = helper.getView(R.id.destroy_timer2);
        sendAnimationView.setVisibility(View.GONE);
        ivLogo.setVisibility(View.VISIBLE);
        String message = "";
        MyMessageDB latestMsgDB = null;
        // May return null when the channel has no stored messages. Every branch that follows
        // checks for that, and a null result leads to an empty preview unless a draft exists.
        latestMsgDB = ChatManger.getInstance().getNewMsgDBByChannelId(item.getChannelId());

        if (latestMsgDB != null) {
            // Status 0 is handled as a recalled message. The stored text is replaced by a recall
            // notice naming the sender: "you" when the sender's id equals the cached personal id,
            // the sender's per-channel display name in groups, or a generic label when no sender
            // can be resolved.
            if (latestMsgDB.getStatus() == 0) {
                if (WeTalkCacheUtil.readPersonID().equals(latestMsgDB.getUserId())) {
                    item.setMessage(mContext.getResources().getString(R.string.recall_message));
                } else {
                    if (item.getChannel() != null && item.getChannel().getType() == 2) {
                        // Converting to MyMessage gives access to the sender object, whose
                        // getDisplayName takes the channel id so that group-specific names are
                        // used.
                        MyMessage myMessage = ObjUtil.convert(latestMsgDB);
                        if (myMessage.getFromUser() != null) {
                            item.setMessage(myMessage.getFromUser().getDisplayName(myMessage.getChannelId()) + mContext.getResources().getString(R.string.other_recall_message));
                        } else {
                            item.setMessage(mContext.getString(R.string.others) + mContext.getResources().getString(R.string.other_recall_message));
                        }
                    } else {
                        item.setMessage(mContext.getResources().getString(R.string.other) + mContext.getResources().getString(R.string.other_recall_message));
                    }
                }
            } else {
                // For a message that wasn't recalled, both text and type are copied from the
                // latest record. The type switches further down read this messageType.
                item.setMessage(latestMsgDB.getMessage());
                item.setMessageType(latestMsgDB.getType());
            }

            // A second pass rewrites the text of special message types. The group branch covers
            // secret-alert and screenshot notices and then always runs getGroupEvent, which may
            // overwrite the text again for group events.
            if (item.getType() == 2) {
                if (latestMsgDB.getType() == ChatType.SECRET_ALERT.getValue()) {
                    // 设置群消息阅后即焚的文字
                    item.setMessage(getGroupPrivateMessage(latestMsgDB));
                } else if (latestMsgDB.getType() == ChatType.TAKE_SCREEN.getValue()) {
                    // A screenshot notice puts "you" in the template when the current user took
                    // it, the sender's display name in groups, and a generic "others" or
                    // "opposite" label when no name is available.
                    if (WeTalkCacheUtil.readPersonID().equals(latestMsgDB.getUserId())) {
                        item.setMessage(mContext.getString(R.string.screenshoted, mContext.getString(R.string.you)));
                    } else {
                        if (item.getChannel() != null && item.getChannel().getType() == 2) {
                            MyMessage myMessage = ObjUtil.convert(latestMsgDB);
                            if (myMessage.getFromUser() != null) {
                                item.setMessage(mContext.getResources().getString(R.string.screenshoted,
                                        myMessage.getFromUser().getDisplayName(myMessage.getChannelId())));
                            } else {
                                item.setMessage(mContext.getResources().getString(R.string.screenshoted, mContext.getString(R.string.others)));
                            }
                        } else {
                            item.setMessage(mContext.getString(R.string.screenshoted, mContext.getString(R.string.opposite)));
                        }
                    }
                }
                getGroupEvent(item, latestMsgDB);//群事件
            } else {
                // The non-group branch handles secret alerts, screenshots, secret chat joins,
                // nearby events, new-contact registrations and red events. Any other type keeps
                // the text copied from the record above.
                if (latestMsgDB.getType() == ChatType.SECRET_ALERT.getValue()) {
                    item.setMessage(getPrivateMessage(latestMsgDB));
                } else if (latestMsgDB.getType() == ChatType.TAKE_SCREEN.getValue()) {
                    if (WeTalkCacheUtil.readPersonID().equals(latestMsgDB.getUserId())) {
                        item.setMessage(mContext.getString(R.string.screenshoted, mContext.getString(R.string.you)));
                    } else {
                        item.setMessage(mContext.getString(R.string.screenshoted, mContext.getString(R.string.opposite)));
                    }
                } else if (latestMsgDB.getType() == ChatType.JOIN_SECRET.getValue()) {
                    // The secret chat notice differs only by who started it: the current user sees
                    // the created text, while the other party sees the invitation text.
                    if (WeTalkCacheUtil.readPersonID().equals(latestMsgDB.getUserId())) {
                        item.setMessage(mContext.getString(R.string.you_create_privacy_chat));
                    } else {
                        item.setMessage(mContext.getString(R.string.opposite_invite_you_privacy_chat));
                    }
                } else if (latestMsgDB.getType() == ChatType.NEAR_EVENT.getValue()) {   //附近
                    // Only style 61 produces text. The stored message is the distance in meters
                    // and is rounded up, so 350.2 becomes "351m" and 2300 becomes 3 after
                    // 2300/1000 = 2.3 is rounded up, giving "3km". Other styles keep the raw
                    // stored text.
                    if (latestMsgDB.getStyle() == 61) {
                        latestMsgDB.getMessage();
                        Double distance = Double.parseDouble(latestMsgDB.getMessage());
                        if (distance < 1000) {
                            int formant = (int) Math.ceil(distance);
                            item.setMessage(mContext.getString(R.string.nearby_event, formant + "m"));
                        } else {
                            int formant = (int) Math.ceil(distance / 1000);
                            item.setMessage(mContext.getString(R.string.nearby_event, formant + "km"));
                        }

                    }
                } else if (latestMsgDB.getType() == ChatType.CONTACT_NEW_REGISTER.getValue()) {
                    // The new-registration notice prefers the locally stored user's per-channel
                    // display name. When no local record exists it uses the user name saved on the
                    // message.
                    MUserInfo friendInfo = ObjUtil.convert(LocalRepository.getInstance().getMUserInfoDB(latestMsgDB.getUserId()));
                    String msg = mContext.getString(R.string.contact_new_register);
                    if (friendInfo == null) {
                        msg = String.format(msg, latestMsgDB.getUserName());
                    } else {
                        msg = String.format(msg, friendInfo.getDisplayName(latestMsgDB.getChannelId()));
                    }
                    item.setMessage(msg);
                } else if (latestMsgDB.getType() == ChatType.RED_CHAT_EVENT.getValue()) {
                    // Red events in non-group conversations also go through getGroupEvent, which
                    // rewrites them only if GroupManager classifies the message as a group event.
                    getGroupEvent(item, latestMsgDB);//红包事件
                }
            }
            // From here the status decides the final preview. A recalled message hides the logo
            // and shows the recall notice built above.
            if (latestMsgDB.getStatus() == 0) {
                ivLogo.setVisibility(View.GONE);
                message = item.getMessage();
            } else if (latestMsgDB.getStatus() == -1) {
                // A failed send shows the failed icon with a generic failure text. Video calls,
                // voice calls and screenshot notices are the exception: they hide the icon and
                // keep their own text, because their preview text already describes the event.
                ivLogo.setImageDrawable(ivLogo.getResources().getDrawable(R.drawable.icon_chats_failed));
                if (latestMsgDB.getType() == ChatType.CALL_CHAT_VIDEO.getValue() ||
                        latestMsgDB.getType() == ChatType.CALL_CHAT_VOICE.getValue() ||
                        latestMsgDB.getType() == ChatType.TAKE_SCREEN.getValue()) {
                    ivLogo.setVisibility(View.GONE);
                }
                if (latestMsgDB.getType() == ChatType.TAKE_SCREEN.getValue() ||
                        latestMsgDB.getType() == ChatType.CALL_CHAT_VIDEO.getValue()
                        || latestMsgDB.getType() == ChatType.CALL_CHAT_VOICE.getValue()) {
                    message = item.getMessage();
                } else {
                    message = mContext.getResources().getString(R.string.chat_msg_failed);
                }

            } else if (latestMsgDB.getStatus() == 999) {
                // Status 999 shows the sending icon for most types and maps the message type to a
                // short label. Text and unknown types show the message itself.
                ivLogo.setImageDrawable(ivLogo.getResources().getDrawable(R.drawable.icon_chats_sending));
                if (latestMsgDB.getType() == ChatType.CALL_CHAT_VIDEO.getValue() ||
                        latestMsgDB.getType() == ChatType.CALL_CHAT_VOICE.getValue() ||
                        latestMsgDB.getType() == ChatType.TAKE_SCREEN.getValue()) {
                    ivLogo.setVisibility(View.GONE);
                }

                // These type switches run only when the status isn't 0, so messageType here is the
                // value just copied from the latest record.
                switch (item.getMessageType()) {
                    case 4:
                        message = mContext.getResources().getString(R.string.chat_msg_pic);
                        break;
                    case 10://名片类型
                        message = mContext.getResources().getString(R.string.chat_msg_card);
                        break;
                    case 9://文件类型
                        message = mContext.getResources().getString(R.string.chat_msg_file);
                        break;
                    case 8://表情
                        message = mContext.getResources().getString(R.string.chat_msg_stickers);
                        break;
                    case 7://语音
                        message = mContext.getResources().getString(R.string.chat_msg_voice);
                        break;
                    case 6: //视频
                        message = mContext.getResources().getString(R.string.chat_msg_video);
                        break;
                    case 5://地址
                        message = mContext.getResources().getString(R.string.chat_msg_location);
                        break;
                    case 1://文本
                        message = item.getMessage();
                        break;
                    case 2://视频通话
                        message = mContext.getResources().getString(R.string.chat_msg_vcalls);
                        break;
                    case 3://语音通话
                        message = mContext.getResources().getString(R.string.chat_msg_calls);
                        break;
                    case 65:
                    case 66:
                        ivLogo.setVisibility(View.GONE);
                        // 消息内容是 JSON，显示其中的 title
                        if (StringUtils.isNotBlank(item.getMessage())) {
                            // Types 65 and 66 store a JSON object and only its title field is
                            // shown. A blank message or a parse result of null leaves the preview
                            // empty.
                            Map<String, String> msgMap = (Map<String, String>) JSONUtil.toBean(item.getMessage(), new TypeToken<Map<String, String>>() {
                            }.getType());
                            if (msgMap != null) {
                                message = msgMap.get("title");
                            }
                        }
                        break;
                    case 67:
                        message = mContext.getResources().getString(R.string.shunjian);
                        break;
                    case 90:
                        ivLogo.setVisibility(View.GONE);
                        message = "[优惠券]";
                        break;
                    case 28://群名片
                        message = mContext.getResources().getString(R.string.group_card);
                        break;
                    case 30:
                        message = mContext.getResources().getString(R.string.chat_msg_record);
                        break;
                    case 95:
                        ivLogo.setVisibility(View.GONE);
                        message = "[宝贝]";
                        break;
                    case 94:
                        ivLogo.setVisibility(View.GONE);
                        message = "[打赏]";
                        break;
                    default:
                        message = item.getMessage();
                        break;

                }
            } else {
                // Every other status gets a type-specific icon with a label. Text, coupon, tip,
                // product, JSON-title and unknown types hide the icon and show text only.
                switch (item.getMessageType()) {
                    case 4: //图片消息类型
                        ivLogo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_type_picture));
                        message = mContext.getResources().getString(R.string.chat_msg_pic);
                        break;
                    case 10:
                        ivLogo.setImageDrawable(ivLogo.getResources().getDrawable(R.drawable.icon_chats_list_card));
                        message = mContext.getResources().getString(R.string.chat_msg_card);
                        break;
                    case 28:
                        ivLogo.setImageDrawable(ivLogo.getResources().getDrawable(R.drawable.icon_chats_list_card));
                        message = mContext.getResources().getString(R.string.group_card);
                        break;
                    case 30:
                        ivLogo.setImageDrawable(ivLogo.getResources().getDrawable(R.drawable.icon_chats_record));
                        message = mContext.getResources().getString(R.string.chat_msg_record);
                        break;
                    case 8://表情
                        ivLogo.setImageDrawable(ivLogo.getResources().getDrawable(R.drawable.icon_type_emoji));
                        message = mContext.getResources().getString(R.string.chat_msg_stickers);
                        break;
                    case 9://文件类型
                        ivLogo.setImageDrawable(ivLogo.getResources().getDrawable(R.drawable.icon_type_file));
                        message = mContext.getResources().getString(R.string.chat_msg_file);
                        break;
                    case 7://语音消息
                        ivLogo.setImageDrawable(ivLogo.getResources().getDrawable(R.drawable.icon_type_voice));
                        message = mContext.getResources().getString(R.string.chat_msg_voice);
                        break;
                    case 6: //视频消息
                        ivLogo.setImageDrawable(ivLogo.getResources().getDrawable(R.drawable.icon_type_video));
                        message = mContext.getResources().getString(R.string.chat_msg_video);
                        break;
                    case 5://位置消息
                        ivLogo.setImageDrawable(ivLogo.getResources().getDrawable(R.drawable.icon_chats_list_location));
                        message = mContext.getResources().getString(R.string.chat_msg_location);
                        break;
                    case 2:
                        ivLogo.setImageDrawable(ivLogo.getResources().getDrawable(R.drawable.icon_type_vcalls));
                        message = mContext.getResources().getString(R.string.chat_msg_vcalls);
                        break;
                    case 3:
                        ivLogo.setImageDrawable(ivLogo.getResources().getDrawable(R.drawable.icon_type_calls));
                        message = mContext.getResources().getString(R.string.chat_msg_calls);
                        break;
                    case 1:
                        message = item.getMessage();
                        ivLogo.setVisibility(View.GONE);
                        break;
                    case 67:
                        ivLogo.setImageDrawable(ivLogo.getResources().getDrawable(R.drawable.icon_chats_moment));
                        message = mContext.getResources().getString(R.string.shunjian);
                        break;
                    case 65:
                    case 66:
                        ivLogo.setVisibility(View.GONE);
                        // 消息内容是 JSON，显示其中的 title
                        if (StringUtils.isNotBlank(item.getMessage())) {
                            Map<String, String> msgMap = (Map<String, String>) JSONUtil.toBean(item.getMessage(), new TypeToken<Map<String, String>>() {
                            }.getType());
                            if (msgMap != null) {
                                message = msgMap.get("title");
                            }
                        }
                        break;
                    case 90:
                        ivLogo.setVisibility(View.GONE);
                        message = "[优惠券]";
                        break;
                    case 94:
                        ivLogo.setVisibility(View.GONE);
                        message = "[打赏]";
                        break;
                    case 95:
                        ivLogo.setVisibility(View.GONE);
                        message = "[宝贝]";
                        break;
                    default:
                        ivLogo.setVisibility(View.GONE);
                        message = item.getMessage();
                        break;

                }

            }
        }
        // A non-empty draft takes priority over everything computed above: the logo is shown again
        // with the draft icon, and the draft text replaces the preview.
        if (!TextUtils.isEmpty(item.getDraftText())) {//草稿
            ivLogo.setVisibility(View.VISIBLE);
            ivLogo.setImageDrawable(ivLogo.getResources().getDrawable(R.drawable.icon_chats_draft));
            message = item.getDraftText();
        } else if (latestMsgDB != null && item.getChannel() != null) {

            // 必须是自己发送的消息，并且状态是发出的消息，才会显示发送成功或者发送已读
            if ((item.getChannel().getType() == 1 || item.getChannel().getType() == 5) &&
                    latestMsgDB.getUserId().equals(WeTalkCacheUtil.readPersonID()) &&
                    latestMsgDB.getStatus() == 10 &&
                    !MyMessage.isEventMessage(latestMsgDB.getType()) &&
                    latestMsgDB.getType() != ChatType.CALL_CHAT_VIDEO.getValue() &&
                    latestMsgDB.getType() != ChatType.CALL_CHAT_VOICE.getValue()) {
                if (latestMsgDB.getRead() == 1)
                    sendAnimationView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_send_success_read));
                else if (latestMsgDB.getMsgReceived())
                    sendAnimationView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_send_success_recevied));
                else
                    sendAnimationView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_send_successed));
                sendAnimationView.setVisibility(View.VISIBLE);
                // A callback is attached to a MyMessage copy of the record so that later read or
                // received reports can swap the icon without a full rebind. It does nothing while
                // the icon view is hidden, and the copy is stored on the conversation through
                // setCurrentSendMessage.
                MyMessage myMessage = ObjUtil.convert(latestMsgDB);
                myMessage.setCallBack(new MassageSendCallBack() {
                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onError(IMessage message) {

                    }

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onRead(String messageid) {
                        if (sendAnimationView != null && sendAnimationView.getVisibility() == View.VISIBLE) {
                            sendAnimationView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_send_success_read));
                        }
                    }

                    @Override
                    public void onReceived(String messageid) {
                        if (sendAnimationView != null && sendAnimationView.getVisibility() == View.VISIBLE) {
                            sendAnimationView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_send_success_recevied));
                        }
                    }
                });
                item.setCurrentSendMessage(myMessage);
            }


            // Self-destructing messages (destruct flag 1, status 10) in channel types 5 or 2 get a
            // countdown. range is the destruct length in milliseconds, so 10 seconds becomes
            // 10000.
            if ((item.getChannel().getType() == 5 || item.getChannel().getType() == 2)
                    && latestMsgDB.getStatus() == 10
                    && latestMsgDB.getDestruct() == 1) {//阅后即焚
                long range = latestMsgDB.getDestructSeconds() * 1000;
                long createdAt = latestMsgDB.getCreatedAt();
                // The end moment is the read time when one is stored (it is saved as the moment the
                // countdown ends), otherwise the creation time plus the destruct length.
                long selected = latestMsgDB.getMsgReadTime() != 0 ? latestMsgDB.getMsgReadTime() : createdAt + range;

                // The current time is taken from NetTimeUtil rather than the device clock, so
                // remaining time is measured against the same clock on every row.
                long nowTime = NetTimeUtil.currentTimeMillis();


                // Positive only when the end moment is still ahead of NetTimeUtil's clock.
                // Example: end 1_000_060_000 and now 1_000_000_000 give 60000 ms left.
                long maxTime = selected - nowTime;

                // The countdown starts only for a positive remaining time below half of
                // Long.MAX_VALUE, which rules out values that only overflow could produce. When it
                // ends, the conversation's newest message and unread count are refreshed, an
                // AllUnReadNumChangedEvent is posted for unread badges, and the whole list is
                // rebound.
                if (maxTime > 0
                        && maxTime < Long.MAX_VALUE / 2) {
                    destroyTimerView.setMaxTimeAndMsgTime(range,maxTime);
                    destroyTimerView.startTimer();
                    destroyTimerView.setListener(new CircleWatchView.OnTimeChangeListener() {
                        @Override
                        public void onTimerEnd() {
                            ChatManger.getInstance().refreshOneNewMsgDBByChannelId(item.getChannelId());
                            ChatManger.getInstance().refreshUnReadByChannelId(item.getChannelId());
                            RxBus.getInstance().post(new AllUnReadNumChangedEvent());
                            notifyDataSetChanged();
                        }

                    });
                } else if (maxTime < 0) {
                    // A negative remaining time means the message has already expired. It is
                    // logged, and the row's newest message is refreshed and the list rebound after
                    // 500 ms. A remaining time of exactly 0 matches neither branch, so nothing is
                    // scheduled.
                    LogUtil.e("destructTime", "setMaxTimeAndMsgTime：" + maxTime);
                    // The Handler is bound to the looper of the thread running the bind, so the
                    // delayed refresh runs back on that same thread.
                    new Handler().postDelayed(() -> {
                        ChatManger.getInstance().refreshOneNewMsgDBByChannelId(item.getChannelId());
                        notifyDataSetChanged();
                    }, 500);
                }

            }
        }
        // For plain chat messages with mention data, each mentioned user's name is replaced with
        // their local per-channel display name when a local record exists. The list is then handed
        // to the message view, but only if that view is an EmojiTextView.
        if (latestMsgDB != null && latestMsgDB.getType() == ChatType.GENERAL_CHAT.getValue()
                && StringUtils.isNotBlank(latestMsgDB.getAitInfo())) {
            View view = helper.getView(R.id.tv_message);
            MyMessage myMessage = ObjUtil.convert(latestMsgDB);
            if (view instanceof EmojiTextView && myMessage.getAitInfo() != null) {
                List<AitGroupUser> aitGroupUsers = myMessage.getAitInfo().getAitMembers();
                for (AitGroupUser aitGroupUser : aitGroupUsers) {
                    MUserInfoDB userInfoDB = LocalRepository.getInstance().getMUserInfoDB(aitGroupUser.getUserId());
                    if (userInfoDB != null) {
                        MUserInfo userInfo = ObjUtil.convert(userInfoDB);
                        String nickname = userInfo.getDisplayName(latestMsgDB.getChannelId());
                        aitGroupUser.setUserName(nickname);
                    }
                }
                ((EmojiTextView) view).setAltUses(aitGroupUsers);
            }
        }
        String showText = "";
        // With no latest message and no draft the preview is empty and the logo is hidden.
        // Otherwise the preview is whatever message holds after the steps above.
        if (latestMsgDB == null && StringUtils.isBlank(item.getDraftText())) {
            ivLogo.setVisibility(View.GONE);
        } else {
            showText = message;
        }
        if (latestMsgDB != null) {
            // Types that ChatManger doesn't support, judged by type and style, show a fixed
            // notice. The method then returns early, so no group sender label is added.
            if (!ChatManger.getInstance().IsSupportMassage(latestMsgDB.getType(), latestMsgDB.getStyle())) {
                helper.setText(R.id.tv_message, mContext.getString(R.string.current_not_support_type));
                return;
            } else {
                helper.setText(R.id.tv_message, showText);
            }
        } else {
            helper.setText(R.id.tv_message, showText);
        }
        // In group rows, the sender's group name is shown above the preview only for content
        // messages from someone else whose user id isn't blank and which weren't recalled. Both
        // sender views are made visible together.
        if (item.getType() == 2 && latestMsgDB != null) {
            if (!WeTalkCacheUtil.readPersonID().equals(latestMsgDB.getUserId()) &&
                    (latestMsgDB.getType() == ChatType.GENERAL_CHAT.getValue() ||
                            latestMsgDB.getType() == ChatType.IMAGE_CHAT.getValue() ||
                            latestMsgDB.getType() == ChatType.LOCAL_CHAT.getValue() ||
                            latestMsgDB.getType() == ChatType.VIDEO_CHAT.getValue() ||
                            latestMsgDB.getType() == ChatType.AUDIO_CHAT.getValue() ||
                            latestMsgDB.getType() == ChatType.EMOJI_CHAT.getValue() ||
                            latestMsgDB.getType() == ChatType.FILE_CHAT.getValue() ||
                            latestMsgDB.getType() == ChatType.Card_CHAT.getValue() ||
                            latestMsgDB.getType() == ChatType.GROUP_CARD_CHAT.getValue() ||
                            latestMsgDB.getType() == ChatType.COLLECTION.getValue() ||
                            latestMsgDB.getType() == ChatType.CREATE_GROUP_GAME.getValue() ||
                            latestMsgDB.getType() == ChatType.MOMENT_SHARED.getValue()) &&
                    StringUtils.isNotBlank(latestMsgDB.getUserId()) &&
                    latestMsgDB.getStatus() != 0) {
                tvSender.setText(GroupInfoUtil.getGroupUserName(latestMsgDB.getChannelId(), latestMsgDB.getUserId()));
                tvSender.setVisibility(View.VISIBLE);
                tvSender2.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Rewrites a group event record into a readable sentence stored on the conversation. It
     * returns without changes when GroupManager does not treat the record as a group event. It
     * resolves three names first: operatorName for the actor, usersStr for the affected users and
     * userName for the sender. The type and style of the record then pick the template.
     */
    private void getGroupEvent(BCConversation item, MyMessageDB latestMsgDB) {
        if (GroupManager.isGroupEvent(latestMsgDB)) {
            String message = "";

            // True when the current user is an admin of this channel. Type 12 uses it to decide
            // between the sender's real name and a generic group-admin label.
            boolean adminInGroup = GroupInfoUtil.isAdminInGroup(latestMsgDB.getChannelId(), WeTalkCacheUtil.readPersonID());
            MyMessage myMessage = ObjUtil.convert(latestMsgDB);

            //事件发生的人
            OperatorBean operators = myMessage.getOperators();
            // For red events the operator is rebuilt from the gift's target user. A placeholder
            // MUserInfo holding only the id and nickname from the gift JSON is used when the user
            // isn't stored locally.
            if (myMessage.getType() == ChatType.RED_CHAT_EVENT.getValue()) {
                GiftBean giftBean = JSONUtil.toBean(myMessage.getText(), GiftBean.class);

                MUserInfo userInfo = UserRepository.getInstance().queryUserById(giftBean.getTargetUserId());
                if (userInfo == null) {
                    userInfo = new MUserInfo();
                    userInfo.setId(giftBean.getTargetUserId());
                    userInfo.setNickname(giftBean.getTargetUserNickName());
                }

                operators = new OperatorBean();
                operators.setId(giftBean.getTargetUserId());
                operators.setUser(userInfo);
            }
            String operatorName = "";
            // The actor is shown as "you" when there is no operator or when it is the current
            // user. Otherwise it is shown as the display name in double quotes.
            if (operators != null) {
                if (WeTalkCacheUtil.readPersonID().equals(operators.getUserId())) {
                    operatorName = mContext.getString(R.string.you);
                } else {
                    operatorName = "\"" + operators.getUser().getDisplayName(latestMsgDB.getChannelId()) + "\"";
                }
            } else {
                operatorName = mContext.getString(R.string.you);
            }
            //事件带来的影响人
            List<IUser> users = myMessage.getInvitedUsers();
            // For red events the affected list becomes just the gift's source user, with the same
            // placeholder fallback as above.
            if (myMessage.getType() == ChatType.RED_CHAT_EVENT.getValue()) {
                GiftBean giftBean = JSONUtil.toBean(myMessage.getText(), GiftBean.class);

                MUserInfo userInfo = UserRepository.getInstance().queryUserById(giftBean.getSourceUserId());
                if (userInfo == null){
                    userInfo = new MUserInfo();
                    userInfo.setId(giftBean.getSourceUserId());
                    userInfo.setNickname(giftBean.getSourceUserNickName());
                }
                users = new ArrayList<>();
                users.add(userInfo);

            }
            // Ban events take the actor from the gift's source user and the affected user from its
            // target, each with the same placeholder fallback when not stored locally.
            if (myMessage.getType() == ChatType.BAN_USER_RED_EVENT.getValue() ||myMessage.getType() == ChatType.BAN_ALL_RED_EVENT.getValue()){
                GiftEvent giftBean = JSONUtil.toBean(myMessage.getText(), GiftEvent.class);
                MUserInfo userInfo = UserRepository.getInstance().queryUserById(giftBean.getSourceUserId());
                if (userInfo == null){
                    userInfo = new MUserInfo();
                    userInfo.setId(giftBean.getSourceUserId());
                    userInfo.setNickname(giftBean.getSourceUserNickName());
                }

                operators = new OperatorBean();
                operators.setId(giftBean.getSourceUserId());
                operators.setUser(userInfo);
            }
            if (myMessage.getType() == ChatType.BAN_USER_RED_EVENT.getValue() ||myMessage.getType() == ChatType.BAN_ALL_RED_EVENT.getValue()){
                GiftEvent giftBean = JSONUtil.toBean(myMessage.getText(), GiftEvent.class);
                MUserInfo userInfo = UserRepository.getInstance().queryUserById(giftBean.getTargetUserId());
                if (userInfo == null){
                    userInfo = new MUserInfo();
                    userInfo.setId(giftBean.getTargetUserId());
                    userInfo.setNickname(giftBean.getTargetUserNickName());
                }

                users = new ArrayList<>();
                users.add(userInfo);
            }
            String usersStr = "";
            if (users != null) {
                // Names are joined with "、", each in double quotes. The first entry becomes "you"
                // only when it is the current user and the list has exactly one member. For
                // example, users A and B give "A"、"B" with both names quoted, and a single list
                // holding the current user gives "you".
                for (IUser user : users) {

                    if (StringUtils.isNotBlank(usersStr)) {
                        usersStr = usersStr + "、" + "\"" + user.getDisplayName(latestMsgDB.getChannelId()) + "\"";
                    } else {
                        if (WeTalkCacheUtil.readPersonID().equals(user.getId()) && users.size() == 1) {
                            usersStr = mContext.getString(R.string.you);
                        } else {
                            usersStr = "\"" + user.getDisplayName(latestMsgDB.getChannelId()) + "\"";
                        }
                    }
                }
            }

            MyMessage myMessage1 = ObjUtil.convert(latestMsgDB);
            // The sender label defaults to "you" when the record has no sender. Otherwise it is
            // "you" for the current user and the quoted display name for anyone else.
            String userName = AppUtils.getApplication().getString(R.string.you);
            if (myMessage1.getFromUser() != null) {
                if (WeTalkCacheUtil.readPersonID().equals(myMessage1.getFromUser().getId())) {
                    userName = mContext.getString(R.string.you);
                } else {
                    userName = "\"" + myMessage1.getFromUser().getDisplayName(latestMsgDB.getChannelId()) + "\"";
                }
            }



            // Dispatches on the stored message type. For most types the sentence is written even
            // when no style matched, which leaves an empty preview. Type 17 and the type 14/15
            // branch with other styles write nothing, so the earlier text stays, and type 81
            // returns early when data is missing.
            switch (latestMsgDB.getType()) {
                case 11: //创建群聊
                    item.setMessage(userName + mContext.getString(R.string.create_group_chat1));
                    break;
                case 13: //添加用户
                    // Style 81 checks again whether the single affected user is the current user,
                    // using CacheUserData's id, and names them "you". Styles 80, 26 and 25 fill
                    // their templates with usersStr, with 26 and 25 also adding operatorName.
                    // Style 25 switches to the plural template when more than one user was added.
                    if (latestMsgDB.getStyle() == 81) {
                        usersStr = users != null && users.size() == 1 &&
                                users.get(0).getId().equals(CacheUserData.getInstance().readPersonID())?
                                mContext.getString(R.string.you):usersStr;
                        message = mContext.getString(R.string.who_join_group_by_group_url, usersStr);

                    } else if (latestMsgDB.getStyle() == 80) {
                        message = String.format(Locale.US, mContext.getString(R.string.who_join_group_by_search_group_num), usersStr);

                    } else if (latestMsgDB.getStyle() == 26) {
                        message = String.format(Locale.US, mContext.getString(R.string.into_group_by_scan_qr), usersStr, operatorName);
                    } else if (latestMsgDB.getStyle() == 25) {
                        if (users != null && users.size() > 1) {
                            message = String.format(Locale.US, mContext.getString(R.string.invite_these_into_group), operatorName, usersStr);
                        } else {
                            message = String.format(Locale.US, mContext.getString(R.string.invite_some_into_group), operatorName, usersStr);
                        }
                    }
                    item.setMessage(message);
                    break;
                case 14:
                case 15:    //踢人、退群

                    // Style 27 reports the operator leaving. Style 28 removes users: with an
                    // operator, several users use the plural template, a sole current user uses
                    // the personal removal text, and anyone else uses the "who removed whom" text.
                    // Without an operator the personal removal text is always used.
                    if (latestMsgDB.getStyle() == 27) {    //退群
                        message = operatorName + mContext.getString(R.string.leaf_group);
                        item.setMessage(message);
                    } else if (latestMsgDB.getStyle() == 28) {  //踢出群

                        if (operators != null) {
                            if (users != null && users.size() > 1) {
                                message = mContext.getString(R.string.you_remove_other_from_group, operatorName) + usersStr;
                            } else if (users != null && users.size() > 0
                                    && WeTalkCacheUtil.readPersonID().equals(users.get(0).getId())) {
                                message = mContext.getString(R.string.will_remove_group, usersStr, operatorName);
                            } else {
                                message = mContext.getString(R.string.who_by_who_remove_group, operatorName, usersStr);
                            }
                        } else {
                            message = mContext.getString(R.string.will_remove_group, usersStr, operatorName);
                        }

                        item.setMessage(message);
                    }
                    break;
                case 16:
                    item.setMessage(mContext.getString(R.string.add_group));
                    break;
                case 60: {
                    //全员禁言
                    if (myMessage.getStyle() == 40) {
                        if (WeTalkCacheUtil.readPersonID().equals(myMessage.getFromUser().getId())) {
                            message = mContext.getString(R.string.you_all_forbid);
                        } else {
                            message = mContext.getString(R.string.owner_all_forbid);
                        }
                    }
                    //解除全员禁言
                    else if (myMessage.getStyle() == 41) {
                        if (CacheUserData.getInstance().readPersonID().equals(myMessage.getFromUser().getId())) {
                            message = mContext.getString(R.string.you_all_unforbid);
                        } else {
                            message = mContext.getString(R.string.owner_all_unforbid);
                        }
                    }
                    //禁言
                    else if (myMessage.getStyle() == 42) {
                        message = mContext.getString(R.string.someone_forbided, usersStr);
                    }
                    //解除禁言
                    else if (myMessage.getStyle() == 43) {
                        message = mContext.getString(R.string.someone_unforbided, usersStr);
                    }
                    item.setMessage(message);
                    break;
                }
                case 20:   //语音通话
                    // For both call types, style 38 names the sender who started the call and
                    // style 39 uses a fixed end-of-call text. Any other style gives an empty
                    // preview.
                    if (myMessage.getStyle() == 38) {       //创建通话
                        message = mContext.getString(R.string.setup_voice_call, userName);
                    } else if (myMessage.getStyle() == 39) {    //结束通话
                        message = mContext.getString(R.string.voice_call_end);
                    }
                    item.setMessage(message);
                    break;

                case 19:   //视频通话
                    if (myMessage.getStyle() == 38) {       //创建通话
                        message = mContext.getString(R.string.setup_video_call, userName);
                    } else if (myMessage.getStyle() == 39) {    //结束通话
                        message = mContext.getString(R.string.video_call_end);
                    }
                    item.setMessage(message);
                    break;
                case 12:    //各种设置
                    String setInfoMessage = "";
                    // For styles 20 and 21 an admin sees who changed the setting, while other
                    // members see the generic group-admin label. A group rename names the sender
                    // with the new name when a sender exists, and otherwise uses the host template
                    // with the message text. Styles 88 and 89 list the users whose admin rights
                    // changed.
                    if (myMessage.getStyle() == 20) {    //恢复默认方式
                        if (adminInGroup) {
                            setInfoMessage = mContext.getString(R.string.host_recover_default_way, userName);
                        } else {
                            setInfoMessage = mContext.getString(R.string.host_recover_default_way, AppUtils.getApplication().getString(R.string.group_admin));
                        }
                    } else if (myMessage.getStyle() == 21) {  //邀请确认
                        if (adminInGroup) {
                            setInfoMessage = mContext.getString(R.string.tips_host_use_invite, userName);
                        } else {
                            setInfoMessage = mContext.getString(R.string.tips_host_use_invite, AppUtils.getApplication().getString(R.string.group_admin));
                        }
                    } else if (myMessage.getStyle() == 22) {   //修改群名
                        if (myMessage.getFromUser() != null) {
                            setInfoMessage = String.format(Locale.US, mContext.getString(R.string.mod_group_name), userName,
                                    latestMsgDB.getMessage());
                        } else {
                            setInfoMessage = String.format(Locale.US, mContext.getString(R.string.host_mod_group_name), myMessage.getText());
                        }
                    } else if (myMessage.getStyle() == 24) {  //成为新群主
                        // A new owner is shown only when the record has a sender, using the "you
                        // have" wording for the current user. With no sender the preview for style
                        // 24 is empty.
                        if (myMessage.getFromUser() != null) {
                            String you = "";
                            if (CacheUserData.getInstance().readPersonID().equals(myMessage.getFromUser().getId())) {//是您
                                you = AppUtils.getApplication().getString(R.string.you_have);
                            } else {
                                you = userName;
                            }
                            setInfoMessage = AppUtils.getApplication().getString(R.string.become_new_host, you);
                        }
                    } else if (myMessage.getStyle() == 88) {   //设为管理员
                        setInfoMessage = mContext.getString(R.string.who_added_as_a_group_administrator, usersStr);

                    } else if (myMessage.getStyle() == 89) {   //移除管理员
                        setInfoMessage = mContext.getString(R.string.who_have_been_removed_admin_permissions, usersStr);
                    }

                    item.setMessage(setInfoMessage);
                    break;
                case 17:    //各种审批
                    // Join requests (styles 29, 85 and 90) show the admin-facing text when the
                    // current user is an admin. Otherwise style 29 shows the operator and the
                    // number of invited users, while 85 and 90 name the applicants. Approvals and
                    // refusals name the affected users, and style 50 shows a refusal with the
                    // count of invited users.
                    if (myMessage.getStyle() == 29) {    //申请加群
                        if (GroupInfoUtil.isAdminInGroup(myMessage.getChannelId(), WeTalkCacheUtil.readPersonID())) {
                            item.setMessage(mContext.getString(R.string.apply_join_group));
                        } else {
                            item.setMessage(String.format(Locale.US, mContext.getString(R.string.want_invite_friend_group_chat), operatorName, users.size()));
                        }
                    } else if (myMessage.getStyle() == 30) {  //批准入群
                        item.setMessage(mContext.getString(R.string.who_apply_to_join_group_chat_confirmed, usersStr));

                    } else if (myMessage.getStyle() == 50) {  //拒绝邀请
                        item.setMessage(AppUtils.getApplication().getString(R.string.who_invite_some_group_chat_pluse_refused, operatorName, String.valueOf(users.size())));
                    } else if (myMessage.getStyle() == 85) {    //申请加群
                        if (GroupInfoUtil.isAdminInGroup(myMessage.getChannelId(), WeTalkCacheUtil.readPersonID())) {
                            item.setMessage(mContext.getString(R.string.apply_join_group));
                        } else {
                            item.setMessage(mContext.getString(R.string.who_apply_to_join_group_chat_confirm, usersStr));
                        }
                    } else if (myMessage.getStyle() == 86) {  //批准入群
                        item.setMessage(mContext.getString(R.string.who_apply_to_join_group_chat_confirmed, usersStr));

                    } else if (myMessage.getStyle() == 87) {  //拒绝入群
                        item.setMessage(AppUtils.getApplication().getString(R.string.who_apply_to_join_group_chat_confirmed_refused, usersStr));
                    } else if (myMessage.getStyle() == 90) {    //申请加群
                        if (GroupInfoUtil.isAdminInGroup(myMessage.getChannelId(), WeTalkCacheUtil.readPersonID())) {
                            item.setMessage(mContext.getString(R.string.apply_join_group));
                        } else {
                            item.setMessage(mContext.getString(R.string.who_apply_to_join_group_chat_confirm, usersStr));
                        }

                    } else if (myMessage.getStyle() == 91) {  //批准入群
                        item.setMessage(mContext.getString(R.string.who_apply_to_join_group_chat_confirmed, usersStr));

                    } else if (myMessage.getStyle() == 92) {  //拒绝入群

                        item.setMessage(AppUtils.getApplication().getString(R.string.who_apply_to_join_group_chat_confirmed_refused, usersStr));

                    }

                    break;


                case 18://进群链接入群
                    // Joining through a link uses only the operator's name in the template.
                    String invitedStr = String.format(Locale.US, mContext.getString(R.string.into_group_by_qr), operatorName);

                    item.setMessage(invitedStr);

                    break;
                case 62:   //解散群聊
                    // The disband notice always shows the sender's display name, without quotes
                    // and without replacing it by "you".
                    IUser user = myMessage.getFromUser();

                    String dismissGroupStr = String.format(mContext.getString(R.string.someone_disband_group), user.getDisplayName(latestMsgDB.getChannelId()));

                    item.setMessage(dismissGroupStr);
                    break;
                case 63:
                case 64://机器人消息
                    // Both robot types are rendered by getRobotMessage, which returns empty text
                    // for any other type.
                    message = getRobotMessage(latestMsgDB);
                    item.setMessage(message);
                    break;
                case 91:{
                    String coupon = "";
                    String content = myMessage.getText();
                    if (StringUtils.isNotBlank(content)) {
                        GiftBean giftBean = JSONUtil.toBean(content, GiftBean.class);
                        if (StringUtils.isNotBlank(giftBean.getTargetUserId())) {
                            if(CacheUserData.getInstance().readPersonID().equals(giftBean.getSourceUserId())){
                                if(CacheUserData.getInstance().readPersonID().equals(giftBean.getTargetUserId())){
                                    coupon = String.format("%s领取了我发的优惠券", "我");
                                }else {
                                    if (item.getType() == 2){
                                        coupon = String.format("%s领取了我发的优惠券", operatorName);

                                    }else {
                                        coupon = String.format("%s领取了我发的优惠券", "对方");
                                    }
                                }
                            }else {
                                if(CacheUserData.getInstance().readPersonID().equals(giftBean.getTargetUserId())){
                                    if (item.getType() == 2){
                                        coupon = String.format("我领取了%s发的优惠券", usersStr);
                                    }else {
                                        coupon = String.format("我领取了%s发的优惠券", "对方");
                                    }

                                }else {
                                    coupon = String.format("%1$s领取了%2$s发的优惠券", operatorName, usersStr);
                                }
                            }

                        }
                    }
                    item.setMessage(coupon);

                    break;
                }
                case 92:{
                    String coupon = "";
                    String content = myMessage.getText();
                    if (StringUtils.isNotBlank(content)){
                        // A disableReceiveGift value of 1 produces the "forbid" sentence and any
                        // other value produces the "allow" sentence, both naming the operator and
                        // the affected users.
                        Boolean isTrue = JSONUtil.toBean(content, GiftEvent.class).getDisableReceiveGift() == 1;
                        if (isTrue){
                            coupon = String.format("%1$s禁止%2$s领取优惠券", operatorName, usersStr);
                        }else {
                            coupon = String.format("%1$s允许%2$s领取优惠券", operatorName, usersStr);
                        }
                    }
                    item.setMessage(coupon);

                    break;
                }
                case 93:{
                    String coupon = "";
                    String content = myMessage.getText();
                    if (StringUtils.isNotBlank(content)){
                        // An isBanGift value of 1 reports that the operator banned everyone from
                        // claiming coupons, and any other value reports that claiming is allowed.
                        Boolean isBan = JSONUtil.toBean(content, GiftEvent.class).getIsBanGift() == 1;
                        if (isBan){
                            coupon = String.format("%s禁止所有人领取优惠券", operatorName);
                        }else {
                            coupon = String.format("%s允许所有人领取优惠券", operatorName);
                        }
                    }
                    item.setMessage(coupon);

                    break;
                }
                case 81:{
                    IUser joinUser = myMessage.getInvite();
                    IUser ownerUser = myMessage.getFromUser();


                    // When either user or the game JSON is missing, the method returns early and
                    // the preview keeps the text set before getGroupEvent was called.
                    if (joinUser == null || ownerUser == null || StringUtils.isBlank(myMessage.getText())){
                        return;
                    }

                    GroupGameEventBean gameBean = JSONUtil.toBean(myMessage.getText(), GroupGameEventBean.class);
                    String gameName = "";
                    if (gameBean != null) {
                        // Game types "1", "2" and "3" map to named games. Any other type leaves
                        // the name empty but still builds the sentence.
                        switch (gameBean.getType()) {
                            case "1":
                                gameName = mContext.getString(R.string.fg_game);
                                break;
                            case "2":
                                gameName = mContext.getString(R.string.dice_game);
                                break;
                            case "3":
                                gameName = mContext.getString(R.string.coin_game);
                                break;
                        }
                    }


                    String str = "";

                    // The template's arguments are owner, joiner and game name, and the current
                    // user is written as "you" in either position. If the current user started and
                    // also joined the game, both positions read "you".
                    if (CacheUserData.getInstance().readPersonID().equals(ownerUser.getId())){//自己发起的游戏
                        if (CacheUserData.getInstance().readPersonID().equals(joinUser.getId())){//自己参与了游戏:自己 参与了自己 的..
                            str = String.format(mContext.getString(R.string.join_group_game), mContext.getString(R.string.you), mContext.getString(R.string.you) ,gameName);
                        }else {
                            String joinUserName = joinUser.getDisplayName(latestMsgDB.getChannelId());
                            str = String.format(mContext.getString(R.string.join_group_game), mContext.getString(R.string.you), joinUserName ,gameName);
                        }
                    }else {
                        if (CacheUserData.getInstance().readPersonID().equals(joinUser.getId())){//参与了别人的游戏：自己 参与了某人的
                            String ownerUserName = ownerUser.getDisplayName(latestMsgDB.getChannelId());
                            str = String.format(mContext.getString(R.string.join_group_game), ownerUserName, mContext.getString(R.string.you) ,gameName);

                        }else {//某人 参与了某人的
                            String joinUserName = joinUser.getDisplayName(latestMsgDB.getChannelId());
                            String ownerUserName = ownerUser.getDisplayName(latestMsgDB.getChannelId());
                            str = String.format(mContext.getString(R.string.join_group_game), ownerUserName,joinUserName, gameName);
                        }
                    }
                    item.setMessage(str);
                    break;
                }
            }
        }
    }

    /**
     * Builds the preview for robot add or remove events. The "you" wording is used when the sender
     * is the current user, and the robot name comes from the message JSON. A JSON that parses to
     * null gives an empty name, and types other than add or remove robot return an empty string.
     */
    private String getRobotMessage(MyMessageDB latestMsgDB) {

        String message = "";
        boolean meAction = false;

        MyMessage myMessage = ObjUtil.convert(latestMsgDB);
        IUser userInfo = myMessage.getFromUser();
        if (userInfo != null && CacheUserData.getInstance().readPersonID().equals(userInfo.getId())) {
            meAction = true;
        }
        RobotMessageBean bean = JSONUtil.toBean(myMessage.getMessage(), RobotMessageBean.class);
        String name = "";

        if (bean != null) {
            name = bean.getRobotName();
        }
        if (myMessage.getType() == ChatType.ADD_ROBOT.getValue()) {
            message = meAction ? mContext.getString(R.string.you_add_robot_event, name) :
                    mContext.getString(R.string.group_add_robot_event, name);
        } else if (myMessage.getType() == ChatType.REMOVE_ROBOT.getValue()) {
            message = meAction ? mContext.getString(R.string.you_remove_robot_event, name)
                    : mContext.getString(R.string.group_remove_robot_event, name);
        }

        return message;
    }

    //设置阅后即焚的文字
    private String getPrivateMessage(MyMessageDB mesg) {
        String message = "";
        String leftText = mContext.getString(R.string.other);
        if (WeTalkCacheUtil.readPersonID().equals(mesg.getUserId())) {
            leftText = mContext.getString(R.string.you);
        }

        if (37 == mesg.getStyle()) {
            message =
                    String.format(Locale.US, mContext.getString(R.string.message_miss_time),
                            leftText, switchStr(mesg.getMessage()));
        } else if (35 == mesg.getStyle()) {
            message =
                    String.format(Locale.US, mContext.getString(R.string.click_message_miss_time),
                            leftText, switchStr(mesg.getMessage()));
        } else if (36 == mesg.getStyle()) {
            message =
                    String.format(Locale.US, mContext.getString(R.string.message_auto_miss),
                            leftText, switchStr(mesg.getMessage()));
        } else if (33 == mesg.getStyle()) {
            message =
                    String.format(Locale.US, mContext.getString(R.string.start_message_miss),
                            leftText, switchStr(mesg.getMessage()));
        } else if (34 == mesg.getStyle()) {
            message =
                    String.format(Locale.US, mContext.getString(R.string.close_bfr), leftText,
                            switchStr(mesg.getMessage()));
        }

        return message;
    }

    //设置群的阅后即焚文字
    private String getGroupPrivateMessage(MyMessageDB mesg) {
        String message = "";
        if (37 == mesg.getStyle()) {
            message = mContext.getString(R.string.group_destruct_event, switchStr(mesg.getMessage()));
        } else if (34 == mesg.getStyle()) {
            message = mContext.getString(R.string.group_close_destruct_event);
        }
        return message;
    }

    /**
     * Maps the stored Chinese duration labels, such as "5秒" or "7天", to their localized resource
     * strings. A label not in the table is returned unchanged, so the preview still shows the
     * stored text.
     */
    private String switchStr(String str) {
        switch (str) {
            case "5秒":
                str = mContext.getString(R.string.five_sec);
                break;
            case "10秒":
                str = mContext.getString(R.string.ten_sec);
                break;
            case "30秒":
                str = mContext.getString(R.string.thirty_sec);
                break;
            case "1分钟":
                str = mContext.getString(R.string.one_min);
                break;
            case "5分钟":
                str = mContext.getString(R.string.five_min);
                break;
            case "30分钟":
                str = mContext.getString(R.string.thirty_min);
                break;
            case "1小时":
                str = mContext.getString(R.string.one_hr);
                break;
            case "6小时":
                str = mContext.getString(R.string.six_hr);
                break;
            case "12小时":
                str = mContext.getString(R.string.twelve_hr);
                break;
            case "24小时":
                str = mContext.getString(R.string.one_day);
                break;
            case "7天":
                str = mContext.getString(R.string.seven_day);
                break;
        }
        return str;
    }


}
