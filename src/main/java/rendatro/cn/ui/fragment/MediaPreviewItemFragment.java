/*
 * Shows one chat message's picture or video in the preview pager, after first resolving a local
 * file for it. A path that is not http is used directly; otherwise a per-channel cache file is
 * reused if it has content, or downloaded while a circular indicator shows progress. Images then
 * go to a zoomable view through Glide, and videos to a VideoView with a cover image on top. A
 * Handler polls every 300 ms to move the host activity's seek bar and time labels, and playback
 * state is shared through the activity's shouldStart flag and the isPause field. Static helpers
 * copy a file into the album and register it with the media store.
 */
package rendatro.cn.ui.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.utils.AlbumNotifyHelper;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.framework.view.progressView.CirclePercentView;
import com.belvelor.imui.messages.ViewHolderController;
import com.zhihu.matisse.internal.utils.PhotoMetadataUtils;
import com.zhihu.matisse.listener.OnFragmentInteractionListener;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.manager.CallManager;
import rendatro.cn.manager.listener.OnCallStatusChange;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.dbmodel.message.MyMessageDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.ui.activity.MediaPreviewActivity;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.ObjUtil;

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
 * 预览多媒体文件的item
 */
public class MediaPreviewItemFragment extends BaseMvpFragment {
    private static final String TAG = "MediaPreviewItemFragment";
    @BindView(R.id.video_view)
    VideoView mVideoView;
    @BindView(R.id.image_view)
    PhotoView mImageView;
    @BindView(R.id.video_play_button)
    ImageView mVideoPlayButton;
    @BindView(R.id.cp_progress)
    CirclePercentView mCpProgress;
    public View mRooView;
    /**
     * Message code for the playback polling loop that UIhandle handles.
     */
    public static final int UPDATE_UI = 1;

    /**
     * Chat message to preview, read from the arguments in initData; initView does nothing when it
     * is null.
     */
    private MyMessage mItem;
    private static final String ARGS_ITEM = "args_item";
    private OnFragmentInteractionListener mListener;//fragment对外接口
    private MediaPreviewActivity mMediaPreviewActivity;
    /**
     * Media file on the device: the given path for local messages, or the cache target for remote
     * ones; a download writes into its parent folder under its name.
     */
    private File file = null;
    /**
     * This field and the seek bar and time labels below belong to MediaPreviewActivity and are
     * fetched in initData; this fragment only drives them.
     */
    private ImageView mIvPlay;
    private SeekBar mSeekBar;
    /**
     * Player handed over by the prepared callback; it stays null until the video is prepared and
     * is used only to change volume around calls.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Set on pause or stop so that UIhandle stops touching the seek bar; cleared again whenever
     * playback starts.
     */
    public boolean isPause = false;
    private TextView mNowTime;
    private TextView mTotalTime;
    /**
     * Manager of the running download; it is cleared on completion, so only mSubscribedManager
     * still refers to it afterwards.
     */
    private TaskManager mTaskManager;
    /**
     * Second reference kept for onDestroyView, which must dispose the subscription even after
     * mTaskManager was cleared.
     */
    private TaskManager mSubscribedManager;
    /**
     * Token returned by subscribe, needed later to dispose that same subscription.
     */
    private Object mDownloadTag;

    /**
     * 获得Fragment实例的方法
     *
     * @param item 所需资源
     * @return the new instance of Fragment
     */
    public static MediaPreviewItemFragment newInstance(MyMessage item) {
        // The message travels in the arguments Bundle, so it is still available when the system
        // re-creates the fragment.
        MediaPreviewItemFragment itemFragment = new MediaPreviewItemFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARGS_ITEM, item);
        itemFragment.setArguments(args);

