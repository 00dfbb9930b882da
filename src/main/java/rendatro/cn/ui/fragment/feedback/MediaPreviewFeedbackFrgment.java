/*
 * Previews one picked media item, passed in as a Parcelable argument. Glide always shows the item
 * as an image; for videos a VideoView is also prepared over the same URI. Playback starts on
 * prepare only while the host MediaPreviewFBActivity has shouldStart set, and that flag is cleared
 * after the first start; on completion the player restarts and loops. The host can call
 * pauseResetView and resumeResetView around page changes. A listener registered with CallManager
 * mutes a playing video when a call arrives, and prepared videos start muted while a call session
 * exists.
 */
package rendatro.cn.ui.fragment.feedback;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.view.progressView.CirclePercentView;
import com.belvelor.imui.messages.ViewHolderController;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.listener.OnFragmentInteractionListener;

import java.io.File;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.manager.CallManager;
import rendatro.cn.manager.listener.OnCallStatusChange;
import rendatro.cn.ui.activity.MediaPreviewFBActivity;

/**
 * 媒体预览
 *
 */
public class MediaPreviewFeedbackFrgment extends BaseMvpFragment {
    /**
     * Bundle key that newInstance writes the Item under and initData reads it back from.
     */
    public static final String ARGS_FEEDBACK_PICS = "args_feedback_pics";

    @BindView(R.id.video_view)
    VideoView mVideoView;
    @BindView(R.id.image_view)
    PhotoView mImageView;
    @BindView(R.id.video_play_button)
    ImageView mVideoPlayButton;
    @BindView(R.id.cp_progress)
    CirclePercentView mCpProgress;
    /**
     * Player captured by the prepared and completion callbacks. It stays null until the video is
     * prepared, so onCallReceived has nothing to mute before then.
     */
    private MediaPlayer mMediaPlayer;

    private Item mItem;
    private OnFragmentInteractionListener mListener;
    private MediaPreviewFBActivity mediaPreviewFBActivity;

    /**
     * 媒体地址
     */
    private String mediaFilePath;

    /**
     * Local file resolved from the item's URI in initView. resumeResetView resumes only when this
     * file exists and is not empty.
     */
    private File file = null;

    /**
     * Set true by pauseResetView and false by resumeResetView.
     */
    public boolean isPause = false;

    public MediaPreviewFeedbackFrgment() {
        // Required empty public constructor
    }

    public static MediaPreviewFeedbackFrgment newInstance(Item item) {

        MediaPreviewFeedbackFrgment fragment = new MediaPreviewFeedbackFrgment();
        Bundle args = new Bundle();
        args.putParcelable(ARGS_FEEDBACK_PICS, item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void setTitleBarPadding() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void initData() {
        // Requires creation through newInstance; otherwise getArguments() returns null and this
        // line throws.
        mItem = getArguments().getParcelable(ARGS_FEEDBACK_PICS);
        // The host is kept only when it is the preview activity, whose shouldStart flag gates
        // autoplay in the prepared callback.
        if (mActivity instanceof MediaPreviewFBActivity) {
            mediaPreviewFBActivity = (MediaPreviewFBActivity) mActivity;
        }
        // Sets the audio route with argument 0. disconnectOpentok makes the same call again when a
        // call ends.
        ViewHolderController.getInstance().setAudioPlayByEarPhone(0, mContext);
    }

    @Override
    public void initView() {
        // With no item, no view is touched and no video listener is set.
        if (mItem == null) return;
        mCpProgress.setVisibility(View.GONE);
        mVideoView.setVisibility(View.GONE);
        // The path is used only for the existence and length check in resumeResetView. Glide and
        // the VideoView load the URI string directly.
        mediaFilePath = FileUtil.getFilePathFromURI(mItem.uri);
        file = new File(mediaFilePath);
        setVideoUrl();

    }

    @Override
    public void initListener() {
        CallManager.getInstance().setCallStatusListener(new OnCallStatusChange() {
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
            public void onCallReceived() {
                if (mMediaPlayer != null) {
                    try {
                        // Mutes instead of pausing, so the video keeps running silently. The catch
                        // covers isPlaying, which MediaPlayer throws IllegalStateException from
                        // when it is in an invalid state.
                        if (mMediaPlayer.isPlaying()) mMediaPlayer.setVolume(0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void disconnectOpentok() {
                //退出通话，恢复默认通话方式
                ViewHolderController.getInstance().setAudioPlayByEarPhone(0, mContext);
            }

            @Override
            public void onOtherAccept() {

            }

            @Override
            public void onStartVoice() {

            }

            @Override
            public void onChangedVoice() {

            }
        }, mActivity);
    }

    public void resumeResetView() {
        // Acts only for videos whose VideoView is visible and whose local file exists with a
        // nonzero length. It then hides the cover image and restarts playback.
        if (mItem == null || !mItem.isVideo()) return;
        if (null != mVideoView && mVideoView.getVisibility() == View.VISIBLE) {
            if (file != null && file.exists() && file.length() > 0) {
                mImageView.setVisibility(View.GONE);
                mVideoView.resume();
                mVideoView.start();
                isPause = false;
            }
        }
    }

    public void pauseResetView() {
        if (mItem != null && mItem.isVideo()) {
            if (mVideoView != null && mVideoView.isPlaying()) {
                isPause = true;
                mVideoView.pause();
                // stopPlayback releases the player after pausing. resumeResetView relies on
                // VideoView.resume to reopen the same path before start.
                mVideoView.stopPlayback();

            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only when the context implements the interface. onDetach clears it,
        // so no reference outlives the attachment.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * 设置点播视频地址
     */
    private void setVideoUrl() {
        if (mItem.isVideo()) {
            mVideoView.setVisibility(View.VISIBLE);
        } else {
            mVideoView.setVisibility(View.GONE);
        }
        // The image is shown for both kinds of item. For a video it acts as a cover until playback
        // starts and hides it.
        mImageView.setVisibility(View.VISIBLE);
        Glide.with(mContext).
                load(mItem.uri.toString())
                .apply(new RequestOptions()
                        .priority(Priority.HIGH)
                        .fitCenter())
                .into(mImageView);
        mVideoView.setVideoPath(mItem.uri.toString());
        // Returning true marks the error as handled, so VideoView shows no error dialog and does
        // not call the completion listener.
        mVideoView.setOnErrorListener((mp, what, extra) -> {
            mVideoView.stopPlayback();
            return true;
        });
        mVideoView.setOnPreparedListener(mMediaPlayer -> {
            this.mMediaPlayer = mMediaPlayer;
            // A non-null session means a call is in progress, so the video is prepared with zero
            // volume.
            if (CallManager.getInstance().getSession() != null) {
                mMediaPlayer.setVolume(0, 0);
            }
            // shouldStart works once: the first prepared page that sees it set starts playing and
            // clears it, so later pages stay paused behind their cover image.
            if (mediaPreviewFBActivity.shouldStart) {
                mImageView.setVisibility(View.GONE);
                mVideoView.requestFocus();
                mVideoView.start();
                mediaPreviewFBActivity.shouldStart = false;
            }
        });

        mVideoView.setOnCompletionListener(mMediaPlayer -> {
            this.mMediaPlayer = mMediaPlayer;
            // The first completion restarts playback and turns on looping, so later runs repeat
            // without reaching this callback again.
            mMediaPlayer.start();
            mMediaPlayer.setLooping(true);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_preview_item2;
    }
}
