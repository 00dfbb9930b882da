/*
 * Shows a chat or collection file attachment full screen and acts on it: initData loads the
 * message, initView picks a viewer from the file type using the fields initData set, and
 * initListener wires playback, seeking and call events. Data comes from the message store by local
 * id or, when a collection local id is given, from a stored collection entry or the current
 * collected chat record, which is rebuilt into a MyMessage. Office files are handed to another
 * screen at once, and images go to a zoomable view. Audio and video share mMediaPlayer, isPause
 * and the UPDATE_UI handler loop that drives the seek bar and time labels. The toolbar buttons
 * open, forward, save to the album or delete the file, and onDestroy stops and releases the
 * player.
 */
package rendatro.cn.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.utils.AlbumNotifyHelper;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.FileMsgTypeUtil;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.TextColorUtil;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.imui.commons.models.CollectChatBean;
import com.belvelor.imui.messages.ViewHolderController;
import com.zhihu.matisse.internal.utils.PhotoMetadataUtils;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rendatro.cn.R;
import rendatro.cn.aop.annotation.ClickGap;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.helper.SessionHelper;
import rendatro.cn.manager.CallManager;
import rendatro.cn.manager.CollectionManager;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.manager.listener.OnCallStatusChange;
import rendatro.cn.model.api.message.MessageApiFactory;
import rendatro.cn.model.bean.CollectionDetailBean;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.model.repository.MessageRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.network.errorcode.HttpCodeResult;
import rendatro.cn.presenter.FeedbackPresenter;
import rendatro.cn.ui.ViewHolder.CollectViewHolderController;
import rendatro.cn.ui.activity.forward.SelectRecentChatForwardActivity;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.IdentityRecognitionUtils;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.im.emoji.NzEmojiManager;

public class FileExistAndKnowActivity extends BaseMvpActivity {

