/*
 * Renders a chat message that carries a contact card, along with its send status and an optional
 * reply or forward header. The constructor looks up every view once, and the isSender flag decides
 * which side-specific views exist. onBind fills the card from a user that mImageLoader resolves
 * from the message text, shows the sender's delivery state, hides both headers and lets
 * initMessageTypeStyle show the right one again, then attaches the click handlers. applyStyle
 * sizes and colours the date, headers, display name and avatar from a MessageListStyle, using the
 * same fields the constructor filled.
 */
package com.belvelor.imui.messages;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.imui.R;
import com.belvelor.imui.commons.LoaderCallBack;
import com.belvelor.imui.commons.models.AltInfo;
import com.belvelor.imui.commons.models.IMessage;
import com.belvelor.imui.commons.models.IUser;

public class CardViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {
    private ImageView mCardHead;
    private TextView mCardName;
    private TextView mCardId;
    private ImageView mPhotoIv;

    /**
     * Only looked up for sent messages and null for received ones, so onBind touches these two
     * only when mIsSender is true.
     */
    private ProgressBar mSendingPb;
    private ImageButton mResendIb;
    /**
     * Container of the card itself; onBind gives it both the message click and the message long
     * click.
     */
    private ConstraintLayout mfl_txt_message;
    /**
     * Reply header; onBind hides it each time and initMessageTypeStyle shows it again only for
     * style 2 messages.
     */
    private LinearLayout mll_reply;
    private TextView tv_reply_user;
    /**
     * Forward header, handled like the reply header but shown for style 3 messages.
     */
    private LinearLayout mLl_forward;
    private TextView tv_forward_user;

    /**
     * @param itemView the message item view
     * @param isSender whether the message was sent by the current user
     */
    public CardViewHolder(View itemView, boolean isSender) {
        super(itemView);
        // Must be set before the lookups below, because the flag decides which view ids are
        // resolved.
        this.mIsSender = isSender;
        ivCheckBox = itemView.findViewById(R.id.iv_check_box);
        mBubble = itemView.findViewById(R.id.bubble);
        mDateTv = itemView.findViewById(R.id.aurora_tv_msgitem_date);
        mPhotoIv = itemView.findViewById(R.id.aurora_iv_msgitem_photo);
        mAvatarIv = itemView.findViewById(R.id.aurora_iv_msgitem_avatar);
        mCardHead = itemView.findViewById(R.id.riv_card_head);
        mCardName = itemView.findViewById(R.id.tv_card_name);
        mCardId = itemView.findViewById(R.id.tv_card_id);
        // Sent and received layouts have different display-name views and different extra
        // controls, so the lookup follows the flag.
        if (mIsSender) {
            mSendAnimationView = (LottieAnimationView) itemView.findViewById(R.id.send_animation_view);
            mSendingPb = itemView.findViewById(R.id.aurora_pb_msgitem_sending);
            mResendIb = itemView.findViewById(R.id.aurora_ib_msgitem_resend);
            mDisplayNameTv = itemView.findViewById(R.id.aurora_tv_msgitem_sender_display_name);
        } else {
            jumpMsgFl = itemView.findViewById(R.id.jump_msg_fl);
            mDisplayNameTv = itemView.findViewById(R.id.aurora_tv_msgitem_receiver_display_name);
        }
        mDestroyTimer = itemView.findViewById(R.id.destroy_timer);
        mSmlReply = itemView.findViewById(R.id.sml_item_message);
        mll_reply = itemView.findViewById(R.id.ll_reply);
        tv_reply_user = itemView.findViewById(R.id.tv_reply_user);
        tv_reply_message = itemView.findViewById(R.id.tv_reply_message);
        iv_reply_type = itemView.findViewById(R.id.iv_reply_type);
        mfl_txt_message = itemView.findViewById(R.id.fl_txt_message);
        mLl_forward = itemView.findViewById(R.id.ll_forward);
        tv_forward_user = itemView.findViewById(R.id.tv_forward_user);
        mSendTime = itemView.findViewById(R.id.send_time);
    }

