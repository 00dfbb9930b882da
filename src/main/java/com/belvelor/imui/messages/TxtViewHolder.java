/*
 * Binds one text chat message into a row of a message list, in either a sender or a receiver
 * layout chosen at construction. The constructor looks up the row's views once; applyStyle sizes,
 * pads and colours them from a MessageListStyle; onBind fills in the text, send status, click
 * listeners and the reply, forward and edit headers; onBindPosition then sizes the translation
 * area. The message is written to two text views: mMsgTv shows it, and mMsgTv2 gets the same text
 * plus filler characters as wide as the time and status row, so its wrapped layout leaves room for
 * that row. onBind resets the headers before setting the text because the filler width depends on
 * whether the edit label is visible.
 */
package com.belvelor.imui.messages;

import android.graphics.Color;
import android.text.Layout;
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
import com.belvelor.framework.model.AitGroupUser;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.TimeSwitchUtils;
import com.belvelor.framework.utils.ViewUtil;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.framework.view.BubbleLayout;
import com.belvelor.framework.view.CircleWatch.CircleWatchView;
import com.belvelor.framework.view.emoji.EmojiTextView;
import com.belvelor.framework.view.selectedview.CustomLinkMovementMethod;
import com.belvelor.framework.view.selectedview.OnUrlClickListener;
import com.belvelor.imui.R;
import com.belvelor.imui.commons.LoaderCallBack;
import com.belvelor.imui.commons.models.AltInfo;
import com.belvelor.imui.commons.models.IMessage;
import com.belvelor.imui.commons.models.IUser;
import com.belvelor.imui.view.RoundImageView;
import com.belvelor.imui.view.RoundTextView;
import com.belvelor.imui.view.SwipeReplyLayout;

import java.util.List;

/**
 * Row holder for text messages; the isSender flag passed in fixes which layout ids are looked up
 * and which branch applyStyle and onBind take for the life of the holder.
 */
