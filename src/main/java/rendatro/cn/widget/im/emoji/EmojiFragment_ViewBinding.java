/*
 * Connects EmojiFragment's annotated view fields and click handler to the inflated layout, and
 * later releases them. The constructor looks up each required view by id and assigns it straight
 * into the fragment's fields. It then gives the shop button a debouncing listener that calls
 * onViewClicked. unbind clears those fields and the button listener so the fragment no longer
 * holds the views. It works only once, because a second call finds no target and throws.
 */
package rendatro.cn.widget.im.emoji;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.belvelor.framework.view.progressView.CirclePercentView;

import rendatro.cn.R;

public class EmojiFragment_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind, and that null state marks the bindings as released.
     */
    private EmojiFragment target;

    /**
     * Held so that unbind can detach the shop button's listener.
     */
    private View view7f0900d0;

    public EmojiFragment_ViewBinding(final EmojiFragment target, View source) {
        this.target = target;

        View view;
        // These are required lookups, so a missing view raises an error naming the field it was
        // meant for.
        target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
        target.mLlRecent = Utils.findRequiredViewAsType(source, R.id.ll_recent, "field 'mLlRecent'", LinearLayout.class);
        target.mTvAllEmoji = Utils.findRequiredViewAsType(source, R.id.tv_all_emoji, "field 'mTvAllEmoji'", TextView.class);
        target.mTv_emoji_logo = Utils.findRequiredViewAsType(source, R.id.tv_emoji_logo, "field 'mTv_emoji_logo'", TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        target.mRvRecentEmoji = Utils.findRequiredViewAsType(source, R.id.rv_recent_emoji, "field 'mRvRecentEmoji'", RecyclerView.class);
        target.mRvAllEmoji = Utils.findRequiredViewAsType(source, R.id.rv_all_emoji, "field 'mRvAllEmoji'", RecyclerView.class);
        target.emoji_content = Utils.findRequiredViewAsType(source, R.id.emoji_content, "field 'emoji_content'", SmartRefreshLayout.class);
        target.emoji_cp_progress = Utils.findRequiredViewAsType(source, R.id.emoji_cp_progress, "field 'emoji_cp_progress'", CirclePercentView.class);
        view = Utils.findRequiredView(source, R.id.btn_toShop, "method 'onViewClicked'");
        view7f0900d0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        EmojiFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_no_data = null;
        target.mLlRecent = null;
        target.mTvAllEmoji = null;
        target.mTv_emoji_logo = null;
        target.tvTips = null;
        target.mRvRecentEmoji = null;
        target.mRvAllEmoji = null;
        target.emoji_content = null;
        target.emoji_cp_progress = null;

        view7f0900d0.setOnClickListener(null);
        view7f0900d0 = null;
    }
}
