/*
 * Binds MeDataStorageActivity's three download rows to fields and attaches click listeners to all
 * five rows. Each listener forwards the clicked view to onViewClicked, which switches on its id.
 * Lookups go through the given root view and throw if a required view is missing. unbind releases
 * everything once: it nulls the activity fields, detaches every listener and drops the stored
 * views, and a second call throws.
 */
package rendatro.cn.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.SettingList;

public class MeDataStorageActivity_ViewBinding implements Unbinder {
    private MeDataStorageActivity target;

    /**
     * One entry per clickable row, including the two rows with no activity field, so unbind can
     * detach every listener.
     */
    private View view2131297002;
    private View view2131297003;
    private View view2131297001;
    private View view2131297047;
    private View view2131297004;

    public MeDataStorageActivity_ViewBinding(MeDataStorageActivity target) {
        // Binds against the decor view, which holds the activity's content once the layout is set.
        this(target, target.getWindow().getDecorView());
    }

    public MeDataStorageActivity_ViewBinding(final MeDataStorageActivity target, View source) {
        this.target = target;

        View view;
        // The description string names both the field and the method, and it appears in the error
        // thrown when the id is absent from the layout.
        view = Utils.findRequiredView(source, R.id.item_media_download_picture, "field 'item_media_download_picture' and method 'onViewClicked'");
        target.item_media_download_picture = Utils.castView(view, R.id.item_media_download_picture, "field 'item_media_download_picture'", SettingList.class);
        view2131297002 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_media_download_video, "field 'item_media_download_video' and method 'onViewClicked'");
        target.item_media_download_video = Utils.castView(view, R.id.item_media_download_video, "field 'item_media_download_video'", SettingList.class);
        view2131297003 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_media_download_file, "field 'item_media_download_file' and method 'onViewClicked'");
        target.item_media_download_file = Utils.castView(view, R.id.item_media_download_file, "field 'item_media_download_file'", SettingList.class);
        view2131297001 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Only a listener is attached here; no field receives this view, so onViewClicked handles
        // the click purely by id.
        view = Utils.findRequiredView(source, R.id.item_translation_package, "method 'onViewClicked'");
        view2131297047 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_memory_space, "method 'onViewClicked'");
        view2131297004 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MeDataStorageActivity target = this.target;
        // A null target means unbind already ran, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.item_media_download_picture = null;
        target.item_media_download_video = null;
        target.item_media_download_file = null;

        // Listeners are cleared before the references are dropped, since each anonymous listener
        // holds the activity.
        view2131297002.setOnClickListener(null);
        view2131297002 = null;
        view2131297003.setOnClickListener(null);
        view2131297003 = null;
        view2131297001.setOnClickListener(null);
        view2131297001 = null;
        view2131297047.setOnClickListener(null);
        view2131297047 = null;
        view2131297004.setOnClickListener(null);
        view2131297004 = null;
    }
}
