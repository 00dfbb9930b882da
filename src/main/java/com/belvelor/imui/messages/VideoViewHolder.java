/*
 * Binds one video chat message into a list row and decides whether to play a local file, play a
 * downloaded copy of a remote URL, or show a download or expired placeholder. onBind sends http
 * paths to a per-channel cache file; an existing file plays through startVideo and realStartVideo,
 * and a missing one goes to startDownload, whose RxDownload4 status callback drives the progress
 * ring, playback on completion and the failure layout. Sizing runs resizableSize then updateLayout
 * for the video box, then initMessageTypeStyle shows reply, forward or edit blocks by style
 * number, and reSizeReplyUI and setEditContentWidth fix widths once views are measured. Holders
 * are recycled, so onBind first drops the previous message's download subscription and task
 * manager, and player callbacks check the view tag before touching views.
 */
package com.belvelor.imui.messages;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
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
import com.ben.android.gifvideo.VideoView;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.model.AitGroupUser;
import com.belvelor.framework.rx.OnSubscribe;
import com.belvelor.framework.rx.RxSchedulers;
import com.belvelor.framework.rx.subscriber.OnNextSubscriber;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.ImageUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.TimeSwitchUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.framework.view.emoji.EmojiTextView;
import com.belvelor.framework.view.progressView.CirclePercentView;
import com.belvelor.framework.view.selectedview.CustomLinkMovementMethod;
import com.belvelor.imui.R;
import com.belvelor.imui.commons.LoaderCallBack;
import com.belvelor.imui.commons.models.AltInfo;
import com.belvelor.imui.commons.models.IMessage;
import com.belvelor.imui.commons.models.IUser;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.glide.transformations.BlurTransformation;

import zlc.season.rxdownload4.Progress;
import zlc.season.rxdownload4.RxDownloadKt;
import zlc.season.rxdownload4.downloader.DefaultDispatcher;
import zlc.season.rxdownload4.manager.BasicTaskLimitation;
import zlc.season.rxdownload4.manager.Completed;
import zlc.season.rxdownload4.manager.Deleted;
import zlc.season.rxdownload4.manager.Downloading;
import zlc.season.rxdownload4.manager.EmptyNotification;
import zlc.season.rxdownload4.manager.Failed;
import zlc.season.rxdownload4.manager.Paused;
import zlc.season.rxdownload4.manager.Pending;
import zlc.season.rxdownload4.manager.RxDownloadManagerKt;
import zlc.season.rxdownload4.manager.Started;
import zlc.season.rxdownload4.manager.TaskManager;
import zlc.season.rxdownload4.recorder.RoomRecorder;
import zlc.season.rxdownload4.request.RequestImpl;
import zlc.season.rxdownload4.storage.SimpleStorage;
import zlc.season.rxdownload4.task.Task;
import zlc.season.rxdownload4.validator.SimpleValidator;
import zlc.season.rxdownload4.watcher.WatcherImpl;

/**
 * 视频消息的 ViewHolder
 */
public class VideoViewHolder<Message extends IMessage> extends BaseMessageViewHolder<Message> {

    private static final String TAG = "VideoViewHolder";


    private final VideoView vvPlayer; // 视频播放器
    private final TextView mTvDuration;// 视频时长
    private ImageView mVideo_thumbnail;// 视频封面
    private ImageView mVideoPlayIv;// 播放图标
    private final FrameLayout fl_content;
    private ImageView mIv_fail;

    private FrameLayout mFl_sending;// 发送中
    private LottieAnimationView mSendAnimationView1;
    private LottieAnimationView mSendAnimationView2;
    private CirclePercentView mSendingPb; // 显示发送中
    private ImageButton mResendIb; // 发送失败重发按钮

    private ProgressBar mPb_first_progress;

    private final CirclePercentView mCp_progress; // 加载进度
    private final FrameLayout mRl_fail;  // 加载失败提示
    private FrameLayout mFl_download; // 下载按钮
    private TextView mFail_des; // 失败提示文字
    private final FrameLayout mFl_loading; // 加载中
    private final FrameLayout mFl_video; // 视频播放

    /**
     * Cache file for a remote video, set in onBind only for http paths; startDownload and the
     * retry click read it, so they assume an http bind has set it.
     */
    private File mFile;
    /**
     * Set true in onViewAttachedToWindow and false in onViewDetachedFromWindow.
     */
    private boolean isAttached = false;
    /**
     * Manager whose status subscription is live; paired with mStatusTag so disposeStatusListener
     * can unsubscribe it. It can differ from mTaskManager, which onBind and a completed download
     * set to null.
     */
    private TaskManager mStatusManager;
    /**
     * Handle returned by RxDownloadManagerKt.subscribe; passing it back to dispose stops that
     * callback from updating this holder.
     */
    private Object mStatusTag;
    private LinearLayout mll_reply;

    private TextView tv_reply_user;

    private ConstraintLayout mfl_txt_message;
    private ImageView iv_blur_background;

    private LinearLayout mLlSendState;

    private LinearLayout mLl_edit;
    private LinearLayout mLl_edit2;
    private TextView mTv_edit_content;
    private TextView mTv_edit_time;
    private LinearLayout mLl_forward;
    private TextView tv_forward_user;
    private TextView mTv_edit;
    private TextView mTv_edit2;


