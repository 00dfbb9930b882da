/*
 * Binds PreimageviewActivity's photo container and PhotoView from the given root, which defaults
 * to the window's decor view; neither view gets a click handler here. unbind sets both fields to
 * null and throws if called a second time.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;

import rendatro.cn.R;

public class PreimageviewActivity_ViewBinding implements Unbinder {
    private PreimageviewActivity target;

    public PreimageviewActivity_ViewBinding(PreimageviewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws if its id is missing from source.
     */
    public PreimageviewActivity_ViewBinding(PreimageviewActivity target, View source) {
        this.target = target;

        target.flPhotoContainer = Utils.findRequiredViewAsType(source, R.id.fl_photo_container, "field 'flPhotoContainer'", FrameLayout.class);
        target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", PhotoView.class);
    }

    @Override
    public void unbind() {
        PreimageviewActivity target = this.target;
        // target becomes null after the first unbind, which is what this check detects.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flPhotoContainer = null;
        target.photoView = null;
    }
}
