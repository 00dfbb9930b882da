/*
 * ButterKnife view binding for SendGroupPointActivity. The constructor finds each view annotated
 * with @BindView and stores it in the activity's matching field. It also attaches click listeners
 * that send the two @OnClick views to onViewClicked. unbind reverses this: it clears the fields
 * and listeners so the activity is no longer reachable through them.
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

public class SendGroupPointActivity_ViewBinding implements Unbinder {
    private SendGroupPointActivity target;

    private View tvCancelsView;
    private View flBottomView;

    public SendGroupPointActivity_ViewBinding(SendGroupPointActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    public SendGroupPointActivity_ViewBinding(final SendGroupPointActivity target, View source) {
        this.target = target;

        // Throws with the named field in the message if the layout lacks the id or the view has a
        // different type.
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
        View view;
        view = Utils.findRequiredView(source, R.id.tv_cancels, "method 'onViewClicked'");
        tvCancelsView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so one tap reaches onViewClicked
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_bottom, "method 'onViewClicked'");
        flBottomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SendGroupPointActivity target = this.target;
        // A second unbind throws, because target is set to null the first time.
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

        // Removing the listeners drops their references to the activity, so the views no longer
        // hold it.
        tvCancelsView.setOnClickListener(null);
        tvCancelsView = null;
        flBottomView.setOnClickListener(null);
        flBottomView = null;
    }
}
