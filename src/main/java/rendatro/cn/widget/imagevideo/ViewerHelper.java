package rendatro.cn.widget.imagevideo;

import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.iielse.imageviewer.ImageViewerBuilder;
import com.github.iielse.imageviewer.core.ImageLoader;
import com.github.iielse.imageviewer.core.Photo;
import com.github.iielse.imageviewer.widgets.video.ExoVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rendatro.cn.manager.VideoController;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.utils.GetFileUrlUtil;

/**
 * Opens the full-screen viewer on the pictures and videos of a list of messages, starting at the
 * clicked one. Each page shows the local copy of the file when there is one, else the server's;
 * MyViewerCustomizer adds the toolbars and the page actions.
 */
public class ViewerHelper {

    public static final ViewerHelper INSTANCE = new ViewerHelper();
    /** Whether the selected video page starts playing by itself. */
    public static boolean simplePlayVideo = true;

    public ImageViewerBuilder provideImageViewerBuilder(FragmentActivity activity, MyMessage clicked, List<MyMessage> messages) {
        return provideImageViewerBuilder(activity, clicked, messages, new CustomPreViewUI());
    }

    public ImageViewerBuilder provideImageViewerBuilder(FragmentActivity activity, MyMessage clicked, List<MyMessage> messages,
                                                        CustomPreViewUI ui) {
        List<Photo> photos = new ArrayList<>(messages);
        ImageLoader loader = new ImageLoader() {
            @Override
            public void load(ImageView view, Photo data, RecyclerView.ViewHolder viewHolder) {
                Glide.with(view).load(source((MyMessage) data)).into(view);
            }

            @Override
            public void load(ExoVideoView videoView, Photo data, RecyclerView.ViewHolder viewHolder) {
                videoView.prepare(source((MyMessage) data));
                if (ui.getIdentiVideoView()) VideoController.getInstance().getVideoPlayer().prepare(source((MyMessage) data));
            }
        };
        ImageViewerBuilder builder = new ImageViewerBuilder(activity, () -> photos, loader, clicked.imageId());
        new MyViewerCustomizer().process(activity, builder, clicked, messages, ui);
        return builder;
    }

    private static String source(MyMessage message) {
        String path = message.getMessage();
        if (path != null && new File(path).isFile()) {
            return path;
        }
        File local = new File(ChatManger.getMsgMediaPath(message, path));
        return local.length() > 0 ? local.getAbsolutePath() : GetFileUrlUtil.getFileUrl(path);
    }
}
