/*
 * Renders event rows in the chat message list, such as recalls, private-chat creation, nearby
 * greetings, new-friend registration, self-destruct settings and group events, as one centred text
 * with an optional action link and private-chat note. onBind resets the row, then picks a branch
 * by recall status, message type and style, and builds the text from localized resources. Group
 * events go through getGroupMessage instead. It writes each user as a bracketed id placeholder,
 * fills a template, then swaps every matched placeholder for a tappable UserSpan showing that
 * user's display name in the adapter's channel. Robot join and leave events use the same swap in
 * getRobotMessage, and self-destruct durations are localized by switchStr.
 */
package com.belvelor.imui.messages;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvelor.framework.model.GroupUser;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.CacheUserData;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.selectedview.CustomLinkMovementMethod;
import com.belvelor.framework.view.selectedview.IntentRange;
import com.belvelor.imui.R;
import com.belvelor.imui.commons.models.GameDetail;
import com.belvelor.imui.commons.models.IMessage;
import com.belvelor.imui.commons.models.IUser;
import com.belvelor.imui.messages.bean.GiftBean;
import com.belvelor.imui.messages.bean.GiftEvent;
import com.belvelor.imui.messages.bean.RobotMessageBean;
import com.belvelor.imui.utils.UserSpannableUtil;
import com.belvelor.imui.view.UserSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件ViewHolder
 * 展示各种事件的信息
 * @param <MESSAGE>
 */
public class EventViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {

    private TextView mEvent;//事件文本
    private LinearLayout mll_event;//文本关联事件布局
    private LinearLayout mll_private_des;//私密聊天说明布局
    /**
     * Hidden on each bind; shown with reedit text on the sender's own recalled type 1 message, or
     * with goto_ok text on some join-request notices.
     */
    private TextView mTv_edit;//事件文本关联的执行点

    /**
     * Stores whether this row sits on the sending side; onBind uses it to word recall and
     * private-chat text from the local user's point of view. Views are looked up once here and
     * reused by every later bind.
     */
    public EventViewHolder(View itemView, boolean isSender) {
        super(itemView);
        mIsSender = isSender;

        mDateTv = itemView.findViewById(R.id.aurora_tv_msgitem_date);
        mll_event = itemView.findViewById(R.id.ll_event);
        mll_private_des = itemView.findViewById(R.id.ll_private_des);

        mEvent = itemView.findViewById(R.id.aurora_tv_msgitem_event);
        mTv_edit = itemView.findViewById(R.id.aurora_tv_edit);



    }

