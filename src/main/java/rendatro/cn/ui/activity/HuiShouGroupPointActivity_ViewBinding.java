/*
 * Wires the activity's view fields and click handlers through ButterKnife. The constructor looks
 * up each required view by id and assigns it to the target, then routes taps on the cancel view
 * and the bottom view to onViewClicked through debouncing listeners. unbind reverses this by
 * nulling every field and detaching both listeners.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import rendatro.cn.R;
import rendatro.cn.widget.AvatarSearchView;
import rendatro.cn.widget.MoneyEditText;

public class HuiShouGroupPointActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind, which sets it to null as the marker that the bindings are already
     * cleared.
     */
    private HuiShouGroupPointActivity target;
    /**
     * The two click-bound views are kept only so that unbind can detach their listeners.
     */
    private View view2131296805;
    private View view2131298119;

    public HuiShouGroupPointActivity_ViewBinding(HuiShouGroupPointActivity target) {
        // Searches the window's decor view, so it must run after the content view is set, or the
        // required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public HuiShouGroupPointActivity_ViewBinding(final HuiShouGroupPointActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type, and the
        // description string names the field in that error.
        target.avatarSearchView = Utils.findRequiredViewAsType(source, R.id.avatar_search_view, "field 'avatarSearchView'", AvatarSearchView.class);
        target.mRvChatList = Utils.findRequiredViewAsType(source, R.id.rv_chatList, "field 'mRvChatList'", RecyclerView.class);
        target.mRefreshChatContent = Utils.findRequiredViewAsType(source, R.id.refresh_chatContent, "field 'mRefreshChatContent'", SmartRefreshLayout.class);
        target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", FrameLayout.class);
        target.ll_fenpei = Utils.findRequiredViewAsType(source, R.id.ll_fenpei, "field 'll_fenpei'", LinearLayout.class);
        target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
        target.mAddNumber = Utils.findRequiredViewAsType(source, R.id.add_number, "field 'mAddNumber'", TextView.class);
        target.tv_all = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tv_all'", TextView.class);
        target.tv_title_name = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tv_title_name'", TextView.class);
        target.et_red_ordinary = Utils.findRequiredViewAsType(source, R.id.et_red_ordinary, "field 'et_red_ordinary'", MoneyEditText.class);
        view = Utils.findRequiredView(source, R.id.tv_cancels, "method 'onViewClicked'");
        view2131298119 = view;
        // Debouncing drops rapid repeat taps, so a quick double tap reaches onViewClicked only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_bottom, "method 'onViewClicked'");
        view2131296805 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HuiShouGroupPointActivity target = this.target;
        // A second call to unbind throws instead of clearing the bindings again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatarSearchView = null;
        target.mRvChatList = null;
        target.mRefreshChatContent = null;
        target.mLlTop = null;
        target.ll_fenpei = null;
        target.mTvDelete = null;
        target.mAddNumber = null;
        target.tv_all = null;
        target.tv_title_name = null;
        target.et_red_ordinary = null;

        // The listener is removed before the reference is dropped, so the view no longer calls
        // into the activity.
        view2131298119.setOnClickListener(null);
        view2131298119 = null;
        view2131296805.setOnClickListener(null);
        view2131296805 = null;
    }
}