    /**
     * Sending-state views are looked up only for sender rows and jumpMsgFl only for receiver rows,
     * so the other set stays null; code that touches them checks mIsSender or null first.
     */
    public VideoViewHolder(View itemView, boolean isSender) {
        super(itemView);
        mIsSender = isSender;
        ivCheckBox = itemView.findViewById(R.id.iv_check_box);
        mBubble = itemView.findViewById(R.id.bubble);
        mDateTv = itemView.findViewById(R.id.aurora_tv_msgitem_date);
        fl_content = itemView.findViewById(R.id.fl_content);
        mAvatarIv = itemView.findViewById(R.id.aurora_iv_msgitem_avatar);
        vvPlayer = itemView.findViewById(R.id.vv_player);
        mTvDuration = itemView.findViewById(R.id.aurora_tv_duration);
        mFl_download = itemView.findViewById(R.id.fl_download);
        mVideo_thumbnail = itemView.findViewById(R.id.video_thumbnail);
        mVideoPlayIv = itemView.findViewById(R.id.video_play_button);
        mIv_fail = itemView.findViewById(R.id.iv_fail);
        if (mIsSender) {
            mFl_sending = itemView.findViewById(R.id.fl_sending);
            mSendAnimationView1 = itemView.findViewById(R.id.send_animation_view);
            mSendAnimationView2 = itemView.findViewById(R.id.send_animation_view2);
            mSendingPb = itemView.findViewById(R.id.aurora_pb_msgitem_sending);
            mResendIb = itemView.findViewById(R.id.aurora_ib_msgitem_resend);
            mDisplayNameTv = itemView.findViewById(R.id.aurora_tv_msgitem_sender_display_name);
            mPb_first_progress = itemView.findViewById(R.id.pb_first_progress);
        } else {
            jumpMsgFl = itemView.findViewById(R.id.jump_msg_fl);
            mDisplayNameTv = itemView.findViewById(R.id.aurora_tv_msgitem_receiver_display_name);
        }

        mLl_translate = itemView.findViewById(R.id.ll_translate);
        mTranslate_loading = itemView.findViewById(R.id.translate_loading);
        mTranslate_success = itemView.findViewById(R.id.translate_success);
        mTranslate_message = itemView.findViewById(R.id.translate_message);

        mDestroyTimer = itemView.findViewById(R.id.destroy_timer);
        mCp_progress = itemView.findViewById(R.id.cp_progress);
        mRl_fail = itemView.findViewById(R.id.rl_fail);
        mFail_des = itemView.findViewById(R.id.fail_des);
        mFl_loading = itemView.findViewById(R.id.fl_loading);
        mFl_video = itemView.findViewById(R.id.fl_video);
        mSmlReply = itemView.findViewById(R.id.sml_item_message);
        mll_reply = itemView.findViewById(R.id.ll_reply);
        tv_reply_user = itemView.findViewById(R.id.tv_reply_user);
        tv_reply_message = itemView.findViewById(R.id.tv_reply_message);
        iv_reply_type = itemView.findViewById(R.id.iv_reply_type);
        mfl_txt_message = itemView.findViewById(R.id.fl_txt_message);
        iv_blur_background = itemView.findViewById(R.id.iv_blur_background);

        mLl_edit = itemView.findViewById(R.id.ll_edit);
        mLl_edit2 = itemView.findViewById(R.id.ll_edit2);
        mTv_edit_content = itemView.findViewById(R.id.tv_edit_content);
        // Lets link and mention spans in the edit text take taps; the click listener on the same
        // view is set in onBind.
        mTv_edit_content.setMovementMethod(CustomLinkMovementMethod.getInstance());
        mTv_edit_time = itemView.findViewById(R.id.tv_edit_time);
        mLl_forward = itemView.findViewById(R.id.ll_forward);
        tv_forward_user = itemView.findViewById(R.id.tv_forward_user);
        mSendTime = itemView.findViewById(R.id.send_time);

        mLlSendState = itemView.findViewById(R.id.ll_send_state);
        mTv_edit = itemView.findViewById(R.id.tv_edit);
        mTv_edit2 = itemView.findViewById(R.id.tv_edit2);
    }

    @Override
    public ImageView getImageView() {
        // The player is handed out as the holder's image view, which only compiles because
        // VideoView is an ImageView.
        return vvPlayer;
    }

