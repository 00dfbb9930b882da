/*
 * Renders one voice message in a chat list row, using the sender or the receiver layout chosen at
 * construction. onBind resets the recycled row, wires its click handlers and resolves the audio. A
 * local path is used as given; an http URL is looked up in a per-channel download folder and
 * fetched through Glide when absent. Once a playable path is known, setVoiceUI reads the duration
 * and waveform bytes off the main thread, then sizes the waveform and bubble from the duration.
 * mMediaFilePath stays null until then, and mBoundMediaPath lets late download callbacks tell
 * whether the row still shows the same message.
 */
package com.belvelor.imui.messages;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.model.AitGroupUser;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ThreadUtil;
import com.belvelor.framework.utils.TimeSwitchUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.UIHandler;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.framework.view.emoji.EmojiTextView;
import com.belvelor.framework.view.selectedview.CustomLinkMovementMethod;
import com.belvelor.imui.R;
import com.belvelor.imui.commons.LoaderCallBack;
import com.belvelor.imui.commons.models.AltInfo;
import com.belvelor.imui.commons.models.IMessage;
import com.belvelor.imui.commons.models.IUser;
import com.belvelor.imui.commons.models.VoicePlayCallBack;
import com.belvelor.imui.view.SeekBarWaveformView;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ViewHolder for voice messages. The isSender flag passed to the constructor is fixed for the
 * holder's life and decides which side-specific views exist, which colours are used and how
 * margins are computed.
 */
