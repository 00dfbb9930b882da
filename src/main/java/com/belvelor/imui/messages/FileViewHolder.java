/*
 * Renders a chat message that carries a file: its name, formatted size and type icon, plus the
 * avatar, the sender's name, the send status on outgoing rows, and a reply or forward banner. The
 * constructor looks up every view once and uses isSender to choose between the sender and receiver
 * view ids. onBind fills the views for each message and attaches click listeners that pass the
 * current message to the listener fields of BaseMessageViewHolder. applyStyle copies sizes,
 * colours and padding from a MessageListStyle. Long file names are measured against a width from
 * resizableSize and shortened by ellipsizeString.
 */
package com.belvelor.imui.messages;

import android.graphics.Paint;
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
import com.belvelor.framework.utils.FileMsgTypeUtil;
import com.belvelor.framework.utils.FileSizeUtil;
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
import com.belvelor.imui.view.RoundImageView;
import com.belvelor.imui.view.RoundTextView;
import com.belvelor.imui.view.SwipeReplyLayout;

import java.util.ArrayList;
import java.util.List;

public class FileViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {

    private ImageView ivFileIcon;
    private TextView tvFileSize;
    private TextView tvFileName;
    /**
     * Looked up only for sender rows. It stays null on receiver holders, so it is only touched
     * under mIsSender, as is mResendIb.
     */
    private ProgressBar mSendingPb;
    private ImageButton mResendIb;
    /**
     * Holds the file text. resizableSize resets it to wrap content, and applyStyle gives it only a
     * top padding.
     */
    private ConstraintLayout mfl_txt_message;
    /**
     * The reply banner, shown only when the message style is 2 and its alt info parses.
     */
    private LinearLayout mll_reply;
    /**
     * The forward banner, shown only when the message style is 3 and the message has a forwarded
     * user.
     */
    private LinearLayout mLl_forward;
    private TextView tv_reply_user;
    private TextView tv_forward_user;

    /**
     * isSender fixes which ids are looked up. Receiver holders get jumpMsgFl but no send
     * animation, progress bar or resend button.
     */
    public FileViewHolder(View itemView, boolean isSender) {
        super(itemView);
        mIsSender = isSender;
        // get the views
        ivCheckBox = (ImageView) itemView.findViewById(R.id.iv_check_box);
        mBubble = (BubbleLayout) itemView.findViewById(R.id.bubble);
        mDateTv = (RoundTextView) itemView.findViewById(R.id.aurora_tv_msgitem_date);
        mAvatarIv = (RoundImageView) itemView.findViewById(R.id.aurora_iv_msgitem_avatar);

        ivFileIcon = (ImageView) itemView.findViewById(R.id.iv_file_icon);
        tvFileName = (TextView) itemView.findViewById(R.id.tv_file_name);
        tvFileSize = (TextView) itemView.findViewById(R.id.tv_file_size);
        if (mIsSender) {
            mSendAnimationView = (LottieAnimationView) itemView.findViewById(R.id.send_animation_view);
            mSendingPb = (ProgressBar) itemView.findViewById(R.id.aurora_pb_msgitem_sending);
            mResendIb = (ImageButton) itemView.findViewById(R.id.aurora_ib_msgitem_resend);
            mDisplayNameTv = (TextView) itemView.findViewById(R.id.aurora_tv_msgitem_sender_display_name);
        } else {
            jumpMsgFl = (FrameLayout) itemView.findViewById(R.id.jump_msg_fl);
            mDisplayNameTv = (TextView) itemView.findViewById(R.id.aurora_tv_msgitem_receiver_display_name);
        }

        mDestroyTimer = (CircleWatchView) itemView.findViewById(R.id.destroy_timer);
        mSmlReply = itemView.findViewById(R.id.sml_item_message);
        mll_reply = itemView.findViewById(R.id.ll_reply);
        tv_reply_user = itemView.findViewById(R.id.tv_reply_user);
        tv_reply_message = itemView.findViewById(R.id.tv_reply_message);
        iv_reply_type = itemView.findViewById(R.id.iv_reply_type);
        mfl_txt_message = itemView.findViewById(R.id.fl_txt_message);
        mLl_forward = itemView.findViewById(R.id.ll_forward);
        tv_forward_user = itemView.findViewById(R.id.tv_forward_user);
        mSendTime = (TextView) itemView.findViewById(R.id.send_time);
    }

