/*
 * Connects SearchSavedGroupChatActivity's annotated fields to views looked up in a source view,
 * the window's decor view by default. The clear icon and the cancel button each get a debouncing
 * click listener that forwards to the activity's onViewClicked. unbind reverses this by nulling
 * the fields and detaching both listeners, and it may be called only once.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class SearchSavedGroupChatActivity_ViewBinding implements Unbinder {
    private SearchSavedGroupChatActivity target;

    /**
     * These hold the cancel button and the clear icon so that unbind can remove their click
     * listeners.
     */
    private View view2131296426;
    private View view2131297091;

    public SearchSavedGroupChatActivity_ViewBinding(SearchSavedGroupChatActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SearchSavedGroupChatActivity_ViewBinding(final SearchSavedGroupChatActivity target, View source) {
        this.target = target;

        View view;
        target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
        target.mClSearch = Utils.findRequiredViewAsType(source, R.id.cl_search, "field 'mClSearch'", LinearLayout.class);
        target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
        target.mEtSearchText = Utils.findRequiredViewAsType(source, R.id.et_search_text, "field 'mEtSearchText'", EditText.class);
        // The clear icon is looked up once and used both as the mIvClear field and as a click
        // target.
        view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onViewClicked'");
        target.mIvClear = Utils.castView(view, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
        view2131297091 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.noDataPage = Utils.findRequiredView(source, R.id.no_data_page, "field 'noDataPage'");
        target.mRvSearchList = Utils.findRequiredViewAsType(source, R.id.rv_search_list, "field 'mRvSearchList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.bt_cancel, "method 'onViewClicked'");
        view2131296426 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SearchSavedGroupChatActivity target = this.target;
        // A second call throws, because target is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlTop = null;
        target.mClSearch = null;
        target.mIvSearch = null;
        target.mEtSearchText = null;
        target.mIvClear = null;
        target.noDataPage = null;
        target.mRvSearchList = null;

        // The listeners are detached so the views no longer hold references back to the activity.
        view2131297091.setOnClickListener(null);
        view2131297091 = null;
        view2131296426.setOnClickListener(null);
        view2131296426 = null;
    }
}