    /**
     * Intent extra keys. MESSAGE_LOCALID carries a message local id; in collection mode it is
     * matched against tempKey plus userId. A non-blank COLLECTION_LOCALID switches initData into
     * collection mode.
     */
    public static final String MESSAGE_LOCALID   = "message_localId";
    public static final String COLLECTION_LOCALID = "collection_localId";
    /**
     * True while playback is paused or the screen is being destroyed; the UPDATE_UI loop stops
     * refreshing while it is set.
     */
    public              boolean isPause          = false;
    /**
     * Handler message code for one seek bar and time label refresh tick.
     */
    public static final int    UPDATE_UI         = 1;
    /**
     * Player shared by audio and video. For audio it is created and prepared in setAudioUrl; for
     * video it is taken from the VideoView's prepared callback. The seek bar, call listener and
     * onDestroy all act through it, so it stays null until one of those paths succeeds.
     */
    private MediaPlayer        mMediaPlayer;
    /**
     * Main-thread loop that polls the player. Each UPDATE_UI message updates the seek bar maximum
     * and the time labels. While the player is playing it posts itself again after 300 ms, so the
     * loop ends by itself on pause or completion and is restarted from playVoice or playVideo.
     */
    private Handler UIhandle      = new Handler() {
        // 刷新页面UI
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_UI:
                    // Skips the tick when there is no player, playback is paused or the screen is
                    // finishing, which also ends the loop because nothing is posted again.
                    if (mMediaPlayer != null && !isPause && !mActivity.isFinishing()) {
                        try {
                            int duration     = mMediaPlayer.getCurrentPosition();
                            int totalTime    = mMediaPlayer.getDuration();
                            // The maximum is set again on every tick, so it follows the duration
                            // the player reports once it is prepared.
                            mSeekBar.setMax(totalTime);
                            if (mMediaPlayer.isPlaying()) {//如果mediaPlayer不为空并且正在播放
                                mSeekBar.setProgress(duration);//设置进度为正在播放的时间点
                                //每隔300毫秒发送一个handler，
                                UIhandle.sendEmptyMessageDelayed(1, 300);
                            }
                            //调用方法，格式化播放时间和总时间
                            updateTime(mNowTime, duration);
                            updateTime(mTotalTime, totalTime);
                        } catch (Exception e) {
                            // Any player error drops this tick, and the loop ends because no new
                            // message is posted.
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Views bound by ButterKnife from activity_file_exist; each viewer setup method shows only the
     * ones its file type needs.
     */
    @BindView(R.id.file_name)        TextView                  fileName;
    @BindView(R.id.button_delete)
    ImageView           buttonDelete;
    @BindView(R.id.button_download)
    ImageView           buttonDownload;
    @BindView(R.id.top_toolbar)      FrameLayout               mTopToolbar;
    @BindView(R.id.bottom_toolbar)
    ConstraintLayout    mBottomToolbar;
    @BindView(R.id.forward_view)
    ImageView           forwardView;
    @BindView(R.id.iv_play)
    ImageView           mIvPlay;
    @BindView(R.id.video_now_time)    TextView                  mNowTime;
    @BindView(R.id.video_total_time)  TextView                  mTotalTime;
    @BindView(R.id.video_seekBar)     SeekBar                   mSeekBar;
    @BindView(R.id.ll_des)
    LinearLayout        mll_des;
    @BindView(R.id.image_view)
    PhotoView           mImageView;
    @BindView(R.id.video_view)
    VideoView           mVideoView;
    @BindView(R.id.ll_progress)      LinearLayout              mLlProgress;
    @BindView(R.id.video_play_button)
    ImageView           mVideoPlayButton;
    @BindView(R.id.rl_tbsView)
    RelativeLayout      rl_tbsView;
    /**
     * The message being shown. In collection mode it is a MyMessage built from the collection
     * entry, not read from the message store.
     */
    private MyMessage mMessage;
    /**
     * Local attachment file, resolved from the channel or collection id and the message body.
     */
    private File      mFile;
    /**
     * Collection id passed to the forward screen; it stays null outside collection mode.
     */
    private String    mCollectionId;
    /**
     * Non-blank only in collection mode; it also hides the delete button.
     */
    private String    mCollectionLocalId;
    /**
     * File category code from FileMsgTypeUtil. initView, the play buttons and downLoad branch on
     * it: 1 to 5 reach the office viewer, 6 the image viewer, 7 audio and 8 video.
     */
    private int       mFileType;
    /**
     * Tracks whether changeToolbar has slid the toolbars off screen.
     */
    private boolean mIsToolbarHide;
    /**
     * When true, forward() leaves the forward option out of the sheet.
     */
    boolean noForward;


    /**
     * Formats milliseconds as mm:ss, or as hh:mm:ss once an hour is reached. For example,
     * 3,725,000 ms is 3725 s, which gives hours 1, minutes 2 and seconds 5 and shows 01:02:05,
     * while 65,000 ms shows 01:05.
     */
    private void updateTime(TextView textView, int time) {
        int second = time / 1000;
        int hours  = second / 3600;
        int minute = second % 3600 / 60;
        second = second % 60;
        if (hours != 0) {
            textView.setText(String.format(Locale.US,"%02d:%02d:%02d", hours, minute, second));
        } else {
            textView.setText(String.format(Locale.US,"%02d:%02d", minute, second));
        }
    }

    @Override
    public void initData() {
        // Reads both extras. A blank collection local id means the message is looked up directly;
        // otherwise the collection branch runs.
        String localId = getIntent().getStringExtra(MESSAGE_LOCALID);
        mCollectionLocalId = getIntent().getStringExtra(COLLECTION_LOCALID);
        if (StringUtils.isBlank(mCollectionLocalId)) {
            mMessage = MessageRepository.getInstance().queryMessageByLocalId(localId);
            // With no stored message there is nothing to show, so the screen closes; initView then
            // returns early because mMessage is still null.
            if (mMessage == null) {
                finish();
                return;
            }
            // The attachment path is derived from the channel id and the message body.
            mFile = new File(ChatManger.getMsgAttachPath(mMessage.getChannelId(),
                    mMessage.getMessage()));
        } else {
            // First tries the locally stored collection entry. If none exists, it falls back to
            // the collected chat record held by CollectViewHolderController.
            CollectionDetailBean bean = LocalRepository.getInstance().getCollectDetailByLocalId(mCollectionLocalId);
            if (bean == null && CollectViewHolderController.getInstance().mMsgRecord != null) {
                // The record's body is JSON for a CollectChatBean, whose message holds the list of
                // entries. That message is serialised again and parsed as a list so each entry can
                // be compared.
                CollectChatBean chatBean = JSONUtil.toBean(CollectViewHolderController.getInstance().mMsgRecord.getMessage(),
                        CollectChatBean.class);
                if (chatBean != null) {
                    List<CollectionDetailBean> collectionDetailBeans =
                            JSONUtil.toBean(JSONUtil.toJson(chatBean.getMessage()),
                                    new TypeToken<List<CollectionDetailBean>>() {
                                    }.getType());
                    if (collectionDetailBeans != null) {
                        for (CollectionDetailBean collectionDetailBean : collectionDetailBeans) {
                            // Entries are matched on tempKey concatenated with userId against the
                            // local id extra, the same form used for the rebuilt local id below;
                            // the first match wins.
                            if ((collectionDetailBean.getTempKey() + collectionDetailBean.getUserId()).equals(localId)) {
                                bean = collectionDetailBean;
                                break;
                            }
                        }
                    }
                }
            }
            // Neither source produced an entry, so the screen closes.
            if (bean == null) {
                finish();
                return;
            }
            // Copies the entry's fields into a new MyMessage so the rest of the screen treats both
            // modes alike; the local id is rebuilt as tempKey plus userId.
            mMessage = new MyMessage();
            mMessage.setChannelId(bean.getChannelId());
            mMessage.setType(bean.getType());
            mMessage.setCreatedAt(bean.getCreatedAt());
            mMessage.setFileName(bean.getFileName());
            mMessage.setTempKey(bean.getTempKey());
            mMessage.setUserId(bean.getUserId());
            mMessage.setMessage(bean.getMessage());
            mMessage.setFileSize(bean.getFileSize());
            mMessage.setLocalId(bean.getTempKey() + bean.getUserId());
            // When the stored bean has no collection id, one is derived from the collection local
            // id by removing the first occurrence of the bean's id. Otherwise the bean's own
            // collection id is used.
            if (StringUtils.isBlank(bean.getCollectionId()) && StringUtils.isNotBlank(mCollectionLocalId)) {
                // For example, a collection local id of "17c9" with bean id 17 gives "c9". The id
                // is used as a regular expression, and a plain run of digits matches itself.
                mCollectionId = mCollectionLocalId.replaceFirst(String.valueOf(bean.getId()), "");
            } else {
                mCollectionId = bean.getCollectionId();
            }
            // The attachment path uses the bean's own collection id, not mCollectionId.
            mFile = new File(CollectionManager.getCollectAttachPath(bean.getCollectionId(),
                    mMessage.getMessage()));
        }
        // The type comes from the file name alone. A name that FileMsgTypeUtil maps outside 1 to 8
        // reaches none of initView's cases, so no viewer is configured.
        mFileType = FileMsgTypeUtil.getFileMsgType(mMessage.getFileName());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_file_exist;
    }

    @Override
    public void initView() {
        // initData finishes the screen without a message when nothing was found to show.
        if (mMessage == null) {
            return;
        }
        // Dispatches on the type code: 1 to 5 go to the office screen, 6 to the image viewer, 7 to
        // audio and 8 to video. Any other value falls through with no viewer set.
        switch (mFileType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                setOfficeUrl();
                break;
            case 6:
                setImageUrl();
                break;
            case 7:
                setAudioUrl();
                break;
            case 8:
                setVideoUrl();
                break;
        }
        BCConversation bcConversation = ChatManger.getInstance().getCurrentConversation();
        // Forwarding is turned off when the current conversation's channel type is 5.
        if (bcConversation != null && bcConversation.getChannel() != null && bcConversation.getChannel().getType() == 5) {
            noForward = true;
        }
        // Forwarding is also turned off for an original FILE_CHAT message sent by someone other
        // than the current user.
        boolean isPublicSendMsg = mMessage.isOriginal() && mMessage.getType() == ChatType.FILE_CHAT.getValue() && !mMessage.getUserId().equals(WeTalkCacheUtil.readPersonID());
        if (isPublicSendMsg) {
            noForward = true;
        }
        // Collection entries cannot be deleted from this screen, so the delete button is hidden in
        // collection mode.
        if (StringUtils.isNotBlank(mCollectionLocalId)) {
            buttonDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        // When the video completes, the play icons and the seek bar are reset to the start.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mIvPlay.setImageResource(R.drawable.icon_play);
                mVideoPlayButton.setVisibility(View.VISIBLE);
                mSeekBar.setProgress(0);
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The handler sets the seek bar maximum to the duration in milliseconds, so the
                // progress value maps directly to a seek position.
                int progress = seekBar.getProgress();//当前进度
                if (mMediaPlayer != null)
                    mMediaPlayer.seekTo(progress);
            }
        });
        // Registers for call events tied to this activity. An incoming call mutes current
        // playback, and a disconnect sets ViewHolderController's audio output with mode 0.
        CallManager.getInstance().setCallStatusListener(new OnCallStatusChange() {
            @Override
            public void onStartVoice() {

            }

            @Override
            public void onChangedVoice() {

            }

            @Override
            public void onCallReceived() {
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    try {
                        // Volume 0 mutes without pausing. playVoice and playVideo restore full
                        // volume only when no call session exists.
                        mMediaPlayer.setVolume(0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void disconnectOpentok() {
                ViewHolderController.getInstance().setAudioPlayByEarPhone(0, mContext);
            }

            @Override
            public void onSessionConnected() {

            }

            @Override
            public void onStreamConnected() {

            }

            @Override
            public void onStreamDisConnected() {

            }

            @Override
            public void onOtherAccept() {

            }
        }, mActivity);
    }

    /**
     * Office files are not shown here. The views switch to the document layout, the message is
     * handed to the office web screen, and this activity finishes at once.
     */
    private void setOfficeUrl() {
        mBottomToolbar.setVisibility(View.GONE);
        mLlProgress.setVisibility(View.GONE);
        mIvPlay.setVisibility(View.GONE);
        mVideoPlayButton.setVisibility(View.GONE);
        mVideoView.setVisibility(View.GONE);
        mImageView.setVisibility(View.GONE);
        rl_tbsView.setVisibility(View.VISIBLE);

        AppRouterUtil.toOfficeWebActivity(this,mMessage);
        finish();

    }

    /**
     * Returns the text after the last dot, for example "pdf" from "report.pdf". With no dot,
     * lastIndexOf gives -1, so substring starts at 0 and the whole name is returned.
     */
    private String parseFormat(String fileName) {
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    /**
     * Shows the local image in the zoomable PhotoView; a tap on the photo toggles the toolbars.
     */
    private void setImageUrl() {
        mLlProgress.setVisibility(View.GONE);
        mIvPlay.setVisibility(View.GONE);
        mVideoPlayButton.setVisibility(View.GONE);
        mVideoView.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        mImageView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                changeToolbar();
            }
        });

        // The file URI is used to read the bitmap's pixel size, and Glide loads the image at
        // exactly that size with fitCenter instead of scaling it to the view's size.
        Uri    uri      = Uri.parse("file://" + mFile.getAbsolutePath());
        Point  point    = PhotoMetadataUtils.getBitmapSize(uri, this);
        Glide.with(mContext).load(uri)
                .apply(new RequestOptions().override(point.x, point.y)
                        .priority(Priority.HIGH).fitCenter())
                .into(mImageView);

    }

    /**
     * Video mode. Glide draws a frame from the file into the image view as a cover, and the
     * VideoView is pointed at the same path; playVideo hides the cover.
     */
    private void setVideoUrl() {
        mVideoPlayButton.setVisibility(View.VISIBLE);
        mImageView.setVisibility(View.VISIBLE);
        mVideoView.setVisibility(View.VISIBLE);
        Glide.with(mContext).load(mFile).into(mImageView);
        mVideoView.setVideoPath(mFile.getAbsolutePath());
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own; playback is stopped instead.
                mVideoView.stopPlayback();
                return true;
            }
        });
        // Keeps the prepared player so the seek bar, call listener and onDestroy can reach it; it
        // starts muted if a call session is active.
        mVideoView.setOnPreparedListener(mediaPlayer -> {
            mMediaPlayer = mediaPlayer;
            if (CallManager.getInstance().getSession() != null) {
                mediaPlayer.setVolume(0, 0);
            }
        });
    }

    /**
     * Audio mode. It hides the video and image views and the download button, shows the file name,
     * and prepares a MediaPlayer synchronously from the file.
     */
    private void setAudioUrl() {
        buttonDownload.setVisibility(View.GONE);
        mVideoPlayButton.setVisibility(View.GONE);
        mImageView.setVisibility(View.GONE);
        mVideoView.setVisibility(View.GONE);
        mll_des.setVisibility(View.VISIBLE);
        fileName.setText(mMessage.getFileName());
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        //防止播放时出现其他错误
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false makes MediaPlayer call the completion listener after an error,
                // which resets the play icon and seek bar.
                return false;
            }
        });
        FileInputStream fis = null;
        try {
            // The stream is opened only to hand its descriptor to the player.
            // setDataSource(FileDescriptor) leaves the descriptor to the caller, so the stream is
            // closed in finally after prepare.
            fis = new FileInputStream(mFile);
            mediaPlayer.setDataSource(fis.getFD());
            ViewHolderController.getInstance().setAudioPlayByEarPhone(0, AppUtils.getApplication());
            mediaPlayer.prepare(); //准备播放
            // The player is stored only after prepare succeeds. On an IOException, mMediaPlayer
            // stays null, the player is released, and playVoice does nothing.
            mMediaPlayer = mediaPlayer;
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mMediaPlayer = mediaPlayer;
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mIvPlay != null && mSeekBar != null) {
                        mIvPlay.setImageResource(R.drawable.icon_play);
                        mSeekBar.setProgress(0);
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // On a read or prepare failure the unused player is released.
            mediaPlayer.release();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Toggles video playback. Full volume is restored first only when no call session exists,
     * which undoes the mute set on prepare or on an incoming call. Pausing ends the handler loop
     * through isPause and shows the large play button. Starting hides that button, clears isPause
     * and schedules the first UPDATE_UI tick 300 ms later.
     */
    public void playVideo() {
        if (CallManager.getInstance().getSession() == null && mMediaPlayer != null) {
            mMediaPlayer.setVolume(1, 1);
        }
        // The cover frame from setVideoUrl stays hidden once the user first taps play.
        mImageView.setVisibility(View.GONE);
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            isPause = true;
            mIvPlay.setImageResource(R.drawable.icon_play);
            mVideoPlayButton.setVisibility(View.VISIBLE);
        } else {
            mVideoView.requestFocus();
            mVideoView.start();
            isPause = false;
            UIhandle.sendEmptyMessageDelayed(UPDATE_UI, 300);
            mIvPlay.setImageResource(R.drawable.icon_stop);
            mVideoPlayButton.setVisibility(View.GONE);
        }
    }

    /**
     * Audio counterpart of playVideo that drives mMediaPlayer directly; it does nothing if the
     * audio failed to prepare.
     */
    public void playVoice() {
        if (mMediaPlayer != null) {
            if (CallManager.getInstance().getSession() == null && mMediaPlayer != null) {
                mMediaPlayer.setVolume(1, 1);
            }
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                isPause = true;
                mIvPlay.setImageResource(R.drawable.icon_play);
            } else {
                mMediaPlayer.start();
                isPause = false;
                // Starts the refresh loop, which continues only while the player reports it is
                // playing.
                UIhandle.sendEmptyMessageDelayed(UPDATE_UI, 300);
                mIvPlay.setImageResource(R.drawable.icon_stop);
            }
        }
    }

    @OnClick({R.id.button_back, R.id.button_download, R.id.forward_view, R.id.button_delete,
            R.id.video_play_button, R.id.iv_play, R.id.video_view})
    @ClickGap(duration = 500L)
    public void onViewClicked(View view) {
        // Both play buttons route on mFileType, so they do nothing for images or office files. A
        // tap on the video surface toggles the toolbars.
        switch (view.getId()) {
            case R.id.video_view:
                changeToolbar();
                break;
            case R.id.video_play_button:
            case R.id.iv_play:
                if (mFileType == 7) {
                    playVoice();
                } else if (mFileType == 8) {
                    playVideo();
                }
                break;
            case R.id.forward_view:
                forward();
                break;
            case R.id.button_delete:
                delete();
                break;
            case R.id.button_download:
                downLoad();
                break;
            case R.id.button_back:
                finishActivityWithAnim();
                break;
        }
    }

    /**
     * 转发
     */
    public void forward() {
        // The sheet always offers opening the file in another app at index 0. Forwarding is added
        // at index 1 only when noForward is false, so index 1 can be picked only when forwarding
        // is allowed.
        List<String> data = new ArrayList<>();
        data.add(getResources().getString(R.string.other_open_file));
        if (!noForward) {
            data.add(getString(R.string.forward));
        }
        // The cancel label is passed as HTML so it renders red at size 16.
        String title = "<font size=\"16\" color=\"red\">" + getResources().getString(R.string.cancel) + "</font>";
        SheetDialogUtil.showTextTitleAlert(mActivity, null, data, title, i -> {
            switch (i) {
                case 0:
                    FileUtil.openFileBySystem(mFile);
                    break;
                case 1:
                    Intent collectionForward = new Intent();
                    collectionForward.setClass(mContext, SelectRecentChatForwardActivity.class);
                    // The forward screen receives the collection id, which is null outside
                    // collection mode, and the message local id.
                    collectionForward.putExtra("collection_select", mCollectionId);
                    collectionForward.putExtra("BC_forward",
                            mMessage.getLocalId());
                    startActivity(collectionForward);
                    mActivity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
                    break;
            }
        }, DialogInterface::dismiss);
    }

    /**
     * 下载
     */
    public void downLoad() {
        // The album destination depends on the type: a new IMG_ .jpg name for images, a VID_ .mp4
        // name for video, and an empty path for any other type.
        String fileDesPath = "";
        if (mFileType == 6) {
            fileDesPath = getAlbumPicturePath().getAbsolutePath();
        } else if (mFileType == 8) {
            fileDesPath = getAlbumVideoPath().getAbsolutePath();
        }
        try {
            // The file is first registered in MediaStore with its width and height; video also
            // passes the VideoView's duration.
            if (mFileType == 8) {
                AlbumNotifyHelper.insertVideoToMediaStore(mContext, mFile.getAbsolutePath(),
                        NetTimeUtil.currentTimeMillis(), mMessage.getFileWidth(),
                        mMessage.getFileHeight(),
                        mVideoView.getDuration());
            } else if (mFileType == 6) {
                AlbumNotifyHelper.insertImageToMediaStore(mContext, mFile.getAbsolutePath(),
                        NetTimeUtil.currentTimeMillis(), mMessage.getFileWidth(),
                        mMessage.getFileHeight());
            }
            // Above Android 10 the MediaStore insert alone counts as saved. On older versions the
            // file is also copied into the album folder and scanned.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                ToastUtils.show(getString(R.string.had_saved_album));
            } else {
                FileUtil.copyFile(mFile.getAbsolutePath(), fileDesPath);
                AlbumNotifyHelper.scanFile(mContext, fileDesPath);
                ToastUtils.show(getString(R.string.had_saved_album));
            }
        } catch (IOException e) {
            // Any IOException from the insert or the copy reports a save failure.
            e.printStackTrace();
            ToastUtils.show(getString(R.string.save_fail));
        }
    }

    /**
     * 删除
     */
    public void delete() {
        // Builds the delete sheet from the current conversation and the message. isGroup is fixed
        // here from channel type 2 and reused in the callback.
        BCConversation bcConversation = ChatManger.getInstance().getCurrentConversation();
        boolean        isGroup        = bcConversation.getChannel().getType() == 2;
        String         channelId      = bcConversation.getChannelId();
        String         title          = getDeleteTitle(mMessage);
        List<String>   data           = getDeleteItem(bcConversation, mMessage);
        SheetDialogUtil.showTextTitleAlert(mActivity, title, data,
                getResources().getString(R.string.cancel), itemIndex -> {
                    // Reads the message again when an item is picked, so a message deleted since
                    // the screen opened, or one whose status is now 0, is refused with a toast.
                    MyMessage message = MessageRepository.getInstance().queryMessageByLocalId(mMessage.getLocalId());
                    if (message == null) {
                        ToastUtils.show(mContext.getResources().getString(R.string.org_msg_delete));
                        return;
                    }
                    if (message.getStatus() == 0) {
                        ToastUtils.show(mContext.getResources().getString(R.string.org_msg_recall));
                        return;
                    }
                    List<MyMessage> list = new ArrayList<>();
                    list.add(mMessage);//主动删除只支持单个消息
                    // In a group, a message from someone else is deleted with request 1 whatever
                    // item was picked; getDeleteItem offers a single item in that case.
                    if (isGroup && !WeTalkCacheUtil.readPersonID().equals(mMessage.getUserId())) {
                        deleteMessage(channelId, list, 1);
                    } else {
                        switch (itemIndex) {
                            case 0:
                                String onlyFromMe = TextColorUtil.getColorTextHtml(10, "red", AppUtils.getApplication().getString(R.string.only_from_me));
                                // Index 0 is the only-from-me item in some lists and the
                                // delete-for-all item in others, so the chosen text is compared
                                // with the only-from-me HTML to pick request 1 or 2. For example,
                                // a private chat lists only the for-both item, so index 0 gives 2;
                                // the one-item list for status -1 gives 1.
                                deleteMessage(channelId, list, onlyFromMe.equals(data.get(itemIndex)) ? 1 : 2);
                                break;
                            case 1:
                                // Index 1 exists only in the two-item list, where it is always the
                                // only-from-me item.
                                deleteMessage(channelId, list, 1);
                                break;
                        }
                    }
                }, DialogInterface::dismiss);
    }

    private String getDeleteTitle(MyMessage message) {
        Context application = AppUtils.getApplication();
        // Starts with the select-way title. The really-delete title is used instead when the
        // status is neither -1 nor 999 and the message is either someone else's group message or
        // in a private chat.
        String  title       = TextColorUtil.getColorTextHtml(10, "#ADAFB3", application.getString(R.string.select_delete_way));
        if (message.getStatus() != -1 && message.getStatus() != 999
                && (SessionHelper.isGroup(message.getChannelId()) && !WeTalkCacheUtil.readPersonID().equals(message.getUserId()) || SessionHelper.isPrivate(message.getChannelId()))) {
            title = TextColorUtil.getColorTextHtml(10, "#ADAFB3", application.getString(R.string.really_delete_message));
        }
        return title;
    }

    /**
     * Builds the HTML option list, each entry red at size 10. Status -1 or 999 gives only the
     * only-from-me item, and another user's group message gives one delete item. A private chat
     * gives only the for-both item naming the peer. Otherwise a for-everyone or for-both item
     * comes first, unless IsHudongEmoji is true, the chat is a robot or the type is
     * CREATE_GROUP_GAME, followed by only-from-me.
     */
    private List<String> getDeleteItem(BCConversation bcConversation, MyMessage message) {
        Context     application = AppUtils.getApplication();
        List<String> data        = new ArrayList<>();
        if (message.getStatus() == -1 || message.getStatus() == 999) {
            data.add((TextColorUtil.getColorTextHtml(10, "red", application.getString(R.string.only_from_me))));
        } else {
            boolean isGroup = SessionHelper.isGroup(message.getChannelId());
            if (isGroup && !WeTalkCacheUtil.readPersonID().equals(message.getUserId())) {
                data.add(TextColorUtil.getColorTextHtml(10, "red", application.getString(R.string.chat_list_item_delete)));
            } else if (SessionHelper.isPrivate(message.getChannelId())) {
                data.add(TextColorUtil.getColorTextHtml(10, "red", String.format(Locale.US,application.getString(R.string.from_me_and_other_delete), SessionHelper.getDisplayName(bcConversation))));
            } else {
                boolean isHuDongEmoji = NzEmojiManager.IsHudongEmoji(message);//表情另外处理
                boolean chatRobot     = IdentityRecognitionUtils.isChatRobot(bcConversation);
                if (!isHuDongEmoji && !chatRobot && message.getType() != ChatType.CREATE_GROUP_GAME.getValue()) {
                    data.add(TextColorUtil.getColorTextHtml(10, "red", isGroup ? application.getString(R.string.delete_for_everyone) : String.format(Locale.US,application.getString(R.string.from_me_and_other_delete), SessionHelper.getDisplayName(bcConversation))));
                }
                data.add(TextColorUtil.getColorTextHtml(10, "red", application.getString(R.string.only_from_me)));
            }
        }
        return data;
    }

    /**
     * Splits the messages into server ids and local ids. When no message has a server id, the rows
     * are only removed from the local database. Otherwise the API call runs first, and the local
     * rows are removed in the flatMap only after it emits a result.
     */
    public void deleteMessage(String channelId, List<MyMessage> list, int delRequest) {
        KProgressHUD progressHUD = ProgressHUD.show(mActivity);
        List<String> ids         = new ArrayList<>();
        List<String> localIds    = new ArrayList<>();
        for (MyMessage message : list) {
            if (!TextUtils.isEmpty(message.getId())) {
                ids.add(message.getId());
            }
            localIds.add(message.getLocalId());
        }
        if (ids.size() == 0) {
            // The local delete is wrapped in a Single, composed with RxSchedulerUtils and
            // registered through addDisposable; the emitted value is not used.
            addDisposable(Single.create((SingleOnSubscribe<String>) e -> {//本地删除
                LocalRepository.getInstance().deleteMessageDBList(localIds);
                e.onSuccess("100");
            }).compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(s -> {
                        progressHUD.dismiss();
                        // On success the screen closes through onBackPressed on Lollipop and
                        // above, and through the animated finish below that.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            onBackPressed();
                        } else {
                            finishActivityWithAnim();
                        }
                    }));
        } else {
            MessageApiFactory.getInstance().deleteMessage(channelId, ids, delRequest)
                    .flatMap(result -> {
                        LocalRepository.getInstance().deleteMessageDBList(localIds);
                        return RxSchedulerUtils.createData(result);
                    })
                    .compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(new ResponseSubscriber<HttpCodeResult>() {
                        @Override
                        protected void onSuccess(HttpCodeResult data) {
                            progressHUD.dismiss();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                onBackPressed();
                            } else {
                                finishActivityWithAnim();
                            }
                        }

                        @Override
                        protected void onFail(String msg) {
                            // The progress dialog is dismissed on failure as well, and the error
                            // text is shown as a toast.
                            progressHUD.dismiss();
                            ToastUtils.show(msg);
                        }
                    });
        }
    }

    /**
     * Slides both toolbars by their measured height: to hide, the top one moves up and the bottom
     * one down, and to show they move back. translationYBy is relative, so each call must
     * alternate with the flag for the bars to return to place.
     */
    public void changeToolbar() {
        if (mIsToolbarHide) {
            mTopToolbar.animate().setInterpolator(new FastOutSlowInInterpolator()).translationYBy(mTopToolbar.getMeasuredHeight()).start();
            mBottomToolbar.animate().translationYBy(-mBottomToolbar.getMeasuredHeight()).setInterpolator(new FastOutSlowInInterpolator()).start();
        } else {
            mTopToolbar.animate().setInterpolator(new FastOutSlowInInterpolator()).translationYBy(-mTopToolbar.getMeasuredHeight()).start();
            mBottomToolbar.animate().setInterpolator(new FastOutSlowInInterpolator()).translationYBy(mBottomToolbar.getMeasuredHeight()).start();
        }
        mIsToolbarHide = !mIsToolbarHide;
    }

    @Override
    public FeedbackPresenter setPresenter() {
        // This screen uses no presenter.
        return null;
    }

    /**
     * Builds a new album file name from the network time plus a random offset of 1 to 1000 ms,
     * formatted as yyyyMMdd_HHmmss_SSS, so two saves close together get different names. Returns
     * null if anything in the process throws.
     */
    public static File getAlbumPicturePath() {
        try {
            File albumFolder = FilePathUtil.getAlbumFolder();
            Date date = new Date();
            date.setTime(NetTimeUtil.currentTimeMillis() + new SecureRandom().nextInt(1000) + 1);
            String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(date);
            return new File(albumFolder, "IMG_" + time + ".jpg");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uses the same naming as getAlbumPicturePath with a VID_ prefix and an .mp4 extension.
     */
    public static File getAlbumVideoPath() {
        try {
            File albumFolder = FilePathUtil.getAlbumFolder();
            Date date = new Date();
            date.setTime(NetTimeUtil.currentTimeMillis() + new SecureRandom().nextInt(1000) + 1);
            String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(date);
            return new File(albumFolder, "VID_" + time + ".mp4");
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting isPause makes any UPDATE_UI tick still pending skip the player, which is then
        // stopped and released; errors from a player in the wrong state for stop or release are
        // caught.
        isPause = true;
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
                mMediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
