package com.belvelor.imui.messages;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.imui.R;
import com.belvelor.imui.commons.models.IMessage;

import org.json.JSONObject;

/**
 * Image (type 4) and sticker (type 8) messages. A sticker's text is JSON whose "url" is shown.
 */
public class PhotoViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {

    private final ImageView mPhotoIv;
    private ImageButton mResendIb;

    public PhotoViewHolder(View itemView, boolean isSender) {
        super(itemView);
        mIsSender = isSender;
        ivCheckBox = itemView.findViewById(R.id.iv_check_box);
        mBubble = itemView.findViewById(R.id.bubble);
        mDateTv = itemView.findViewById(R.id.aurora_tv_msgitem_date);
        mAvatarIv = itemView.findViewById(R.id.aurora_iv_msgitem_avatar);
        mPhotoIv = itemView.findViewById(R.id.aurora_iv_msgitem_photo);
        mSmlReply = itemView.findViewById(R.id.sml_item_message);
        mDestroyTimer = itemView.findViewById(R.id.destroy_timer);
        mSendTime = itemView.findViewById(R.id.send_time);
        if (mIsSender) {
            mSendAnimationView = (LottieAnimationView) itemView.findViewById(R.id.send_animation_view);
            mResendIb = itemView.findViewById(R.id.aurora_ib_msgitem_resend);
            mDisplayNameTv = itemView.findViewById(R.id.aurora_tv_msgitem_sender_display_name);
        } else {
            jumpMsgFl = itemView.findViewById(R.id.jump_msg_fl);
            mDisplayNameTv = itemView.findViewById(R.id.aurora_tv_msgitem_receiver_display_name);
        }
    }

    @Override
    public ImageView getImageView() {
        return mPhotoIv;
    }

    @Override
    public void applyStyle(MessageListStyle style) {
        super.applyStyle(style);
        mDateTv.setTextSize(style.getDateTextSize());
        mDateTv.setTextColor(style.getDateTextColor());
        mDateTv.setPadding(style.getDatePaddingLeft(), style.getDatePaddingTop(),
                style.getDatePaddingRight(), style.getDatePaddingBottom());
        mDateTv.setBgCornerRadius(style.getDateBgCornerRadius());
        mDateTv.setBgColor(style.getDateBgColor());
        mDisplayNameTv.setTextSize(style.getDisplayNameTextSize());
        mDisplayNameTv.setTextColor(style.getDisplayNameTextColor());
        ViewGroup.LayoutParams layoutParams = mAvatarIv.getLayoutParams();
        layoutParams.width = style.getAvatarWidth();
        layoutParams.height = style.getAvatarHeight();
        mAvatarIv.setLayoutParams(layoutParams);
        mAvatarIv.setBorderRadius(style.getAvatarRadius());
        if (mIsSender) {
            mDisplayNameTv.setVisibility(View.GONE);
        } else {
            mAvatarIv.setVisibility(style.getAvatarIsDisplay());
            mDisplayNameTv.setVisibility(style.getAvatarIsDisplay());
        }
    }

    @Override
    public void onBind(final MESSAGE message) {
        super.onBind(message);
        itemView.setTag(message);
        mDisplayNameTv.setText(message.getFromUser().getDisplayName(mMsgListAdapter.getChannelId()));
        mImageLoader.loadAvatarImage(mAvatarIv, message);

        int[] size = photoSize(message);
        ViewGroup.LayoutParams lp = mPhotoIv.getLayoutParams();
        lp.width = size[0];
        lp.height = size[1];
        mPhotoIv.setLayoutParams(lp);
        mImageLoader.loadImage(mPhotoIv, photoUrl(message), message);

        if (mResendIb != null) {
            boolean failed = message.getMessageStatus() == IMessage.MessageStatus.SEND_FAILED;
            mResendIb.setVisibility(failed ? View.VISIBLE : View.GONE);
            mResendIb.setOnClickListener(v -> {
                if (mMsgStatusViewClickListener != null) mMsgStatusViewClickListener.onStatusViewClick(message);
            });
        }
        mPhotoIv.setOnClickListener(v -> {
            if (mMsgClickListener != null) {
                if (message.getType() == 4) {
                    mMsgClickListener.onImageMessageClick(v, message);
                } else {
                    mMsgClickListener.onMessageClick(message);
                }
            }
        });
        mPhotoIv.setOnLongClickListener(v -> {
            if (mMsgLongClickListener != null) mMsgLongClickListener.onMessageLongClick(v, message);
            return true;
        });
        mAvatarIv.setOnClickListener(v -> {
            if (mAvatarClickListener != null) mAvatarClickListener.onAvatarClick(message);
        });
        mAvatarIv.setOnLongClickListener(v -> {
            if (mAvatarLongClickListener != null) mAvatarLongClickListener.onAvatarLongClick(message);
            return true;
        });
    }

    private String photoUrl(MESSAGE message) {
        if (message.getType() != 8) return message.getMediaFilePath();
        try {
            return new JSONObject(message.getText()).optString("url");
        } catch (Exception e) {
            return message.getText();
        }
    }

    /**
     * The longer side takes 40% of the screen width and the aspect ratio is kept; stickers are
     * 120dp square, and an unknown size gives a square.
     */
    private int[] photoSize(MESSAGE message) {
        if (message.getType() == 8) {
            int side = AppUtils.dip2px(120f);
            return new int[]{side, side};
        }
        int max = (int) (AppUtils.getScreenWidth() * 0.4f);
        int width = message.getFileWidth();
        int height = message.getFileHeight();
        if (width <= 0 || height <= 0) return new int[]{max, max};
        if (width >= height) return new int[]{max, max * height / width};
        return new int[]{max * width / height, max};
    }
}
