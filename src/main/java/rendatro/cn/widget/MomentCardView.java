package rendatro.cn.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.airbnb.lottie.LottieAnimationView;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;
import com.belvelor.imui.commons.models.MLocation;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.moment.MomentAttachmentVoListBean;
import rendatro.cn.model.bean.moment.MomentCardViewBean;
import rendatro.cn.model.bean.moment.OnMomentVideoCallBack;
import rendatro.cn.ui.activity.moment.MomentVideoController;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.mediahelper.MediaInfo;

/**
 * One moment: author, text, pictures, a video or a voice clip, distance, time, likes and
 * comments. In the list the text is cut at six lines with a "full text" link; the video plays
 * when the list calls the bean's OnMomentVideoCallBack.
 */
public class MomentCardView extends LinearLayout {

    public interface EventListener {
        void onClickCard();

        void onClickAvatar();

        void onClickMore();

        void onClickMoreText();

        void onClickLike(View heart, TextView like);

        void onClickComment();

        void onImageClick(ImageView view, MomentAttachmentVoListBean attachmentVoListBean, boolean isVideo);

        void onClickLocation(MLocation location);
    }

    private static final int LIST_MAX_LINES = 6;

    private final RoundedImageView rivAvatar;
    private final TextView tvName;
    private final TextView tvText;
    private final TextView tvMoreText;
    private final LinearLayout llImages;
    private final FrameLayout flVideoContainer;
    private final ImageView ivVideoCover;
    private final VideoView vvVideo;
    private final MomentVoiceView mvvVoice;
    private final TextView tvLocation;
    private final TextView tvTime;
    private final LottieAnimationView lavLike;
    private final TextView tvLike;
    private final TextView tvComment;
    private EventListener eventListener;

    public MomentCardView(Context context) {
        this(context, null);
    }

