/*
 * Looks up SingleChatActivity's views in its layout and assigns them to its fields. It also routes
 * clicks on five views to onViewClicked through DebouncingOnClickListener. The five view fields
 * keep those clicked views, including the three that have no field in the activity, so unbind can
 * detach their listeners after it has set the activity's fields to null.
 */
package rendatro.cn.ui.activity.search.singlechat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class SingleChatActivity_ViewBinding implements Unbinder {
    private SingleChatActivity target;

    private View view7f090343;
    private View view7f0900aa;
    private View view7f0900b3;
    private View view7f0900c8;
    private View view7f0900c5;

    public SingleChatActivity_ViewBinding(SingleChatActivity target) {
        // Uses the activity window's decor view as the root to search.
        this(target, target.getWindow().getDecorView());
    }

    public SingleChatActivity_ViewBinding(final SingleChatActivity target, View source) {
        this.target = target;

        View view;
        target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
        target.etSearchText = Utils.findRequiredViewAsType(source, R.id.et_search_text, "field 'etSearchText'", EditText.class);
        // ivClear is both a field and a click target, so it is looked up once and then cast to
        // ImageView. The description names both uses for any error message.
        view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
        target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
        view7f090343 = view;
        // ButterKnife's debouncing listener drops rapid repeated clicks before calling
        // onViewClicked with the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llSearchType = Utils.findRequiredViewAsType(source, R.id.ll_search_type, "field 'llSearchType'", LinearLayout.class);
        target.rvSearchList = Utils.findRequiredViewAsType(source, R.id.rv_search_list, "field 'rvSearchList'", RecyclerView.class);
        target.tvNoMatchResult = Utils.findRequiredViewAsType(source, R.id.tv_no_match_result, "field 'tvNoMatchResult'", TextView.class);
        // The cancel, date, media and file buttons get only a listener; the field on the line
        // below is the only reference kept to each of them.
        view = Utils.findRequiredView(source, R.id.bt_cancel, "method 'onViewClicked'");
        view7f0900aa = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_date, "method 'onViewClicked'");
        view7f0900b3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_media, "method 'onViewClicked'");
        view7f0900c8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_file, "method 'onViewClicked'");
        view7f0900c5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SingleChatActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llTop = null;
        target.etSearchText = null;
        target.ivClear = null;
        target.llSearchType = null;
        target.rvSearchList = null;
        target.tvNoMatchResult = null;

        // The listeners are removed because each anonymous listener holds the activity; the view
        // fields are then set to null as well.
        view7f090343.setOnClickListener(null);
        view7f090343 = null;
        view7f0900aa.setOnClickListener(null);
        view7f0900aa = null;
        view7f0900b3.setOnClickListener(null);
        view7f0900b3 = null;
        view7f0900c8.setOnClickListener(null);
        view7f0900c8 = null;
        view7f0900c5.setOnClickListener(null);
        view7f0900c5 = null;
    }
}
