/*
 * Finds each view the activity binds by id, casts it to the field's type and assigns it. It also
 * attaches debounced click listeners that route the two setting entries to onViewClicked. unbind
 * reverses this by nulling the fields and detaching the listeners.
 */
package rendatro.cn.ui.activity.storagespace;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.SettingList;

public class MeStorageSpaceActivity_ViewBinding implements Unbinder {
    private MeStorageSpaceActivity target;

    private View cacheLifeView;

    private View cleanCacheView;

    @UiThread
    public MeStorageSpaceActivity_ViewBinding(MeStorageSpaceActivity target) {
        // This form binds against the window's decor view, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MeStorageSpaceActivity_ViewBinding(final MeStorageSpaceActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the id is missing from the layout, using the given description
        // to name the field and method involved.
        view = Utils.findRequiredView(source, R.id.sl_cache_life, "field 'slCacheLife' and method 'onViewClicked'");
        target.slCacheLife = Utils.castView(view, R.id.sl_cache_life, "field 'slCacheLife'", SettingList.class);
        // Kept so that unbind can detach this view's click listener later.
        cacheLifeView = view;
        // The debouncing listener ignores rapid repeat clicks, so a quick double tap triggers
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.loadingLl = Utils.findRequiredViewAsType(source, R.id.loading_ll, "field 'loadingLl'", LinearLayout.class);
        target.cacheLl = Utils.findRequiredViewAsType(source, R.id.cache_ll, "field 'cacheLl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.sl_clean_cache, "field 'slCleanCache' and method 'onViewClicked'");
        target.slCleanCache = Utils.castView(view, R.id.sl_clean_cache, "field 'slCleanCache'", SettingList.class);
        cleanCacheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.chatTv = Utils.findRequiredViewAsType(source, R.id.chat_tv, "field 'chatTv'", TextView.class);
        target.rvConversation = Utils.findRequiredViewAsType(source, R.id.rv_conversation, "field 'rvConversation'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MeStorageSpaceActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.slCacheLife = null;
        target.loadingLl = null;
        target.cacheLl = null;
        target.slCleanCache = null;
        target.chatTv = null;
        target.rvConversation = null;

        // Detaches the listeners and drops the saved views, so the binding holds no references to
        // the activity's views after unbind.
        cacheLifeView.setOnClickListener(null);
        cacheLifeView = null;
        cleanCacheView.setOnClickListener(null);
        cleanCacheView = null;
    }
}