    @Override
    public void onBind(MESSAGE message) {
        super.onBind(message);
        // Only index 0 is used: 65% of the screen width, for example 702 px on a 1080 px screen.
        int[] resizeSize = resizableSize();
        if (mImageLoader != null) {
            mImageLoader.loadAvatarImage(mAvatarIv, message);
        }
        mDisplayNameTv.setText(message.getFromUser().getDisplayName(mMsgListAdapter.getChannelId()));

        if(StringUtils.isNotBlank(message.getFileNames())) {
            // The name gets the bubble width from resizableSize less AppUtils.dip2px(85). A blank
            // name clears the view's text.
            String fileName = ellipsizeString(tvFileName, message.getFileNames(), resizeSize[0] - AppUtils.dip2px(85));
            tvFileName.setText(fileName);
        } else {
            tvFileName.setText("");
        }
        String fileSize = FileSizeUtil.formatFileSize(message.getFileSize());
        tvFileSize.setText(fileSize);

        // The icon type comes from the file name. A blank name passes type 0.
        if(StringUtils.isNotBlank(message.getFileNames())){
            int fileType= FileMsgTypeUtil.getFileMsgType(message.getFileNames());
            mImageLoader.loadFileImage(ivFileIcon, fileType,message);
        }else{
            mImageLoader.loadFileImage(ivFileIcon,0,message);
        }



        // Listeners are set again on every bind so that each one captures the message now bound,
        // not one from an earlier bind of this holder.
        mAvatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAvatarClickListener != null) {
                    mAvatarClickListener.onAvatarClick(message);
                }
            }
        });
        // Returning true marks the long press as consumed, so no ordinary click follows it.
        mAvatarIv.setOnLongClickListener(v -> {
            if (mAvatarLongClickListener != null) {
                mAvatarLongClickListener.onAvatarLongClick(message);
            }
            return true;
        });
        mBubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMsgClickListener != null) {
                    mMsgClickListener.onMessageClick(message);
                }
            }
        });
        mBubble.setOnLongClickListener(view -> {
            if (mMsgLongClickListener != null) {
                mMsgLongClickListener.onMessageLongClick(view, message);
            }
            return true;
        });
        mll_reply.setOnClickListener(v -> {
            if (mMsgClickListener != null) {
                mMsgClickListener.onReplyMessageClick(message);
            }
        });

        mDisplayNameTv.setText(message.getFromUser().getDisplayName(mMsgListAdapter.getChannelId()));
        // Only the three listed statuses change the progress bar and the resend button.
        if (mIsSender) {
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
                    // The resend listener is attached only in the failed state, and it reports the
                    // message through the status view callback.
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
                    LogUtil.i("TxtViewHolder", "send message succeed");
                    break;
            }
        }
        // Both banners are hidden first so that a holder reused from a reply or forward message
        // does not keep its banner. initMessageTypeStyle then shows the one that applies.
        mll_reply.setVisibility(View.GONE);
        mLl_forward.setVisibility(View.GONE);
        initMessageTypeStyle(message);
    }

    /**
     * Style 2 parses the message's alt info JSON into an AltInfo and fills the reply banner. Style
     * 3 fills the forward banner from the forwarded user. Any other style leaves both banners
     * hidden, as onBind left them.
     */
    private void initMessageTypeStyle(MESSAGE message) {
        if (message.getStyle()  == 2) {
            // A parse that yields null leaves the reply banner gone.
            AltInfo altInfo = (AltInfo) JSONUtil.toBean(message.getAltInfo(), new TypeToken<AltInfo>(){}.getType());
            if (altInfo != null) {
                mll_reply.setVisibility(View.VISIBLE);
                if (mImageLoader != null) {
                    // The name shown follows this order: the looked-up name if it is not blank,
                    // then the AltInfo user's nickname, then AltInfo's own userName.
                    mImageLoader.loadUserInfo(altInfo.getUserId(), new LoaderCallBack() {
                        @Override
                        public void onSuccess(String name) {
                            if(StringUtils.isNotBlank(name)){
                                tv_reply_user.setText(name);
                            }else if(altInfo.getUser() != null){
                                tv_reply_user.setText(altInfo.getUser().getNickname());
                            }else{
                                tv_reply_user.setText(altInfo.getUserName());
                            }
                            // The reply body is updated once the lookup returns. An error
                            // callback takes the same fallbacks.
                            upDateReplyUI(altInfo);
                        }

                        @Override
                        public void onError(String errorMessage) {
                            onSuccess(null);
                        }
                    });
                }
            } else {
                mll_reply.setVisibility(View.GONE);
            }
        } else if (message.getStyle() == 3) {
            mLl_forward.setVisibility(View.VISIBLE);
            IUser forwardedUser = message.getForwardedUser();
            // With no forwarded user, the banner that was just shown is hidden again.
            if (forwardedUser != null) {
                mLl_forward.setVisibility(View.VISIBLE);
                if (mImageLoader != null) {
                    mImageLoader.loadUserInfo(forwardedUser.getId(), new LoaderCallBack() {
                        @Override
                        public void onSuccess(String name) {
                            if(StringUtils.isNotBlank(name)){
                                tv_forward_user.setText(name);
                            }else {
                                // A blank looked-up name falls back to the forwarded user's
                                // display name for this adapter's channel.
                                tv_forward_user.setText(forwardedUser.getDisplayName(mMsgListAdapter.getChannelId()));
                            }
                        }

                        // A failed lookup leaves the forward user text as it was.
                        @Override
                        public void onError(String errorMessage) {

                        }
                    });
                }
            } else {
                mLl_forward.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The date chip is styled the same way for both directions. The banners and the text frame
     * take their padding from the send or receive bubble settings.
     */
    @Override
    public void applyStyle(MessageListStyle style) {
        super.applyStyle(style);
        mDateTv.setTextSize(style.getDateTextSize());
        mDateTv.setTextColor(style.getDateTextColor());

        mDateTv.setPadding(style.getDatePaddingLeft(), style.getDatePaddingTop(),
                style.getDatePaddingRight(), style.getDatePaddingBottom());
        mDateTv.setBgCornerRadius(style.getDateBgCornerRadius());
        mDateTv.setBgColor(style.getDateBgColor());
        if (mIsSender) {

            mll_reply.setPadding(style.getSendBubblePaddingLeft(), style.getSendBubblePaddingTop(),
                    style.getSendBubblePaddingRight(), style.getSendBubblePaddingBottom());
            mLl_forward.setPadding(style.getSendBubblePaddingLeft(), style.getSendBubblePaddingTop(),
                    style.getSendBubblePaddingRight(), style.getSendBubblePaddingBottom());
            // Only the top padding is applied, so the file text lines up below the banner without
            // any side inset.
            mfl_txt_message.setPadding(0, style.getSendBubblePaddingTop(), 0,0);
        } else {
            mll_reply.setPadding(style.getReceiveBubblePaddingLeft(), style.getReceiveBubblePaddingTop(),
                    style.getReceiveBubblePaddingRight(), style.getReceiveBubblePaddingBottom());
            mLl_forward.setPadding(style.getReceiveBubblePaddingLeft(), style.getReceiveBubblePaddingTop(),
                    style.getReceiveBubblePaddingRight(), style.getReceiveBubblePaddingBottom());
            mfl_txt_message.setPadding(0, style.getReceiveBubblePaddingTop(), 0,0);
        }

        mDisplayNameTv.setTextSize(style.getDisplayNameTextSize());
        mDisplayNameTv.setTextColor(style.getDisplayNameTextColor());
        mDisplayNameTv.setPadding(style.getDisplayNamePaddingLeft(), style.getDisplayNamePaddingTop(),
                style.getDisplayNamePaddingRight(), style.getDisplayNamePaddingBottom());

        ViewGroup.LayoutParams layoutParams = mAvatarIv.getLayoutParams();
        layoutParams.width = style.getAvatarWidth();
        layoutParams.height = style.getAvatarHeight();
        mAvatarIv.setLayoutParams(layoutParams);
        mAvatarIv.setBorderRadius(style.getAvatarRadius());

        // Sender rows always show the avatar and hide the name. Receiver rows pass
        // getAvatarIsDisplay straight to setVisibility, so it must be a View visibility constant.
        if (mIsSender) {
            mAvatarIv.setVisibility(View.VISIBLE);
            mDisplayNameTv.setVisibility(View.GONE);
        } else {
            mAvatarIv.setVisibility(style.getAvatarIsDisplay());
            mDisplayNameTv.setVisibility(style.getAvatarIsDisplay());
        }

    }

    /**
     * Returns the width that onBind uses to fit the file name. Index 1 is never set and stays 0.
     * As a side effect, the text frame is reset to wrap content on every call.
     */
    private int[] resizableSize() {
        int[] resizeSize = new int[2];
        double screenWidth = AppUtils.getScreenWidth() * 65f / 100f;

        resizeSize[0] = (int) screenWidth;

        ViewGroup.LayoutParams attachTxtParams = mfl_txt_message.getLayoutParams();
        attachTxtParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attachTxtParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mfl_txt_message.setLayoutParams(attachTxtParams);

        return resizeSize;
    }

    /**
     * weight is the width of one line in pixels. Text narrower than two such lines is returned
     * unchanged. Longer text is split into lines and rebuilt from the clipped first line and a
     * tail about one line wide, so the end of the name, such as its extension, stays visible.
     */
    private String ellipsizeString(TextView tv, String text, int weight) {
        Paint p = tv.getPaint();
        // Text at least 2 * weight wide breaks into at least two lines, so lines.size() - 2 below
        // is never negative.
        if (p.measureText(text) < weight * 2) {
            return text;
        }

        int subStringLen;
        int consumed = 0;
        int position = 0;
        List<String> lines = new ArrayList<>();
        while (consumed < text.length()) {
            // breakText measures forward from position and returns how many characters fit within
            // weight pixels. Each pass cuts off one line.
            subStringLen = p.breakText(text, position, text.length(), true, weight, null);
            lines.add(text.substring(position, position + subStringLen));
            position += subStringLen;
            consumed = position;
        }

        String firstLine = lines.get(0);
        // The first line loses its last five characters, and "..." takes their place.
        String newFirstLine = firstLine.substring(0, firstLine.length() - 5) + "...";

        String lastLine = lines.get(lines.size() - 1);
        float widthOflastLine = p.measureText(lastLine);

        String newLastLine = lastLine;
        String beforeLastLine = lines.get(lines.size() - 2);
        // This counts how many leading characters of the second-to-last line fit in the last
        // line's width. Suppose the lines are 600, 600 and 200 px wide. About 200 px is dropped
        // from the front of the middle line, and the remaining ~400 px is joined to the 200 px
        // last line. The tail is then about one line (600 px) wide.
        subStringLen = p.breakText(beforeLastLine, 0, beforeLastLine.length(), true, (int) widthOflastLine, null);
        newLastLine = beforeLastLine.substring(subStringLen, beforeLastLine.length()) + newLastLine;

        // The result is the clipped head followed directly by the tail, with nothing between them.
        return newFirstLine + newLastLine;
    }

}