        return itemFragment;
    }

    /**
     * Each UPDATE_UI message reads position and duration in milliseconds and sets the seek bar
     * range to the duration. While the video plays, it moves the thumb and posts itself again 300
     * ms later. Once playback stops, the loop ends until a start call posts a new message.
     */
    private Handler UIhandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDATE_UI && mVideoView != null && !isPause) {
                int position = mVideoView.getCurrentPosition();
                int duration = mVideoView.getDuration();
                mSeekBar.setMax(duration);
                if (mVideoView.isPlaying()) {
                    mSeekBar.setProgress(position);

                    UIhandle.sendEmptyMessageDelayed(UPDATE_UI, 300);
                }
                // The labels update even when the video is not playing, so the last pass after a
                // stop still shows the final position.
                updateTime(mNowTime, position);
                updateTime(mTotalTime, duration);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_preview_item2;
    }

    @Override
    public void initData() {
        // The arguments must hold the message that newInstance stored.
        mItem = (MyMessage) getArguments().getSerializable(ARGS_ITEM);
        if (mActivity instanceof MediaPreviewActivity) {
            mMediaPreviewActivity = (MediaPreviewActivity) mActivity;
        }
        // These lookups require the host to be MediaPreviewActivity; the fields they fill are read
        // throughout playback.
        mIvPlay = mMediaPreviewActivity.getIvPlay();
        mSeekBar = mMediaPreviewActivity.getVideoSeekBar();
        mNowTime = mMediaPreviewActivity.getVideoNowTime();
        mTotalTime = mMediaPreviewActivity.getVideoTotalTime();

        //重置扬声器 防止意外状况下状态不正确 通话结束重置 本地打开video重置 退回关掉当前页面重置
        ViewHolderController.getInstance().setAudioPlayByEarPhone(0, mContext);
    }

    @Override
    public void initView() {
        if (mItem == null) return;

        // The indicator and the video start hidden; the branches below show whichever one the
        // resolved file needs.
        mCpProgress.setVisibility(View.GONE);
        mVideoView.setVisibility(View.GONE);
        String mediaFilePath = mItem.getMediaFilePath();
        // Any path that does not start with http is treated as a file already on the device.
        if (!mediaFilePath.startsWith("http")) {
            file = new File(mediaFilePath);
            if (mItem.getType() == ChatType.VIDEO_CHAT.getValue()) {
                setVideoUrl();
            } else {
                setImageUrl();
            }
        } else {
            if (mItem.getType() == ChatType.VIDEO_CHAT.getValue()) {
                // A remote video is cached as download folder / channel id / the id that getS3uuid
                // takes from the URL, so a later visit reuses the same file.
                file = new File(FilePathUtil.getDownloadVideoFolder() + "/" + mItem.getChannelId() + "/" + GetFileUrlUtil.getS3uuid(mediaFilePath));
                if (file.exists()) {
                    // A zero-length file counts as not downloaded and is fetched again.
                    if (file.length() > 0) {
                        setVideoUrl();
                    } else {
                        startDownLoad(mediaFilePath);
                    }
                } else {
                    startDownLoad(mediaFilePath);
                }
            } else {
                // Pictures follow the same cache rule as videos, but under the picture download
                // folder.
                file = new File(FilePathUtil.getDownloadPictureFolder() + "/" + mItem.getChannelId() + "/" + GetFileUrlUtil.getS3uuid(mediaFilePath));
                if (file.exists()) {
                    if (file.length() > 0) {
                        setImageUrl();
                    } else {
                        startDownLoad(mediaFilePath);
                    }
                } else {
                    startDownLoad(mediaFilePath);
                }
            }
        }
    }

    /**
     * Hides the video controls and forwards a tap on the photo to the host listener. Then it reads
     * the bitmap's pixel size and loads the file with Glide at that size, fitted to the view.
     */
    private void setImageUrl() {
        mVideoPlayButton.setVisibility(View.GONE);
        mVideoView.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        mImageView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                if (mListener != null) {
                    mListener.onClick();
                }
            }
        });
        Uri uri = Uri.parse("file://" + file.getAbsolutePath());
        Point size = PhotoMetadataUtils.getBitmapSize(uri, getActivity());
        // Messages flagged original load at half the measured size and low priority, so 4000x3000
        // becomes 2000x1500; the others load at full size and high priority.
        if (mItem.isOriginal()) {
            Glide.with(mContext)
                    .load(uri)
                    .apply(new RequestOptions().override(size.x / 2, size.y / 2)
                            .priority(Priority.LOW)
                            .fitCenter())
                    .into(mImageView);
        } else {
            Glide.with(mContext)
                    .load(uri)
                    .apply(new RequestOptions().override(size.x, size.y)
                            .priority(Priority.HIGH)
                            .fitCenter())
                    .into(mImageView);
        }
    }

    /**
     * The cover image and play button stay on top of the VideoView until playback begins, and
     * setting the path lets the prepared callback below fire.
     */
    private void setVideoUrl() {
        mVideoPlayButton.setVisibility(View.VISIBLE);
        mImageView.setVisibility(View.VISIBLE);
        mVideoView.setVisibility(View.VISIBLE);
        // Glide draws the video file into the image view as its cover, sized to the width and
        // height stored in the message.
        Glide.with(mContext)
                .load(file)
                .apply(new RequestOptions().override(mItem.getFileWidth(), mItem.getFileHeight())
                        .priority(Priority.HIGH)
                        .fitCenter())
                .into(mImageView);
        mVideoView.setVideoPath(file.getAbsolutePath());
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mVideoView.stopPlayback();
                return true;
            }
        });
        mVideoView.setOnPreparedListener(mMediaPlayer -> {
            // The lambda parameter shadows the field; this assignment keeps the player so that
            // playVideo and the call listener can change its volume.
            this.mMediaPlayer = mMediaPlayer;
            //如果当前有通话 有声音的不播放
            if (CallManager.getInstance().getSession() != null)
                mMediaPlayer.setVolume(0, 0);
            // shouldStart is one-shot: the page that gets prepared while it is set starts playing
            // and clears it, so pages prepared later only show their cover.
            if (mMediaPreviewActivity.shouldStart) {
                mVideoPlayButton.setVisibility(View.GONE);
                mImageView.setVisibility(View.GONE);
                mIvPlay.setImageResource(R.drawable.icon_stop);
                mVideoView.requestFocus();
                mVideoView.start();
                mMediaPreviewActivity.shouldStart = false;
                isPause = false;
                UIhandle.sendEmptyMessageDelayed(UPDATE_UI, 300);
            }
        });

    }

    /**
     * Downloads url into file with rxdownload4 and drives the circular indicator from status
     * updates. On Completed it calls setImageUrl or setVideoUrl, so the media appears without
     * reopening the page.
     */
    private void startDownLoad(String url) {
        mCpProgress.setVisibility(View.VISIBLE);
        // Resets the indicator to 0 of 100 before the first progress update arrives.
        mCpProgress.setPercentData(100, 0);


        // The task saves under file's name in file's parent folder, the same path that initView
        // checks. The range-check header and 5 * 1024 * 1024 = 5,242,880 are passed straight to
        // the manager.
        mTaskManager = RxDownloadManagerKt.manager(new Task(url, file.getName(), file.getName(), file.getParent(), ""), RxDownloadKt.getRANGE_CHECK_HEADER(), 3, 5 * 1024 * 1024,
                DefaultDispatcher.INSTANCE,
                SimpleValidator.INSTANCE,
                SimpleStorage.INSTANCE,
                RequestImpl.INSTANCE,
                WatcherImpl.INSTANCE,
                EmptyNotification.INSTANCE,
                new RoomRecorder(),
                BasicTaskLimitation.Companion.of(1)
        );
        // File.length is 0 both for a missing file and for an empty one, so either case calls
        // delete on the task before it is subscribed and started.
        if (file.length() == 0) RxDownloadManagerKt.delete(mTaskManager);
        mSubscribedManager = mTaskManager;
        mDownloadTag = RxDownloadManagerKt.subscribe(mTaskManager, status -> {
            // Updates that arrive after the activity is finishing or the view is unbound are
            // dropped; returning null satisfies the Kotlin function type that the callback
            // implements.
            if (mContext == null || ((BaseActivity) mContext).isFinishing()) {
                return null;
            }
            if (mCpProgress == null) {
                return null;
            }

            Progress progress = status.getProgress();

            long downloadSize = progress.getDownloadSize();

            long totalSize = progress.getTotalSize();

            if (status instanceof Started || status instanceof Downloading) {//加载开始、加载中
                LogUtil.i(TAG, "Progress：" + downloadSize + "/" + "TotalSize：" + totalSize);
                // A zero total is skipped so nothing is drawn against an unknown size; for
                // example, 1,048,576 of 4,194,304 bytes shows a quarter.
                if (totalSize == 0)
                    return null;
                mCpProgress.setPercentData(totalSize, downloadSize);
            } else if (status instanceof Paused) {//加载暂停
                LogUtil.i(TAG, "加载暂停");
            } else if (status instanceof Pending) {//加载列队中 等待中
                LogUtil.i(TAG, "加载列队中 等待中");
            } else if (status instanceof Completed) {//加载完成
                mCpProgress.setVisibility(View.GONE);
                // Clearing this field does not end the subscription; mSubscribedManager still
                // holds the manager for disposal.
                mTaskManager = null;
                if (mItem.getType() == ChatType.VIDEO_CHAT.getValue()) {
                    setVideoUrl();
                } else {
                    setImageUrl();
                }
            } else if (status instanceof Failed) {//加载失败
                LogUtil.i(TAG, "加载失败");
                // A failed download, like a deleted one, only hides the indicator, so the page
                // stays without media.
                mCpProgress.setVisibility(View.GONE);
            } else if (status instanceof Deleted) {//加载删除
                LogUtil.i(TAG, "加载删除");
                mCpProgress.setVisibility(View.GONE);
            }
            return null;
        });
        // start comes after subscribe, so the callback is already registered when the transfer
        // begins.
        RxDownloadManagerKt.start(mTaskManager);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initListener() {
        // When the video ends, the play icons come back and the seek bar returns to zero.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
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
                //当停止拖动进度条时，播放器开始定位播放位置
                int progress = seekBar.getProgress();
                // The seek bar's range is the duration in milliseconds, so its progress is used
                // directly as the seek position.
                if (mVideoView != null) {
                    mVideoView.seekTo(progress);
                }
            }
        });
        // Registers with CallManager against the host activity; only an incoming call and a
        // disconnect do anything, and the other events are ignored.
        CallManager.getInstance().setCallStatusListener(new OnCallStatusChange() {
            @Override
            public void onStartVoice() {

            }

            @Override
            public void onCallReceived() {
                // An incoming call mutes a playing video; playVideo restores full volume once no
                // call session remains.
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    try {
                        mMediaPlayer.setVolume(0.0f, 0.0f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void disconnectOpentok() {
                //重置扬声器 本地打开video重置 退回关掉当前页面重置 通话结束重置 防止意外状况下状态不正确
                ViewHolderController.getInstance().setAudioPlayByEarPhone(0, mContext);
            }

            @Override
            public void onChangedVoice() {

            }

            @Override
            public void onOtherAccept() {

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
        }, mActivity);

    }

    /**
     * 重新播放时 重置view状态
     */
    public void resumeResetView() {
        //恢复播放状态
        if (mVideoView != null && mVideoView.getVisibility() == View.VISIBLE && file != null && file.exists() && file.length() > 0) {
            // Only a page whose VideoView is visible and whose file has content restarts. resume
            // reopens the video that pauseResetView's stopPlayback released, and start then plays
            // it.
            mVideoPlayButton.setVisibility(View.GONE);
            mImageView.setVisibility(View.GONE);
            mIvPlay.setImageResource(R.drawable.icon_stop);
            mVideoView.resume();
            mVideoView.start();
            isPause = false;
            // Restarts the polling loop, which ended while the video was paused.
            UIhandle.sendEmptyMessageDelayed(UPDATE_UI, 300);
        }

    }

    /**
     * 暂停时 重置view状态
     */
    public void pauseResetView() {
        //重置留在这一面时的状态
        if (mVideoView != null && mVideoView.isPlaying()) {
            // isPause is set first so that a pending UIhandle message does nothing; stopPlayback
            // then releases the player, and resumeResetView has to reopen it.
            isPause = true;
            mVideoView.pause();
            mSeekBar.setProgress(0);
            mVideoView.stopPlayback();
        }
    }

    @Override
    public BasePresenter setPresenter() {
        // This page uses no presenter.
        return null;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity receives taps only if it implements the listener; otherwise taps are
        // ignored.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so that taps arriving after detach do not reach the old activity.
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        // Stops status callbacks before the views they touch are unbound; both references are then
        // cleared, so a later call does nothing.
        if (mSubscribedManager != null && mDownloadTag != null) {
            RxDownloadManagerKt.dispose(mSubscribedManager, mDownloadTag);
        }
        mSubscribedManager = null;
        mDownloadTag = null;
        super.onDestroyView();
    }


    @OnClick({R.id.video_view, R.id.video_play_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // A tap on the video goes to the host, just as a photo tap does; the play button
            // toggles playback.
            case R.id.video_view:
                if (mListener != null) {
                    mListener.onClick();
                }
                break;
            case R.id.video_play_button:
                playVideo();
                break;
        }
    }

    /**
     * Registers the previewed file with the media store using server time and the message's size,
     * taking the duration from the VideoView for videos. Above API 29 that is all it does; older
     * versions also copy the file to a timestamped album file and scan that copy. An IOException
     * shows the failure toast.
     */
    public void downLoad(Context context) {
        String saveImgUrl;
        if (mItem.getType() == ChatType.VIDEO_CHAT.getValue()) {
            saveImgUrl = getAlbumVideoPath().getAbsolutePath();
        } else {
            saveImgUrl = getAlbumPicturePath().getAbsolutePath();
        }
        try {
            if (mItem.getType() == ChatType.VIDEO_CHAT.getValue()) {
                AlbumNotifyHelper.insertVideoToMediaStore(mContext, file.getAbsolutePath(), NetTimeUtil.currentTimeMillis(), mItem.getFileWidth(), mItem.getFileHeight(), mVideoView.getDuration());
            } else {
                AlbumNotifyHelper.insertImageToMediaStore(mContext, file.getAbsolutePath(), NetTimeUtil.currentTimeMillis(), mItem.getFileWidth(), mItem.getFileHeight());
            }
            //android10以上只用存入媒体库就可以了
            if (Build.VERSION.SDK_INT > 29) {
                ToastUtils.show(getString(R.string.had_saved_album));
                return;
            }
            FileUtil.copyFile(file.getAbsolutePath(), saveImgUrl);
            AlbumNotifyHelper.scanFile(mContext, saveImgUrl);
            ToastUtils.show(getString(R.string.had_saved_album));
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show(getString(R.string.save_fail));
        }
    }

    public static void downLoad(Context context, MyMessage item, File copyFile) throws IOException {
        String saveImgUrl;
        // The album target comes from getAlbumVideoPath or getAlbumPicturePath, chosen by message
        // type.
        if (item.getType() == ChatType.VIDEO_CHAT.getValue()) {
            saveImgUrl = MediaPreviewItemFragment.getAlbumVideoPath().getAbsolutePath();
        } else {
            saveImgUrl = MediaPreviewItemFragment.getAlbumPicturePath().getAbsolutePath();
        }
        try {
            // This version copies first and registers the copy, not the source. Video duration is
            // a fixed 8000 ms, and failures are logged and thrown on for the caller to report.
            FileUtil.copyFile(copyFile.getAbsolutePath(), saveImgUrl);
            if (item.getType() == ChatType.VIDEO_CHAT.getValue()) {
                AlbumNotifyHelper.insertVideoToMediaStore(context, saveImgUrl, NetTimeUtil.currentTimeMillis(), item.getFileWidth(), item.getFileHeight(), 8000);
            } else {
                AlbumNotifyHelper.insertImageToMediaStore(context, saveImgUrl, NetTimeUtil.currentTimeMillis(), item.getFileWidth(), item.getFileHeight());
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }


    /**
     * Names the file IMG_yyyyMMdd_HHmmss_SSS.jpg, built from server time plus a random offset, so
     * two saves in the same millisecond are unlikely to share a name; any exception returns null.
     */
    public static File getAlbumPicturePath() {
        try {
            File folder = FilePathUtil.getAlbumFolder();
            Date date = new Date();
            // nextInt(1000) gives 0 to 999, so the offset is 1 to 1000 ms; a random 499, for
            // example, shifts the stamp by 500 ms.
            date.setTime(NetTimeUtil.currentTimeMillis() + new SecureRandom().nextInt(1000) + 1);
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(date);
            String imageFileName = "IMG_" + timeStamp + ".jpg";
            return new File(folder, imageFileName);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Uses the same naming as getAlbumPicturePath, but with a VID_ prefix and an .mp4 suffix; it
     * also returns null on any exception.
     */
    public static File getAlbumVideoPath() {
        try {
            File folder = FilePathUtil.getAlbumFolder();
            Date date = new Date();
            date.setTime(NetTimeUtil.currentTimeMillis() + new SecureRandom().nextInt(1000) + 1);
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(date);
            String videoFileName = "VID_" + timeStamp + ".mp4";
            return new File(folder, videoFileName);
        } catch (Exception e) {

        }
        return null;
    }


    /**
     * Builds a media store row for an mp4 file. Title and display name are both the file name, and
     * the taken, modified and added dates all get the same timestamp.
     */
    public static ContentValues getVideoContentValues(
            long duration, File file, long takenTimeInMillis) {
        ContentValues values = new ContentValues();
        values.put(MediaColumns.TITLE, file.getName());
        values.put(MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaColumns.MIME_TYPE, "video/mp4");

        values.put(MediaStore.Video.Media.DATE_TAKEN, takenTimeInMillis);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, takenTimeInMillis);
        values.put(MediaStore.Video.Media.DATE_ADDED, takenTimeInMillis);
        values.put(MediaColumns.DATA, file.getAbsolutePath());
        // The size is read from the file when this is called, so the file must already be fully
        // written.
        values.put(MediaColumns.SIZE, file.length());
        values.put(MediaStore.Video.Media.DURATION, duration);
        return values;
    }

    /**
     * Converts the message to its database model, sets its original flag to 0, saves it and hides
     * the given view.
     */
    public void original(View view) {
        MyMessageDB myMessageDB = ObjUtil.convert(mItem);
        myMessageDB.setOriginal(0);
        LocalRepository.getInstance().saveOneMessageDB(myMessageDB);
        view.setVisibility(View.GONE);
    }

    /**
     * Full volume is restored first, unless a call session exists or the player is not yet
     * prepared. Pausing shows the play button; starting hides it and restarts the 300 ms polling
     * loop. The cover is hidden either way.
     */
    public void playVideo() {
        if (CallManager.getInstance().getSession() == null && mMediaPlayer != null)
            mMediaPlayer.setVolume(1.0f, 1.0f);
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
     * Formats milliseconds as HH:MM:SS from one hour up, and as MM:SS below that. For example,
     * 3,725,000 ms is 3725 s, giving 01:02:05, while 65,000 ms gives 01:05.
     */
    private void updateTime(TextView textView, int millisecond) {
        int second = millisecond / 1000;
        int hh = second / 3600;
        int mm = second % 3600 / 60;
        int ss = second % 60;
        String strTemp = null;
        if (0 != hh) {
            strTemp = String.format(Locale.US, "%02d:%02d:%02d", hh, mm, ss);
        } else {
            strTemp = String.format(Locale.US, "%02d:%02d", mm, ss);
        }
        textView.setText(strTemp);
    }
}
