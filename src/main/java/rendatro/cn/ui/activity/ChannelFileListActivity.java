/*
 * Lists a channel's file messages, grouped under header rows. initData reads the channel id from
 * the intent, and initView attaches an adapter to the shared sourceData list. loadData queries the
 * file history for that channel, flattens the result and rewrites sourceData in place. Tapping a
 * file row opens that file's message through the router, and a "refresh_delete_message" event runs
 * the same query again. When the query gives no rows or fails, the recycler view is hidden and the
 * empty page is shown.
 */
package rendatro.cn.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.repository.FileHistoryRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.adapter.search.ChannelInnerSearchAdapter;
import rendatro.cn.ui.adapter.search.bean.ChannelFileContent;
import rendatro.cn.ui.adapter.search.bean.ChannelFileContentHead;
import rendatro.cn.utils.AppRouterUtil;

public class ChannelFileListActivity extends BaseMvpActivity {
    /**
     * Null when the intent has no "ChannelId" extra; it is passed unchanged to queryFileMessages
     * on every load.
     */
    private String mChannelId;
    @BindView(R.id.rv_search_list)
    RecyclerView rvSearchList;
    @BindView(R.id.no_data_page)
    View noDataPage;
    private ChannelInnerSearchAdapter adapter;
    /**
     * The adapter holds this same list instance, so loads clear and refill it instead of assigning
     * a new list, which the adapter would never see.
     */
    private List<Object> sourceData;

    @Override
    public void initData() {
        mChannelId = getIntent().getStringExtra("ChannelId");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_channel_file_list;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initView() {
        sourceData = new ArrayList<>();
        // The adapter is created here and initListener reads it, so initView must run before
        // initListener.
        adapter = new ChannelInnerSearchAdapter(sourceData);
        rvSearchList.setLayoutManager(new LinearLayoutManager(rvSearchList.getContext()));
        rvSearchList.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        adapter.setAdapterListener(new ChannelInnerSearchAdapter.AdapterListener() {
            @Override
            public void onClickChannelFileContent(ChannelFileContent content) {
                super.onClickChannelFileContent(content);
                // Opens the file view with the message carried by the tapped row.
                AppRouterUtil.toFileActivity(mActivity, content.getMyMessage());
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // The query runs through the simple-single scheduler helper, and the subscriber updates
        // views and sourceData in its callbacks.
        FileHistoryRepository.getInstance().queryFileMessages(mChannelId).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<Map<String, List<ChannelFileContent>>>() {
            @Override
            protected void onSuccess(Map<String, List<ChannelFileContent>> stringListMap) {
                List<Object> list = new ArrayList<>();
                // Each map key becomes a header row followed by its files, so {"A": [f1, f2], "B":
                // [f3]} flattens to [head A, f1, f2, head B, f3]. Section order is the map's
                // iteration order.
                for (Map.Entry<String, List<ChannelFileContent>> entry : stringListMap.entrySet()) {
                    list.add(new ChannelFileContentHead(entry.getKey()));
                    list.addAll(entry.getValue());
                }
                // Only a map with no entries gives an empty list; a key whose file list is empty
                // still adds its header row, so the files page is shown with just that header.
                if (list.isEmpty()) {
                    rvSearchList.setVisibility(View.INVISIBLE);
                    noDataPage.setVisibility(View.VISIBLE);
                    sourceData.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    rvSearchList.setVisibility(View.VISIBLE);
                    noDataPage.setVisibility(View.INVISIBLE);
                    sourceData.clear();
                    sourceData.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onFail(String message) {
                rvSearchList.setVisibility(View.INVISIBLE);
                noDataPage.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public <T> void onMessageEvent(String type, T t) {
        switch (type) {
            // A delete refreshes by re-running the whole query rather than removing single rows.
            case "refresh_delete_message":
                //刷新列表
                loadData();
                break;
        }
    }
}