    /**
     * Paths that reach getGroupMessage set its spans and return early; every other path ends at
     * the single setText at the bottom. The movement method is set first so UserSpans in the text
     * respond to taps.
     */
    @Override
    public void onBind(MESSAGE message) {
        super.onBind(message);

        mEvent.setMovementMethod(CustomLinkMovementMethod.getInstance());

        // Fallback for any type and style no branch handles. For example, type 61 with a style
        // other than 61 leaves txt as this.
        String txt = AppUtils.getApplication().getString(R.string.current_not_support_type);//默认文本
        // Both are hidden on every bind because only some branches turn them on, and a holder
        // bound again would otherwise keep them from its previous message.
        mTv_edit.setVisibility(View.GONE);//事件关联默认不显示
        mll_private_des.setVisibility(View.GONE);//事件关联默认不显示

        // One handler serves both link labels: each tap forwards the bound message to onReEdit,
        // and nothing happens when no listener is set.
        mTv_edit.setOnClickListener(view -> {
            if (mMsgClickListener != null) {
                mMsgClickListener.onReEdit(message);
            }
        });

        // Default bubble: 8 dp vertical padding and the event shape. Branches that show a bare
        // line clear both back to none.
        mll_event.setPadding(0, AppUtils.dip2px(8), 0, AppUtils.dip2px(8));
        mll_event.setBackground(mContext.getResources().getDrawable(R.drawable.shape_event_txt));


        // Assigned only in the nearby-greeting branch.
        double distance;

        //显示消息撤回
        if (!message.isEventMsg(message.getType()) && message.getStatus() == 0) {
            mll_event.setBackground(null);
            mll_event.setPadding(0, 0, 0, 0);
            //自己撤回的 那么展示 你撤回了一条消息
            if (mIsSender) {
                txt = AppUtils.getApplication().getString(R.string.you_recall_message);

                // Only a recalled message of type 1 offers the re-edit link, and only to its
                // sender.
                if (message.getType() == 1) {
                    mTv_edit.setText(R.string.reedit);
                    mTv_edit.setVisibility(View.VISIBLE);
                }
            } else {
                //消息发送者
                IUser irUser = message.getFromUser();
                //判断当前是否群组聊天
                boolean isGroup = mMsgListAdapter.isGroup();
                //群组聊天，并且设置了发送者
                if (isGroup && irUser != null) {
                    // In a group, the recaller's name for the current channel prefixes the recall
                    // string. A one-to-one chat, or a missing sender, uses the fixed other-party
                    // string.
                    String displayName = irUser.getDisplayName(mMsgListAdapter.getChannelId());
                    txt = displayName + AppUtils.getApplication().getString(R.string.recall_message_o);
                } else {
                    //单聊，或者没有设置发送者
                    txt = AppUtils.getApplication().getString(R.string.opposite_recall_messge);
                }
            }
        } else if (message.getType() == 51) {
            // Type 51 shows the private-chat note under the text and widens the padding to 16 dp
            // top and 24 dp bottom. The wording depends only on which side this row is.
            mll_private_des.setVisibility(View.VISIBLE);
            mll_event.setPadding(0, AppUtils.dip2px(16), 0, AppUtils.dip2px(24));
            //私密聊天创建类型 文本
                IUser irUser = message.getFromUser();
                if (mIsSender) {
                    txt = AppUtils.getApplication().getString(R.string.you_create_privay_chat);
                } else {
                    txt = AppUtils.getApplication().getString(R.string.opposite_invite_you_into_chat);
                }

        } else if (message.getType() == 61) {//附近的人的打招呼消息
            // Only style 61 is rendered. The message text must hold the distance in metres as a
            // decimal number string.
            if (message.getStyle() == 61) {
                mll_event.setBackground(null);
                mll_event.setPadding(0, 0, 0, 0);
                String messageText = message.getText();
                distance = Double.parseDouble(messageText);
                // Below 1000 the value is rounded up to whole metres, otherwise up to whole
                // kilometres: 999.2 gives 1000m, 1000 gives 1km and 1500 gives 2km.
                if (distance < 1000) {//单位米
                    int ceil = (int) Math.ceil(distance);
                    String strDistance = ceil + "m";
                    txt = AppUtils.getApplication().getString(R.string.nearby_event, strDistance);
                } else {//KM
                    int ceil = (int) Math.ceil(distance / 1000);
                    String strDistance = ceil + "km";
                    txt = AppUtils.getApplication().getString(R.string.nearby_event, strDistance);
                }
            }
        } else if (message.getType() == 70) {//新好友注册成功事件文本类型
            IUser fromUser = message.getFromUser();
            // Fills the new-registration template with the sender's display name for the adapter's
            // channel.
            txt = String.format(AppUtils.getApplication().getString(R.string.contact_new_register), fromUser.getDisplayName(mMsgListAdapter.getChannelId()));
        } else {
            // Type 42 wording comes from one of two helpers, chosen by whether the chat is a
            // group; both strip the bubble. The type check below then sends this text on to
            // getGroupMessage as its fallback and returns from there.
            if (message.getType() == 42) {
                String messageText = message.getText();
                //获取当前是否为群聊
                boolean isGroup = mMsgListAdapter.isGroup();
                if (isGroup) {//群聊
                    txt = getGroupPrivateMessage(message, messageText);
                } else {//单聊
                    txt = getPrivateMessage(message, messageText);
                }
            }
            if (message.getType() == 41) {

                mll_event.setBackground(null);
                mll_event.setPadding(0, 0, 0, 0);
                //发送者是自己 显示为 你
                if (message.getFromUser() != null && CacheUserData.getInstance().readPersonID().equals(message.getFromUser().getId())) {
                    txt = AppUtils.getApplication().getString(R.string.screenshoted, AppUtils.getApplication().getString(R.string.you));
                    //群聊时 发送者存在
                } else if (mMsgListAdapter.isGroup() && message.getFromUser() != null) {
                    String displayName = message.getFromUser().getDisplayName(mMsgListAdapter.getChannelId());
                    txt = AppUtils.getApplication().getString(R.string.screenshoted, displayName);
                } else {//单聊或群聊发送者不存在 都是对方
                    txt = AppUtils.getApplication().getString(R.string.screenshoted, AppUtils.getApplication().getString(R.string.opposite));
                }
            } else {//群聊事件相关消息文本 式样
                // Every remaining type other than -1, including 42, is handed to getGroupMessage
                // with the current txt as fallback and shown as spans.
                if (message.getType() != -1) {
                    SpannableStringBuilder groupMessage = getGroupMessage(message, txt);
                    mEvent.setText(groupMessage);
                    return;
                }
                // Type -1 shows the you_is_blacklist notice as a bare line.
                mll_event.setBackground(null);
                mll_event.setPadding(0, 0, 0, 0);
                txt = AppUtils.getApplication().getString(R.string.you_is_blacklist);
                if (message.getStyle() == -1) {
                    txt = AppUtils.getApplication().getString(R.string.you_is_blacklist);
                }
            }
        }

        // Plain-text path shared by every branch above that did not return early.
        mEvent.setText(txt);
    }

    /**
     * 样式应用
     *
     * @param style
     */
    @Override
    public void applyStyle(MessageListStyle style) {
        // Copies the date label's text size, colour, padding, corner radius and background colour
        // from the list style.
        super.applyStyle(style);

        mDateTv.setTextSize(style.getDateTextSize());
        mDateTv.setTextColor(style.getDateTextColor());
        mDateTv.setPadding(style.getDatePaddingLeft(), style.getDatePaddingTop(),
                style.getDatePaddingRight(), style.getDatePaddingBottom());
        mDateTv.setBgCornerRadius(style.getDateBgCornerRadius());
        mDateTv.setBgColor(style.getDateBgColor());

        // Caps the event text at screen width minus the 12, 30 and 60 dp values, so long notices
        // wrap instead of growing past that width.
        int width = AppUtils.getScreenWidth() - AppUtils.dip2px(12) - AppUtils.dip2px(30) - AppUtils.dip2px(60);
        mEvent.setMaxWidth(width);
    }

