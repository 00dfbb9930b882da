/*
 * Shows the feedback categories in a list under a fixed header row; the presenter fills it through
 * the load callback. initData must run before initView, because it creates the datas list that the
 * adapter wraps. onLoad later refills that same list in place and notifies the adapter. Tapping a
 * category row tells the host FeedbackActivity to move to position 1 with the chosen bean, and
 * posts a FeedbackTypeEvent carrying that bean on RxBus.
 */
package rendatro.cn.ui.fragment.feedback;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belvelor.framework.base.RxBus;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.event.model.FeedbackTypeEvent;
import rendatro.cn.model.bean.FeedbackBean;
import rendatro.cn.presenter.FeedbackTypePresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.FeedbackActivity;
import rendatro.cn.ui.adapter.FeedbackTypeAdapter;

public class FeedbackTypeFragment extends BaseMvpFragment<FeedbackTypePresenter> implements LoadCallBack<List<FeedbackBean>> {

    @BindView(R.id.rv_type_list)
    RecyclerView rvTypeList;

    private FeedbackTypeAdapter mAdapter;
    /**
     * Backing list shared by reference with mAdapter. It is only cleared and refilled, never
     * replaced, so the adapter always reads the current items.
     */
    private List<FeedbackBean> datas;
    private View headerView;
    /**
     * Host captured in initData. When it is null, row clicks do nothing.
     */
    FeedbackActivity parent;

    @Override
    public void loadData() {

    }

    @Override
    public FeedbackTypePresenter setPresenter() {
        return new FeedbackTypePresenter(this);
    }

    @Override
    public void setTitleBarPadding() {

    }

    @Override
    public void initData() {
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than FeedbackActivity.
        parent = (FeedbackActivity) getActivity();
        presenter.getFeedbackList();
        datas = new ArrayList<>();
    }

    @Override
    public void initView() {
        // Inflated without a parent and added once as the adapter's header, above the categories.
        headerView = getLayoutInflater().inflate(R.layout.item_feedback_type_header, null);
        mAdapter = new FeedbackTypeAdapter(datas);
        mAdapter.addHeaderView(headerView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rvTypeList.setLayoutManager(manager);
        rvTypeList.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        mAdapter.setOnItemChildClickListener((adapter, view, i) -> {

            if(view.getId() == R.id.ll_feedback_cause_item) {

                if (parent != null) {
                    parent.setFragmentPosition(1);
                    parent.setCause(FeedbackActivity.FeedbackType.CAUSE_HAS);
                    parent.setFeedbackBean(datas.get(i));
                    FeedbackTypeEvent event = new FeedbackTypeEvent();
                    event.feedbackBean = datas.get(i);
                    RxBus.getInstance().post(event);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feedback_type;
    }

    @Override
    public void onLoad(List<FeedbackBean> beans) {
        // A null or empty result keeps whatever list is already shown instead of clearing it.
        if (beans == null || beans.isEmpty()) return;
        datas.clear();
        datas.addAll(beans);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFail(String error) {

    }
}
