package rendatro.cn.ui.activity;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.model.bean.FeedbackBean;
import rendatro.cn.presenter.FeedbackPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.fragment.feedback.FeedbackDetailFragment;
import rendatro.cn.ui.fragment.feedback.FeedbackResultFragment;
import rendatro.cn.ui.fragment.feedback.FeedbackTypeFragment;
import rendatro.cn.widget.TopBarView;

/**
 * Feedback in three steps shown one at a time: 0 pick a type, 1 write text and add media (the
 * top-bar button commits), 2 the result.
 */
public class FeedbackActivity extends BaseMvpActivity<FeedbackPresenter> implements LoadCallBack {

    public enum FeedbackType {
        CAUSE_NONE, CAUSE_HAS
    }

    /** Set by FeedbackDetailFragment while the text is valid for commit or media are selected. */
    public boolean hasDatas;

    private final BaseMvpFragment[] fragments = {new FeedbackTypeFragment(), new FeedbackDetailFragment(), new FeedbackResultFragment()};
    private final List<String> finishUpload = new ArrayList<>();
    private TopBarView topBar;
    private FeedbackBean feedbackBean;
    private FeedbackType cause = FeedbackType.CAUSE_NONE;
    private int fragmentPosition = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public FeedbackPresenter setPresenter() {
        return new FeedbackPresenter(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.topBar);
        topBar.getTv_right().setText(R.string.commit_to_op);
        setFragmentPosition(0);
    }

    @Override
    public void initListener() {
        topBar.getIv_back().setOnClickListener(v -> onBackPressed());
        topBar.getTv_right().setOnClickListener(v -> {
            if (!hasDatas || feedbackBean == null || isFastClick()) return;
            FeedbackDetailFragment detail = (FeedbackDetailFragment) fragments[1];
            presenter.commitMixFeedback(feedbackBean.getId(), detail.getInputText(), detail.getSelected(), finishUpload);
        });
    }

    public void setFragmentPosition(int position) {
        if (position == fragmentPosition) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (fragmentPosition >= 0) ft.hide(fragments[fragmentPosition]);
        if (fragments[position].isAdded()) {
            ft.show(fragments[position]);
        } else {
            ft.add(R.id.fl_feedback_container, fragments[position]);
        }
        ft.commitAllowingStateLoss();
        fragmentPosition = position;
        topBar.getTv_right().setVisibility(position == 1 && cause == FeedbackType.CAUSE_HAS ? View.VISIBLE : View.GONE);
        setCommitStatus(hasDatas);
    }

    public void setCause(FeedbackType cause) {
        this.cause = cause;
        topBar.getTv_right().setVisibility(fragmentPosition == 1 && cause == FeedbackType.CAUSE_HAS ? View.VISIBLE : View.GONE);
    }

    public FeedbackBean getFeedbackBean() {
        return feedbackBean;
    }

    public void setFeedbackBean(FeedbackBean feedbackBean) {
        this.feedbackBean = feedbackBean;
        if (feedbackBean != null && StringUtils.isNotBlank(feedbackBean.getFeedbackFirst())) {
            topBar.getTv_title().setText(feedbackBean.getFeedbackFirst());
        }
    }

    public void setCommitStatus(boolean enable) {
        topBar.getTv_right().setEnabled(enable);
        topBar.getTv_right().setSelected(enable);
    }

    @Override
    public void onLoad(Object o) {
        finishUpload.clear();
        setFragmentPosition(2);
    }

    @Override
    public void onLoadFail(String msg) {
    }

    @Override
    public void onBackPressed() {
        if (fragmentPosition == 1 && hasDatas) {
            IOSDialogUtil.showAlert(this, null, getString(R.string.feed_back_back_tips),
                    getString(R.string.cancel), (dialog, which) -> dialog.dismiss(),
                    getString(R.string.ok), (dialog, which) -> {
                        dialog.dismiss();
                        backToTypes();
                    }, true);
        } else if (fragmentPosition == 1) {
            backToTypes();
        } else {
            finishActivityWithAnim();
        }
    }

    private void backToTypes() {
        RxBus.getInstance().post("feedback_event_back");
        finishUpload.clear();
        topBar.getTv_title().setText("");
        setFragmentPosition(0);
    }
}