public class TxtViewHolder<MESSAGE extends IMessage>
        extends BaseMessageViewHolder<MESSAGE> {

    /**
     * Visible message text; click, long-click, mention and URL listeners are attached to it, and
     * it is the anchor view handed to the long-click listener.
     */
    private EmojiTextView mMsgTv;
    /**
     * Gets the same text as mMsgTv followed by a run of "1" characters from setBackgroundMyText;
     * onBindPosition measures its first laid-out line.
     */
    private EmojiTextView mMsgTv2;
    private ConstraintLayout mfl_txt_message;
    private TextView tv_reply_user;
    private LinearLayout mll_reply;
    private LinearLayout mLl_time_status;
    private TextView mLl_edit2;
    private TextView mTv_edit_time;
    private LinearLayout mLl_forward;
    private TextView tv_forward_user;
    /**
     * Shown by no status here: each handled send status sets it to GONE.
     */
    private ProgressBar mSendingPb;
    /**
     * Visible only for SEND_FAILED, where it gets a listener that hands the message to
     * mMsgStatusViewClickListener.
     */
    private ImageButton mResendIb;

    /**
     * Views are found once per holder and reused on every bind. The sender layout gives the send
     * animation and sender display-name views; the receiver layout gives jumpMsgFl and the
     * receiver display-name view.
     */
    public TxtViewHolder(View itemView, boolean isSender) {
        super(itemView);
        mIsSender = isSender;
        ivCheckBox = itemView.findViewById(R.id.iv_check_box);
        mBubble = (BubbleLayout) itemView.findViewById(R.id.bubble);
        mMsgTv = itemView.findViewById(R.id.aurora_tv_msgitem_message);
        mMsgTv2 = itemView.findViewById(R.id.aurora_tv_msgitem_message2);
        mfl_txt_message = itemView.findViewById(R.id.fl_txt_message);
        mDateTv = itemView.findViewById(R.id.aurora_tv_msgitem_date);
        mAvatarIv = itemView.findViewById(R.id.aurora_iv_msgitem_avatar);

        if (mIsSender) {
            mSendAnimationView = (LottieAnimationView) itemView.findViewById(R.id.send_animation_view);
            mDisplayNameTv = itemView.findViewById(R.id.aurora_tv_msgitem_sender_display_name);
        } else {
            jumpMsgFl = itemView.findViewById(R.id.jump_msg_fl);
            mDisplayNameTv = itemView.findViewById(R.id.aurora_tv_msgitem_receiver_display_name);
        }
        mLl_translate = itemView.findViewById(R.id.ll_translate);
        mTranslate_loading = itemView.findViewById(R.id.translate_loading);
        mTranslate_success = itemView.findViewById(R.id.translate_success);
        mTranslate_message = itemView.findViewById(R.id.translate_message);
        mResendIb = itemView.findViewById(R.id.aurora_ib_msgitem_resend);
        mSendingPb = itemView.findViewById(R.id.aurora_pb_msgitem_sending);
        mSmlReply = itemView.findViewById(R.id.sml_item_message);
        mDestroyTimer = itemView.findViewById(R.id.destroy_timer);

        mll_reply = itemView.findViewById(R.id.ll_reply);
        tv_reply_user = itemView.findViewById(R.id.tv_reply_user);
        tv_reply_message = itemView.findViewById(R.id.tv_reply_message);
        iv_reply_type = itemView.findViewById(R.id.iv_reply_type);
        mLl_time_status = itemView.findViewById(R.id.ll_time_status);
        mLl_edit2 = itemView.findViewById(R.id.ll_edit2);
        mTv_edit_time = itemView.findViewById(R.id.tv_edit_time);
        mLl_forward = itemView.findViewById(R.id.ll_forward);
        tv_forward_user = itemView.findViewById(R.id.tv_forward_user);

    }

    @Override
    public void onBind(final MESSAGE message) {
        super.onBind(message);
        // The instanceof test only rules out a null mMsgTv, since the field is declared as
        // EmojiTextView. Each mentioned member gets the name that loadUserInfo returns directly,
        // with no callback, before the list goes to both text views, so both lay out the same
        // mention text.
        if (mMsgTv instanceof EmojiTextView && message.getAitInfo() != null) {
            List<AitGroupUser> aitMembers = message.getAitInfo().getAitMembers();
            for (AitGroupUser aitGroupUser : aitMembers) {
                if (mImageLoader != null) {
                    String userName = mImageLoader.loadUserInfo(aitGroupUser.getUserId(), null);
                    aitGroupUser.setUserName(userName);
                }
            }
            mMsgTv.setAltUses(aitMembers);
            mMsgTv2.setAltUses(aitMembers);
        }
        mMsgTv.setMovementMethod(CustomLinkMovementMethod.getInstance());
        mImageLoader.loadAvatarImage(mAvatarIv, message);

        // The display name is resolved for the adapter's current channel id, so the same user may
        // show a different name in another channel.
        mDisplayNameTv.setText(message.getFromUser().getDisplayName(mMsgListAdapter.getChannelId()));
        if (mIsSender) {
            // Only sender rows react to status. A status not listed in the switch leaves both
            // views as the previous bind left them.
            switch (message.getMessageStatus()) {
                case SEND_GOING:
                    mSendingPb.setVisibility(View.GONE);
                    mResendIb.setVisibility(View.GONE);
                    break;
                case SEND_FAILED:
                    mSendingPb.setVisibility(View.GONE);
                    LogUtil.i("TxtViewHolder", "send message failed:" + message.getMsgLocalId());
                    mResendIb.setVisibility(View.VISIBLE);
                    mResendIb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mMsgStatusViewClickListener != null) {
                                mMsgStatusViewClickListener.onStatusViewClick(message);
                            }
                        }
                    });
                    break;
                case SEND_SUCCEED:
                    mSendingPb.setVisibility(View.GONE);
                    mResendIb.setVisibility(View.GONE);
                    break;
            }

        }

        // The text and its container share one click listener and one long-click listener, so a
        // tap on the bubble padding acts like a tap on the text.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMsgClickListener != null) {
                    mMsgClickListener.onMessageClick(message);
                }
            }
        };
        View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mMsgLongClickListener != null) {
                    // setLocation is called on mMsgTv before it is passed to the listener as the
                    // anchor. Returning true consumes the long press, so no click follows it.
                    mMsgTv.setLocation();
                    mMsgLongClickListener.onMessageLongClick(mMsgTv, message);
                }
                return true;
            }
        };

        mMsgTv.setOnClickListener(onClickListener);
        mMsgTv.setOnLongClickListener(onLongClickListener);
        mfl_txt_message.setOnClickListener(onClickListener);
        mfl_txt_message.setOnLongClickListener(onLongClickListener);

        mMsgTv.setOnClickUserImageSpanListener(aitGroupUser -> {
            if (mMsgClickListener != null) {
                mMsgClickListener.onClickAltUserImageSpan(aitGroupUser);
            }
        });
        mMsgTv.setOnUrlClickListener(new OnUrlClickListener() {
            @Override
            public void onUrlClick(String url) {
                if (mMsgClickListener != null) {
                    mMsgClickListener.onUrlClickListener(url);
                }
            }
        });
        mll_reply.setOnClickListener(view -> {
            if (mMsgClickListener != null) {
                mMsgClickListener.onReplyMessageClick(message);
            }
        });
        mAvatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAvatarClickListener != null) {
                    mAvatarClickListener.onAvatarClick(message);
                }
            }
        });
        mAvatarIv.setOnLongClickListener(view -> {
            if (mAvatarLongClickListener != null) {
                mAvatarLongClickListener.onAvatarLongClick(message);
            }
            return true;
        });
        // Holders are recycled, so all three headers are hidden on every bind;
        // initMessageTypeStyle then shows only the ones this message's style needs.
        mLl_edit2.setVisibility(View.GONE);
        mll_reply.setVisibility(View.GONE);
        mLl_forward.setVisibility(View.GONE);
        // The time string is parsed as epoch-like long input for switchSendTime; a non-numeric or
        // null string throws here. The time text must be set before setMessageText, because
        // getSendLayoutWith measures it.
        if (mTv_edit_time != null) {
            String timeString = message.getTimeString();
            mTv_edit_time.setText(TimeSwitchUtils.switchSendTime(Long.parseLong(timeString)));
        }
        initMessageTypeStyle(message);
        // Group rows narrow the text width by 84dp in total. With dip2px(40)=120 and
        // dip2px(44)=132, as at density 3, a 1080px window and a 120px avatar give
        // 1080-120-120-132 = 708px, and the translation text gets 708-48 = 660px.
        if (style != null) {
            if (style.isGroup()) {
                mMsgTv.setMaxWidth(style.getWindowWidth() - style.getAvatarWidth()
                        - AppUtils.dip2px(40) - AppUtils.dip2px(24 + 20));
                mMsgTv2.setMaxWidth(style.getWindowWidth() - style.getAvatarWidth()
                        - AppUtils.dip2px(40) - AppUtils.dip2px(24 + 20));

                mTranslate_message.setMaxWidth(style.getWindowWidth() - style.getAvatarWidth()
                        - AppUtils.dip2px(40) - AppUtils.dip2px(24 + 20) - AppUtils.dip2px(8 + 8));
            }
        }
        FrameLayout.LayoutParams mMsgTvLp = (FrameLayout.LayoutParams) mMsgTv.getLayoutParams();
        mMsgTvLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mMsgTv.setLayoutParams(mMsgTvLp);
        // measure with wrap_content first, then stretch to the bubble width on the next frame
        mMsgTv.post(new Runnable() {
            @Override
            public void run() {
                // The params are read again when the runnable runs, so any change made to them
                // after this bind is kept except for the width.
                FrameLayout.LayoutParams mMsgTvLps = (FrameLayout.LayoutParams) mMsgTv.getLayoutParams();
                mMsgTvLps.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mMsgTv.setLayoutParams(mMsgTvLps);
            }
        });
        // Runs after initMessageTypeStyle, because setBackgroundMyText reads the edit label's
        // visibility, which that method may have changed.
        setMessageText(message.getText());
        // Rows from admins use a fixed text colour. All other rows take the style's receive-bubble
        // colour, even in sender rows.
        if (mImageLoader.isAdmin(message.getFromUser().getId())) {
            mMsgTv.setTextColor(Color.parseColor("#D81B60"));
        } else {
            mMsgTv.setTextColor(style.getReceiveBubbleTextColor());

        }
    }

    /**
     * Starts false, so every bind shows full text until switchOmit flips it; the flag survives
     * recycling because the holder is reused.
     */
    private boolean isMultiLinesOmit = false;

    /**
     * In omit mode, the text is cut to at most 10 lines ending in "...  " within mMsgTv's max
     * width. mMsgTv2 then copies the cut text read back from mMsgTv, so both views wrap alike.
     * Otherwise the full text is used and omission is turned off.
     */
    private void setMessageText(String text) {
        if (isMultiLinesOmit) {
            mMsgTv.setText(text);
            mMsgTv.openMultiLinesOmit(text, 10, "...  ", mMsgTv.getMaxWidth());
            setBackgroundMyText(mMsgTv.getText().toString());
        } else {
            mMsgTv.setText(text);
            setBackgroundMyText(text);
            mMsgTv.closeMultiLinesOmit();
        }
    }

    /**
     * Re-renders from the message held by the base class, so it only works after onBind has run.
     */
    private void switchOmit() {
        isMultiLinesOmit = !isMultiLinesOmit;
        setMessageText(message.getText());
    }

    /**
     * The filler width is taken from the current edit-label visibility and sender flag, and
     * appended to mMsgTv2 only. Its last line then grows as if the time and status row sat beside
     * the text.
     */
    private void setBackgroundMyText(String str) {
        int width = getSendLayoutWith(mLl_edit2.getVisibility() == View.VISIBLE, mIsSender);
        String seatStr = getSeatStr(width, "1");
        mMsgTv2.setText(str + seatStr);
    }

    // pads with "1" characters roughly as wide as the time/status area
    private String getSeatStr(int width, String str) {
        int count = width / (int) mMsgTv.getPaint().measureText(str);
        for (int i = 0; i < count; i++) {
            str += "1";
        }
        return str;
    }

    /**
     * Sums the time text width, the edit label width when it is visible, and 16dp for sender rows
     * outside group chats, matching the 16dp right padding applyStyle gives the sender time row.
     * For example, 90px of time, 60px of edit label and dip2px(16)=48 give 198px.
     */
    private int getSendLayoutWith(boolean isEdit, boolean isSend) {
        return (int) mTv_edit_time.getPaint().measureText(mTv_edit_time.getText().toString())
                + (isEdit ? (int) mLl_edit2.getPaint().measureText(mLl_edit2.getText().toString()) : 0)
                + (isSend ? (mMsgListAdapter.isGroup() ? 0 : AppUtils.dip2px(8 + 8)) : 0);
    }

    /**
     * Styles 2, 9 and 11 parse getAltInfo JSON into an AltInfo and show the reply header. Style 9
     * also shows the edit label, styles 3 and 10 show the forward header, style 8 shows only the
     * edit label, and any other style leaves all three hidden from onBind's reset.
     */
    private void initMessageTypeStyle(MESSAGE message) {
        if (message.getStyle() == 2) {
            AltInfo altInfo = JSONUtil.toBean(message.getAltInfo(),
                    new TypeToken<AltInfo>() {
                    }.getType());
            // Unparseable or absent reply info hides the header. With no image loader, the header
            // is shown but its name is never filled in.
            if (altInfo != null) {
                mll_reply.setVisibility(View.VISIBLE);
                if (mImageLoader != null) {
                    mImageLoader.loadUserInfo(altInfo.getUserId(), new LoaderCallBack() {
                        @Override
                        public void onSuccess(String s) {
                            // The reply name falls back in this order: the loader's non-blank
                            // result, the AltInfo user's nickname, then AltInfo's own user name.
                            // onError does nothing, so on failure the header keeps whatever text
                            // it already had.
                            if (StringUtils.isNotBlank(s)) {
                                tv_reply_user.setText(s);
                            } else {
                                if (altInfo.getUser() != null) {
                                    tv_reply_user.setText(altInfo.getUser().getNickname());
                                } else {
                                    tv_reply_user.setText(altInfo.getUserName());
                                }
                            }
                            upDateReplyUI(altInfo);
                        }

                        @Override
                        public void onError(String s) {

                        }
                    });
                }
            } else {
                mll_reply.setVisibility(View.GONE);
            }

        } else if (message.getStyle() == 3 || message.getStyle() == 10) {
            // Shown first and hidden again if the message has no forwarded user. A blank loader
            // result falls back to the user's channel-specific display name.
            mLl_forward.setVisibility(View.VISIBLE);
            IUser forwardedUser = message.getForwardedUser();
            if (forwardedUser != null) {
                mLl_forward.setVisibility(View.VISIBLE);
                if (mImageLoader != null) {
                    mImageLoader.loadUserInfo(forwardedUser.getId(), new LoaderCallBack() {
                        @Override
                        public void onSuccess(String s) {
                            if (StringUtils.isNotBlank(s)) {
                                tv_forward_user.setText(s);
                            } else {
                                String displayName = forwardedUser.getDisplayName(mMsgListAdapter.getChannelId());
                                tv_forward_user.setText(displayName);
                            }
                        }

                        @Override
                        public void onError(String s) {

                        }
                    });
                }
            } else {
                mLl_forward.setVisibility(View.GONE);
            }
        } else if (message.getStyle() == 8) {
            // Edited message with no reply: only the edit label, whose width setBackgroundMyText
            // then includes in the filler.
            mLl_edit2.setVisibility(View.VISIBLE);
        } else if (message.getStyle() == 9) {
            // Edited reply: the edit label plus the same reply header handling as style 2.
            mLl_edit2.setVisibility(View.VISIBLE);
            AltInfo altInfo = JSONUtil.toBean(message.getAltInfo(),
                    new TypeToken<AltInfo>() {
                    }.getType());
            if (altInfo != null) {
                mll_reply.setVisibility(View.VISIBLE);
                if (mImageLoader != null) {
                    mImageLoader.loadUserInfo(altInfo.getUserId(), new LoaderCallBack() {
                        @Override
                        public void onSuccess(String s) {
                            if (StringUtils.isNotBlank(s)) {
                                tv_reply_user.setText(s);
                            } else {
                                if (altInfo.getUser() != null) {
                                    tv_reply_user.setText(altInfo.getUser().getNickname());
                                } else {
                                    tv_reply_user.setText(altInfo.getUserName());
                                }
                            }
                            upDateReplyUI(altInfo);
                        }

                        @Override
                        public void onError(String s) {

                        }
                    });
                }
            } else {
                mll_reply.setVisibility(View.GONE);
            }
        } else if (message.getStyle() == 11) {
            // Handled the same way as style 2: a reply header from AltInfo with the same name
            // fallback.
            AltInfo altInfo = JSONUtil.toBean(message.getAltInfo(),
                    new TypeToken<AltInfo>() {
                    }.getType());
            if (altInfo != null) {
                mll_reply.setVisibility(View.VISIBLE);
                if (mImageLoader != null) {
                    mImageLoader.loadUserInfo(altInfo.getUserId(), new LoaderCallBack() {
                        @Override
                        public void onSuccess(String s) {
                            if (StringUtils.isNotBlank(s)) {
                                tv_reply_user.setText(s);
                            } else {
                                if (altInfo.getUser() != null) {
                                    tv_reply_user.setText(altInfo.getUser().getNickname());
                                } else {
                                    tv_reply_user.setText(altInfo.getUserName());
                                }
                            }
                            upDateReplyUI(altInfo);
                        }

                        @Override
                        public void onError(String s) {

                        }
                    });
                }
            } else {
                mll_reply.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only when the translation row is visible, mMsgTv2 is laid out at mMsgTv's max width and the
     * translation text gets a minimum width of that first line's width less 16dp. For example, a
     * 600px first line with dip2px(16)=48 gives 552px, so the translation is never narrower than
     * the bubble above it.
     */
    @Override
    public void onBindPosition(int position, MESSAGE message) {
        super.onBindPosition(position, message);
        if (mLl_translate.getVisibility() == View.VISIBLE) {
            int maxWidth = mMsgTv.getMaxWidth();
            Layout staticLayout = ViewUtil.getStaticLayout(mMsgTv2, maxWidth);
            int width = (int) staticLayout.getLineWidth(0);
            mTranslate_message.setMinWidth(width - AppUtils.dip2px(8 + 8));
        }
    }

    @Override
    public void applyStyle(MessageListStyle style) {
        super.applyStyle(style);
        // Base width is the window less the avatar and 80dp; onBind later narrows group rows to
        // 84dp instead. For example, 1080-120-120-120 = 720px at density 3, or 630px more after
        // the 30dp collect offset.
        int maxWidth = style.getWindowWidth() - style.getAvatarWidth()
                - AppUtils.dip2px(40) - AppUtils.dip2px(40);
        if (mMsgListAdapter.isCollect()) {
            //为 checkbox 增加偏移量,保证正常显示
            maxWidth -= AppUtils.dip2px(30);
        }
        mMsgTv.setMaxWidth(maxWidth);
        mMsgTv2.setMaxWidth(maxWidth);

        if (mTranslate_message != null) {
            mTranslate_message.setMaxWidth(maxWidth - AppUtils.dip2px(8 + 8));
        }
        // Reply and forward labels are capped at the window width times the style's bubble
        // max-width fraction, less 8.5dp.
        tv_reply_message.setMaxWidth((int) (style.getWindowWidth() * style.getBubbleMaxWidth()) - AppUtils.dip2px(17.0F / 2));
        tv_reply_user.setMaxWidth((int) (style.getWindowWidth() * style.getBubbleMaxWidth()) - AppUtils.dip2px(17.0F / 2));
        tv_forward_user.setMaxWidth((int) (style.getWindowWidth() * style.getBubbleMaxWidth()) - AppUtils.dip2px(17.0F / 2));

        FrameLayout.LayoutParams lp;
        // Sender and receiver branches differ only in which style values they read: text size,
        // side margins of both text views, padding of the reply and forward headers, and the time
        // row's right padding (16dp for senders, 8dp for receivers).
        if (mIsSender) {
            mMsgTv.setTextSize(style.getSendBubbleTextSize());
            mMsgTv2.setTextSize(style.getSendBubbleTextSize());
            mfl_txt_message.setPadding(0, style.getSendBubblePaddingTop(),
                    0, style.getReceiveBubblePaddingBottom());
            lp = (FrameLayout.LayoutParams) mMsgTv.getLayoutParams();
            lp.leftMargin = style.getSendBubblePaddingLeft();
            lp.rightMargin = style.getSendBubblePaddingRight();
            mMsgTv.setLayoutParams(lp);

            lp = (FrameLayout.LayoutParams) mMsgTv2.getLayoutParams();
            lp.leftMargin = style.getSendBubblePaddingLeft();
            lp.rightMargin = style.getSendBubblePaddingRight();
            mMsgTv2.setLayoutParams(lp);

            mll_reply.setPadding(style.getSendBubblePaddingLeft(), 0,
                    style.getSendBubblePaddingRight(), 0);
            mLl_forward.setPadding(style.getSendBubblePaddingLeft(), 0,
                    style.getSendBubblePaddingRight(), 0);
            mLl_time_status.setPadding(0, 0,
                    AppUtils.dip2px(8 + 8), 0);
            // The progress bar drawables are replaced only when the style supplies them; otherwise
            // the layout's own drawables stay.
            if (style.getSendingProgressDrawable() != null) {
                mSendingPb.setProgressDrawable(style.getSendingProgressDrawable());
            }
            if (style.getSendingIndeterminateDrawable() != null) {
                mSendingPb.setIndeterminateDrawable(style.getSendingIndeterminateDrawable());
            }
        } else {
            mMsgTv.setTextSize(style.getReceiveBubbleTextSize());
            mMsgTv2.setTextSize(style.getReceiveBubbleTextSize());
            mfl_txt_message.setPadding(0, style.getReceiveBubblePaddingTop(),
                    0, style.getReceiveBubblePaddingBottom());
            lp = (FrameLayout.LayoutParams) mMsgTv.getLayoutParams();
            lp.leftMargin = style.getReceiveBubblePaddingLeft();
            lp.rightMargin = style.getReceiveBubblePaddingRight();
            mMsgTv.setLayoutParams(lp);

            lp = (FrameLayout.LayoutParams) mMsgTv2.getLayoutParams();
            lp.leftMargin = style.getReceiveBubblePaddingLeft();
            lp.rightMargin = style.getReceiveBubblePaddingRight();
            mMsgTv2.setLayoutParams(lp);

            mll_reply.setPadding(style.getReceiveBubblePaddingLeft(), 0,
                    style.getReceiveBubblePaddingRight(), 0);
            mLl_forward.setPadding(style.getReceiveBubblePaddingLeft(), 0,
                    style.getReceiveBubblePaddingRight(), 0);
            mLl_time_status.setPadding(0, 0,
                    AppUtils.dip2px(8), 0);
        }
        mDisplayNameTv.setTextSize(style.getDisplayNameTextSize());
        mDisplayNameTv.setTextColor(style.getDisplayNameTextColor());
        mDisplayNameTv.setPadding(style.getDisplayNamePaddingLeft(),
                style.getDisplayNamePaddingTop(), style.getDisplayNamePaddingRight(),
                style.getDisplayNamePaddingBottom());

        mDateTv.setTextSize(style.getDateTextSize());
        mDateTv.setTextColor(style.getDateTextColor());
        mDateTv.setPadding(style.getDatePaddingLeft(), style.getDatePaddingTop(),
                style.getDatePaddingRight(), style.getDatePaddingBottom());
        mDateTv.setBgCornerRadius(style.getDateBgCornerRadius());
        mDateTv.setBgColor(style.getDateBgColor());

        // The avatar is sized from the style on every call, so its layout params must already
        // exist when applyStyle runs.
        ViewGroup.LayoutParams params = mAvatarIv.getLayoutParams();
        params.width = style.getAvatarWidth();
        params.height = style.getAvatarHeight();
        mAvatarIv.setLayoutParams(params);
        mAvatarIv.setBorderRadius(style.getAvatarRadius());

        // Sender rows always show the avatar and hide the name. Receiver rows use the style's
        // value directly as the visibility constant for both.
        if (mIsSender) {
            mAvatarIv.setVisibility(View.VISIBLE);
            mDisplayNameTv.setVisibility(View.GONE);
        } else {
            mAvatarIv.setVisibility(style.getAvatarIsDisplay());
            mDisplayNameTv.setVisibility(style.getAvatarIsDisplay());
        }
    }

    /**
     * Returns the same view that the long-click listener receives as its anchor.
     */
    public TextView getMsgTextView() {
        return mMsgTv;
    }

    /**
     * Returns the avatar view that gets the click and long-click listeners set in onBind.
     */
    public ImageView getAvatar() {
        return mAvatarIv;
    }


}
