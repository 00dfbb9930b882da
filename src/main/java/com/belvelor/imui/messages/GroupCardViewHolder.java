/*
 * Renders a chat message that carries a group card as a list row. The row shows the card's name,
 * participant count and avatar, plus the send status, a reply or forward header, and click
 * handlers. The constructor looks up the views once, and whether the row is outgoing decides which
 * optional views exist. onBind then fills them for each message, and applyStyle sizes and colours
 * them from the list style. The inherited adapter, image loader and listeners must be set before
 * onBind runs, because onBind reads the adapter's channel id and, for non-blank text, the image
 * loader without checking them. The bound message is remembered so that a late user-name lookup
 * can tell whether the row has since been reused.
 */
package com.belvelor.imui.messages;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.framework.view.BubbleLayout;
import com.belvelor.framework.view.CircleWatch.CircleWatchView;
import com.belvelor.imui.R;
import com.belvelor.imui.commons.LoaderCallBack;
import com.belvelor.imui.commons.models.AltInfo;
import com.belvelor.imui.commons.models.IMessage;
import com.belvelor.imui.commons.models.IUser;
import com.belvelor.imui.messages.bean.GroupCardBean;
import com.belvelor.imui.view.RoundImageView;
import com.belvelor.imui.view.RoundTextView;
import com.belvelor.imui.view.SwipeReplyLayout;

import java.util.Locale;

/**
 * The generic MESSAGE lets one holder serve any IMessage model. mIsSender is fixed at construction
 * and decides which layout variant's views are looked up, and how status, avatar and name are
 * shown.
 */
public class GroupCardViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {

    private ImageView mPhotoIv;
    private ImageView mGroupCardHead;
    private TextView mGroupCardName;
    private TextView mGroupCardNum;

    private ProgressBar mSendingPb;
    private ImageButton mResendIb;

    private LinearLayout mll_reply; //回复行部分
    private TextView tv_reply_user; //回复用户

    private ConstraintLayout mfl_txt_message;  //消息部分


    private LinearLayout mLl_forward; //转发行
    private TextView tv_forward_user; //转发用户的展示

    /**
     * Set at the start of every onBind. The forwarded-user callback compares it with its own
     * message by identity, so a result that arrives after the holder was rebound is dropped.
     */
    private MESSAGE mBoundMessage;

    /**
     * isSender must match the inflated layout. Sender rows look up the send animation, progress
     * bar and resend button. Receiver rows look up the jump frame instead, and the other set stays
     * null. Later code only touches each set under the same flag.
     */
    public GroupCardViewHolder(View itemView, boolean isSender) {
        super(itemView);
        this.mIsSender = isSender;
        ivCheckBox      = (ImageView) itemView.findViewById(R.id.iv_check_box);  //选中状态
        mBubble         = (BubbleLayout) itemView.findViewById(R.id.bubble);   //气泡
        mDateTv         = (RoundTextView) itemView.findViewById(R.id.aurora_tv_msgitem_date); //日期
        mPhotoIv        = (ImageView) itemView.findViewById(R.id.aurora_iv_msgitem_photo);
        mAvatarIv       = (RoundImageView) itemView.findViewById(R.id.aurora_iv_msgitem_avatar); //头像
        mGroupCardHead  = (ImageView) itemView.findViewById(R.id.riv_group_head);
        mGroupCardName  = (TextView) itemView.findViewById(R.id.tv_group_name);
        mGroupCardNum   = (TextView) itemView.findViewById(R.id.tv_group_number);
        mSendTime       = (TextView) itemView.findViewById(R.id.send_time); //消息时间区域
        if (mIsSender) {
            mSendAnimationView = (LottieAnimationView) itemView.findViewById(R.id.send_animation_view);
            mSendingPb  = (ProgressBar) itemView.findViewById(R.id.aurora_pb_msgitem_sending);
            mResendIb   = (ImageButton) itemView.findViewById(R.id.aurora_ib_msgitem_resend);
            mDisplayNameTv  = (TextView) itemView.findViewById(R.id.aurora_tv_msgitem_sender_display_name);
        } else {
            jumpMsgFl = (FrameLayout) itemView.findViewById(R.id.jump_msg_fl);
            mDisplayNameTv  = (TextView) itemView.findViewById(R.id.aurora_tv_msgitem_receiver_display_name);
        }
        mDestroyTimer   = (CircleWatchView) itemView.findViewById(R.id.destroy_timer);    //消息销毁
        mSmlReply       = (SwipeReplyLayout) itemView.findViewById(R.id.sml_item_message); //滑动回复布局
        mll_reply   = (LinearLayout) itemView.findViewById(R.id.ll_reply);         //回复行部分
        tv_reply_user   = (TextView) itemView.findViewById(R.id.tv_reply_user);    //回复用户
        tv_reply_message    = (TextView) itemView.findViewById(R.id.tv_reply_message); //回复消息
        iv_reply_type       = (ImageView) itemView.findViewById(R.id.iv_reply_type);    //回复消息的类型
        mfl_txt_message     = (ConstraintLayout) itemView.findViewById(R.id.fl_txt_message);   //消息主体
        mLl_forward         = (LinearLayout) itemView.findViewById(R.id.ll_forward);//转发行
        tv_forward_user     = (TextView) itemView.findViewById(R.id.tv_forward_user);
    }

