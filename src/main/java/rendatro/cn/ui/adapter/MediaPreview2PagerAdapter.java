/*
 * Builds a swipeable full-screen preview of chat media messages, one freshly inflated page per
 * message. Image pages load the locally downloaded picture into a zoomable PhotoView. Video pages
 * point a VideoView at the downloaded video file and toggle between a play button and playback.
 * Taps on the picture or video are reported to the hosting activity when it implements
 * OnFragmentInteractionListener.
 */
package rendatro.cn.ui.adapter;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.utils.FilePathUtil;
import com.zhihu.matisse.listener.OnFragmentInteractionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;

public class MediaPreview2PagerAdapter extends PagerAdapter {

    /**
     * Holds the list passed in rather than a copy, so outside changes show up on the next
     * notifyDataSetChanged.
     */
    private List<MyMessage> mItems = new ArrayList<>();
    private BaseActivity mContext;
    /**
     * Set only when the activity implements the interface; every use checks for null.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Path of the page built most recently; each instantiateItem overwrites it before reading it.
     */
    private File file;

    public MediaPreview2PagerAdapter(List<MyMessage> items, BaseActivity context) {
        mItems = items;
        this.mContext = context;
        if (mContext instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) mContext;
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * POSITION_NONE makes the pager destroy and rebuild every page on each data change, so edits
     * to the list always show.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and then added by hand; the view itself is the page key
        // checked by isViewFromObject.
        View view = mContext.getLayoutInflater().inflate(R.layout.fragment_preview_item2, null);
        container.addView(view);
        MyMessage item = mItems.get(position);

        String mediaFilePath = item.getMediaFilePath();
        View videoPlayButton = view.findViewById(R.id.video_play_button);
        VideoView mVideo_view = view.findViewById(R.id.video_view);
        PhotoView image = view.findViewById(R.id.image_view);

        if (item.getType() == ChatType.VIDEO_CHAT.getValue()) {
            // Downloaded media are found by folder type, then channel id, then the S3 uuid taken
            // from the media path. This path must match where the downloader stored the file.
            file = new File(FilePathUtil.getDownloadVideoFolder() + "/" + item.getChannelId() + "/" + GetFileUrlUtil.getS3uuid(mediaFilePath));
            videoPlayButton.setVisibility(View.VISIBLE);
            mVideo_view.setVideoPath(file.getAbsolutePath());
            videoPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starting playback hides the still image and the play button, and it only
                    // starts when the video is not already playing.
                    if (mVideo_view != null && !mVideo_view.isPlaying()) {
                        mVideo_view.setVisibility(View.VISIBLE);
                        image.setVisibility(View.GONE);
                        videoPlayButton.setVisibility(View.GONE);
                        mVideo_view.start();
                        mVideo_view.requestFocus();
                        if (null != mListener) {
                            mListener.onClick();
                        }
                    }

                }
            });
            mVideo_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mVideo_view.stopPlayback();
                    // Returning true marks the error as handled, so VideoView shows no error
                    // dialog of its own.
                    return true;
                }
            });

            // When playback ends, the play button comes back so the video can be restarted.
            mVideo_view.setOnCompletionListener(mp -> videoPlayButton.setVisibility(View.VISIBLE));
        } else {
            file = new File(FilePathUtil.getDownloadPictureFolder() + "/" + item.getChannelId() + "/" + GetFileUrlUtil.getS3uuid(mediaFilePath));
            videoPlayButton.setVisibility(View.GONE);
            mVideo_view.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
        }

        // Tapping the video both notifies the host and toggles pause and resume, with the play
        // button shown while paused. Image pages also get this listener, but their VideoView is
        // hidden.
        mVideo_view.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onClick();
            }
            if (mVideo_view.isPlaying()) {
                mVideo_view.pause();
                videoPlayButton.setVisibility(View.VISIBLE);
            } else {
                mVideo_view.start();
                videoPlayButton.setVisibility(View.GONE);
            }

        });

        image.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                if (null != mListener) {
                    mListener.onClick();
                }
            }
        });
        // The same local file is loaded for both kinds, so a video page shows whatever Glide
        // decodes from the video file until playback hides the image view.
        GlideUtils.load(mContext, file, image, R.mipmap.loading_error);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
