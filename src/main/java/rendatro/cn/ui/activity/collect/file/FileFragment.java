/*
 * Shows a session's file messages grouped under date headers and lets the user open, forward or
 * delete them. initData reads the session id from the arguments and creates the backing list,
 * initView wraps that list in a CollectAdapter, and loadData asks FilePresenter to query.
 * onQueryFile flattens the returned date-to-files map into header and file rows. A long press
 * opens a popup whose delete option goes through the presenter, and onDeleteSuccess reloads the
 * whole list.
 */
package rendatro.cn.ui.activity.collect.file;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.ui.activity.collect.adapter.CollectAdapter;
import rendatro.cn.ui.adapter.search.bean.ChannelFileContent;
import rendatro.cn.ui.adapter.search.bean.ChannelFileContentHead;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.widget.PopupWindowList;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.SearchNoResultView;
import rendatro.cn.widget.SpacesItemDecoration;
import rendatro.cn.widget.popmenu.WeChatPopMenu;

/**
 * 会话收藏界面
 */
public class FileFragment extends BaseMvpFragment<FilePresenter> implements FileContract.View {


    /**
     * Session id read from the arguments; both the query and the delete call use it.
     */
    String sessionId;
    KProgressHUD progressHUD;
    CollectAdapter mAdapter;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place so the adapter's
     * read-only view sees the new rows.
     */
    List<Object> sourceData;
    WeChatPopMenu popMenu;

    @BindView(R.id.rv_search_list)
    RecyclerView mRecyclerView;

    public FileFragment() {
    }

    /**
     * Stores the id under the "sessionId" key that initData reads; without these arguments
     * getArguments() returns null there.
     */
    public static FileFragment newInstance(String param1) {
        FileFragment fragment = new FileFragment();
        Bundle args = new Bundle();
        args.putString("sessionId", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_file;
    }

    @Override
    public FilePresenter setPresenter() {
        return new FilePresenter(this);
    }

    @Override
    public void onLoad(Object data) {

    }

    @Override
    public void onLoadFail(String error) {

    }

    @Override
    public void initData() {
        // sourceData has to exist before initView passes it to CollectAdapter, since the adapter
        // wraps this same list in a read-only view.
        sessionId = getArguments().getString("sessionId");
        sourceData = new ArrayList<>();
    }

    @Override
    public void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new CollectAdapter(sourceData);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(8));
        SearchNoResultView searchNoResultView = new SearchNoResultView(mActivity);
        searchNoResultView.setType(3);
        mAdapter.setEmptyView(searchNoResultView);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        // Only file rows react; a tap on a date header is ignored.
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            Object obj = mAdapter.getItem(i);
            if (obj instanceof ChannelFileContent) {
                ChannelFileContent channelFileContent = (ChannelFileContent) obj;
                MyMessage myMessage = channelFileContent.getMyMessage();
                AppRouterUtil.toFileActivity(mActivity, myMessage);
            }
        });
        mAdapter.setOnItemLongClickListener((adapter, view, i) -> {
            Object obj = mAdapter.getItem(i);
            if (obj instanceof ChannelFileContent) {
                ChannelFileContent channelFileContent = (ChannelFileContent) obj;
                MyMessage myMessage = channelFileContent.getMyMessage();
                showPopWindow(view, myMessage);
            }
            // Returning true consumes the long press, on header rows as well.
            return true;
        });
    }


    @Override
    public void loadData() {
        presenter.queryFile(sessionId);
    }

    @Override
    public void showLoading() {
        progressHUD = ProgressHUD.show(mActivity);
    }

    @Override
    public void hideLoading() {
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing the HUD here keeps it from outliving the fragment's view when a query or
        // delete is still running.
        hideLoading();
    }

    @Override
    public void onQueryFile(Map<String, List<ChannelFileContent>> messages) {
        // Each map entry becomes a head followed by its files: two dates with two files each give
        // six rows, head, file, file, head, file, file, in the map's iteration order. An empty map
        // leaves no rows and the empty view shows.
        List<Object> mItems = new ArrayList<>();

        for (Map.Entry<String, List<ChannelFileContent>> entry : messages.entrySet()) {
            String key = entry.getKey();
            List<ChannelFileContent> values = entry.getValue();

            mItems.add(new ChannelFileContentHead(key));
            mItems.addAll(values);
        }
        sourceData.clear();
        sourceData.addAll(mItems);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteSuccess() {
        loadData();
    }


    private void showPopWindow(View v, MyMessage myMessage) {
        v.setSelected(true);

        // While a menu is showing, another long press opens no second one.
        if (popMenu != null && popMenu.getPopupWindow() != null && popMenu.getPopupWindow().isShowing()) {
            return;
        }

        popMenu = new WeChatPopMenu(mActivity);

        List<PopupWindowList.PopupBean> listData = new ArrayList<>();

        PopupWindowList.PopupBean transferBean = new PopupWindowList.PopupBean();
        transferBean.setName(getString(R.string.forward));
        // Ids 2 and 5 are the values OnOptionClickListener checks to forward or delete.
        transferBean.setId(2);
        listData.add(transferBean);

        PopupWindowList.PopupBean DeleteBean = new PopupWindowList.PopupBean();
        DeleteBean.setName(getString(R.string.chat_list_item_delete));
        DeleteBean.setId(5);
        listData.add(DeleteBean);

        // The menu is placed within the list's window bounds, with the top edge set to 0.
        Rect rect = getRect(mRecyclerView);
        rect.top = 0;


        popMenu.setOptionMenus(listData);
        popMenu.setInvadeSize(AppUtils.dip2px(3));
        popMenu.setEventListener(new WeChatPopMenu.EventListener() {
            @Override
            public void OnDismiss() {
                // Clearing the selection on dismiss undoes the highlight set when the menu opened.
                v.setSelected(false);
            }

            @Override
            public void OnOptionClickListener(PopupWindowList.PopupBean bean) {
                popMenu.getPopupWindow().dismiss();
                int itemId = bean.getId();
                if (itemId == 2) {
                    AppRouterUtil.toForwardActivity(mActivity, Collections.singletonList(myMessage.getMsgLocalId()));
                }
                if (itemId == 5) {
                    // Delete goes through the presenter; the list reloads from onDeleteSuccess
                    // rather than removing the row here.
                    presenter.delete(sessionId, Collections.singletonList(myMessage));
                }
            }
        });

        popMenu.showMenu(mActivity, v, rect);
    }


    /**
     * Bounds of the list in window coordinates: at (0, 200) with width 1080 and height 1600 the
     * result is Rect(0, 200, 1080, 1800).
     */
    private Rect getRect(RecyclerView scrollView) {
        int[] location = new int[2];
        scrollView.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int right = left + scrollView.getWidth();
        int bottom = top + scrollView.getHeight();
        return new Rect(left, top, right, bottom);
    }
}