    @Override
    public void onBind(final MESSAGE message) {
        super.onBind(message);
        // Stored before any asynchronous lookup starts, so the forward callback compares against
        // the message that is bound now.
        mBoundMessage = message;

        if (mImageLoader != null) {
            mImageLoader.loadAvatarImage(mAvatarIv, message);
        }

        // The sender's name is resolved with the adapter's channel id, so the adapter must be
        // attached before binding.
        mDisplayNameTv.setText(message.getFromUser().getDisplayName(mMsgListAdapter.getChannelId()));

        // 名片内容
        GroupCardBean groupCardBean = null;
        // The holder is reused across rows, so the card views are cleared first. Otherwise a
        // message whose card yields nothing would show the previous row's name, count and avatar.
        mGroupCardName.setText("");
        mGroupCardNum.setText("");
        mGroupCardHead.setImageDrawable(null);
        if (StringUtils.isNotBlank(message.getText())){
            // The image loader turns the message text into a card bean. Blank text skips this step
            // and leaves the card empty.
            groupCardBean = mImageLoader.loadGroupCard(message.getText());
        }
        if (groupCardBean != null) {
            if (StringUtils.isNotBlank(groupCardBean.getName())) {
                mGroupCardName.setText(groupCardBean.getName());
            }
            if (StringUtils.isNotBlank(groupCardBean.getParticipantCount())) {
                // The count string is inserted into the total_number resource format. Locale.US
                // keeps the formatting the same whatever the device locale is.
                String num = String.format(Locale.US, AppUtils.getApplication().getString(R.string.total_number), groupCardBean.getParticipantCount());
                mGroupCardNum.setText(num);
            }
            if (StringUtils.isNotBlank(groupCardBean.getThumbnailId())) {
                // A thumbnail id containing "http" is passed as is. Otherwise, and also when the
                // thumbnail id is blank, the group id is passed to loadDefaultGroupAvatar instead.
                if (groupCardBean.getThumbnailId().contains("http")) {
                    mImageLoader.loadDefaultGroupAvatar(mGroupCardHead, groupCardBean.getThumbnailId());
                }else{
                    mImageLoader.loadDefaultGroupAvatar(mGroupCardHead, groupCardBean.getId());
                }
            }else{
                mImageLoader.loadDefaultGroupAvatar(mGroupCardHead, groupCardBean.getId());
            }
        }

        // 消息的状态
        if (mIsSender) {
            // Only sender rows have the progress bar and resend button. Each handled status sets
            // both views, so a reused row does not keep the previous message's state. Any other
            // status leaves them unchanged.
            switch (message.getMessageStatus()) {
                case SEND_GOING:
                    mSendingPb.setVisibility(View.VISIBLE);
                    mResendIb.setVisibility(View.GONE);
                    LogUtil.i("TxtViewHolder", "sending message");
                    break;
                case SEND_FAILED:
                    mSendingPb.setVisibility(View.GONE);
                    LogUtil.i("TxtViewHolder", "send message failed");
                    mResendIb.setVisibility(View.VISIBLE);
                    // The resend listener is installed only in the failed state. It captures this
                    // message, so a tap reports exactly the message that failed to the status
                    // listener.
                    mResendIb.setOnClickListener(v -> {
                        if (null != mMsgStatusViewClickListener) {
                            mMsgStatusViewClickListener.onStatusViewClick(message);
                        }
                    });
                    break;
                case SEND_SUCCEED:
                    mSendingPb.setVisibility(View.GONE);
                    mResendIb.setVisibility(View.GONE);
                    LogUtil.i("TxtViewHolder", "send message succeed");
                    break;
                default:
                    break;
            }
        }

        // Both headers are hidden before initMessageTypeStyle runs, so only a style 2 or style 3
        // message shows one again. Every other style leaves both hidden.
        mll_reply.setVisibility(View.GONE);
        mLl_forward.setVisibility(View.GONE);

        // 消息类型的展示样式
        initMessageTypeStyle(message);

        // 设置消息点击事件
        mAvatarIv.setOnLongClickListener(v -> {
            if (mAvatarLongClickListener != null) {
                mAvatarLongClickListener.onAvatarLongClick(message);
            }
            return true;
        });
        //长按消息主体（卡片）区域
        mfl_txt_message.setOnLongClickListener(v -> {
            if (mMsgLongClickListener != null) {
                mMsgLongClickListener.onMessageLongClick(v, message);
            }
            return true;
        });
        mAvatarIv.setOnClickListener(v -> {
            if (mAvatarClickListener != null) {
                mAvatarClickListener.onAvatarClick(message);
            }
        });
        mfl_txt_message.setOnClickListener(v -> {
            if (mMsgClickListener != null) {
                mMsgClickListener.onMessageClick(message);
            }
        });
        // A tap on the reply header goes to onReplyMessageClick. Taps on the card body go to
        // onMessageClick.
        mll_reply.setOnClickListener(v -> {
            if (mMsgClickListener != null) {
                mMsgClickListener.onReplyMessageClick(message);
            }
        });
    }