    /**
     * 当消息为机器人加群、退群时，展示的文本信息转换
     *
     * @param message
     * @param txt
     * @return
     */
    private SpannableStringBuilder getRobotMessage(MESSAGE message, String txt) {
        // Builds the robot join or leave text for types 63 and 64. The message body is parsed as a
        // RobotMessageBean; if that yields null, txt is returned unchanged. The robot id is put
        // into the template in brackets, then that placeholder is replaced by a UserSpan showing
        // the robot name, backed by a GroupUser marked as a robot. The you form is chosen when the
        // sender is the cached local user.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(txt);

        RobotMessageBean robotMessageBean = JSONUtil.toBean(message.getMessage(), RobotMessageBean.class);
        if (robotMessageBean == null) {
            return spannableStringBuilder;
        }

        //当前消息是否自己的发送或通知
        boolean isMine = false;
        IUser fromUser = message.getFromUser();
        if (fromUser != null && CacheUserData.getInstance().readPersonID().equals(fromUser.getId())) {
            isMine = true;
        }
        //消息的类型状态为机器人加群
        if (message.getType() == 63) {

            //获取机器人id
            String roboId = "[" + robotMessageBean.getId() + "]";
            if (isMine) {
                txt = AppUtils.getApplication().getString(R.string.you_add_robot_event, roboId);
            } else {
                txt = AppUtils.getApplication().getString(R.string.group_add_robot_event, roboId);
            }
            //消息的类型状态为机器人退群
        } else if (message.getType() == 64) {
            //获取机器人id
            String roboId = "[" + robotMessageBean.getId() + "]";
            if (isMine) {
                txt = AppUtils.getApplication().getString(R.string.you_remove_robot_event, roboId);
            } else {
                txt = AppUtils.getApplication().getString(R.string.group_remove_robot_event, roboId);
            }
        }


        //根据得到的文本来转换id为名称
        SpannableStringBuilder spannableString = new SpannableStringBuilder(txt);

        // A one-entry list lets the loop below match ids in the same way getGroupMessage matches
        // its users.
        List<RobotMessageBean> users = new ArrayList<>();
        users.add(robotMessageBean);

        List<IntentRange> intentRanges = UserSpannableUtil.findAllUser(txt);//所有的范围片段

        // Ids are read from the unmodified txt, whose offsets stay fixed, while each replacement
        // is made on the builder.
        for (int i = 0; i < intentRanges.size(); i++) {
            IntentRange ir = intentRanges.get(i);
            CharSequence subSequence = txt.subSequence(ir.start, ir.end);
            String id = subSequence.toString();
            GroupUser groupUser = null;
            for (RobotMessageBean robotBean : users) {
                if (StringUtils.isNotBlank(id) && id.equals(robotBean.getId())) {
                    groupUser = new GroupUser(robotBean.getId(), robotBean.getRobotName());
                    groupUser.setIoRobot(true);
                    break;
                }
            }

            if (groupUser != null) {
                String nickName = groupUser.getUserName();

                // The builder is rescanned on each pass and its first remaining placeholder is
                // used, because earlier swaps removed theirs and shifted later offsets. Example:
                // for "[r1] joined" with robot name Helper, the range 1..3 widens to 0..4 and the
                // result is "Helper joined".
                IntentRange ir2 = UserSpannableUtil.findAllUser(spannableString).get(0);
                SpannableString nickNameSpan = new SpannableString(nickName);
                nickNameSpan.setSpan(new UserSpan(this, groupUser), 0, nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString = spannableString.replace(ir2.start - 1, ir2.end + 1, nickNameSpan);
            }
        }

        return spannableString;
    }

    /**
     * 拼接群聊消息文本
     *
     * @param message
     * @return
     */
    private SpannableStringBuilder getGroupMessage(MESSAGE message, String str) {
        // Turns a group event into display text with tappable names; messages that isGroupEvent
        // rejects come back as str. Otherwise it resolves three actors, each as a bracketed id
        // placeholder or the you string: invite as operator, invited users as targets, and the
        // sender. It then fills a template chosen by type and style and swaps every matched
        // placeholder for a UserSpan. Some branches also strip the bubble or reveal the action
        // link.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        if (isGroupEvent(message)) {

            String hintString = str;//提示文本

            IUser invite = message.getInvite();//群事件相关操作人
            // For type 91 the body is read as a GiftBean. The operator becomes its target user,
            // and below the target list becomes just its source user; both are loaded by id and
            // nickname.
            if ((message.getType() == 91)) {
                GiftBean bean = JSONUtil.toBean(message.getText(), GiftBean.class);
                if (bean != null) {
                    invite = mImageLoader.loadUserById(bean.getTargetUserId(),bean.getTargetUserNickName());
                }
            }

            List<IUser> users = message.getInvitedUsers();//被操作的用户
            if ((message.getType() == 91)) {//送优惠券 操作人为发件人
                GiftBean bean = JSONUtil.toBean(message.getText(), GiftBean.class);
                if (bean != null) {
                    IUser iUser = mImageLoader.loadUserById(bean.getSourceUserId(),bean.getSourceUserNickName());
                    users = new ArrayList<>();
                    users.add(iUser);
                }
            }
            // Types 92 and 93 use the opposite mapping with a GiftEvent body: the source user is
            // the operator and the target user is the only target. A body that parses to null
            // keeps the message's own invite and invited users.
            if ((message.getType() == 92)
                    || (message.getType() == 93)) {
                GiftEvent bean = JSONUtil.toBean(message.getText(), GiftEvent.class);
                if (bean != null) {
                    invite = mImageLoader.loadUserById(bean.getSourceUserId(), bean.getSourceUserNickName());
                }
            }
            if ((message.getType() == 92)
                    || (message.getType() == 93)) {
                GiftEvent bean = JSONUtil.toBean(message.getText(), GiftEvent.class);
                if (bean != null) {
                    IUser iUser = mImageLoader.loadUserById(bean.getTargetUserId(), bean.getTargetUserNickName());
                    users = new ArrayList<>();
                    users.add(iUser);
                }
            }
            // Joins the targets into one string. The first becomes "[id]" and later ones are
            // appended after the 、 separator, so A, B and C give "[A]、[B]、[C]". The first is
            // replaced by the you string only when it is the local user and the list has exactly
            // one entry.
            String userName = "";
            if (users != null) {//被操作的用户列表
                for (IUser item : users) {
                    if (StringUtils.isNotBlank(userName)) {
                        //缓存key
                        userName = userName + "、[" + item.getId() + "]";
                    } else {

                        if (CacheUserData.getInstance().readPersonID().equals(item.getId())) {//是自己
                            if (users.size() == 1) {
                                userName = mContext.getString(R.string.you);
                                continue;
                            }
                        }

                        userName = "[" + item.getId() + "]";

                    }
                }
            }

            // The operator reads as you when the message has no invite or when the invite is the
            // local user; any other invite becomes a placeholder.
            String operatorName = AppUtils.getApplication().getString(R.string.you);//事件相关人名称 当其为自己时显示 你
            if (invite != null) {

                if (CacheUserData.getInstance().readPersonID().equals(invite.getId())) {//相关人是自己，操作对象是自己 显示为 你
                    operatorName = AppUtils.getApplication().getString(R.string.you);
                } else {
                    //缓存key
                    operatorName = "[" + invite.getId() + "]";
                }
            }
            // The sender name follows the same rule, and a missing sender also reads as you.
            String fromName = AppUtils.getApplication().getString(R.string.you);//事件发送者昵称 自身为 你
            if (message.getFromUser() != null) {
                if (CacheUserData.getInstance().readPersonID().equals(message.getFromUser().getId())) {//相关人是自己，操作对象是自己 显示为 你
                    fromName = AppUtils.getApplication().getString(R.string.you);
                } else {
                    //缓存key
                    fromName = "[" + message.getFromUser().getId() + "]";
                }
            }

            switch (message.getType()) {
                case 60://禁言
                    // Styles 40 and 41 are worded by whether the sender is the local user. Styles
                    // 42 and 43 insert the joined target names.
                    if (message.getStyle() == 40) {
                        if (CacheUserData.getInstance().readPersonID().equals(message.getFromUser().getId())) {
                            hintString = AppUtils.getApplication().getString(R.string.you_all_forbid);
                        } else {
                            hintString = AppUtils.getApplication().getString(R.string.owner_all_forbid);
                        }
                    } else if (message.getStyle() == 41) {
                        if (CacheUserData.getInstance().readPersonID().equals(message.getFromUser().getId())) {
                            hintString = AppUtils.getApplication().getString(R.string.you_all_unforbid);
                        } else {
                            hintString = AppUtils.getApplication().getString(R.string.owner_all_unforbid);
                        }
                    } else if (message.getStyle() == 42) {
                        hintString = AppUtils.getApplication().getString(R.string.someone_forbided, userName);
                    } else if (message.getStyle() == 43) {
                        hintString = AppUtils.getApplication().getString(R.string.someone_unforbided, userName);
                    }
                    break;
                case 11:
                    hintString = fromName + AppUtils.getApplication().getString(R.string.create_group_chat1);
                    break;
                case 12://群转让
                    // In styles 20 and 21 only admins of this chat see the sender's name; other
                    // members see the group_admin label instead.
                    if (message.getStyle() == 20) {
                        if (mMsgListAdapter.isAdmin()) {
                            hintString = AppUtils.getApplication().getString(R.string.host_recover_default_way, fromName);
                        } else {
                            hintString = AppUtils.getApplication().getString(R.string.host_recover_default_way, AppUtils.getApplication().getString(R.string.group_admin));
                        }
                    } else if (message.getStyle() == 21) {
                        if (mMsgListAdapter.isAdmin()) {
                            hintString = AppUtils.getApplication().getString(R.string.tips_host_use_invite, fromName);
                        } else {
                            hintString = AppUtils.getApplication().getString(R.string.tips_host_use_invite, AppUtils.getApplication().getString(R.string.group_admin));
                        }
                    } else if (message.getStyle() == 22) {//修改群名称
                        // Style 22 puts the new group name from the message text into the
                        // template, with the sender as actor when one is set.
                        String groudName = message.getText();
                        if (message.getFromUser() != null) {
                            hintString = AppUtils.getApplication().getString(R.string.mod_group_name, fromName, groudName);
                        } else {
                            hintString = AppUtils.getApplication().getString(R.string.host_mod_group_name, groudName);
                        }
                    } else if (message.getStyle() == 24) {//成为新群主
                        // Style 24 names the sender as new host, or uses the you_have string for
                        // the local user. Without a sender, hintString keeps str.
                        if (message.getFromUser() != null) {
                            //缓存key
                            String newHost = "[" + message.getFromUser().getId() + "]";
                            if (CacheUserData.getInstance().readPersonID().equals(message.getFromUser().getId())) {//是自己
                                newHost = AppUtils.getApplication().getString(R.string.you_have);
                            }
                            hintString = AppUtils.getApplication().getString(R.string.become_new_host, newHost);
                        }
                    } else if (message.getStyle() == 88) {//设为管理员
                        hintString = AppUtils.getApplication().getString(R.string.who_added_as_a_group_administrator, userName);
                    } else if (message.getStyle() == 89) {//移除管理员
                        hintString = AppUtils.getApplication().getString(R.string.who_have_been_removed_admin_permissions, userName);
                    }
                    break;
                case 13://群内拉群
                    // Style 26 reads targets then operator; style 25 picks the singular template
                    // when there is at most one target, or none at all.
                    if (message.getStyle() == 26) {//扫码进群
                        hintString = AppUtils.getApplication().getString(R.string.into_group_by_scan_qr, userName, operatorName);
                    } else if (message.getStyle() == 25) {//群邀请
                        if (users == null || users.size() <= 1) {
                            // An invite whose id is empty produces "[]" above, and that is shown
                            // as the local user here.
                            if (operatorName == null || operatorName.equals("[]")) {//邀请人为自己
                                operatorName = AppUtils.getApplication().getString(R.string.you);
                            }

                            hintString = AppUtils.getApplication().getString(R.string.invite_some_into_group, operatorName, userName);
                        } else {
                            hintString = AppUtils.getApplication().getString(R.string.invite_these_into_group, operatorName, userName);
                        }
                    }else if (message.getStyle() == 80) {//群号搜索加群
                        // For styles 80 and 81, a lone target that is the local user reads as you.
                        if (users != null && users.size() == 1 && users.get(0).getId().equals(CacheUserData.getInstance().readPersonID())) {
                            userName = AppUtils.getApplication().getString(R.string.you);
                        }
                        hintString = AppUtils.getApplication().getString(R.string.who_join_group_by_search_group_num, userName);
                    }else if (message.getStyle() == 81) {//群链接加群
                        if (users != null && users.size() == 1 && users.get(0).getId().equals(CacheUserData.getInstance().readPersonID())) {
                            userName = AppUtils.getApplication().getString(R.string.you);
                        }
                        hintString = AppUtils.getApplication().getString(R.string.who_join_group_by_group_url, userName);
                    }
                    break;
                case 14://成员退群类型
                case 15://群主移除群成员
                    // Types 14 and 15 share this handling. Style 27 prefixes the operator; style
                    // 28 is worded by whether an operator exists, by target count, and by whether
                    // the single target is the local user.
                    if (message.getStyle() == 27) {
                        hintString = operatorName + AppUtils.getApplication().getString(R.string.leaf_group_chat);
                    } else if (message.getStyle() == 28) {
                        if (invite != null) {
                            if (users != null && users.size() > 1) {
                                // With several targets, the joined names are appended after the
                                // formatted operator part instead of being passed into the
                                // template.
                                hintString = AppUtils.getApplication().getString(R.string.you_remove_other_from_group, operatorName) + userName;
                            } else if (users != null && users.size() > 0 && CacheUserData.getInstance().readPersonID().equals(users.get(0).getId())) {
                                hintString = AppUtils.getApplication().getString(R.string.will_remove_group, userName, operatorName);
                            } else {
                                hintString = AppUtils.getApplication().getString(R.string.who_by_who_remove_group, operatorName, userName);
                            }
                        } else {
                            hintString = AppUtils.getApplication().getString(R.string.will_remove_group, userName, operatorName);
                        }
                    }
                    break;
                case 16://成员加入类型
                    hintString = AppUtils.getApplication().getString(R.string.join_group);
                    break;
                case 17://申请入群提示
                    if (message.getStyle() == 29) {//群管理员申请通知
                        // Styles 29, 85 and 90 reveal the action link with goto_ok text, and taps
                        // go to onReEdit. Styles 29, 30 and 50 read users.size(), so they need a
                        // non-null target list.
                        hintString = AppUtils.getApplication().getString(R.string.who_invite_some_group_chat, operatorName, String.valueOf(users.size()));
                        mTv_edit.setText(R.string.goto_ok);
                        mTv_edit.setVisibility(View.VISIBLE);
                    } else if (message.getStyle() == 30) {
                        //管理员同意进群
                        if (existOperator(message)) {//操作人存在
                            hintString = AppUtils.getApplication().getString(R.string.who_invite_some_group_chat_pluse, operatorName, String.valueOf(users.size()));
                        } else {
                            hintString = AppUtils.getApplication().getString(R.string.who_apply_to_join_group_chat_confirmed, userName);
                        }
                    } else if (message.getStyle() == 50) {
                        hintString = AppUtils.getApplication().getString(R.string.who_invite_some_group_chat_pluse_refused, operatorName, String.valueOf(users.size()));
                    }else if (message.getStyle() == 85) {
                        hintString = AppUtils.getApplication().getString(R.string.who_apply_to_join_group_chat, userName);
                        mTv_edit.setText(R.string.goto_ok);
                        mTv_edit.setVisibility(View.VISIBLE);
                    }else if (message.getStyle() == 86) {
                        hintString = AppUtils.getApplication().getString(R.string.who_apply_to_join_group_chat_confirmed, userName);
                    }else if (message.getStyle() == 87) {
                        hintString = AppUtils.getApplication().getString(R.string.who_apply_to_join_group_chat_confirmed_refused, userName);
                    }else if (message.getStyle() == 90) {
                        hintString = AppUtils.getApplication().getString(R.string.who_apply_to_join_group_chat, userName);
                        mTv_edit.setText(R.string.goto_ok);
                        mTv_edit.setVisibility(View.VISIBLE);
                    }else if (message.getStyle() == 91) {
                        hintString = AppUtils.getApplication().getString(R.string.who_apply_to_join_group_chat_confirmed, userName);
                    }else if (message.getStyle() == 92) {
                        hintString = AppUtils.getApplication().getString(R.string.who_apply_to_join_group_chat_confirmed_refused, userName);
                    }

                    break;
                case 18://二维码加群
                    hintString = AppUtils.getApplication().getString(R.string.into_group_by_qr, operatorName);
                    break;
                case 19://视频通话
                    // Call notices for types 19 and 20 drop the bubble. Style 38 names the sender
                    // through the setup template, and style 39 uses the end string.
                    mll_event.setBackground(null);
                    mll_event.setPadding(0, 0, 0, 0);
                    if (message.getStyle() == 38) {
                        hintString = AppUtils.getApplication().getString(R.string.setup_video_call, fromName);
                    } else if (message.getStyle() == 39) {
                        hintString = AppUtils.getApplication().getString(R.string.video_call_end);
                    }
                    break;
                case 20:  //语音通话
                    mll_event.setBackground(null);
                    mll_event.setPadding(0, 0, 0, 0);
                    if (message.getStyle() == 38) {
                        hintString = AppUtils.getApplication().getString(R.string.setup_voice_call, fromName);
                    } else if (message.getStyle() == 39) {
                        hintString = AppUtils.getApplication().getString(R.string.voice_call_end);
                    }
                    break;
                case 62://群组解散
                    // The disband text holds the sender's display name directly rather than a
                    // placeholder, so it needs no span swap.
                    IUser irUser = message.getFromUser();
                    //用替换符设置文本
                    hintString = String.format(AppUtils.getApplication().getString(R.string.someone_disband_group),
                            irUser.getDisplayName(mMsgListAdapter.getChannelId()));
                    break;
                case 63:
                case 64:
                    // Robot events return the robot spans with str as fallback and skip the shared
                    // swap at the end of this method.
                    return getRobotMessage(message, str);
                case 91:
                    // Claim text is shown only when the body parses and has a target user;
                    // otherwise hintString stays str. Because of the remapping above, operatorName
                    // is the claimer and userName the giver. In a group the local user's side
                    // becomes a first-person literal; in a one-to-one chat the other side becomes
                    // a fixed other-party literal.
                    String text = message.getText();

                    if (StringUtils.isNotBlank(text)) {
                        GiftBean giftBean = JSONUtil.toBean(text, GiftBean.class);
                        //targetUserId为空时不展示优惠券文案
                        if (giftBean != null && StringUtils.isNotBlank(giftBean.getTargetUserId())){
                            //前者为赠送人，后者为领取人
                            String sourceUserId = giftBean.getSourceUserId();
                            String targetUserId = giftBean.getTargetUserId();

                            //群聊
                            if (mMsgListAdapter.isGroup()){

                                //优惠券赠送人是我
                                if (CacheUserData.getInstance().readPersonID().equals(sourceUserId)){
                                    if (CacheUserData.getInstance().readPersonID().equals(targetUserId)){
                                        hintString = "%s领取了我发的优惠券";
                                        hintString = String.format(hintString,"我");
                                    }else{
                                        hintString = "%s领取了我发的优惠券";
                                        hintString = String.format(hintString,operatorName);
                                    }

                                }else{
                                    if (CacheUserData.getInstance().readPersonID().equals(targetUserId)){

                                        hintString = "我领取了%s发的优惠券";
                                        hintString = String.format(hintString,userName);
                                    }else{
                                        hintString = "%1$s领取了%2$s发的优惠券";
                                        // The positional %1$s and %2$s keep the claimer first and
                                        // the giver second.
                                        hintString = String.format(hintString,operatorName,userName);
                                    }
                                }
                            }else{//单聊
                                //优惠券赠送人是我
                                if (CacheUserData.getInstance().readPersonID().equals(sourceUserId)){
                                    //优惠券领取人是我
                                    if (CacheUserData.getInstance().readPersonID().equals(targetUserId)){

                                        hintString = "%s领取了我发的优惠券";
                                        hintString = String.format(hintString,"我");
                                    }else{

                                        hintString = "%s领取了我发的优惠券";
                                        hintString = String.format(hintString,"对方");
                                    }
                                }else if (CacheUserData.getInstance().readPersonID().equals(targetUserId)){
                                    hintString = "我领取了%s发的优惠券";
                                    hintString = String.format(hintString,"对方");
                                }else{
                                    hintString = "%1$s领取了%2$s发的优惠券";
                                    hintString = String.format(hintString,operatorName,userName);
                                }
                            }

                        }

                    }

                    break;
                case 92://对指定成员限制领取优惠券
                    // Type 92 sets one target's coupon permission. A disableReceiveGift of 1 reads
                    // as banned and any other value as allowed. A blank or unparsable body keeps
                    // str.
                    String text2 = message.getText();
                    if (StringUtils.isNotBlank(text2)) {
                        GiftEvent giftBean = JSONUtil.toBean(text2, GiftEvent.class);
                        if (giftBean == null) {
                            break;
                        }
                        if (giftBean.getDisableReceiveGift()==1){//仅对特定人设置
                            hintString = "%1$s禁止%2$s领取优惠券";
                            hintString = String.format(hintString,operatorName,userName);
                        }else{
                            hintString = "%1$s允许%2$s领取优惠券";
                            hintString = String.format(hintString,operatorName,userName);
                        }

                    }

                    break;
                case 93://全体限制优惠券组
                    // Type 93 does the same for everyone, keyed on isBanGift equal to 1.
                    String text3 = message.getText();

                    if (StringUtils.isNotBlank(text3)) {
                        GiftEvent giftBean = JSONUtil.toBean(text3, GiftEvent.class);
                        if (giftBean == null) {
                            break;
                        }
                        if (giftBean.getIsBanGift()==1){
                            hintString = "%s禁止所有人领取优惠券";
                            hintString = String.format(hintString,operatorName);
                        }else{
                            hintString = "%s允许所有人领取优惠券";
                            hintString = String.format(hintString,operatorName);
                        }

                    }
                    break;
                case 81:
                    // Type 81 needs an operator, a sender and a non-blank body; otherwise
                    // hintString keeps str.
                    if (invite != null && message.getFromUser() != null && StringUtils.isNotBlank(message.getText())) {
                        GameDetail gameDetail = JSONUtil.toBean(message.getText(), GameDetail.class);
                        String gameName = "";
                        if (gameDetail != null) {
                            // Game type codes "1", "2" and "3" select the fg_m, dice_m and coin_m
                            // names; any other code leaves the name empty.
                            String type = gameDetail.getType();
                            switch (type) {
                                case "1":
                                    gameName = mContext.getString(R.string.fg_m);
                                    break;
                                case "2":
                                    gameName = mContext.getString(R.string.dice_m);
                                    break;
                                case "3":
                                    gameName = mContext.getString(R.string.coin_m);
                                    break;
                            }
                        }
                        // Sender and operator are each shown as you when they are the local user,
                        // giving four fillings of the same join_group_game template.
                        if (CacheUserData.getInstance().readPersonID().equals(message.getFromUser().getId())) {
                            if (CacheUserData.getInstance().readPersonID().equals(invite.getId())) {
                                hintString = mContext.getString(R.string.join_group_game, mContext.getString(R.string.you), mContext.getString(R.string.you), gameName);
                            } else {
                                hintString = mContext.getString(R.string.join_group_game, mContext.getString(R.string.you), operatorName, gameName);
                            }
                        } else {
                            if (CacheUserData.getInstance().readPersonID().equals(invite.getId())) {
                                hintString = mContext.getString(R.string.join_group_game, fromName, mContext.getString(R.string.you), gameName);
                            } else {
                                hintString = mContext.getString(R.string.join_group_game, fromName, operatorName, gameName);
                            }
                        }
                    }
                    break;
                default:
                    // Types not listed show the fallback text, which still passes through the span
                    // swap below.
                    hintString = str;
                    break;
            }


            // Candidates for placeholder lookup, in order: targets, then operator, then sender.
            // The first with a matching id is used.
            List<IUser> userList = new ArrayList<>();
            if (users != null) {
                userList.addAll(users);
            }
            if (invite != null) {
                userList.add(invite);
            }
            userList.add(message.getFromUser());

            //根据得到的文本来转换id为名称
            spannableStringBuilder = new SpannableStringBuilder(hintString);
            // Same swap as getRobotMessage. Ids are read from the fixed hintString, each swap
            // takes the first placeholder left in the builder and removes its brackets, and the
            // span shows the user's display name for this channel.
            List<IntentRange> intentRanges = UserSpannableUtil.findAllUser(hintString);


            for (int i = 0; i < intentRanges.size(); i++) {
                IntentRange ir = intentRanges.get(i);
                CharSequence subSequence = hintString.subSequence(ir.start, ir.end);
                String id = subSequence.toString();
                GroupUser groupUser = null;
                for (IUser iUser : userList) {
                    if (StringUtils.isNotBlank(id) && id.equals(iUser.getId())) {
                        groupUser = new GroupUser(iUser.getId(), iUser.getDisplayName(mMsgListAdapter.getChannelId()));
                        break;
                    }
                }

                if (groupUser != null) {
                    String name = groupUser.getUserName();

                    IntentRange ir2 = UserSpannableUtil.findAllUser(spannableStringBuilder).get(0);
                    SpannableString spannableString = new SpannableString(name);
                    spannableString.setSpan(new UserSpan(this, groupUser), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder = spannableStringBuilder.replace(ir2.start - 1, ir2.end + 1, spannableString);
                }
            }
        }
        return spannableStringBuilder;
    }

    //是否存在操作人 操作人是用来判断是谁邀请进群的
    private boolean existOperator(MESSAGE message) {
        // True only for an invite with a non-empty id. Style 30 uses this to choose between
        // operator-based and applicant-based approval text.
        IUser invite = message.getInvite();//操作人
        if (invite == null) {
            return false;
        }
        if (TextUtils.isEmpty(invite.getId())) {
            return false;
        }
        return true;
    }

    /**
     * 单聊阅后即焚事件文本处理
     *
     * @return
     */
    private String getPrivateMessage(MESSAGE message, String txt) {

        // Builds the one-to-one self-destruct notice for type 42 and strips the bubble. The actor
        // is you on the sender side and the other party otherwise. Styles 33, 35, 36 and 37 add
        // the duration from the message text through switchStr, style 34 takes no duration, and
        // any other style returns txt unchanged.
        mll_event.setBackground(null);
        mll_event.setPadding(0, 0, 0, 0);
        String strAll = "" + txt;
        String opposite = AppUtils.getApplication().getString(R.string.opposite);
        if (mIsSender) {
            opposite = AppUtils.getApplication().getString(R.string.you);
        }
        if (37 == message.getStyle()) {
            strAll = AppUtils.getApplication().getString(R.string.message_miss_time, opposite, switchStr(txt));
        } else if (35 == message.getStyle()) {
            strAll = AppUtils.getApplication().getString(R.string.click_message_miss_time, opposite, switchStr(txt));
        } else if (36 == message.getStyle()) {
            strAll = AppUtils.getApplication().getString(R.string.message_auto_miss, opposite, switchStr(txt));

        } else if (33 == message.getStyle()) {
            strAll = AppUtils.getApplication().getString(R.string.start_message_miss, opposite, switchStr(txt));

        } else if (34 == message.getStyle()) {
            strAll = AppUtils.getApplication().getString(R.string.close_bfr, opposite);
        }

        return strAll;
    }

    //群聊事件文本处理
    private String getGroupPrivateMessage(MESSAGE message, String txt) {
        // Group variant: only style 37, with its duration converted by switchStr, and style 34
        // change the text. The bubble is stripped either way.
        mll_event.setBackground(null);
        mll_event.setPadding(0, 0, 0, 0);
        String strAll = "" + txt;
        if (37 == message.getStyle()) {
            strAll = AppUtils.getApplication().getString(R.string.group_destruct_event, switchStr(txt));
        } else if (34 == message.getStyle()) {
            strAll = AppUtils.getApplication().getString(R.string.group_close_destruct_event);
        }

        return strAll;
    }


    /**
     * Maps the fixed duration labels carried in the message text to localized strings. Some come
     * from one resource, others are built as a number followed by a unit resource; labels not
     * listed are returned unchanged.
     */
    private String switchStr(String s) {

        switch (s) {
            case "5秒":
                s = AppUtils.getApplication().getResources().getString(R.string.five_sec);
                break;
            case "10秒":
                s = AppUtils.getApplication().getResources().getString(R.string.ten_sec);
                break;
            case "20秒":
                s = "20" + AppUtils.getApplication().getString(R.string.sec);
                break;
            case "30秒":
                s = AppUtils.getApplication().getResources().getString(R.string.thirty_sec);
                break;
            case "1分钟":
                s = AppUtils.getApplication().getResources().getString(R.string.one_min);
                break;
            case "5分钟":
                s = AppUtils.getApplication().getResources().getString(R.string.five_min);
                break;
            case "10分钟":
                s = "10" + AppUtils.getApplication().getString(R.string.min);
                break;
            case "20分钟":
                s = "20" + AppUtils.getApplication().getString(R.string.min);
                break;
            case "30分钟":
                s = AppUtils.getApplication().getResources().getString(R.string.thirty_min);
                break;

            case "1小时":
                s = AppUtils.getApplication().getResources().getString(R.string.one_hr);
                break;
            case "6小时":
                s = AppUtils.getApplication().getResources().getString(R.string.six_hr);
                break;
            case "12小时":
                s = AppUtils.getApplication().getResources().getString(R.string.twelve_hr);
                break;
            case "24小时":
                s = AppUtils.getApplication().getResources().getString(R.string.one_day);
                break;
            case "3天":
                s = "3" + AppUtils.getApplication().getString(R.string.day_a);
                break;
            case "7天":
                s = "7" + AppUtils.getApplication().getString(R.string.day_a);
                break;
        }
        return s;
    }
}