    @Override
    public void onBind(final Message message) {
        super.onBind(message);
        itemView.setTag(message);
        // Drops the previous message's download subscription before anything else; otherwise a
        // download started for the message this recycled row showed before could still change the
        // progress ring or start playback here.
        disposeStatusListener();
        // Cleared so the retry click does not resume another message's task; only startDownload
        // sets it again.
        mTaskManager = null;

        // Fills in each mentioned member's name through the loader's synchronous return value,
        // then hands the list to the edit text so its mention spans show those names.
        if (message.getAitInfo() != null) {
            List<AitGroupUser> aitGroupUsers = message.getAitInfo().getAitMembers();
            for (AitGroupUser aitGroupUser : aitGroupUsers) {
                 if (mImageLoader != null) {
                    aitGroupUser.setUserName(mImageLoader.loadUserInfo(aitGroupUser.getUserId(),null));
                }
            }
            EmojiTextView emojiTextView = (EmojiTextView)mTv_edit_content;
            emojiTextView.setAltUses(aitGroupUsers);
        }

        boolean isVideoAutoPlay = ViewHolderController.getInstance().isVideoAutoPlay();
        String path = message.getMediaFilePath();

        if (StringUtils.isNotBlank(path)) {
            if (StringUtils.isNotBlank(path) && path.startsWith("http")) {
                // The cache file sits under the download folder in a folder named after the
                // channel, named by getS3uuid on the URL, so the same URL resolves to the same
                // file on every bind.
                String dir = FilePathUtil.getDownloadVideoFolder() + "/" + message.getChannelId() + "/";
                mFile = new File(dir + getS3uuid(path));
                // A zero-length file counts as not downloaded: it falls to the download branch,
                // where startDownload deletes the task before restarting.
                if (mFile.exists() && mFile.length() > 0L) {
                    mRl_fail.setVisibility(View.GONE);
                    mFl_video.setVisibility(View.VISIBLE);
                    mFl_loading.setVisibility(View.GONE);
                    mVideo_thumbnail.setVisibility(View.GONE);
                     // A non-blank send message is played in place of the cached file, the same
                     // order as the local-path branch below.
                     if(StringUtils.isNotBlank(message.getSendMessage())){
                        startVideo(message.getSendMessage(), message);
                    } else {
                        startVideo(mFile.getAbsolutePath(), message);
                    }
                    // Style 1 gets no blurred background; for any other style the blurred frame is
                    // loaded here, but it stays hidden until reSizeReplyUI makes it visible.
                    if (message.getStyle() != 1) {
                        Glide.with(mContext).load(mFile.getAbsolutePath()).transform(new BlurTransformation(100, 1)).into(iv_blur_background);
                    }
                } else {
                    mFl_video.setVisibility(View.GONE);

                    // While no video is ready, the base64 thumbnail stored in the message is
                    // decoded as a placeholder; a blank thumbnail or failed decode leaves the view
                    // as it was.
                    if (StringUtils.isNotBlank(message.getThumbnail())) {
                        Bitmap mBitmap = ImageUtil.base64ToBitmap(message.getThumbnail());
                        if (mBitmap != null) {
                            mVideo_thumbnail.setVisibility(View.VISIBLE);
                            mVideo_thumbnail.setImageBitmap(mBitmap);
                        }
                    }

                    // An expired file shows the expired text and fail icon with no download
                    // button, and the retry click below then only shows a toast.
                    if (message.isExpired()) {
                        mFail_des.setText(AppUtils.getApplication().getResources().getString(R.string.file_expired));
                        mFail_des.setVisibility(View.VISIBLE);
                        mRl_fail.setVisibility(View.VISIBLE);
                        mFl_download.setVisibility(View.GONE);
                        mIv_fail.setVisibility(View.VISIBLE);
                        mFl_loading.setVisibility(View.GONE);
                    } else {
                        // With auto-play on, the download starts at once; otherwise the row shows
                        // the download button without the fail text and waits for the click on
                        // mRl_fail.
                        if (isVideoAutoPlay) {
                            //下载视频
                            startDownload(message);
                        } else {
                            mFail_des.setVisibility(View.GONE);
                            mRl_fail.setVisibility(View.VISIBLE);
                            mFl_download.setVisibility(View.VISIBLE);
                            mIv_fail.setVisibility(View.GONE);
                            mFl_loading.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // Non-http paths are played in place with no download; the thumbnail view shows a
                // black background until onPrepared hides it.
                mRl_fail.setVisibility(View.GONE);
                mFl_video.setVisibility(View.VISIBLE);
                mVideo_thumbnail.setVisibility(View.VISIBLE);
                mVideo_thumbnail.setBackgroundColor(Color.BLACK);
                mFl_loading.setVisibility(View.GONE);
                if (StringUtils.isNotBlank(message.getSendMessage())) {
                    startVideo(message.getSendMessage(), message);
                } else {
                    startVideo(message.getMediaFilePath(), message);
                }
                if (message.getStyle() != 1) {
                    Glide.with(mContext).load(path).transform(new BlurTransformation(100, 1)).into(iv_blur_background);
                }
            }
        }

        // Retry handler: if a task manager from an earlier attempt is still held it is resumed and
        // the loading view shown; otherwise a new download is built from scratch.
        mRl_fail.setOnClickListener(v -> {
            if (!message.isExpired()) {
                if (mTaskManager != null) {
                    RxDownloadManagerKt.start(mTaskManager);
                    mRl_fail.setVisibility(View.GONE);
                    mFl_loading.setVisibility(View.VISIBLE);
                } else {
                    startDownload(message);
                }
            } else {
                ToastUtils.show(mContext.getString(R.string.file_expired));
            }
        });

        mFl_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMsgClickListener.onImageMessageClick(v, message);
            }
        });

        mFl_video.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mMsgLongClickListener.onMessageLongClick(v, message);
                return true;
            }
        });

        mll_reply.setOnClickListener(v -> {
            if (mMsgClickListener != null) {
                mMsgClickListener.onReplyMessageClick(message);
            }
        });

        mfl_txt_message.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mMsgLongClickListener.onMessageLongClick(v, message);
                return true;
            }
        });

        mTv_edit_content.setOnLongClickListener(view -> {
            if (mMsgLongClickListener != null) {
                mMsgLongClickListener.onMessageLongClick(view, message);
            }
            return true;
        });

        EmojiTextView emojiTextView = (EmojiTextView)mTv_edit_content;
        emojiTextView.setOnClickUserImageSpanListener(altUser -> {
            if (mMsgClickListener != null) {
                mMsgClickListener.onClickAltUserImageSpan(altUser);
            }
        });
        // The display name depends on the channel, so the same user may show a different name in
        // another channel.
        mDisplayNameTv.setText(message.getFromUser().getDisplayName(message.getChannelId()));

        if (mIsSender) {
            // Sending state is shown only on sender rows; receiver rows never look at the message
            // status here.
            switch (message.getMessageStatus()) {
                case SEND_GOING:
                    mFl_sending.setVisibility(View.VISIBLE);
                    // If the percentage view is already visible, progress has arrived earlier
                    // (onSendProgress swapped it in), so the indeterminate bar stays hidden;
                    // otherwise the indeterminate bar shows until the first progress value.
                    if (mSendingPb.getVisibility() == View.VISIBLE) {
                        mPb_first_progress.setVisibility(View.GONE);
                    } else {
                        mPb_first_progress.setVisibility(View.VISIBLE);
                    }
                    mResendIb.setVisibility(View.GONE);
                    break;
                case SEND_FAILED:
                    mFl_sending.setVisibility(View.GONE);
                    mResendIb.setVisibility(View.VISIBLE);
                    // The resend listener is set only in the failed state and is left on the
                    // button when the status later changes, which is safe because the button is
                    // then hidden.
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
                    mFl_sending.setVisibility(View.GONE);
                    mResendIb.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
        if (mImageLoader != null) {
            mImageLoader.loadAvatarImage(mAvatarIv, message);
        }
        mAvatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAvatarClickListener != null) {
                    mAvatarClickListener.onAvatarClick(message);
                }
            }
        });
        mAvatarIv.setOnLongClickListener(v -> {
            if (mAvatarLongClickListener != null) {
                mAvatarLongClickListener.onAvatarLongClick(message);
            }
            return true;
        });

        // Runs here for every bind and again in realStartVideo once a path is set, so the play
        // icon reflects the stored flag even before playback starts.
        setPlayListener();

        // Stays {0, 0} when the path is empty, so updateLayout is skipped and setEditContentWidth
        // returns at once.
        int[] rectSize = new int[2];
        if (!TextUtils.isEmpty(path)) {
            int width = message.getFileWidth();
            int height = message.getFileHeight();
            rectSize = resizableSize(width, height);
            // 设置视频宽高
            updateLayout(rectSize[0], rectSize[1]);
        }
        // Every extra block is reset to its default before initMessageTypeStyle, because a
        // recycled row may still show blocks from its previous message.
        mLl_edit.setVisibility(View.GONE);
        mLl_edit2.setVisibility(View.GONE);
        mLlSendState.setVisibility(View.VISIBLE);
        mll_reply.setVisibility(View.GONE);
        mLl_forward.setVisibility(View.GONE);
        iv_blur_background.setVisibility(View.GONE);
        mTv_edit.setVisibility(View.VISIBLE);
        mTv_edit2.setVisibility(View.GONE);
        // Reset to wrap_content because reSizeReplyUI may have fixed a pixel width on this view
        // during an earlier bind.
        ViewGroup.LayoutParams layoutParams = mfl_txt_message.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mfl_txt_message.setLayoutParams(layoutParams);

        initMessageTypeStyle(message, rectSize);
        // Only styles 8, 9 and 10 with non-blank added text leave mLl_edit visible after
        // initMessageTypeStyle, and that check runs synchronously, unlike the name loads, so it is
        // settled by this point.
        if(mLl_edit.getVisibility() == View.VISIBLE){
            // 灰色框的气泡
            mSendAnimationView = mSendAnimationView2;
            isGray = true;
        } else {
            // 主体色气泡
            mSendAnimationView = mSendAnimationView1;
            isGray = false;
        }
        setEditContentWidth(rectSize[0]);
    }

    /**
     * 设置编辑内容的宽度
     * @param videoWidth
     */
    private void setEditContentWidth(int videoWidth){
        // Zero or negative means no video size was worked out (empty path), so widths are left as
        // they are.
        if (videoWidth <= 0){
            return;
        }
        mTv_edit_content.setMaxWidth(videoWidth);
        // Posted so the bubble has been measured. Example with 1080 px screen and density 3: video
        // 300, bubble 320 gives getRealWidth 444, edit block 444 - 18 = 426, text max width 426 -
        // 60 = 366.
        mTv_edit_content.post(() -> {
            int realWidth = getRealWidth(mBubble.getWidth(),videoWidth);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)mLl_edit.getLayoutParams();
            layoutParams.width = realWidth - AppUtils.dip2px(6);
            if (mIsSender){
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = AppUtils.dip2px(6);
            } else {
                layoutParams.rightMargin = 0;
                layoutParams.leftMargin = AppUtils.dip2px(6);
            }
            mLl_edit.setLayoutParams(layoutParams);

            mTv_edit_content.setMaxWidth(layoutParams.width - AppUtils.dip2px(20));
        });
    }

    /**
     * 得到真实的宽度
     * @param bubbleWidth  气泡宽度
     * @param videoWidth  视频的宽度
     * @return
     */
    private int getRealWidth(int bubbleWidth,int videoWidth){
        // Three cases on a 1080 px screen (half 540, 48 dp = 144 px at density 3): bubble 600
        // gives 540; bubble 250 with video 300 gives 300; bubble 320 with video 300 gives max(320,
        // 444) = 444.
        if (bubbleWidth >= (AppUtils.getScreenWidth() / 2)){
            return (AppUtils.getScreenWidth() / 2);
        }
        if (bubbleWidth <= videoWidth){
            return videoWidth;
        }
        return Math.max(bubbleWidth,(videoWidth + AppUtils.dip2px(48)));
    }

    /**
     * Shows the extra blocks for styles 2, 3, 8, 9, 10 and 11; other styles keep the defaults set
     * in onBind. ints is the video size, passed to reSizeReplyUI once names load.
     */
    private void initMessageTypeStyle(Message mMessage, int[] ints) {
        if (mMessage.getStyle() == 2) {
            // The alt info JSON is parsed into AltInfo; a null result hides the reply block, and
            // with no image loader the block shows but no name or resize is applied.
            AltInfo altInfo = JSONUtil.toBean(mMessage.getAltInfo(), new TypeToken<AltInfo>() {
            }.getType());
            if (altInfo != null) {
                mll_reply.setVisibility(View.VISIBLE);
                if (mImageLoader != null) {
                    mImageLoader.loadUserInfo(altInfo.getUserId(), new LoaderCallBack() {
                        @Override
                        public void onSuccess(String displayName) {
                            // Name order: the loader's display name, else the nickname of the
                            // embedded user, else the stored user name. onError leaves the reply
                            // name unset and skips the resize.
                            if (StringUtils.isNotBlank(displayName)) {
                                tv_reply_user.setText(displayName);
                            } else {
                                if (altInfo.getUser() != null) {
                                    tv_reply_user.setText(altInfo.getUser().getNickname());
                                } else {
                                    tv_reply_user.setText(altInfo.getUserName());
                                }
                            }
                            upDateReplyUI(altInfo);
                            reSizeReplyUI(ints);
                        }
                        @Override
                        public void onError(String id) {
                        }
                    });
                }
            } else {
                mll_reply.setVisibility(View.GONE);
            }
        } else if (mMessage.getStyle() == 3 || mMessage.getStyle() == 10) {
            // Styles 3 and 10 show the forward block; style 10 also shows the added text, or with
            // blank text hides the edit blocks and keeps the send state row.
            mLl_forward.setVisibility(View.VISIBLE);
            if (mMessage.getStyle() == 10) {
                mLl_edit.setVisibility(View.VISIBLE);
                String content = mMessage.getAddedMessage();
                if (StringUtils.isNotBlank(content)) {
                    mLl_edit2.setVisibility(View.VISIBLE);
                    mLlSendState.setVisibility(View.GONE);
                    mTv_edit.setVisibility(View.GONE);
                    mTv_edit_content.setText(content);
                } else {
                    mLl_edit.setVisibility(View.GONE);
                    mLl_edit2.setVisibility(View.GONE);
                    mLlSendState.setVisibility(View.VISIBLE);
                }
            }

            IUser forwardedUser = mMessage.getForwardedUser();
            if (forwardedUser != null) {
                mLl_forward.setVisibility(View.VISIBLE);
                if (mImageLoader != null) {
                    mImageLoader.loadUserInfo(forwardedUser.getId(), new LoaderCallBack() {
                        @Override
                        public void onSuccess(String displayName) {
                            if (StringUtils.isNotBlank(displayName)) {
                                tv_forward_user.setText(displayName);
                            } else {
                                // Falls back to the forwarded user's name for the adapter's
                                // channel when the loader returns a blank name.
                                tv_forward_user.setText(forwardedUser.getDisplayName(mMsgListAdapter.getChannelId()));
                            }
                            reSizeReplyUI(ints);
                        }
                        @Override
                        public void onError(String id) {
                        }
                    });
                }
            } else {
                // With no forwarded user the forward block is hidden even though it was just made
                // visible above.
                mLl_forward.setVisibility(View.GONE);
            }
        } else if (mMessage.getStyle() == 8) {
            // Style 8 shows the added text with its edit time; with blank text the edit block is
            // hidden and the second edit label shown instead.
            mLl_edit.setVisibility(View.VISIBLE);
            mLl_edit2.setVisibility(View.VISIBLE);

            String editText = mMessage.getAddedMessage();
            if (StringUtils.isNotBlank(editText)) {
                mLlSendState.setVisibility(View.GONE);
                mTv_edit_content.setText(editText);
            } else {
                mLl_edit.setVisibility(View.GONE);
                mLl_edit2.setVisibility(View.GONE);
                mLlSendState.setVisibility(View.VISIBLE);
                mTv_edit2.setVisibility(View.VISIBLE);
            }

            String timeString = mMessage.getTimeString();
            // getTimeString must hold a number in long form, or Long.parseLong throws
            // NumberFormatException and the bind fails.
            mTv_edit_time.setText(TimeSwitchUtils.switchSendTime(Long.parseLong(timeString)));
            reSizeReplyUI(ints);
        } else if (mMessage.getStyle() == 9) {
            // Style 9 combines the style 8 edit block with the reply block used by styles 2 and
            // 11, and hides the reply block again if the alt info does not parse.
            mll_reply.setVisibility(View.VISIBLE);
            mLl_edit.setVisibility(View.VISIBLE);
            mLl_edit2.setVisibility(View.VISIBLE);
            String editText = mMessage.getAddedMessage();
            if (StringUtils.isNotBlank(editText)) {
                mLlSendState.setVisibility(View.GONE);
                mTv_edit_content.setText(editText);
            } else {
                mLl_edit.setVisibility(View.GONE);
                mLl_edit2.setVisibility(View.GONE);
                mLlSendState.setVisibility(View.VISIBLE);
                mTv_edit2.setVisibility(View.VISIBLE);
            }

            String timeString = mMessage.getTimeString();
            mTv_edit_time.setText(TimeSwitchUtils.switchSendTime(Long.parseLong(timeString)));

            AltInfo altInfo = JSONUtil.toBean(mMessage.getAltInfo(), new TypeToken<AltInfo>() {
            }.getType());
            if (altInfo != null) {
                mll_reply.setVisibility(View.VISIBLE);
                if (mImageLoader != null) {
                    mImageLoader.loadUserInfo(altInfo.getUserId(), new LoaderCallBack() {
                        @Override
                        public void onSuccess(String displayName) {
                            if (StringUtils.isNotBlank(displayName)) {
                                tv_reply_user.setText(displayName);
                            } else {
                                if (altInfo.getUser() != null) {
                                    tv_reply_user.setText(altInfo.getUser().getNickname());
                                } else {
                                    tv_reply_user.setText(altInfo.getUserName());
                                }
                            }
                            upDateReplyUI(altInfo);
                            reSizeReplyUI(ints);
                        }
                        @Override
                        public void onError(String id) {
                        }
                    });
                }
            } else {
                mll_reply.setVisibility(View.GONE);
            }

        } else if (mMessage.getStyle() == 11) {
            // 回复消息
            AltInfo altInfo = JSONUtil.toBean(mMessage.getAltInfo(), new TypeToken<AltInfo>() {
            }.getType());
            // Same reply handling as style 2: parsed alt info shows the block, the name loads
            // through the loader, and the width is fixed in the callback.
            if (altInfo != null) {
                mll_reply.setVisibility(View.VISIBLE);
                if (mImageLoader != null) {
                    mImageLoader.loadUserInfo(altInfo.getUserId(), new LoaderCallBack() {
                        @Override
                        public void onSuccess(String displayName) {
                            if (StringUtils.isNotBlank(displayName)) {
                                tv_reply_user.setText(displayName);
                            } else {
                                if (altInfo.getUser() != null) {
                                    tv_reply_user.setText(altInfo.getUser().getNickname());
                                } else {
                                    tv_reply_user.setText(altInfo.getUserName());
                                }
                            }
                            upDateReplyUI(altInfo);
                            reSizeReplyUI(ints);
                        }

                        @Override
                        public void onError(String id) {

                        }
                    });
                }
            } else {
                mll_reply.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Width rules, screen 1080 px (half 540), video 300, 48 dp = 144: measured 600 becomes 540,
     * 350 becomes 444, 500 is kept, 250 becomes 300. A width of exactly 300 or 444 matches no
     * branch and is left alone.
     */
    private void reSizeReplyUI(int[] wh) {

        mfl_txt_message.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 这个宽度在没有 onAttachedToWindow 之前的宽度为 0 ，所以需要 postDelay 一下
                int width = mfl_txt_message.getMeasuredWidth();
                int rectWidth = wh[0];

                // 宽度由视屏的宽度去设置
                if (width > AppUtils.getScreenWidth() / 2) {
                    ViewGroup.LayoutParams layoutParams = mfl_txt_message.getLayoutParams();
                    layoutParams.width = AppUtils.getScreenWidth() / 2;
                    mfl_txt_message.setLayoutParams(layoutParams);
                    FrameLayout.LayoutParams fl_params = (FrameLayout.LayoutParams) fl_content.getLayoutParams();
                    if (mIsSender) {
                        fl_params.rightMargin = AppUtils.dip2px(4);
                    } else {
                        fl_params.leftMargin = AppUtils.dip2px(4);
                    }
                    fl_content.setLayoutParams(fl_params);
                    iv_blur_background.setVisibility(View.VISIBLE);

                } else if (width < AppUtils.dip2px(48) + rectWidth && width > rectWidth) {
                    ViewGroup.LayoutParams layoutParams = mfl_txt_message.getLayoutParams();
                    layoutParams.width = rectWidth + AppUtils.dip2px(48);
                    mfl_txt_message.setLayoutParams(layoutParams);
                    FrameLayout.LayoutParams fl_params = (FrameLayout.LayoutParams) fl_content.getLayoutParams();
                    if (mIsSender) {
                        fl_params.rightMargin = AppUtils.dip2px(4);
                    } else {
                        fl_params.leftMargin = AppUtils.dip2px(4);
                    }
                    fl_content.setLayoutParams(fl_params);
                    iv_blur_background.setVisibility(View.VISIBLE);
                } else if (width > AppUtils.dip2px(48) + rectWidth) {
                    ViewGroup.LayoutParams layoutParams = mfl_txt_message.getLayoutParams();
                    layoutParams.width = width;
                    mfl_txt_message.setLayoutParams(layoutParams);
                    FrameLayout.LayoutParams fl_params = (FrameLayout.LayoutParams) fl_content.getLayoutParams();
                    if (mIsSender) {
                        fl_params.rightMargin = AppUtils.dip2px(4);
                    } else {
                        fl_params.leftMargin = AppUtils.dip2px(4);
                    }
                    fl_content.setLayoutParams(fl_params);
                    iv_blur_background.setVisibility(View.VISIBLE);
                } else if (width < rectWidth) {
                    // 宽度不小于视频宽度
                    ViewGroup.LayoutParams layoutParams = mfl_txt_message.getLayoutParams();
                    // Only the bubble grows to the video width here; margins and the blurred
                    // background stay unchanged.
                    layoutParams.width = rectWidth;
                    mfl_txt_message.setLayoutParams(layoutParams);
                }
            }
        }, 0);

    }

    private void updateTime(TextView textView, int durationTime) {
        // Milliseconds to clock text: 3725000 ms is 3725 s, so 1 h 2 min 5 s, shown as "01:02:05";
        // 65000 ms has no hours and shows "01:05".
        int totalSeconds = durationTime / 1000;
        int hour = totalSeconds / 3600;
        int minute = (totalSeconds % 3600) / 60;
        int second = (totalSeconds % 3600) % 60;
        String timeFormatStr = hour != 0 ? "%02d:%02d:%02d" : "%02d:%02d";
        String timeStr = hour != 0 ? String.format(Locale.US, timeFormatStr, hour, minute, second)
                : String.format(Locale.US, timeFormatStr, minute, second);
        textView.setText(timeStr);
    }

    private void startVideo(String path, Message message) {

        // With a thumbnail already stored, playback starts on the calling thread; otherwise the
        // thumbnail is generated on an io thread and playback starts on the main thread once it is
        // ready.
        if (!TextUtils.isEmpty(message.getThumbnail())) {
            realStartVideo(path, message);
        } else {
            final File file = new File(path);
            Observable.create(new OnSubscribe<Message>() {
                @Override
                protected Message get() {
                    generateThumbnail(message, file);
                    return message;
                }
            }).compose(RxSchedulers.io_main()).subscribe(new OnNextSubscriber<Message>() {
                @Override
                public void onNext(Message message) {
                    realStartVideo(path, message);
                }
            });
        }
    }

    /**
     * Runs off the main thread. It only acts when the thumbnail is still empty and the file exists
     * and is non-empty, and then stores the thumbnail and any positive size found before saving
     * the message.
     */
    private void generateThumbnail(Message message, File file) {
        if (TextUtils.isEmpty(message.getThumbnail())) {
            if (file.exists() && file.length() > 0) {
                String thumbnail = ImageUtil.getImageToBase64(file, 5120, true);
                message.setThumbnail(thumbnail);

                // 根据路径获取视频宽高
                int[] rectSize = getVideoRect(file.getAbsolutePath());
               int width = rectSize[0];
               int height = rectSize[1];
                if (width > 0) {
                    message.setFileWidth(width);
                }
                if (height > 0) {
                    message.setFileHeight(height);
                }
                message.save();
            }
        }
    }

    private void realStartVideo(String path, Message message) {
        // Stored sizes are preferred; when either one is not positive both are read from the file
        // at path.
        int rvVideoWidth = message.getFileWidth();
        int rvVideoHeight = message.getFileHeight();

        if (vvPlayer != null) {
            if (rvVideoWidth <= 0 || rvVideoHeight <= 0) {
                int[] attribute = new int[2];
                ImageUtil.getVideoAttribute(path, attribute);
                rvVideoWidth = attribute[0];
                rvVideoHeight = attribute[1];
            }

            int[] rectSize = resizableSize(rvVideoWidth, rvVideoHeight);
            // 设置视频宽高
            updateLayout(rectSize[0], rectSize[1]);

            vvPlayer.setPath(path);
            // Listener is set again after setPath so the error callback holds the tag of the
            // message now shown.
            setPlayListener();

            // The stored thumbnail is given to the player, which shows a frame while the video
            // loads.
            if (StringUtils.isNotBlank(message.getThumbnail())) {
                Bitmap b = ImageUtil.base64ToBitmap(message.getThumbnail());
                if (b != null) {
                    vvPlayer.setThumbnailBitmap(b);
                }
            }
            vvPlayer.start();
        }
    }

    /**
     * Returns {width, height} as filled by ImageUtil.getVideoAttribute; entries it does not fill
     * stay 0.
     */
    private int[] getVideoRect(String mFile) {
        int[] mVideoRect = new int[2];
        ImageUtil.getVideoAttribute(mFile, mVideoRect);
        return mVideoRect;
    }

    /**
     * 设置 Video 容器、模糊背景和播放器的宽高
     */
    private void updateLayout(int widthPx, int heightPx) {
        // Non-positive sizes fall back to 240 x 320 px; for example resizableSize on a 0 x 0 video
        // gives {0, screen/2}, so the width becomes 240 and the height stays screen/2.
        widthPx = widthPx > 0 ? widthPx : 240;
        heightPx = heightPx > 0 ? heightPx : 320;
        ViewGroup.LayoutParams vp = fl_content.getLayoutParams();
        // 容器高度比视频少 1dp
        vp.height = heightPx - AppUtils.dip2px( 1);
        vp.width = widthPx;
        fl_content.setLayoutParams(vp);

        // The blurred background gets the same height as the container but fills its parent's
        // width, so it shows on both sides when reSizeReplyUI widens the bubble.
        ViewGroup.LayoutParams blurParams = iv_blur_background.getLayoutParams();
        blurParams.height = heightPx - AppUtils.dip2px( 1);
        blurParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        iv_blur_background.setLayoutParams(blurParams);

        // The player itself keeps the full height and no side margins, so it fills the container's
        // width.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) vvPlayer.getLayoutParams();
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        lp.height = heightPx;
        lp.width = widthPx;
        vvPlayer.setLayoutParams(lp);
    }

    private void setPlayListener() {
        // Uses the base class's current message field, so it must run after super.onBind has set
        // it.
        final String tag = message.getMsgLocalId();
        vvPlayer.setTag(tag);
        // The play icon shows only once an earlier error has marked this message unplayable.
        mVideoPlayIv.setVisibility(isAblePlay(message) ? View.GONE : View.VISIBLE);
        try {
            vvPlayer.setOnPreparedListener(new VideoView.OnPreparedListener() {
                @Override
                public void onProgress(int playTime, int length) {
                }
                @Override
                public void onPrepared(int duration) {
                    // Once the player is ready its duration fills the time label and the thumbnail
                    // overlay is removed.
                    updateTime(mTvDuration, duration);
                    mVideo_thumbnail.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    LogUtil.e(TAG, "onError --> id:" + message.getMsgId() + " error:" + e.getMessage());
                    // The captured tag is compared with the tag now on the player so that an error
                    // from a message this row no longer shows does not mark the new one
                    // unplayable.
                    String currentTag = (String) vvPlayer.getTag();
                    // tag 一致说明播放器仍对应同一条消息
                    if (TextUtils.equals(tag, currentTag)) {
                        setAblePlay(message, false);
                        mVideoPlayIv.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {

        }

    }

    private boolean isAblePlay(Message message) {
        // No flag, or a value that is not a Boolean, counts as playable; only setAblePlay(false)
        // in the error callback turns playback off.
        Object object = message.getTag("isAblePlay");
        // 视频可以播放
        boolean isAblePlay = true;
        if (object instanceof Boolean) {
            return (boolean) object;
        }
        return isAblePlay;
    }

    private void setAblePlay(Message message, boolean isAblePlay) {
        message.setTag("isAblePlay", isAblePlay);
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
        mTvDuration.setTextColor(style.getVideoDurationTextColor());
        mTvDuration.setTextSize(style.getVideoDurationTextSize());
        mDisplayNameTv.setTextSize(style.getDisplayNameTextSize());
        mDisplayNameTv.setTextColor(style.getDisplayNameTextColor());
        mDisplayNameTv.setPadding(style.getDisplayNamePaddingLeft(), style.getDisplayNamePaddingTop(),
                style.getDisplayNamePaddingRight(), style.getDisplayNamePaddingBottom());
        ViewGroup.LayoutParams avatarParams = mAvatarIv.getLayoutParams();
        avatarParams.width = style.getAvatarWidth();
        avatarParams.height = style.getAvatarHeight();
        mAvatarIv.setLayoutParams(avatarParams);
        mAvatarIv.setBorderRadius(style.getAvatarRadius());
        // Sender rows always show the avatar and hide the name; receiver rows use the style's
        // visibility value for both. Reply, forward and edit blocks get the matching bubble
        // padding.
        if (mIsSender) {
            mAvatarIv.setVisibility(View.VISIBLE);
            mDisplayNameTv.setVisibility(View.GONE);
            mll_reply.setPadding(style.getSendBubblePaddingLeft(), style.getSendBubblePaddingTop(),
                    style.getSendBubblePaddingRight(), style.getSendBubblePaddingBottom());
            mLl_forward.setPadding(style.getSendBubblePaddingLeft(), style.getSendBubblePaddingTop()
                    , style.getSendBubblePaddingRight(), style.getSendBubblePaddingBottom());
            mLl_edit2.setPadding(0, 0, AppUtils.dip2px(16f), style.getSendBubblePaddingBottom());
        } else {
            mAvatarIv.setVisibility(style.getAvatarIsDisplay());
            mDisplayNameTv.setVisibility(style.getAvatarIsDisplay());
            mll_reply.setPadding(style.getReceiveBubblePaddingLeft(), style.getReceiveBubblePaddingTop(),
                    style.getReceiveBubblePaddingRight(), style.getReceiveBubblePaddingBottom());
            mLl_forward.setPadding(style.getReceiveBubblePaddingLeft(), style.getReceiveBubblePaddingTop(),
                    style.getReceiveBubblePaddingRight(), style.getReceiveBubblePaddingBottom());
            mLl_edit2.setPadding(0, 0, AppUtils.dip2px(8f), style.getReceiveBubblePaddingBottom());
        }
    }

    /**
     * 调整宽高根据屏幕宽度
     *
     * @return 视频 width height
     */
    private int[] resizableSize(int width, int height) {
        int[] size = new int[2];
        // Example on a 1080 px screen (half 540): 1920 x 1080 gives 540 wide and 1080 / (1920 /
        // 540) = 303 high; 1080 x 1920 gives 303 x 540.
        float screenHalf = AppUtils.getScreenWidth() / 2f; // 屏幕一半的位置
        // A zero side gives width 0 and height screen/2; updateLayout then replaces the 0 width
        // with 240 px.
        if (width == 0 || height == 0) {
            size[0] = (int) (screenHalf * 0.0f);
            size[1] = (int) (screenHalf);
            return size;
        }

        float divideValue = width / (float) height;
        // Reached with a negative ratio only when width and height have opposite signs; that case
        // gets the same result as a zero size.
        if (divideValue >= 0.0f) {
            if (divideValue >= 1.0f) {
                // 宽 > 高 ，需要用宽的那个值去作为基准，去计算比例
                size[0] = (int) (screenHalf);
                float ratio = width / screenHalf;
                size[1] = (int) (height / ratio);
            } else {
                // 高 > 宽， 需要用高的那个值去作为基准，去计算比例
                float ratio = height / screenHalf;
                size[0] = (int) (width / ratio);
                size[1] = (int) (screenHalf);
            }
        } else {
            size[0] = (int) (screenHalf * 0.0f);
            size[1] = (int) (screenHalf);
        }
        return size;
    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        isAttached = true;
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        isAttached = false;
    }

    private void disposeStatusListener() {
        // Both fields are cleared even when there was no subscription, so a second call does
        // nothing.
        if (mStatusManager != null && mStatusTag != null) {
            RxDownloadManagerKt.dispose(mStatusManager, mStatusTag);
        }
        mStatusManager = null;
        mStatusTag = null;
    }

    private void startDownload(Message message) {

        // The media path is the download URL; the task saves to mFile's folder under mFile's name.
        String msgContent = message.getMediaFilePath();
        mRl_fail.setVisibility(View.GONE);
        mFl_video.setVisibility(View.GONE);
        mFl_loading.setVisibility(View.VISIBLE);
        // The ring is reset to 0 of 100 before the task reports a real size, so a recycled row
        // does not show the old percentage.
        mCp_progress.setPercentData(100, 0);
        // Disposed again here because retry clicks call this while an earlier subscription may
        // still be live.
        disposeStatusListener();
        mTaskManager = RxDownloadManagerKt.manager(
                new Task(msgContent, mFile.getName(), mFile.getName(), mFile.getParent(), ""),
                RxDownloadKt.getRANGE_CHECK_HEADER(),
                3,
                5 * 1024 * 1024,
                DefaultDispatcher.INSTANCE,
                SimpleValidator.INSTANCE,
                SimpleStorage.INSTANCE,
                RequestImpl.INSTANCE,
                WatcherImpl.INSTANCE,
                EmptyNotification.INSTANCE,
                new RoomRecorder(),
                BasicTaskLimitation.Companion.of(1)
        );
        // 本地文件为空时先删除下载任务
        if (mFile.length() == 0L) {
            RxDownloadManagerKt.delete(mTaskManager);
        }
        // Subscription handle and manager are stored before start so the next bind or retry can
        // dispose them.
        mStatusManager = mTaskManager;
        mStatusTag = RxDownloadManagerKt.subscribe(mTaskManager, status -> {
			// Callbacks are ignored once the activity is finishing; mContext must be a
			// BaseActivity, or the cast throws ClassCastException.
			if (mContext != null && !(((BaseActivity) mContext).isFinishing()) ) {
					Progress progress = status.getProgress();
					long nowSize = progress.getDownloadSize();
					long totalSize = progress.getTotalSize();

					if (status instanceof Started || status instanceof Downloading) {
						LogUtil.i(TAG, "Progress：" + nowSize + "/" + "TotalSize：" + totalSize);
						// A total of 0 means the size is not yet known, so the ring is left at its
						// last value.
						if (totalSize != 0L) {
							mCp_progress.setPercentData(totalSize, nowSize);
						}
					} else if (status instanceof Paused) {
						LogUtil.i(TAG, "加载暂停");
					} else if (status instanceof Pending) {
						// 加载wait
						LogUtil.i(TAG, "加载列队中 等待中");
					} else if (status instanceof Completed) {
						LogUtil.i(TAG, "加载成功");
						// Cleared on completion so a later retry builds a new download instead of
						// resuming a finished task.
						mTaskManager = null;
						mRl_fail.setVisibility(View.GONE);
						mFl_video.setVisibility(View.VISIBLE);
						mFl_loading.setVisibility(View.GONE);
						startVideo(mFile.getAbsolutePath(), message);
						if (message.getStyle() != 1) {
							Glide.with(mContext).load(mFile.getAbsolutePath()).transform(new BlurTransformation(100, 1)).into(iv_blur_background);
						}
					} else if (status instanceof Failed) {
						Failed failed = (Failed) status;
						LogUtil.e(TAG, "加载失败 --> status:", failed.getThrowable());
						mRl_fail.setVisibility(View.VISIBLE);
						mFail_des.setVisibility(View.VISIBLE);
						mFl_download.setVisibility(View.GONE);
						mIv_fail.setVisibility(View.VISIBLE);
						// An error message of exactly "ExpiredToken" marks the message expired and
						// saves it, so later binds show the expired layout and the retry click
						// only shows a toast.
						if ("ExpiredToken".equals(failed.getThrowable().getMessage())) {
							message.setExpiredAndSaveDB(true);
							mFail_des.setText(AppUtils.getApplication().getResources().getString(R.string.file_expired));
						} else {
							mFail_des.setText(AppUtils.getApplication().getResources().getString(R.string.click_load));
						}
						mFl_video.setVisibility(View.GONE);
						mFl_loading.setVisibility(View.GONE);
					} else if (status instanceof Deleted) {
						LogUtil.i(TAG, "加载删除");
					}
			}
            return null;
        });

        try {
            // Start errors are caught and printed; the row then keeps showing the loading view set
            // above.
            RxDownloadManagerKt.start(mTaskManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSendProgress(int progress) {
        // The first positive progress swaps the indeterminate bar for the percentage view; later
        // calls only update the percentage. On receiver rows both views are null and the call does
        // nothing.
        if (mPb_first_progress != null && progress > 0) {
            if (mPb_first_progress.getVisibility() == View.VISIBLE) {
                mPb_first_progress.setVisibility(View.GONE);
                mSendingPb.setVisibility(View.VISIBLE);
            }
        }
        if (mSendingPb != null && mSendingPb.getVisibility() == View.VISIBLE) {
            mSendingPb.setPercentage(progress);
        }
    }

}
