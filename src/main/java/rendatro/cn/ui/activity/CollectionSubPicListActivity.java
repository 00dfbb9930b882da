/*
 * Shows collected pictures and videos grouped by calendar month. loadData requests type-1 items
 * from the presenter, and dataHandle groups them by the yyyy-MM month of their creation time into
 * CollectionPicBean entries, in the order each month first appears. The groups then replace the
 * contents of datas, which the adapter holds. The conversation extra is handed to the adapter, and
 * no listeners are set here.
 */
package rendatro.cn.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.bean.CollectItemBean;
import rendatro.cn.model.bean.CollectionDetailBean;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.presenter.CollectionSubPicListPersenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.CollectionPicsAdapter;
import rendatro.cn.widget.SearchNoResultView;
import rendatro.cn.widget.TopBarView;

public class CollectionSubPicListActivity extends BaseMvpActivity<CollectionSubPicListPersenter> implements LoadCallBack {
    @BindView(R.id.topBar)
    TopBarView topBar;
    @BindView(R.id.rl_collect_list)
    RecyclerView rlCollectList;
    @BindView(R.id.mNoResultView)
    SearchNoResultView mNoResultView;

    private BCConversation bcConversation;
    CollectionPicsAdapter mAdapter;
    /**
     * Month groups; the adapter holds this same list, so it is refilled in place.
     */
    List<CollectionPicBean> datas;

    @Override
    public CollectionSubPicListPersenter setPresenter() {
        return new CollectionSubPicListPersenter(this);
    }

    @Override
    public void initData() {
        datas = new ArrayList<>();
        bcConversation = (BCConversation) getIntent().getSerializableExtra("BC_LIST");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_collection_sub_list;
    }

    @Override
    public void initView() {
        topBar.getTv_title().setText(getString(R.string.search_pic));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mAdapter = new CollectionPicsAdapter(datas, bcConversation);
        rlCollectList.setLayoutManager(linearLayoutManager);
        rlCollectList.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void loadData() {
        super.loadData();
        presenter.getDatas(1);
    }

    @Override
    public void onLoad(Object o) {

    }

    @Override
    public void onLoadFail(String reason) {

    }

    /**
     * 数据处理，按月份对图片和视频分组
     *
     * @param mDatas 收藏数据
     */
    public void dataHandle(List<CollectItemBean> mDatas) {

        List<CollectionPicBean> picDatas = new ArrayList<>();
        // Months already seen; add returns false for a repeat, which selects the else branch.
        Set<String> timeLogo = new HashSet();
        // mDatas must not be null, since it is iterated directly.
        for (CollectItemBean item :
                mDatas) {
            Date favoriteDate = new Date(item.getCreatedAtLong());
            // Locale.US fixes the digit format, while the default time zone decides which month a
            // timestamp falls in.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM", Locale.US);
            String timeString = dateFormat.format(favoriteDate);
            // A new month creates a group even when a chat record adds no picture or video, so a
            // group can be empty.
            if (timeLogo.add(timeString)) { //新的月份，创建分组
                CollectionPicBean collectionPicBean = new CollectionPicBean();
                List<CollectionDetailBean> datas = new ArrayList<>();
                //只包含图片和视频
                if (item.isChatRecord()) { //非单条聊天记录的类型处理
                    for (CollectionDetailBean itemChild :
                            item.getCollectDetails()) {
                        if (itemChild.getType() == 4 || itemChild.getType() == 6) {
                            datas.add(itemChild);
                        }
                    }
                } else {
                    // A single item contributes only its first detail, so it must have at least
                    // one.
                    datas.add(item.getCollectDetails().get(0));
                }
                collectionPicBean.setDate(timeString);
                collectionPicBean.setDatas(datas);
                picDatas.add(collectionPicBean);

            } else {//时间节点已经存在了，不用add
                //遍历总list找出当前月份的分组
                for (CollectionPicBean itemDetail :picDatas) {
                    // Linear search through the groups; each month has exactly one group because
                    // timeLogo removes repeats.
                    if (itemDetail.getDate().equals(timeString)){
                        //只包含图片和视频
                        if (item.isChatRecord()) { //非单条聊天记录的类型处理
                            for (CollectionDetailBean itemChild :
                                    item.getCollectDetails()) {
                                if (itemChild.getType() == 4 || itemChild.getType() == 6) {
                                    itemDetail.getDatas().add(itemChild);
                                }
                            }
                        } else {
                            itemDetail.getDatas().add(item.getCollectDetails().get(0));
                        }
                    }
                }
            }

        }

        timeLogo.clear();

        datas.clear();
        datas.addAll(picDatas);
        mAdapter.notifyDataSetChanged();
        // The empty view shows only when no month groups were made; empty groups still count as
        // content.
        if (picDatas.isEmpty()) {
            onEmptyDataView();
        }
    }

    private void onEmptyDataView() {
        int pageType = 1;

        rlCollectList.setVisibility(View.GONE);
        mNoResultView.setType(pageType);
    }

    /**
     * An inner, non-static class, so each instance keeps a reference to the activity.
     */
    public class CollectionPicBean {
        private String date;
        private List<CollectionDetailBean> datas;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<CollectionDetailBean> getDatas() {
            return datas;
        }

        public void setDatas(List<CollectionDetailBean> datas) {
            this.datas = datas;
        }
    }

}
