/*
 * Binds a text card message to a chat row by parsing the message body as a JSON map of strings,
 * whose title, subTitle and messageContent fill three text views. The last of these is an emoji
 * text view with tappable links. The constructor looks up the row's views into this class's fields
 * and the base holder's fields, and picks the display name view and the jump view by side. onBind
 * fills the texts, shows the sender's name in collect mode, sends link taps and clicks to the
 * click listener, and shows the forwarding row for style 3 messages after hiding it. applyStyle
 * sizes, pads and colours the row from a MessageListStyle.
 */
package com.belvelor.imui.messages;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.BubbleLayout;
import com.belvelor.framework.view.emoji.EmojiTextView;
import com.belvelor.framework.view.selectedview.CustomLinkMovementMethod;
import com.belvelor.framework.view.selectedview.OnUrlClickListener;
import com.belvelor.imui.R;
import com.belvelor.imui.commons.LoaderCallBack;
import com.belvelor.imui.commons.models.IMessage;
import com.belvelor.imui.commons.models.IUser;
import com.belvelor.imui.view.RoundImageView;
import com.belvelor.imui.view.RoundTextView;

import java.util.Map;

/**
 * onBind calls the base holder's mImageLoader and mMsgListAdapter directly, so both must be set
 * before any bind.
 */
public class SMTextViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {

    private ConstraintLayout mfl_txt_message;
    /**
     * Shows messageContent. It handles its own link taps and shares the container's click and long
     * click listeners.
     */
    private EmojiTextView tv_sm_message;
    private TextView tv_sm_title;
    private TextView tv_sm_sub_title;
    private LinearLayout mLl_forward;
    private TextView tv_forward_user;
    private ImageButton mResendIb;
    private ProgressBar mSendingPb;

    /**
     * Sending and receiving layouts use different display name view ids, so mIsSender picks the
     * id. jumpMsgFl is looked up only on receiving rows.
     */
    public SMTextViewHolder(View itemView, boolean mIsSender) {
        super(itemView);
        this.mIsSender = mIsSender;
        ivCheckBox = itemView.findViewById(R.id.iv_check_box);
        mBubble = (BubbleLayout) itemView.findViewById(R.id.bubble);
        mfl_txt_message = (ConstraintLayout) itemView.findViewById(R.id.fl_txt_message);
        mDateTv = (RoundTextView) itemView.findViewById(R.id.aurora_tv_msgitem_date);
        mAvatarIv = (RoundImageView) itemView.findViewById(R.id.aurora_iv_msgitem_avatar);
        mSmlReply = itemView.findViewById(R.id.sml_item_message);
        mLl_translate = itemView.findViewById(R.id.ll_translate);
        mTranslate_loading = itemView.findViewById(R.id.translate_loading);
        mTranslate_success = itemView.findViewById(R.id.translate_success);
        mTranslate_message = itemView.findViewById(R.id.translate_message);
        mLl_forward = itemView.findViewById(R.id.ll_forward);
        tv_forward_user = itemView.findViewById(R.id.tv_forward_user);
        mResendIb = (ImageButton) itemView.findViewById(R.id.aurora_ib_msgitem_resend);
        mSendingPb = (ProgressBar) itemView.findViewById(R.id.aurora_pb_msgitem_sending);
        tv_sm_title = itemView.findViewById(R.id.tv_sm_title);
        tv_sm_sub_title = itemView.findViewById(R.id.tv_sm_sub_title);
        tv_sm_message = itemView.findViewById(R.id.tv_sm_message);
        mSendTime = itemView.findViewById(R.id.send_time);
        if (mIsSender) {
            mDisplayNameTv = (TextView) itemView.findViewById(R.id.aurora_tv_msgitem_sender_display_name);
        } else {
            jumpMsgFl = itemView.findViewById(R.id.jump_msg_fl);
            mDisplayNameTv = (TextView) itemView.findViewById(R.id.aurora_tv_msgitem_receiver_display_name);
        }
    }

