/*
 * ButterKnife view binding for ChooseGroupRedActivity. The constructor looks up the top bar,
 * search field, search label and member list by id and assigns them to the activity's fields. No
 * click handlers are wired here because the activity sets its own listeners in initListener.
 * unbind sets the fields to null and throws if called a second time.
 */
package rendatro.cn.ui.activity.red;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class ChooseGroupRedActivity_ViewBinding implements Unbinder {
    private ChooseGroupRedActivity target;

    /**
     * Uses the window's decor view as the root, so the content view must already be inflated.
     */
    public ChooseGroupRedActivity_ViewBinding(ChooseGroupRedActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChooseGroupRedActivity_ViewBinding(ChooseGroupRedActivity target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBarView.class);
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
        target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTvSearch'", TextView.class);
        target.mRvMemberList = Utils.findRequiredViewAsType(source, R.id.rv_member_list, "field 'mRvMemberList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ChooseGroupRedActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTopBar = null;
        target.mEtSearch = null;
        target.mTvSearch = null;
        target.mRvMemberList = null;
    }
}