    @Override
    public void applyStyle(MessageListStyle style) {
        super.applyStyle(style);
        // Date chip text, padding, corner radius and background all come from the style.
        mDateTv.setTextSize(style.getDateTextSize());
        mDateTv.setTextColor(style.getDateTextColor());
        mDateTv.setPadding(style.getDatePaddingLeft(), style.getDatePaddingTop(),
                style.getDatePaddingRight(), style.getDatePaddingBottom());
        mDateTv.setBgCornerRadius(style.getDateBgCornerRadius());
        mDateTv.setBgColor(style.getDateBgColor());

        // The reply and forward headers take the bubble padding of their side, so they line up
        // with the bubble content.
        if (mIsSender) {
            mll_reply.setPadding(style.getSendBubblePaddingLeft(), style.getSendBubblePaddingTop(), style.getSendBubblePaddingRight(), style.getSendBubblePaddingBottom());
            mLl_forward.setPadding(style.getSendBubblePaddingLeft(), style.getSendBubblePaddingTop(), style.getSendBubblePaddingRight(), style.getSendBubblePaddingBottom());
        } else {
            mll_reply.setPadding(style.getReceiveBubblePaddingLeft(), style.getReceiveBubblePaddingTop(), style.getReceiveBubblePaddingRight(), style.getReceiveBubblePaddingBottom());
            mLl_forward.setPadding(style.getReceiveBubblePaddingLeft(), style.getReceiveBubblePaddingTop(), style.getReceiveBubblePaddingRight(), style.getReceiveBubblePaddingBottom());
        }

        mDisplayNameTv.setTextSize(style.getDisplayNameTextSize());
        mDisplayNameTv.setTextColor(style.getDisplayNameTextColor());
        mDisplayNameTv.setPadding(style.getDisplayNamePaddingLeft(),
                style.getDisplayNamePaddingTop(), style.getDisplayNamePaddingRight(),
                style.getDisplayNamePaddingBottom());

        // The avatar size is written into the view's existing layout params and then set back, so
        // the new width and height take effect.
        ViewGroup.LayoutParams avatarParams = mAvatarIv.getLayoutParams();
        avatarParams.width = style.getAvatarWidth();
        avatarParams.height = style.getAvatarHeight();
        mAvatarIv.setLayoutParams(avatarParams);
        mAvatarIv.setBorderRadius(style.getAvatarRadius());

        // Sender rows always show the avatar and hide the name. Receiver rows use
        // getAvatarIsDisplay for both, passed directly as a View visibility value.
        if (mIsSender) {
            mAvatarIv.setVisibility(View.VISIBLE);      //发送的消息显示头像
            mDisplayNameTv.setVisibility(View.GONE);    //发送的消息不做显示名称
        } else {
            mAvatarIv.setVisibility(style.getAvatarIsDisplay());
            mDisplayNameTv.setVisibility(style.getAvatarIsDisplay());
        }
    }