    @Override
    public void onBind(final MESSAGE message) {
        super.onBind(message);
        // The message text is what loadCard turns into the card's user. Without a loader, or when
        // nothing resolves, iUser is null and the card name, id and head keep what the reused
        // views last showed.
        IUser iUser = mImageLoader != null ? mImageLoader.loadCard(message.getText()) : null;
        if (mImageLoader != null) {
            mImageLoader.loadAvatarImage(mAvatarIv, message);
        }
        // The name is chosen for the adapter's current channel, so mMsgListAdapter must be set
        // before binding.
        mDisplayNameTv.setText(message.getFromUser().getDisplayName(mMsgListAdapter.getChannelId()));
        if (iUser != null) {
            mCardName.setText(iUser.getLocalNickName(message.getChannelId()));
            // The id row shows only for a non-blank BCid; a value such as "abc" is shown as
            // "ID:abc".
            if (StringUtils.isNotBlank(iUser.getBCid())) {
                mCardId.setVisibility(View.VISIBLE);
                mCardId.setText("ID:" + iUser.getBCid());
            } else {
                mCardId.setVisibility(View.GONE);
            }
            // mImageLoader cannot be null here, since iUser is only non-null when the loader
            // produced it.
            mImageLoader.loadCardImage(mCardHead, iUser.getAvatarFilePath());
        }

        if (mIsSender) {
            // Only these three states change the controls; any other status leaves the progress
            // bar and resend button as the previous bind left them.
            switch (message.getMessageStatus()) {
                case SEND_SUCCEED:
                    mSendingPb.setVisibility(View.GONE);
                    mResendIb.setVisibility(View.GONE);
                    LogUtil.i("TxtViewHolder", "send message succeed");
                    break;
                case SEND_FAILED:
                    mSendingPb.setVisibility(View.GONE);
                    LogUtil.i("TxtViewHolder", "send message failed");
                    mResendIb.setVisibility(View.VISIBLE);
                    // The resend handler is attached only in the failed case; in other states the
                    // button is hidden, so a handler left from an earlier bind cannot be reached.
                    mResendIb.setOnClickListener(v -> {
                        if (mMsgStatusViewClickListener != null) {
                            mMsgStatusViewClickListener.onStatusViewClick(message);
                        }
                    });
                    break;
                case SEND_GOING:
                    mSendingPb.setVisibility(View.VISIBLE);
                    mResendIb.setVisibility(View.GONE);
                    LogUtil.i("TxtViewHolder", "sending message");
                    break;
                default:
                    break;
            }
        }
        // Holders are reused for other messages, so both headers are reset here; without this a
        // header from a previously bound message would stay visible.
        mll_reply.setVisibility(View.GONE);
        mLl_forward.setVisibility(View.GONE);
        initMessageTypeStyle(message);
        // Returning true consumes the long press, so the plain click handler below does not also
        // run for it.
        mAvatarIv.setOnLongClickListener(view -> {
            if (mAvatarLongClickListener != null) {
                mAvatarLongClickListener.onAvatarLongClick(message);
            }
            return true;
        });

        mfl_txt_message.setOnLongClickListener(view -> {
            if (mMsgLongClickListener != null) {
                mMsgLongClickListener.onMessageLongClick(view, message);
            }
            return true;
        });
        // The listener field is read at click time, not at bind time, so a listener assigned after
        // binding still takes effect.
        mAvatarIv.setOnClickListener(view -> {
            if (mAvatarClickListener != null) {
                mAvatarClickListener.onAvatarClick(message);
            }
        });

        mfl_txt_message.setOnClickListener(view -> {
            if (mMsgClickListener != null) {
                mMsgClickListener.onMessageClick(message);
            }
        });
        // A tap on the reply header goes to onReplyMessageClick of the same message click
        // listener, not to onMessageClick.
        mll_reply.setOnClickListener(view -> {
            if (mMsgClickListener != null) {
                mMsgClickListener.onReplyMessageClick(message);
            }
        });
    }

