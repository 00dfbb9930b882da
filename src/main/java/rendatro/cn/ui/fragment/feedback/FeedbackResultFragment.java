/*
 * Shows the page confirming that feedback was sent. It has no presenter, data or setup, and its
 * only behavior is a button that closes the host activity.
 */
package rendatro.cn.ui.fragment.feedback;

import android.widget.TextView;

import butterknife.BindView;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.base.BasePresenter;

public class FeedbackResultFragment extends BaseMvpFragment {

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @BindView(R.id.bt_feedback_ok)
    TextView btFeedbackOk;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feedback_result;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void setTitleBarPadding() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void initListener() {
        // Finishing the activity closes the whole feedback flow, not just this page.
        btFeedbackOk.setOnClickListener(v -> getActivity().finish());
    }

}