    public void onBind(final MESSAGE message) {
        super.onBind(message);
        // In collect mode every row names its sender, resolved for the adapter's current channel,
        // so getFromUser must return a user here.
        if (isCollect) {
            mDisplayNameTv.setText(message.getFromUser().getDisplayName(mMsgListAdapter.getChannelId()));
        }
        mImageLoader.loadAvatarImage(mAvatarIv, message);
        // A blank body, a null parse result or a blank value all end as empty text, so a holder
        // bound again never keeps an earlier message's text.
        if (StringUtils.isNotBlank(message.getMessage())){
            // Expects a flat JSON object of string values, e.g.
            // {"title":"T","messageContent":"hi"} gives title T, an empty subtitle and body hi.
            Map<String, String> map = JSONUtil.toBean(message.getMessage(),
                    new TypeToken<Map<String,String>>(){}.getType());
            if (map != null){
                String title = map.get("title");
                String subTitle = map.get("subTitle");
                String messageContent = map.get("messageContent");
                if (StringUtils.isNotBlank(title)){
                    tv_sm_title.setText(title);
                }else {
                    tv_sm_title.setText("");
                }
                if (StringUtils.isNotBlank(subTitle)){
                    tv_sm_sub_title.setText(subTitle);
                }else {
                    tv_sm_sub_title.setText("");
                }
                if (StringUtils.isNotBlank(messageContent)){
                    tv_sm_message.setText(messageContent);
                }else {
                    tv_sm_message.setText("");
                }
            } else {
                tv_sm_title.setText("");
                tv_sm_sub_title.setText("");
                tv_sm_message.setText("");
            }
        } else {
            tv_sm_title.setText("");
            tv_sm_sub_title.setText("");
            tv_sm_message.setText("");
        }
        // Set on each bind along with the URL listener. The listener passes the tapped link to the
        // click listener's onUrlClickListener instead of handling it here.
        tv_sm_message.setMovementMethod(CustomLinkMovementMethod.getInstance());
        tv_sm_message.setOnUrlClickListener(new OnUrlClickListener() {
            @Override
            public void onUrlClick(String url) {
                if (mMsgClickListener != null){
                    mMsgClickListener.onUrlClickListener(url);
                }
            }
        });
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
            public boolean onLongClick(View view) {
                if (mMsgLongClickListener != null) {
                    // The container is passed as the anchor even when the press was on the text
                    // view, so every long press on a row reports the same view.
                    mMsgLongClickListener.onMessageLongClick(mfl_txt_message, message);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        };
        // Reset before the style check. Only a style 3 message with a forwarded user makes the row
        // visible again.
        mLl_forward.setVisibility(View.GONE);
        initMessageTypeStyle(message);
        mfl_txt_message.setOnClickListener(onClickListener);
        // Both views get the same listeners, so taps on the text view reach the same handlers as
        // taps on the container.
        tv_sm_message.setOnClickListener(onClickListener);
        mfl_txt_message.setOnLongClickListener(onLongClickListener);
        tv_sm_message.setOnLongClickListener(onLongClickListener);
    }


    public void onBindPosition(int position, MESSAGE message) {
        super.onBindPosition(position, message);
    }

    @Override
    public void applyStyle(MessageListStyle style) {
        super.applyStyle(style);

        if (mTranslate_message != null){
            // Width left beside the avatar and two 40dp margins. For example, window 1080, avatar
            // 120 and dip2px(40) giving 120 yield 1080-120-120-120 = 720 px.
            mTranslate_message.setMaxWidth(style.getWindowWidth() - style.getAvatarWidth() - AppUtils.dip2px(40) - AppUtils.dip2px(40));
        }

        // Caps the forwarder's name at the bubble's share of the window less 8.5dp. For example,
        // 1080 × 0.7 = 756, and with dip2px(8.5f) giving 26 the cap is 730 px.
        tv_forward_user.setMaxWidth((int) (style.getWindowWidth() * style.getBubbleMaxWidth()) - AppUtils.dip2px(8.5f));
        if (mIsSender) {
            // Only the top and bottom padding come from the style; left and right are set to zero.
            mfl_txt_message.setPadding(0, style.getReceiveBubblePaddingTop(),
                    0, style.getReceiveBubblePaddingBottom());
            mLl_forward.setPadding(style.getSendBubblePaddingLeft(), 0, style.getSendBubblePaddingRight(), 0);
            // A drawable replaces the sending progress bar's own only when the style sets one.
            if (style.getSendingProgressDrawable() != null) {
                mSendingPb.setProgressDrawable(style.getSendingProgressDrawable());
            }
            if (style.getSendingIndeterminateDrawable() != null) {
                mSendingPb.setIndeterminateDrawable(style.getSendingIndeterminateDrawable());
            }
        } else {
            mfl_txt_message.setPadding(0, style.getReceiveBubblePaddingTop(),
                    0, style.getReceiveBubblePaddingBottom());
            mLl_forward.setPadding(style.getReceiveBubblePaddingLeft(), 0, style.getReceiveBubblePaddingRight(), 0);
        }

        // Display name styling is applied on both sides, even though sending rows hide the view
        // further down.
        mDisplayNameTv.setTextSize(style.getDisplayNameTextSize());
        mDisplayNameTv.setTextColor(style.getDisplayNameTextColor());
        mDisplayNameTv.setPadding(style.getDisplayNamePaddingLeft(), style.getDisplayNamePaddingTop(),
                style.getDisplayNamePaddingRight(), style.getDisplayNamePaddingBottom());

        mDateTv.setTextSize(style.getDateTextSize());
        mDateTv.setTextColor(style.getDateTextColor());
        mDateTv.setPadding(style.getDatePaddingLeft(), style.getDatePaddingTop(),
                style.getDatePaddingRight(), style.getDatePaddingBottom());
        mDateTv.setBgCornerRadius(style.getDateBgCornerRadius());
        mDateTv.setBgColor(style.getDateBgColor());

        ViewGroup.LayoutParams layoutParams = mAvatarIv.getLayoutParams();
        layoutParams.width = style.getAvatarWidth();
        layoutParams.height = style.getAvatarHeight();
        mAvatarIv.setLayoutParams(layoutParams);
        mAvatarIv.setBorderRadius(style.getAvatarRadius());
        // Sending rows always show the avatar and never the name. Receiving rows show or hide both
        // together from the style's visibility constant.
        if (mIsSender) {
            mAvatarIv.setVisibility(View.VISIBLE);
            mDisplayNameTv.setVisibility(View.GONE);
        } else {
            mAvatarIv.setVisibility(style.getAvatarIsDisplay());
            mDisplayNameTv.setVisibility(style.getAvatarIsDisplay());
            if (style.getAvatarIsDisplay() == View.VISIBLE) {
                ViewGroup.LayoutParams contentLayoutParams = mfl_txt_message.getLayoutParams();
                // Takes the avatar's pixel width off the content width, e.g. 900 - 120 = 780, so
                // avatar and card together keep the content's former width.
                contentLayoutParams.width -= layoutParams.width;
                mfl_txt_message.setLayoutParams(contentLayoutParams);
            }
        }
    }

    //设置不同消息类型样式
    private void initMessageTypeStyle(MESSAGE message) {
        if (message.getStyle() == 3) { //转发
            mLl_forward.setVisibility(View.VISIBLE);
            IUser forwardedUser = message.getForwardedUser();
            if (forwardedUser != null) {
                mLl_forward.setVisibility(View.VISIBLE);
                if (mImageLoader != null) {
                    // The name arrives through a callback and may be set after this method
                    // returns. onError writes nothing, so the view keeps whatever text it held.
                    mImageLoader.loadUserInfo(forwardedUser.getId(), new LoaderCallBack() {
                        @Override
                        public void onSuccess(String userName) {
                            if (StringUtils.isNotBlank(userName)) {
                                tv_forward_user.setText(userName);
                            } else {
                                // A blank loaded name falls back to the user's display name for
                                // the adapter's current channel.
                                tv_forward_user.setText(forwardedUser.getDisplayName(mMsgListAdapter.getChannelId()));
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
