package rendatro.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import rendatro.cn.R;

/**
 * Bar under a new moment with the kinds of attachment to add: album, camera, voice. A grayed
 * button is dimmed and takes no clicks.
 */
public class MomentCreateTypeBar extends LinearLayout {

    public interface EventListener {
        void onClickAlbum();

        void onClickCamera();

        void onClickVoice();
    }

    private final ImageView ivAlbum;
    private final ImageView ivCamera;
    private final ImageView ivVoice;
    private EventListener eventListener;

    public MomentCreateTypeBar(Context context) {
        this(context, null);
    }

    public MomentCreateTypeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        ivAlbum = addButton(R.drawable.icon_album);
        ivCamera = addButton(R.drawable.icon_moment_camera);
        ivVoice = addButton(R.drawable.icon_moments_voice);
        ivAlbum.setOnClickListener(v -> {
            if (eventListener != null) eventListener.onClickAlbum();
        });
        ivCamera.setOnClickListener(v -> {
            if (eventListener != null) eventListener.onClickCamera();
        });
        ivVoice.setOnClickListener(v -> {
            if (eventListener != null) eventListener.onClickVoice();
        });
    }

    private ImageView addButton(int icon) {
        ImageView button = new ImageView(getContext());
        button.setImageResource(icon);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    private static void setGray(ImageView button, boolean gray) {
        button.setEnabled(!gray);
        button.setAlpha(gray ? 0.3f : 1f);
    }

    public void setAlbumGray(boolean gray) {
        setGray(ivAlbum, gray);
    }

    public void setCameraGray(boolean gray) {
        setGray(ivCamera, gray);
    }

    public void setVoiceGray(boolean gray) {
        setGray(ivVoice, gray);
    }

    public void setAllGray(boolean gray) {
        setAlbumGray(gray);
        setCameraGray(gray);
        setVoiceGray(gray);
    }
}