    /**
     * 初始化消息类型的 不同样式
     *
     * @param message
     */
    private void initMessageTypeStyle(MESSAGE message) {
        // The alt info JSON is parsed into an AltInfo. If parsing yields null, the reply header
        // stays hidden.
        if (message.getStyle() == 2) { // 回复的消息
            AltInfo altInfo = (AltInfo) JSONUtil.toBean(message.getAltInfo(), new TypeToken<AltInfo>() {
            }.getType());
            if (altInfo != null) {
                mll_reply.setVisibility(View.VISIBLE);
                if (mImageLoader != null) {
                    // The replied user's name is loaded asynchronously. onError fills in the
                    // reply content with the fallback names from altInfo.
                    mImageLoader.loadUserInfo(altInfo.getUserId(), new LoaderCallBack() {
                        @Override
                        public void onSuccess(String s) {
                            // Name precedence: the loaded name first; if that is blank, the
                            // nickname of altInfo's user; if that user is null, altInfo's stored
                            // user name.
                            if (StringUtils.isNotBlank(s)) {
                                tv_reply_user.setText(s);
                            } else {
                                if(altInfo.getUser()!=null){
                                    tv_reply_user.setText(altInfo.getUser().getNickname());
                                }else{
                                    tv_reply_user.setText(altInfo.getUserName());
                                }
                            }
                            // The reply content is filled only inside this callback. With no image
                            // loader, the header becomes visible but neither its name nor its
                            // content is set.
                            upDateReplyUI(altInfo);  //设置回复部分
                        }

                        @Override
                        public void onError(String code) {
                            onSuccess("");
                        }
                    });
                }
            } else {
                mll_reply.setVisibility(View.GONE);
            }
        } else if (message.getStyle() == 3) {  //转发的消息
            mLl_forward.setVisibility(View.VISIBLE);
            // A style 3 message without a forwarded user hides the header again, so the early
            // setVisibility only lasts when a user is present.
            IUser forwardedUser = message.getForwardedUser();
            if (forwardedUser != null) {
                mLl_forward.setVisibility(View.VISIBLE);
                if (mImageLoader != null) {
                    mImageLoader.loadUserInfo(forwardedUser.getId(), new LoaderCallBack() {
                        @Override
                        public void onSuccess(String s) {
                            // If onBind has since bound a different message to this holder, the
                            // late name is discarded and does not overwrite the new row.
                            if (mBoundMessage != message) {
                                return;
                            }
                            if (StringUtils.isNotBlank(s)) {
                                tv_forward_user.setText(s);
                            } else {
                                // A blank loaded name falls back to the forwarded user's display
                                // name for the adapter's channel.
                                tv_forward_user.setText(forwardedUser.getDisplayName(mMsgListAdapter.getChannelId()));
                            }
                        }

                        @Override
                        public void onError(String code) {
                        }
                    });
                }
            } else {
                mLl_forward.setVisibility(View.GONE);
            }
        }
    }
}
