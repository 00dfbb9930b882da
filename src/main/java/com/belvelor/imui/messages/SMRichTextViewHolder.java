/*
 * Binds a rich card message to a chat row by parsing the message body as a JSON map of strings,
 * whose title, subTitle and messageCover feed two text views and a cover image. A blank body, a
 * null parse result or a blank value shows as empty. The constructor caches the row's views into
 * this class's fields and the base holder's fields. onBind fills them for each message, hooks the
 * content container's click and long click to the adapter's listeners, and shows the forwarding
 * row only for style 3 messages after hiding it. applyStyle sizes, pads and colours the row from a
 * MessageListStyle.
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

import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.BubbleLayout;
import com.belvelor.imui.R;
import com.belvelor.imui.commons.LoaderCallBack;
import com.belvelor.imui.commons.models.IMessage;
import com.belvelor.imui.commons.models.IUser;
import com.belvelor.imui.view.RoundImageView;
import com.belvelor.imui.view.RoundTextView;

import java.util.Map;

/**
 * Uses the base holder's mImageLoader and mMsgListAdapter. A non-blank body and a forwarded
 * message call them, so both must be set before onBind.
 */
public class SMRichTextViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {

    /**
     * Card container that takes the click and long click. On receiving rows applyStyle reduces its
     * width by the avatar width.
     */
    private ConstraintLayout mfl_txt_message;
    private TextView tv_sm_title;
    private TextView tv_sm_sub_title;
    private ImageView aurora_iv_msgitem_photo;
    /**
     * Forwarding row, hidden on every bind before the message style is checked.
     */
    private LinearLayout mLl_forward;
    private TextView tv_forward_user;
    private ImageButton mResendIb;
    private ProgressBar mSendingPb;

    /**
     * mIsSender tells which layout this row uses. jump_msg_fl is looked up only for receiving
     * rows, so jumpMsgFl stays unset on sending rows.
     */
    public SMRichTextViewHolder(View itemView, boolean mIsSender) {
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
        aurora_iv_msgitem_photo = itemView.findViewById(R.id.aurora_iv_msgitem_photo);
        mSendTime = itemView.findViewById(R.id.send_time);
        if (!mIsSender) {
            jumpMsgFl = itemView.findViewById(R.id.jump_msg_fl);
        }
    }

    public void onBind(final MESSAGE message) {
        super.onBind(message);
        if (mImageLoader != null) {
            mImageLoader.loadAvatarImage(mAvatarIv, message);
        }
        // A blank body skips parsing, and the cover, title and subtitle are all cleared so a
        // holder bound again keeps nothing from its previous message.
        if (StringUtils.isNotBlank(message.getMessage())){
            // Expects a flat JSON object of string values, e.g. {"title":"A","subTitle":"B"} gives
            // title A and subtitle B, with the cover cleared.
            Map<String, String> map = JSONUtil.toBean(message.getMessage(),
                    new TypeToken<Map<String,String>>(){}.getType());
            if (map != null){
                String messageContent = map.get("messageContent");
                String title = map.get("title");
                String subTitle = map.get("subTitle");
                String messageCover = map.get("messageCover");
                // The cover is loaded whenever messageCover is non-blank.
                if (StringUtils.isNotBlank(messageCover)){
                    mImageLoader.loadImage(aurora_iv_msgitem_photo, messageCover);
                } else {
                    // An empty path is passed instead of skipping the call, so the loader is asked
                    // to replace whatever this view showed for an earlier message.
                    mImageLoader.loadImage(aurora_iv_msgitem_photo, "");
                }
                if (StringUtils.isNotBlank(title)){
                    tv_sm_title.setText(title);
                } else {
                    tv_sm_title.setText("");
                }
                if (StringUtils.isNotBlank(subTitle)){
                    tv_sm_sub_title.setText(subTitle);
                }else {
                    tv_sm_sub_title.setText("");
                }
            } else {
                mImageLoader.loadImage(aurora_iv_msgitem_photo, "");
                tv_sm_title.setText("");
                tv_sm_sub_title.setText("");
            }
        } else {
            mImageLoader.loadImage(aurora_iv_msgitem_photo, "");
            tv_sm_title.setText("");
            tv_sm_sub_title.setText("");
        }
		// Both listeners capture this bind's message, which is why they are built again on every
		// bind.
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
                    mMsgLongClickListener.onMessageLongClick(view, message);
                }
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        };
        // Reset first. initMessageTypeStyle turns the row back on only for a style 3 message that
        // has a forwarded user.
        mLl_forward.setVisibility(View.GONE);
        initMessageTypeStyle(message);
        mfl_txt_message.setOnClickListener(onClickListener);
        mfl_txt_message.setOnLongClickListener(onLongClickListener);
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
            mLl_forward.setPadding(style.getSendBubblePaddingLeft(), 0, style.getSendBubblePaddingRight(), 0);
            // A drawable replaces the progress bar's own only when the style sets one.
            if (style.getSendingProgressDrawable() != null) {
                mSendingPb.setProgressDrawable(style.getSendingProgressDrawable());
            }
            if (style.getSendingIndeterminateDrawable() != null) {
                mSendingPb.setIndeterminateDrawable(style.getSendingIndeterminateDrawable());
            }
        } else {
            mLl_forward.setPadding(style.getReceiveBubblePaddingLeft(), 0, style.getReceiveBubblePaddingRight(), 0);
        }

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
        // Sending rows always show the avatar, while receiving rows take the visibility constant
        // the style returns.
        if (mIsSender) {
            mAvatarIv.setVisibility(View.VISIBLE);
        } else {
            mAvatarIv.setVisibility(style.getAvatarIsDisplay());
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
        // Tags the view with the bound message so the asynchronous name callback can tell whether
        // this holder still shows that message.
        tv_forward_user.setTag(message);
        if (message.getStyle() == 3) { //转发
            mLl_forward.setVisibility(View.VISIBLE);
            IUser forwardedUser = message.getForwardedUser();
            if (forwardedUser != null) {
                mLl_forward.setVisibility(View.VISIBLE);
                if (mImageLoader != null) {
                    // The name arrives through a callback, so it may be set after this method
                    // returns. On error the text view stays blank.
                    tv_forward_user.setText("");
                    mImageLoader.loadUserInfo(forwardedUser.getId(), new LoaderCallBack() {
                        @Override
                        public void onSuccess(String userName) {
                            // Identity check: if the holder was bound to another message before
                            // the name arrived, the result is dropped instead of labelling the
                            // wrong row.
                            if (tv_forward_user.getTag() != message) {
                                return;
                            }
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
