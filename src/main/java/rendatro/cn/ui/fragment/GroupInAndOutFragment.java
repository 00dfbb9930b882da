/*
 * Shows a pull-to-refresh list of group in/out records for one channel and record type, read from
 * the fragment arguments. initData reads the arguments, creates the backing list and builds the
 * empty view. initView hands that same list and empty view to the adapter, so it depends on
 * initData having run first. Both the initial load and pull-to-refresh call getData, which
 * replaces the list contents when a response arrives.
 */
package rendatro.cn.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.belvelor.framework.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.group.GroupInAndOutBean;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.ui.adapter.GroupInAndOutAdapter;

public class GroupInAndOutFragment extends BaseMvpFragment {
    @BindView(R.id.srf_list)
    SmartRefreshLayout srfList;
    @BindView(R.id.rl_list)
    RecyclerView rlList;
    private List<GroupInAndOutBean> datas;
    private GroupInAndOutAdapter mAdapter;
    private View empty;
    private int type;
    private String channelId;
    public GroupInAndOutFragment() {
    }
    // The type and channel go into the arguments, which a fragment restored after the activity is
    // recreated gets back.
    public GroupInAndOutFragment(int type, String channelId) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("ChannelId", channelId);
        setArguments(args);
    }
    @Override
    public void initData() {
        // Arguments must have been set, as the two-argument constructor does; a missing "type" key
        // reads as 0.
        type = getArguments().getInt("type");
        channelId = getArguments().getString("ChannelId");
        // This list instance is shared with the adapter, so the clear and addAll in getData change
        // what the adapter shows.
        datas = new ArrayList<>();
        // Inflated without a parent because the adapter attaches it itself as the view shown while
        // the list is empty.
        empty = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_remark, null);
        ImageView imageView = empty.findViewById(R.id.iv_image);
        TextView textView = empty.findViewById(R.id.tv_tips);
        imageView.setImageResource(R.drawable.icon_default_like);
        textView.setText("暂无记录");
    }

    @Override
    public void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // mAdapter has to exist before initListener, which registers a listener on it.
        mAdapter = new GroupInAndOutAdapter(datas);
        mAdapter.setEmptyView(empty);
        rlList.setLayoutManager(manager);
        rlList.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        srfList.setOnRefreshListener(refreshLayout -> {
            // The request is asynchronous, so the indicators below are finished right away, not
            // when the response arrives.
            getData();
            srfList.finishLoadMore();
            srfList.finishRefresh();
        });

        // Load-more requests nothing; it only stops the indicators.
        srfList.setOnLoadMoreListener(refreshLayout -> {
            srfList.finishLoadMore();
            srfList.finishRefresh();
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {

        });
    }
    @Override
    public void loadData() {
        getData();
    }
    private void getData() {
        GroupApiFactory.getInstance().getInAndOut(channelId,type).compose(RxSchedulers.io_main()).subscribe(new ResponseSubscriber<CommonResult<List<GroupInAndOutBean>>>() {
            @Override
            protected void onSuccess(CommonResult<List<GroupInAndOutBean>> result) {
                // A null result or null data leaves the current rows in place, while an empty list
                // clears them and brings up the empty view.
                if (result == null || result.getData() == null) return;
                datas.clear();
                datas.addAll(result.getData());
                // A full refresh is used because every row may have been replaced.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFail(String errorMessage) {
                // On failure the list keeps its previous contents.
                super.onFail(errorMessage);
            }
        });
    }
    @Override
    public int getLayoutId() {
        return R.layout.layout_refresh_list2;
    }
    @Override
    public BasePresenter setPresenter() {
        // No presenter is used; getData calls the API factory directly.
        return null;
    }
    @Override
    public void setTitleBarPadding() {

    }
}
