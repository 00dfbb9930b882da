/*
 * Lists the groupings of one channel and links to creating a grouping and to each grouping's
 * detail screen. The adapter is given the list from GroupGroupingManager's getDataList once, in
 * initView. Later reloads go through the manager's getGroupPoint and then only call
 * notifyDataSetChanged, so the rows show whatever that list holds at that moment. Reloads start
 * from loadData, pull-to-refresh, a successful return from GroupGroupingAddActivity, and RxBus
 * GroupGroupingEvent messages.
 */
package rendatro.cn.ui.activity.groupgrouping;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.onActivityForResult.SimpleOnActivityForResultCallback;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.imui.commons.LoaderCallBack;

import io.reactivex.android.schedulers.AndroidSchedulers;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.GroupGroupingEvent;
import rendatro.cn.manager.GroupGroupingManager;
import rendatro.cn.model.bean.group.GroupGroupingList;

/**
 * 群聊管理组
 */
public class GroupMemberManagerActivity extends BaseMvpActivity {
    public static final String GROUP_CHANNEL_ID = "group_channel_id";

    @BindView(R.id.ll_add_group)
    LinearLayout ll_add_group;
    @BindView(R.id.rv_groupList)
    RecyclerView rv_groupList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Read from the intent and passed on to the add screen, the detail screen and every manager
     * reload.
     */
    private String mChannelId;
    private BaseQuickAdapter<GroupGroupingList, BaseViewHolder> mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_groupmember_group;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initData() {
        mChannelId = getIntent().getStringExtra(GROUP_CHANNEL_ID);
    }

    @Override
    public void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rv_groupList.setLayoutManager(layoutManager);
        mAdapter = new BaseQuickAdapter<GroupGroupingList, BaseViewHolder>(R.layout.item_groupmenber_group) {
            @Override
            protected void convert(BaseViewHolder holder, GroupGroupingList item) {
                holder.setText(R.id.tv_name, item.getName());
                // A blank point total shows the unit alone; a total of 12 shows as 12点.
                holder.setText(R.id.tv_red_num, StringUtils.isNotBlank(item.getPointTotal()) ? item.getPointTotal() + "点" : "点");
                // The listener is set again on every bind, so it captures the item at the current
                // position.
                holder.getView(R.id.ll_group_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, GroupGroupDetailListActivity.class);
                        intent.putExtra("group_channel_id", mChannelId);
                        intent.putExtra("group_group_id", item.getId());
                        startActivityWithAnim(intent);
                    }
                });

            }
        };
        rv_groupList.setAdapter(mAdapter);
        // The adapter keeps this list; no later call in this class replaces it.
        mAdapter.setNewInstance(GroupGroupingManager.getInstance().getDataList());
    }

    @Override
    public void initListener() {
        /**
         * 添加分组
         */
        ll_add_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, GroupGroupingAddActivity.class);
                intent.putExtra("group_channel_id", mChannelId);
                // Request code 101. The callback reloads the list when its first argument equals
                // RESULT_OK, which GroupGroupingAddActivity sets after a successful create.
                OnActivityForResultUtils.startActivityForResult(mActivity, 101, intent, new SimpleOnActivityForResultCallback() {
                    @Override
                    public void success(Integer requestCode, Intent data) {
                        if (requestCode == RESULT_OK) {
                            getDataList();
                        }
                    }
                });
            }
        });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getDataList();
            }
        });

        // isNeedReqNet chooses between a network reload and a plain redraw of the current list;
        // the refresh spinner is stopped in both cases.
        addDisposable(RxBus.getInstance().toObservable(GroupGroupingEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe((event) -> {
            if (event.isNeedReqNet) {
                getDataList();
            } else {
                mAdapter.notifyDataSetChanged();
            }
            smartRefreshLayout.finishRefresh();
        }));

    }

    @Override
    public void loadData() {
        getDataList();
    }

    /**
     * 获取分组列表
     */
    public void getDataList() {
        GroupGroupingManager.getInstance().getGroupPoint(mChannelId, new LoaderCallBack() {
            @Override
            public void onSuccess(String data) {
                // The null checks skip view work when the reply arrives after unbind, which sets
                // smartRefreshLayout to null.
                if (smartRefreshLayout!=null){
                    mAdapter.notifyDataSetChanged();
                    smartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError(String msg) {
                // On error only the spinner stops; the rows keep their previous contents.
                if (smartRefreshLayout!=null){
                    smartRefreshLayout.finishRefresh();
                }
            }
        });
    }
}