    public MomentCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_moment_card_view, this);
        rivAvatar = findViewById(R.id.riv_card_avatar);
        tvName = findViewById(R.id.tv_card_name);
        tvText = findViewById(R.id.tv_card_text);
        tvMoreText = findViewById(R.id.tv_card_more_text);
        llImages = findViewById(R.id.ll_card_images);
        flVideoContainer = findViewById(R.id.flVideoContainer);
        ivVideoCover = findViewById(R.id.iv_card_video_cover);
        vvVideo = findViewById(R.id.vv_card_video);
        mvvVoice = findViewById(R.id.mvv_card_voice);
        tvLocation = findViewById(R.id.tv_card_location);
        tvTime = findViewById(R.id.tv_card_time);
        lavLike = findViewById(R.id.lav_card_like);
        tvLike = findViewById(R.id.tv_card_like);
        tvComment = findViewById(R.id.tv_card_comment);
        setOnClickListener(v -> {
            if (eventListener != null) eventListener.onClickCard();
        });
        rivAvatar.setOnClickListener(v -> {
            if (eventListener != null) eventListener.onClickAvatar();
        });
        findViewById(R.id.iv_card_more).setOnClickListener(v -> {
            if (eventListener != null) eventListener.onClickMore();
        });
        tvMoreText.setOnClickListener(v -> {
            if (eventListener != null) eventListener.onClickMoreText();
        });
        findViewById(R.id.ll_card_like).setOnClickListener(v -> {
            if (eventListener != null) eventListener.onClickLike(lavLike, tvLike);
        });
        findViewById(R.id.ll_card_comment).setOnClickListener(v -> {
            if (eventListener != null) eventListener.onClickComment();
        });
        mvvVoice.setOnClickListener(v -> mvvVoice.playVoice());
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * @param isList true in a list: long text is cut with a "full text" link; false on the
     *               detail page: the whole text is shown.
     */
    public void setData(MomentCardViewBean bean, boolean isList) {
        llImages.setVisibility(GONE);
        flVideoContainer.setVisibility(GONE);
        mvvVoice.setVisibility(GONE);
        tvMoreText.setVisibility(GONE);
        if (bean.isPreLoading() || bean.getContentBean() == null) {
            rivAvatar.setImageResource(R.drawable.icon_default_avatar);
            tvName.setText("");
            tvText.setText("");
            tvLocation.setVisibility(GONE);
            tvTime.setText("");
            tvLike.setText("");
            tvComment.setText("");
            return;
        }
        GlideUtils.load(getContext(), GetFileUrlUtil.getFileUrl(bean.getContentBean().getUser() == null ? null
                : bean.getContentBean().getUser().getPhotoFileId()), rivAvatar, R.drawable.icon_default_avatar);
        tvName.setText(bean.getName());
        String text = bean.getText();
        tvText.setVisibility(text.isEmpty() ? GONE : VISIBLE);
        tvText.setText(text);
        tvText.setMaxLines(isList ? LIST_MAX_LINES : Integer.MAX_VALUE);
        if (isList && !text.isEmpty()) {
            tvText.post(() -> {
                Layout layout = tvText.getLayout();
                boolean cut = layout != null && layout.getLineCount() > 0
                        && (layout.getLineCount() > LIST_MAX_LINES || layout.getEllipsisCount(layout.getLineCount() - 1) > 0);
                tvMoreText.setVisibility(cut ? VISIBLE : GONE);
            });
        }
        if (bean.showImage()) showImages(bean.getImageList());
        if (bean.showVideo()) showVideo(bean);
        if (bean.showVoice()) {
            mvvVoice.setVisibility(VISIBLE);
            mvvVoice.setMediaInfo(new MediaInfo(String.valueOf(bean.getMomentId()), bean.getVoice().getPath(), bean.getVoice().getPath()));
        }
        MLocation location = parseLocation(bean.getLocation());
        tvLocation.setVisibility(location != null ? VISIBLE : GONE);
        tvLocation.setText(bean.getDisplayDistance());
        tvLocation.setOnClickListener(v -> {
            if (eventListener != null && location != null) eventListener.onClickLocation(location);
        });
        tvTime.setText(isList ? bean.getListDisplayTime() : bean.getDetailDispalyTime());
        lavLike.setTag(bean.getMomentId());
        lavLike.setImageResource(bean.isCheckedLike() ? R.drawable.icon_zan2 : R.drawable.icon_zan);
        String likes = bean.getDisplayLikeCount();
        tvLike.setText(likes.isEmpty() ? getResources().getString(R.string.prise) : likes);
        String comments = bean.getDisplayCommentCount();
        tvComment.setText(comments.isEmpty() ? getResources().getString(R.string.moment_remark) : comments);
    }

    private void showImages(List<MomentAttachmentVoListBean> images) {
        llImages.setVisibility(VISIBLE);
        llImages.removeAllViews();
        int size = images.size() == 1 ? dp(180) : dp(96);
        int gap = dp(4);
        LinearLayout row = null;
        for (int i = 0; i < images.size() && i < 9; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(getContext());
                LayoutParams rowLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                if (i > 0) rowLp.topMargin = gap;
                llImages.addView(row, rowLp);
            }
            MomentAttachmentVoListBean image = images.get(i);
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams lp = new LayoutParams(size, size);
            if (i % 3 > 0) lp.leftMargin = gap;
            row.addView(iv, lp);
            GlideUtils.load(getContext(), image.getPath(), iv);
            iv.setOnClickListener(v -> {
                if (eventListener != null) eventListener.onImageClick(iv, image, false);
            });
        }
    }

    private void showVideo(MomentCardViewBean bean) {
        flVideoContainer.setVisibility(VISIBLE);
        MomentAttachmentVoListBean video = bean.getVideo();
        ivVideoCover.setVisibility(VISIBLE);
        vvVideo.setVisibility(GONE);
        GlideUtils.load(getContext(), video.getPath(), ivVideoCover);
        flVideoContainer.setOnClickListener(v -> {
            if (eventListener != null) eventListener.onImageClick(ivVideoCover, video, true);
        });
        bean.setCallBack(new OnMomentVideoCallBack() {
            @Override
            public void onStart() {
                if (!MomentVideoController.getInstance().isVideoAutoPlay() || vvVideo.isPlaying()) return;
                vvVideo.setVisibility(VISIBLE);
                vvVideo.setOnPreparedListener(mp -> {
                    mp.setVolume(0, 0);
                    mp.setLooping(true);
                    ivVideoCover.setVisibility(GONE);
                    vvVideo.start();
                });
                vvVideo.setOnErrorListener((MediaPlayer mp, int what, int extra) -> {
                    onStop();
                    return true;
                });
                vvVideo.setVideoPath(video.getPath());
            }

            @Override
            public void onStop() {
                vvVideo.stopPlayback();
                vvVideo.setVisibility(GONE);
                ivVideoCover.setVisibility(VISIBLE);
            }
        });
    }

    /** Reads "latitude:<lat>,longitude:<lng>"; null when blank or malformed. */
    private static MLocation parseLocation(String text) {
        if (text == null || !text.startsWith("latitude:") || !text.contains(",longitude:")) return null;
        try {
            int comma = text.indexOf(",longitude:");
            MLocation location = new MLocation();
            location.setLatitude(Double.parseDouble(text.substring("latitude:".length(), comma)));
            location.setLongitude(Double.parseDouble(text.substring(comma + ",longitude:".length())));
            return location;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