    @Override
    public void applyStyle(MessageListStyle style) {
        super.applyStyle(style);
        // The date label is styled the same way for sent and received messages; only the headers
        // and avatar differ by side.
        mDateTv.setTextSize(style.getDateTextSize());
        mDateTv.setTextColor(style.getDateTextColor());
        mDateTv.setPadding(
                style.getDatePaddingLeft(),
                style.getDatePaddingTop(),
                style.getDatePaddingRight(),
                style.getDatePaddingBottom());
        mDateTv.setBgCornerRadius(style.getDateBgCornerRadius());
        mDateTv.setBgColor(style.getDateBgColor());
        if (mIsSender) {
            // The header padding copies the bubble padding of the same side so the header lines up
            // with the bubble content.
            mll_reply.setPadding(style.getSendBubblePaddingLeft(), style.getSendBubblePaddingTop(),
                    style.getSendBubblePaddingRight(), style.getSendBubblePaddingBottom());
            mLl_forward.setPadding(style.getSendBubblePaddingLeft(), style.getSendBubblePaddingTop(),
                    style.getSendBubblePaddingRight(), style.getSendBubblePaddingBottom());
        } else {
            mll_reply.setPadding(style.getReceiveBubblePaddingLeft(), style.getReceiveBubblePaddingTop(),
                    style.getReceiveBubblePaddingRight(), style.getReceiveBubblePaddingBottom());
            mLl_forward.setPadding(style.getReceiveBubblePaddingLeft(), style.getReceiveBubblePaddingTop(),
                    style.getReceiveBubblePaddingRight(), style.getReceiveBubblePaddingBottom());
        }


        mDisplayNameTv.setTextSize(style.getDisplayNameTextSize());
        mDisplayNameTv.setTextColor(style.getDisplayNameTextColor());
        mDisplayNameTv.setPadding(style.getDisplayNamePaddingLeft(),
                style.getDisplayNamePaddingTop(),
                style.getDisplayNamePaddingRight(),
                style.getDisplayNamePaddingBottom());

        // The avatar size is written into the existing layout params and set again, so the next
        // layout pass uses the new width and height.
        ViewGroup.LayoutParams viewParam = mAvatarIv.getLayoutParams();
        viewParam.width = style.getAvatarWidth();
        viewParam.height = style.getAvatarHeight();
        mAvatarIv.setLayoutParams(viewParam);
        mAvatarIv.setBorderRadius(style.getAvatarRadius());
        // Sent messages always show the avatar and never the name. Received ones take one
        // visibility value from the style for both.
        if (mIsSender) {
            mAvatarIv.setVisibility(View.VISIBLE);
            mDisplayNameTv.setVisibility(View.GONE);
        } else {
            mAvatarIv.setVisibility(style.getAvatarIsDisplay());
            mDisplayNameTv.setVisibility(style.getAvatarIsDisplay());
        }
    }

    /**
     * Shows the reply header (style 2) or the forward header (style 3) of the message.
     *
     * @param message the bound message
     */

    private void initMessageTypeStyle(final MESSAGE message) {
        // Style 2 carries the replied-to message as JSON in altInfo. If it does not parse to an
        // AltInfo, the header stays hidden.
        if (message.getStyle() == 2) {
            final AltInfo reply = (AltInfo) JSONUtil.toBean(message.getAltInfo(), new TypeToken<AltInfo>() {
            }.getType());
            if (reply != null) {
                mll_reply.setVisibility(View.VISIBLE);
                if (mImageLoader != null) {
                    // The header text is filled only through this callback. The loaded nickname is
                    // tried first, then the reply user's nickname, then the stored user name.
                    // upDateReplyUI runs only on success; on error the header keeps its previous
                    // text.
                    mImageLoader.loadUserInfo(reply.getUserId(), new LoaderCallBack() {
                        @Override
                        public void onSuccess(String nickName) {
                            if (StringUtils.isNotBlank(nickName)) {
                                tv_reply_user.setText(nickName);
                            } else {
                                if (reply.getUser() != null) {
                                    tv_reply_user.setText(reply.getUser().getNickname());
                                } else {
                                    tv_reply_user.setText(reply.getUserName());
                                }
                            }
                            upDateReplyUI(reply);
                        }

                        @Override
                        public void onError(String errorMsg) {
                        }
                    });
                }
            } else {
                mll_reply.setVisibility(View.GONE);
            }
        } else if (message.getStyle() == 3) {
            // Style 3 shows the forward header, then hides it again below if the message has no
            // forwarded user.
            mLl_forward.setVisibility(View.VISIBLE);
            final IUser user = message.getForwardedUser();
            if (user != null) {
                mLl_forward.setVisibility(View.VISIBLE);
                if (mImageLoader != null) {
                    // The forwarding user's nickname is looked up by id, and nothing changes if
                    // the lookup fails.
                    mImageLoader.loadUserInfo(user.getId(), new LoaderCallBack() {
                        @Override
                        public void onSuccess(String nickName) {
                            if (StringUtils.isNotBlank(nickName)) {
                                tv_forward_user.setText(nickName);
                            } else {
                                // A blank loaded nickname falls back to the forwarded user's
                                // display name in the adapter's current channel.
                                tv_forward_user.setText(user.getDisplayName(mMsgListAdapter.getChannelId()));
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {
                        }
                    });
                }
            } else {
                mLl_forward.setVisibility(View.GONE);
            }
        }
    }


}