public class VoiceViewHolder<MESSAGE extends IMessage>
    extends BaseMessageViewHolder<MESSAGE> {

    private static final String TAG = "VoiceViewHolder";

    /**
     * Progress bar that exists only in the sender layout. It stays null in a receiver holder, so
     * it is touched only behind mIsSender checks.
     */
    private ProgressBar mSendingPb;

    /**
     * Waveform view that also draws playback progress; the play callback installed in onBind moves
     * it.
     */
    public SeekBarWaveformView mVoiceIv;
    private TextView mLengthTv;
    /**
     * Unread dot that exists only in the receiver layout. It is null in a sender holder, which is
     * why onBind and the play tap test it for null.
     */
    private ImageView mUnreadStatusIv;

    /**
     * Local path of the playable audio, set only by setVoiceUI. onBind clears it first, so until
     * the file is resolved a tap on the voice area only logs and a long press is swallowed without
     * reaching the listener.
     */
    private String mMediaFilePath;
    /**
     * Media path (local path or URL) of the message currently bound here. Download callbacks
     * compare their own URL with it and drop their result when the row has since been rebound to
     * another message.
     */
    private String mBoundMediaPath;
    private TextView mFail_des;
    private ImageButton mResendIb;

    private final LinearLayout mLl_loading;
    private final LinearLayout mLl_fail;
    private final LinearLayout mLl_voice;
    private FileInputStream mFIS;

    private LinearLayout mll_reply;
    private TextView tv_reply_user;

    private LinearLayout mLl_edit;
    private TextView mTv_edit_content;
    private TextView mTv_edit_time;
    private LinearLayout mLl_edit2;
    private ConstraintLayout mfl_txt_message;
    private LinearLayout mLl_forward;
    private TextView tv_forward_user;
    private LinearLayout mllSend;
    private FrameLayout mFl_mid;

    /**
     * Voice length in whole seconds as computed in setVoiceUI, from 1 to 60. It drives the
     * waveform width and the layout of the send row.
     */
    private int mDuration;

    /**
     * Looks up every child view once. The sender and receiver layouts hold different views, so
     * side-specific fields are filled only for their own side, and the display name comes from a
     * different id on each side.
     */
    public VoiceViewHolder(View itemView, boolean isSender) {
        super(itemView);

        this.mIsSender = isSender;
        ivCheckBox = itemView.findViewById(R.id.iv_check_box);
        mBubble = itemView.findViewById(R.id.bubble);
        mDateTv = itemView.findViewById(R.id.aurora_tv_msgitem_date);
        mAvatarIv = itemView.findViewById(R.id.aurora_iv_msgitem_avatar);
        mVoiceIv = itemView.findViewById(R.id.aurora_iv_msgitem_voice_anim);
        mLengthTv = itemView.findViewById(R.id.aurora_tv_voice_length);

        if (mIsSender) {
            mSendAnimationView = itemView.findViewById(R.id.send_animation_view);
            mSendingPb = itemView.findViewById(R.id.aurora_pb_msgitem_sending);
            mDisplayNameTv = itemView.findViewById(R.id.aurora_tv_msgitem_sender_display_name);
        } else {
            jumpMsgFl = itemView.findViewById(R.id.jump_msg_fl);
            mUnreadStatusIv = itemView.findViewById(R.id.aurora_iv_msgitem_read_status);
            mDisplayNameTv = itemView.findViewById(R.id.aurora_tv_msgitem_receiver_display_name);
        }
        mLl_translate = itemView.findViewById(R.id.ll_translate);
        mTranslate_loading = itemView.findViewById(R.id.translate_loading);
        mTranslate_success = itemView.findViewById(R.id.translate_success);
        mTranslate_message =itemView.findViewById(R.id.translate_message);
        mResendIb = itemView.findViewById(R.id.aurora_ib_msgitem_resend);
        mDestroyTimer = itemView.findViewById(R.id.destroy_timer);
        mLl_fail = itemView.findViewById(R.id.ll_fail);
        mFail_des = itemView.findViewById(R.id.fail_des);
        mLl_voice = itemView.findViewById(R.id.ll_voice);
        mLl_loading = itemView.findViewById(R.id.ll_loading);
        mSmlReply = itemView.findViewById(R.id.sml_item_message);
        mll_reply = itemView.findViewById(R.id.ll_reply);
        tv_reply_user = itemView.findViewById(R.id.tv_reply_user);
        tv_reply_message = itemView.findViewById(R.id.tv_reply_message);
        iv_reply_type = itemView.findViewById(R.id.iv_reply_type);
        mfl_txt_message = itemView.findViewById(R.id.fl_txt_message);

        mLl_edit = itemView.findViewById(R.id.ll_edit);
        mLl_edit2 = itemView.findViewById(R.id.ll_edit2);
        mTv_edit_content = itemView.findViewById(R.id.tv_edit_content);
        // Lets link spans inside the added text react to taps.
        mTv_edit_content.setMovementMethod(CustomLinkMovementMethod.getInstance());
        mTv_edit_time = itemView.findViewById(R.id.tv_edit_time);

        mLl_forward = itemView.findViewById(R.id.ll_forward);
        tv_forward_user = itemView.findViewById(R.id.tv_forward_user);

        mSendTime = itemView.findViewById(R.id.send_time);
        mllSend = itemView.findViewById(R.id.ll_send);

        mFl_mid = itemView.findViewById(R.id.fl_mid);
    }

    @Override
    public void onBind(final MESSAGE message) {
        super.onBind(message);
        // Each mentioned user's name is replaced with what loadUserInfo returns for that id, and
        // the list is then handed to the edit text view for rendering mentions. This assumes
        // getAitMembers is non-null whenever ait info is present; the loop would throw otherwise.
        if (message.getAitInfo() != null){
            List<AitGroupUser> list = message.getAitInfo().getAitMembers();
            for (AitGroupUser groupUser : list) {
                if (mImageLoader != null){
                    groupUser.setUserName(mImageLoader.loadUserInfo(groupUser.getUserId(), null));
                }
            }
            ((EmojiTextView)mTv_edit_content).setAltUses(list);
        }

        if (mImageLoader != null) {
            mImageLoader.loadAvatarImage(mAvatarIv, message);
        }
        mDisplayNameTv.setText(message.getFromUser().getDisplayName(mMsgListAdapter.getChannelId()));

        // Only receiver rows have the unread dot. It is hidden once the voice has been played, and
        // also when the list shows collected items.
        if (mUnreadStatusIv != null) {
            if (message.isVoiceRead() || isCollect) {
                mUnreadStatusIv.setVisibility(View.GONE);
            } else {
                mUnreadStatusIv.setVisibility(View.VISIBLE);
            }
        }
        // On the sender side the progress bar is hidden in every state handled here, and the
        // resend button appears only on failure. A status not listed in a switch leaves these
        // views as the previous binding left them.
        if (mIsSender) {
            switch (message.getMessageStatus()) {
                case SEND_GOING:
                    mSendingPb.setVisibility(View.GONE);
                    mResendIb.setVisibility(View.GONE);
                    break;
                case SEND_FAILED:
                    mSendingPb.setVisibility(View.GONE);
                    mResendIb.setVisibility(View.VISIBLE);
                    // The listener captures this bound message, so each rebind replaces it with
                    // one for the new message.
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
        } else {
            // On the receiver side the same button offers a retry for a failed receive and is
            // hidden after success.
            switch (message.getMessageStatus()) {
                case RECEIVE_FAILED:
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
                case RECEIVE_SUCCEED:
                    mResendIb.setVisibility(View.GONE);
                    break;
            }
        }

        // A tap on the voice area is ignored for status 999, while no local file is resolved, or
        // when this message is already playing. A click listener returning true consumes the tap.
        // Otherwise whatever is playing is stopped first, the unread dot is hidden, and this file
        // starts.
        mLl_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message.getStatus() == 999) {
                    return;
                }
                if (StringUtils.isBlank(mMediaFilePath)) {
                    LogUtil.e(TAG, "下载未完成");
                    return;
                }
                ViewHolderController vc = ViewHolderController.getInstance();
                if (vc.isPlayingMessage(message)) {
                    return;
                }
                if (mMsgClickListener != null) {
                    if (mMsgClickListener.onMessageClick(message)) {
                        return;
                    }
                }
                vc.stopVoice();
                if (StringUtils.isNotBlank(mMediaFilePath)) {
                    if (mUnreadStatusIv != null) {
                        mUnreadStatusIv.setVisibility(View.GONE);
                    }
                    vc.playVoice(message, mMediaFilePath);
                } else {
                    LogUtil.e(TAG, "下载未完成");
                }
            }
        });

        // Retry tap on the failure row. With a task manager present, the download restarts and the
        // loading row is shown. Without one, since it is cleared after a successful download, only
        // expired files get a toast and the rows stay as they are.
        mLl_fail.setOnClickListener(view -> {
            if (mTaskManager != null){
                startDownLoad(message);
                mLl_fail.setVisibility(View.GONE);
                mLl_voice.setVisibility(View.GONE);
                mLl_loading.setVisibility(View.VISIBLE);
            }else {
                if (message.isExpired()){
                    ToastUtils.show(mContext.getString(R.string.file_expired));
                }
            }
        });

        mll_reply.setOnClickListener(view -> {
            if (mMsgClickListener != null){
                mMsgClickListener.onReplyMessageClick(message);
            }
        });

        // Long presses on the bubble and on the voice area both return true. The event is
        // therefore consumed even while the file is unresolved, in which case the listener is not
        // called.
        mBubble.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (StringUtils.isBlank(mMediaFilePath)) {
                    return true;
                }
                if (mMsgLongClickListener != null) {
                    mMsgLongClickListener.onMessageLongClick(v, message);
                }
                return true;
            }
        });


        mLl_voice.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (StringUtils.isBlank(mMediaFilePath)) {
                    return true;
                }
                if (mMsgLongClickListener != null) {
                    mMsgLongClickListener.onMessageLongClick(v, message);
                }
                return true;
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

        ((EmojiTextView)mTv_edit_content).setOnClickUserImageSpanListener(userId -> {
            if (mMsgClickListener != null){
                mMsgClickListener.onClickAltUserImageSpan(userId);
            }
        });

        // Both sides share the same inner waveform colour; only the outer colour differs by side.
        if (mIsSender) {
            mVoiceIv.setInnerColor(mContext.getResources().getColor(R.color.c_4D000000));
            mVoiceIv.setOuterColor(mContext.getResources().getColor(R.color.aurora_msg_date_text_color));
        } else {
            mVoiceIv.setInnerColor(mContext.getResources().getColor(R.color.c_4D000000));
            mVoiceIv.setOuterColor(mContext.getResources().getColor(R.color.c_voice_20B2AA));
        }

        // A blank path leaves the three state rows as they were. An http URL goes through the
        // cache check, and any other value is treated as a local file. For example, a URL in
        // channel 42 is looked for at the download sound folder, then 42, then the name getS3uuid
        // returns for that URL.
        String mediaPath = message.getMediaFilePath();
        mMediaFilePath = null;
        mBoundMediaPath = mediaPath;
        if (StringUtils.isNotBlank(mediaPath)) {
            if (StringUtils.isNotBlank(mediaPath) && mediaPath.startsWith("http")) {
                File file = new File(FilePathUtil.getDownloadSoundFolder()
                   + "/"
                   + message.getChannelId()
                   + "/"
                   + getS3uuid(mediaPath));
                // A zero-length file counts as missing, so an empty cache entry triggers a new
                // download instead of playback.
                if (file.exists() && file.length() > 0) {
                    mLl_fail.setVisibility(View.GONE);
                    mLl_voice.setVisibility(View.VISIBLE);
                    mLl_loading.setVisibility(View.GONE);
                    setVoiceUI(file.getAbsolutePath(),message);
                } else {

                    // Expired media is not fetched; the failure row shows the expired text
                    // instead.
                    if (message.isExpired()){
                        mFail_des.setText(AppUtils.getApplication().getResources().getString(R.string.file_expired));
                        mLl_fail.setVisibility(View.VISIBLE);
                        mLl_voice.setVisibility(View.GONE);
                        mLl_loading.setVisibility(View.GONE);
                    }else {
                        startDownLoad(message);
                    }

                }
            } else {
                mLl_fail.setVisibility(View.GONE);
                mLl_voice.setVisibility(View.VISIBLE);
                mLl_loading.setVisibility(View.GONE);
                setVoiceUI(mediaPath, message);
            }
        }

        // Everything that initMessageTypeStyle or setVoiceUI may show or resize is reset here, so
        // nothing carries over from the message the row showed before.
        mLl_edit.setVisibility(View.GONE);
        mLl_edit2.setVisibility(View.GONE);
        mll_reply.setVisibility(View.GONE);
        mLl_forward.setVisibility(View.GONE);

        ViewGroup.LayoutParams txtMessageParams = mfl_txt_message.getLayoutParams();
        txtMessageParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mfl_txt_message.setLayoutParams(txtMessageParams);

        mllSend.setVisibility(View.GONE);
        ViewGroup.LayoutParams sendLayout = mllSend.getLayoutParams();
        // Default send-row height is 39dp; setVoiceUI raises it to 54dp for clips over 30 seconds.
        sendLayout.height = AppUtils.dip2px(39);
        mllSend.setLayoutParams(sendLayout);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mFl_mid.getLayoutParams();
        layoutParams.rightMargin = AppUtils.dip2px(0);
        mFl_mid.setLayoutParams(layoutParams);
        mFl_mid.setPadding(0,0,0,0);
        mTv_edit_content.setText("");
        tv_reply_message.setText("");
        tv_reply_user.setText("");
        tv_forward_user.setText("");
        //因为Item被复用的原因，当不同语音被添加时要初始化波浪宽度，不然有可能被之前msg的width覆盖
        ViewGroup.LayoutParams voiceParams = mVoiceIv.getLayoutParams();
        // This 30dp matches the width setWareWidth gives any clip under 10 seconds, so an
        // unresolved row looks like a short clip.
        voiceParams.width = AppUtils.dip2px(3) * 10;
        byte[] array = new byte[0];
        mVoiceIv.setWaveform(array);
        mVoiceIv.setLayoutParams(voiceParams);
        // The edit row's bottom padding returns to 0 because style 10 sets it to 8dp.
        mLl_edit.setPadding(mLl_edit.getPaddingLeft(), mLl_edit.getPaddingTop(), mLl_edit.getPaddingRight(), 0);
        String timeString = message.getTimeString();
        // getTimeString must hold a decimal number that fits a long; otherwise Long.parseLong
        // throws NumberFormatException and the bind fails.
        mTv_edit_time.setText(TimeSwitchUtils.switchSendTime(Long.parseLong(timeString)));
        int[] sendWare = new int[2];
        sendWare[0] = AppUtils.dip2px(3) * 10;
        initMessageTypeStyle(message, sendWare);

        // The callback is stored on the message itself, so whatever drives playback reports
        // progress into this holder's waveform. Each bind installs a fresh one pointing at the
        // current holder.
        message.setProgressCallBack(new VoicePlayCallBack() {

            @Override
            public void onProgress(float progress) {
                mVoiceIv.setProgress(progress);
            }

            @Override
            public void onPlayNext(String pathNext) {
                // Moving to the next item is done by simulating a tap on this row's voice area, so
                // it passes through the same checks as a user tap.
                mLl_voice.callOnClick();
            }
        });
    }
    /**
     * Glide downloads the URL into its own cache. A ThreadUtil worker then copies the file into
     * the per-channel sound folder under getS3uuid's name. If the copy throws IOException, the
     * Glide cache file is played instead. Blank or non-http paths do nothing.
     */
    private void startDownLoad(final MESSAGE message){
        String mediaFilePath = message.getMediaFilePath();
        if (StringUtils.isNotBlank(mediaFilePath)&& mediaFilePath.startsWith("http")){
            mLl_fail.setVisibility(View.GONE);
            mLl_voice.setVisibility(View.GONE);
            mLl_loading.setVisibility(View.VISIBLE);
            Glide.with(mContext).downloadOnly().load(mediaFilePath)
                .into(new CustomTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull final File resource,
                                                @Nullable Transition<? super File> transition) {
                        ThreadUtil.request(
                            new Runnable() {
                                @Override
                                public void run() {
                                    File file = new File(FilePathUtil.getDownloadSoundFolder()
                                        +"/"
                                        + message.getChannelId()
                                        +"/"+ getS3uuid(mediaFilePath));
                                    String path;
                                    try {
                                        FileUtil.copyFile(resource.getAbsolutePath(), file.getAbsolutePath());
                                        path = file.getAbsolutePath();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        path = resource.getAbsolutePath();
                                    }
                                    final String finalPath = path;
                                    // Views may change only on the UI thread, so the result hops
                                    // back before the rows are updated.
                                    UIHandler.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The holder may now show another message. In that
                                            // case this result belongs to a different row and is
                                            // dropped, so it does not overwrite the current audio.
                                            if (!mediaFilePath.equals(mBoundMediaPath)) {
                                                return;
                                            }
                                            mLl_fail.setVisibility(View.GONE);
                                            mLl_voice.setVisibility(View.VISIBLE);
                                            mLl_loading.setVisibility(View.GONE);
                                            LogUtil.i(TAG, "加载成功");

                                            // With the task manager cleared, a later tap on the
                                            // failure row no longer restarts a download.
                                            mTaskManager = null;
                                            setVoiceUI(finalPath,message);
                                        }
                                    });
                                }
                            }
                        );
                    }
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        LogUtil.i(TAG, "加载失败");
                        // This is the same staleness check as on success. Otherwise the failure
                        // row shows the click-to-load text, and a tap there retries through the
                        // failure-row listener.
                        if (!mediaFilePath.equals(mBoundMediaPath)) {
                            return;
                        }
                        mLl_fail.setVisibility(View.VISIBLE);
                        mFail_des.setText(AppUtils.getApplication().getResources().getString(R.string.click_load));
                        mLl_voice.setVisibility(View.GONE);
                        mLl_loading.setVisibility(View.GONE);
                    }
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
        }
    }
    /**
     * Adds reply, forward and edit decorations by style code; any other code leaves them hidden as
     * onBind reset them. For reply names the precedence is the loader's non-blank nickname, then
     * the embedded user's nickname, then the userName field.
     */
    private void initMessageTypeStyle(final MESSAGE message, final int[] sendWare) {

        //回复消息
        if (message.getStyle() == 2) {
            // Alt info is stored as JSON and parsed into AltInfo; a null result hides the reply
            // row.
            final AltInfo altInfo = JSONUtil.toBean(message.getAltInfo(), new TypeToken<AltInfo>() {}.getType());
            if (altInfo != null) {
                mll_reply.setVisibility(View.VISIBLE);
                // Without an image loader, the reply row is shown with an empty user name and
                // upDateReplyUI is not called.
                if (mImageLoader != null){
                    mImageLoader.loadUserInfo(altInfo.getUserId(), new LoaderCallBack() {
                        @Override
                        public void onSuccess(String nick) {
                            if (StringUtils.isNotBlank(nick)){
                                tv_reply_user.setText(nick);
                            }else {
                                if (altInfo.getUser() != null) {
                                    tv_reply_user.setText(altInfo.getUser().getNickname());
                                } else {
                                    tv_reply_user.setText(altInfo.getUserName());
                                }
                            }
                            // upDateReplyUI runs only after the name lookup succeeds; onError
                            // leaves the reply row with whatever onBind reset.
                            upDateReplyUI(altInfo);
                        }

                        @Override
                        public void onError(String msg) {

                        }
                    });
                }

            } else {
                mll_reply.setVisibility(View.GONE);
            }

        }
        //转发消息
        else if (message.getStyle() == 3 || message.getStyle() == 10) {
            mLl_forward.setVisibility(View.VISIBLE);
            // Style 10 is a forward that also carries added text, shown in the edit row.
            if (message.getStyle() == 10) {
                mLl_edit.setVisibility(View.VISIBLE);
                // The 8dp bottom padding separates the added text from the voice area; onBind sets
                // it back to 0 on the next bind.
                mLl_edit.setPadding(mLl_edit.getPaddingLeft(), mLl_edit.getPaddingTop(), mLl_edit.getPaddingRight(), AppUtils.dip2px(8));

                String addedMessage = message.getAddedMessage();
                if (StringUtils.isNotBlank(addedMessage)){
                    mTv_edit_content.setText(addedMessage);
                }else {
                    // Blank added text hides the edit row again, leaving only the forward header.
                    mLl_edit.setVisibility(View.GONE);
                }
            }
            final IUser forwardedUser = message.getForwardedUser();
            if (forwardedUser != null) {
                mLl_forward.setVisibility(View.VISIBLE);
                if (mImageLoader != null){
                    mImageLoader.loadUserInfo(forwardedUser.getId(), new LoaderCallBack() {
                        @Override
                        public void onSuccess(String uuid) {
                            // A non-blank loaded value wins; otherwise the forwarded user's
                            // display name for this channel is shown.
                            if (StringUtils.isNotBlank(uuid)) {
                                tv_forward_user.setText(uuid);
                            }else {
                                tv_forward_user.setText(forwardedUser.getDisplayName(message.getChannelId()));
                            }
                        }

                        @Override
                        public void onError(String msg) {


                        }
                    });
                }

            } else {
                mLl_forward.setVisibility(View.GONE);
            }
        }
        //编辑消息
        else if (message.getStyle() == 8) {
            // Both edit rows are shown. If the added text is blank, only mLl_edit is hidden again
            // and mLl_edit2 stays visible.
            mLl_edit.setVisibility(View.VISIBLE);
            mLl_edit2.setVisibility(View.VISIBLE);
            String addedMessage = message.getAddedMessage();
            if (StringUtils.isNotBlank(addedMessage)){
                mTv_edit_content.setText(addedMessage);
            }else {
                mLl_edit.setVisibility(View.GONE);
            }
        }
        //回复 + 编辑
        else if (message.getStyle() == 9) {
            // Style 9 combines the edit handling of style 8 with the reply-name lookup of style 2.
            mll_reply.setVisibility(View.VISIBLE);
            mLl_edit.setVisibility(View.VISIBLE);
            mLl_edit2.setVisibility(View.VISIBLE);
            String addedMessage = message.getAddedMessage();
            if (StringUtils.isNotBlank(addedMessage)){
                mTv_edit_content.setText(addedMessage);
            }else {
                mLl_edit.setVisibility(View.GONE);
            }
            final AltInfo altInfo = JSONUtil.toBean(message.getAltInfo(), new TypeToken<AltInfo>() {}.getType());
            if (altInfo != null) {
                mll_reply.setVisibility(View.VISIBLE);
                if (mImageLoader != null){
                    mImageLoader.loadUserInfo(altInfo.getUserId(), new LoaderCallBack() {
                        @Override
                        public void onSuccess(String nick) {
                            if (StringUtils.isNotBlank(nick)){
                                tv_reply_user.setText(nick);
                            }else {
                                if (altInfo.getUser() != null) {
                                    tv_reply_user.setText(altInfo.getUser().getNickname());
                                } else {
                                    tv_reply_user.setText(altInfo.getUserName());
                                }
                            }
                            upDateReplyUI(altInfo);
                        }

                        @Override
                        public void onError(String msg) {

                        }
                    });
                }

            } else {
                mll_reply.setVisibility(View.GONE);
            }
        } else if (message.getStyle() == 11){//新@消息

            // Style 11 fills the reply row exactly as style 2 does.
            final AltInfo altInfo = JSONUtil.toBean(message.getAltInfo(), new TypeToken<AltInfo>() {}.getType());
            if (altInfo != null){
                mll_reply.setVisibility(View.VISIBLE);
                if (mImageLoader != null){
                    mImageLoader.loadUserInfo(altInfo.getUserId(), new LoaderCallBack() {
                        @Override
                        public void onSuccess(String nick) {
                            if (StringUtils.isNotBlank(nick)){
                                tv_reply_user.setText(nick);
                            }else {
                                if (altInfo.getUser() != null) {
                                    tv_reply_user.setText(altInfo.getUser().getNickname());
                                } else {
                                    tv_reply_user.setText(altInfo.getUserName());
                                }
                            }

                            upDateReplyUI(altInfo);
                        }

                        @Override
                        public void onError(String msg) {

                        }
                    });
                }
            }else {
                mll_reply.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Text rows in the bubble get a minimum width equal to the waveform width. Their maximum is
     * 180dp, or 200dp for the added text and the reply user. For example, a 25 second clip gives a
     * 75dp minimum.
     */
    private void reSizeReplyUI(int[] sendwareWith) {
        mTv_edit_content.setMaxWidth(AppUtils.dip2px(3) * 60 + AppUtils.dip2px(20));
        mTv_edit_content.setMinWidth(sendwareWith[0]);
        tv_reply_message.setMaxWidth(AppUtils.dip2px(3) * 60);
        tv_reply_message.setMinWidth(sendwareWith[0]);
        tv_reply_user.setMaxWidth(AppUtils.dip2px(3) * 60 + AppUtils.dip2px(20));
        tv_reply_user.setMinWidth(sendwareWith[0]);
        tv_forward_user.setMaxWidth(AppUtils.dip2px(3) * 60);
        tv_forward_user.setMinWidth(sendwareWith[0]);
    }

    /**
     * Stores the resolved path first so taps and long presses start working. On an io thread it
     * then computes the duration and reads the file bytes, and applies them on the main thread.
     */
    private void setVoiceUI(String path,MESSAGE message){
        this.mMediaFilePath = path;
        Single.create(new SingleOnSubscribe<Map<String,Object>>() {
            @Override
            public void subscribe(SingleEmitter<Map<String,Object>> emitter) throws Exception {
                Map<String,Object> map = new HashMap<>();
                int duration = 10;
                if (StringUtils.isNotBlank(path)) {
                    // The value is integer seconds plus one: 4500 ms gives 4 + 1 = 5, and exactly
                    // 4000 ms also gives 5. Then 61000 ms gives 62, which the cap below stores as
                    // 60.
                    duration = ((int)MediaPlayManager.getAudioFileVoiceTime(path) / 1000) + 1;
                }
                map.put("duration",duration > 60 ? 60:duration);

                // The bytes FileUtil.readFile returns for the audio file become the waveform data.
                map.put("byteArray",FileUtil.readFile(new File(path)));

                emitter.onSuccess(map);
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Map<String, Object>>() {
                @Override
                public void accept(Map<String, Object> voiceMap) throws Exception {
                    // A result that arrives after the activity has started finishing is dropped
                    // without touching the views.
                    if (mContext instanceof BaseActivity) {
                        if (((BaseActivity) mContext).isFinishing()) {
                            return;
                        }
                    }
                    mDuration = (int) voiceMap.get("duration");

                    byte[] byteArray = (byte[]) voiceMap.get("byteArray");
                    mVoiceIv.setWaveform(byteArray);
                    String str = mDuration + mContext.getString(R.string.aurora_symbol_second);

                    // The waveform width is set first, so the same value can serve as the text
                    // rows' minimum width.
                    int emptyLength = setWareWidth();
                    mLengthTv.setText(str);
                    int[] ints = new int[2];
                    ints[0] = emptyLength;
                    reSizeReplyUI(ints);

                    // Progress starts at 0 for the newly drawn waveform; the check below restores
                    // it if this message is already playing.
                    mVoiceIv.setProgress(0);

                    mllSend.setVisibility(View.VISIBLE);
                    // Clips over 30 seconds get a 54dp send row. Shorter clips instead get right
                    // padding on the middle frame, sized by getSendLayoutWith.
                    if (mDuration > 30) {
                        ViewGroup.LayoutParams layoutParams = mllSend.getLayoutParams();
                        layoutParams.height = AppUtils.dip2px(54);
                        mllSend.setLayoutParams(layoutParams);
                    } else  {
                        mFl_mid.setPadding(0,0,getSendLayoutWith(mIsSender) ,0);
                    }
                    // If this message is already playing, the player's current progress is pushed
                    // through the callback, so the waveform does not stay at the 0 just set.
                    ViewHolderController vc = ViewHolderController.getInstance();
                    if (vc.isPlayingMessage(message)) {
                        if (message != null) {
                            if (message.getProgressCallBack() != null) {
                                message.getProgressCallBack().onProgress(MediaPlayManager.getProgress());
                            }
                        }
                    }
                }
            });
    }

    /**
     * Sums three dp amounts. The base is 46dp for the sender and 49dp for the receiver. A sender
     * in a non-group chat adds 17dp; every other case adds 2dp to the base. Then 1dp is added.
     * Examples: sender one-to-one 46+17+1 = 64dp, sender in a group 46+2+1 = 49dp, receiver 49+2+1
     * = 52dp.
     */
    private int getSendLayoutWith(boolean isMine){
        int i = 0,j = 0,k = 0;
        if (isMine){
            i = AppUtils.dip2px(46);
        }else {
            i = AppUtils.dip2px(49);
        }

        if (isMine && !mMsgListAdapter.isGroup()){
            j = AppUtils.dip2px(17);
        }else {
            i = i + AppUtils.dip2px(2);
        }
        k = AppUtils.dip2px(1);
        return i + j + k;
    }

    /**
     * The waveform gets 3dp per second, at least the width of 10 seconds and at most that of 60.
     * So 4s gives 30dp, 25s gives 75dp and 60s gives 180dp. The width is written into the layout
     * params object and returned for reSizeReplyUI.
     */
    private int setWareWidth(){
        ViewGroup.LayoutParams layoutParams = mVoiceIv.getLayoutParams();
        int emptyLength;
        if (mDuration < 10) {
            emptyLength = AppUtils.dip2px(3) * 10;
            layoutParams.width = emptyLength;
        } else {
            if (mDuration <= 60) {
                emptyLength = AppUtils.dip2px(3) * mDuration;
                layoutParams.width = emptyLength;
            } else {
                emptyLength = AppUtils.dip2px(3) * 60;
                layoutParams.width = emptyLength;
            }
        }
        return emptyLength;
    }

    /**
     * Applies the list style to date, progress, padding, display name and avatar views. This
     * assumes the concrete date and avatar view types provide the corner-radius and border-radius
     * setters used here.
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

        // The sender side takes its paddings from the send-bubble values, with 16dp right padding
        // on the second edit row.
        if (mIsSender) {
            if (style.getSendingProgressDrawable() != null) {
                mSendingPb.setProgressDrawable(style.getSendingProgressDrawable());
            }
            if (style.getSendingIndeterminateDrawable() != null) {
                mSendingPb.setIndeterminateDrawable(style.getSendingIndeterminateDrawable());
            }

            mll_reply.setPadding(style.getSendBubblePaddingLeft(),style.getSendBubblePaddingTop(),style.getSendBubblePaddingRight(),0);
            mLl_forward.setPadding(style.getSendBubblePaddingLeft(),style.getSendBubblePaddingTop(),style.getSendBubblePaddingRight(),0);
            mLl_edit.setPadding(style.getSendBubblePaddingLeft(),0,style.getSendBubblePaddingRight(),0);
            mLl_edit2.setPadding(0,0,AppUtils.dip2px(16),style.getSendBubblePaddingBottom());
        }else {
            // The receiver side uses the receive-bubble values, with 8dp right padding on the
            // second edit row.
            mll_reply.setPadding(style.getReceiveBubblePaddingLeft(),style.getReceiveBubblePaddingTop(),style.getReceiveBubblePaddingRight(),0);
            mLl_forward.setPadding(style.getReceiveBubblePaddingLeft(),style.getReceiveBubblePaddingTop(),style.getReceiveBubblePaddingRight(),0);
            mLl_edit.setPadding(style.getReceiveBubblePaddingLeft(),0,style.getReceiveBubblePaddingRight(),0);
            mLl_edit2.setPadding(0,0,AppUtils.dip2px(8),style.getReceiveBubblePaddingBottom());
        }
        mDisplayNameTv.setTextSize(style.getDisplayNameTextSize());
        mDisplayNameTv.setTextColor(style.getDisplayNameTextColor());
        mDisplayNameTv.setPadding(style.getDisplayNamePaddingLeft(), style.getDisplayNamePaddingTop(),
            style.getDisplayNamePaddingRight(), style.getDisplayNamePaddingBottom());

        ViewGroup.LayoutParams params = mAvatarIv.getLayoutParams();
        params.width = style.getAvatarWidth();
        params.height = style.getAvatarHeight();
        mAvatarIv.setLayoutParams(params);
        mAvatarIv.setBorderRadius(style.getAvatarRadius());

        // A sender row always shows its avatar and hides its name. A receiver row applies the
        // style's avatar display value to both the avatar and the name.
        if (mIsSender) {
            mAvatarIv.setVisibility(View.VISIBLE);
            mDisplayNameTv.setVisibility(View.GONE);
        } else {
            mAvatarIv.setVisibility(style.getAvatarIsDisplay());
            mDisplayNameTv.setVisibility(style.getAvatarIsDisplay());
        }
    }
}
