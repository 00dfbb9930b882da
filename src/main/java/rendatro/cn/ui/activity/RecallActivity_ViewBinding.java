/*
 * Binds RecallActivity's annotated view fields from a root view and sends clicks on the bottom bar
 * and the contact-query button to onViewClicked through debounced listeners. The binding keeps the
 * target and both clickable views, so unbind can null every field and detach the listeners.
 * Calling unbind a second time throws.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class RecallActivity_ViewBinding implements Unbinder {
    private RecallActivity target;

    private View mLlBottomView;
    private View mQueryContactTvView;


    public RecallActivity_ViewBinding(RecallActivity activity) {
        // Uses the window's decor view as the search root, so every view in the activity layout
        // can be found.
        this(activity, activity.getWindow().getDecorView());
    }

    public RecallActivity_ViewBinding(final RecallActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is missing; the description string names the field
        // and method for that error.
        view = Utils.findRequiredView(source, R.id.ll_bottom, "field 'mLlBottom' and method 'onViewClicked'");
        target.mLlBottom = Utils.castView(view, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
        // Kept so unbind can remove its click listener.
        mLlBottomView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_create_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mAddNumber = Utils.findRequiredViewAsType(source, R.id.add_number, "field 'mAddNumber'", TextView.class);
        target.mQueryContactTipTv = Utils.findRequiredViewAsType(source, R.id.id_query_contact_tip_tv, "field 'mQueryContactTipTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_query_contact_tv, "field 'mQueryContactTv' and method 'onViewClicked'");
        target.mQueryContactTv = Utils.castView(view, R.id.id_query_contact_tv, "field 'mQueryContactTv'", TextView.class);
        mQueryContactTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mHelperTextView = Utils.findRequiredViewAsType(source, R.id.id_helper_tv, "field 'mHelperTextView'", TextView.class);
        target.mListPageHeader = Utils.findRequiredViewAsType(source, R.id.id_list_page_header, "field 'mListPageHeader'", TextView.class);
        target.mHelperContainerView = Utils.findRequiredViewAsType(source, R.id.id_helper_container, "field 'mHelperContainerView'", LinearLayout.class);


    }

    @Override
    public void unbind() {
        // Reading target and then nulling it makes a second unbind throw instead of running again.
        RecallActivity target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mLlBottom = null;
        target.mRecyclerView = null;
        target.mAddNumber = null;
        target.mQueryContactTipTv = null;
        target.mQueryContactTv = null;
        target.mHelperTextView = null;
        target.mListPageHeader = null;
        target.mHelperContainerView = null;


        // Removing the listeners stops the views from holding the target activity.
        mLlBottomView.setOnClickListener(null);
        mLlBottomView = null;
        mQueryContactTvView.setOnClickListener(null);
        mQueryContactTvView = null;

    }
}
