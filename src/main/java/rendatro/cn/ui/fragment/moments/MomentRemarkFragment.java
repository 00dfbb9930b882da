package rendatro.cn.ui.fragment.moments;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.event.model.NetWorkStateEvent;
import rendatro.cn.event.model.RemarkLikeEvent;
import rendatro.cn.model.bean.moment.RemarkAndLikeContainer;
import rendatro.cn.model.bean.moment.RemarkLikeBean;
import rendatro.cn.presenter.MomentRemarkPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.moment.MomentDetailActivity;
import rendatro.cn.ui.activity.moment.MomentRemarkAndLikeActivity;
import rendatro.cn.ui.adapter.moment.RemarkAdapter;

public class MomentRemarkFragment extends BaseMvpFragment<MomentRemarkPresenter> implements LoadCallBack<RemarkAndLikeContainer> {

    @BindView(R.id.srf_list)
    SmartRefreshLayout srfList;
    @BindView(R.id.rl_list)
    RecyclerView rlList;

    private RemarkAdapter mAdapter;
    private List<RemarkLikeBean> datas;

    private boolean isFirst = true;
    private boolean isVisible = false;
    private View empty;

    private int firstUnreadRemark;

    @Override
    public MomentRemarkPresenter setPresenter() {
        return new MomentRemarkPresenter(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (getUserVisibleHint()) {
                isVisible = true;
                loadData();
            } else {
                isVisible = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {

        // 预先填充占位条目
        datas = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            RemarkLikeBean momentBean = new RemarkLikeBean();
            datas.add(momentBean);
        }

        empty = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_remark, null);

        ImageView iv_image = empty.findViewById(R.id.iv_image);
        TextView tv_tips = empty.findViewById(R.id.tv_tips);
        iv_image.setImageResource(R.drawable.icon_default_comments);
        tv_tips.setText(getString(R.string.no_remark));
    }

    @Override
    public void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mAdapter = new RemarkAdapter(datas);
        mAdapter.setEmptyView(empty);

        rlList.setLayoutManager(linearLayoutManager);
        rlList.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        srfList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.getList();
            }
        });

        srfList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (datas.isEmpty()) {
                    presenter.loadBeforeList("0");
                } else {
                    presenter.loadBeforeList(String.valueOf(datas.get(datas.size() - 1).getId()));
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll_item) {
                    if (datas.get(position).getMomentSummaryVo() != null) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, MomentDetailActivity.class);
                        intent.putExtra("Moment_id",  String.valueOf(datas.get(position).getMomentSummaryVo().getId()));
                        intent.putExtra("comment_id",  String.valueOf(datas.get(position).getId()));
                        startActivityWithAnim(intent);
                    } else {
                        ToastUtils.show(getString(R.string.moment_has_delete));
                    }
                }
            }
        });

        addDisposable(RxBus.getInstance().toObservable(NetWorkStateEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    switch (event.netWorkState) {
                        case WIFI:
                        case GPRS:
                            if (isVisible) {
                                srfList.autoRefresh();
                            }
                            break;
                        default:
                            break;
                    }
                }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_refresh_list;
    }

    @Override
    public void setTitleBarPadding() {

    }


    @Override
    public void loadData() {
        if (isVisible) {
            if (srfList != null && isFirst) {
                srfList.autoRefresh();
                isFirst = false;
            }
        }
    }

    @Override
    public void onLoad(RemarkAndLikeContainer baseBean) {
        if (srfList != null) {
            srfList.finishRefresh();
        }

        datas.clear();

        if (baseBean != null) {
            if (baseBean.getCommentSummaryVoPage() != null) {
                if (baseBean.getCommentSummaryVoPage().getContent() != null) {
                    datas.addAll(baseBean.getCommentSummaryVoPage().getContent());

                    if (!datas.isEmpty()) {
                        MomentRemarkAndLikeActivity activity = (MomentRemarkAndLikeActivity) getActivity();
                        if (activity != null && activity.unreadRemark > 0) {
                            datas.get(0).setHeaderTag(getString(R.string.after));
                            if (datas.size() > 1) {
                                if (activity.unreadRemark > datas.size()) {
                                    firstUnreadRemark = activity.unreadRemark - datas.size();
                                } else {
                                    datas.get(activity.unreadRemark).setHeaderTag(getString(R.string.history));
                                }
                            }
                            ToastUtils.showCustomToastRL(String.format(getString(R.string.update_remark), String.valueOf(activity.unreadRemark)));
                            RemarkLikeEvent remarkLikeEvent = new RemarkLikeEvent();
                            remarkLikeEvent.hasGetNewRemarkInfo = true;
                            RxBus.getInstance().post(remarkLikeEvent);
                        } else {
                            datas.get(0).setHeaderTag(getString(R.string.history));
                        }
                    }
                }
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFail(String error) {
        datas.clear();
        mAdapter.notifyDataSetChanged();
        refreshAfterListFail();
    }

    /**
     * 刷新后获取的数据成功
     */
    public void refreshAfterList(RemarkAndLikeContainer baseBean) {

        if (srfList != null) {
            srfList.finishRefresh();
            srfList.finishLoadMore();
        }

        if (baseBean != null) {
            if (baseBean.getCommentSummaryVoPage() != null) {
                if (baseBean.getCommentSummaryVoPage().getContent() != null) {
                    List<RemarkLikeBean> beans = baseBean.getCommentSummaryVoPage().getContent();
                    if (beans.isEmpty()) {
                        for (RemarkLikeBean bean : datas) {
                            bean.setHeaderTag("");
                        }
                        datas.get(0).setHeaderTag(getString(R.string.history));
                    } else {
                        datas.get(0).setHeaderTag(getString(R.string.history));
                        beans.get(0).setHeaderTag(getString(R.string.after));
                        int size = beans.size();
                        beans.addAll(datas);
                        datas.clear();
                        datas.addAll(beans);
                        RemarkLikeEvent remarkLikeEvent = new RemarkLikeEvent();
                        remarkLikeEvent.hasGetNewRemarkInfo = true;
                        RxBus.getInstance().post(remarkLikeEvent);
                        ToastUtils.showCustomToastRL(String.format(getString(R.string.update_remark), String.valueOf(size)));
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 刷新时请求失败
     */
    public void refreshAfterListFail() {
        if (srfList != null) {
            srfList.finishRefresh();
            srfList.finishLoadMore();
        }
    }

    /**
     * 加载数据成功
     */
    public void loadBeforeList(RemarkAndLikeContainer baseBean) {

        if (srfList != null) {
            srfList.finishRefresh();
            srfList.finishLoadMore();
        }

        if (baseBean != null) {
            if (baseBean.getCommentSummaryVoPage() != null) {
                if (baseBean.getCommentSummaryVoPage().getContent() != null) {
                    List<RemarkLikeBean> beans = baseBean.getCommentSummaryVoPage().getContent();

                    if (firstUnreadRemark > beans.size()) {
                        firstUnreadRemark = firstUnreadRemark - beans.size();
                    } else if (firstUnreadRemark > 0) {
                        beans.get(firstUnreadRemark).setHeaderTag(getString(R.string.history));
                        firstUnreadRemark = 0;
                    }
                    datas.addAll(beans);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
