/*
 * Shows one chat session's location messages as a list grouped under header rows, and lets the
 * user open, forward or delete an entry. The session id goes from newInstance through the
 * arguments Bundle into initData. loadData then asks LocationPresenter to query it, and the
 * presenter calls back into showLoading, hideLoading and onQueryLocation, which rebuilds the
 * sourceData list the adapter was built on. A long press opens a two-option pop-up menu whose
 * delete choice goes back to the presenter, and onDeleteSuccess then reloads the whole list.
 */
package rendatro.cn.ui.activity.collect.location;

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
import rendatro.cn.ui.adapter.search.bean.ChannelFileContentHead;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.widget.PopupWindowList;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.SearchNoResultView;
import rendatro.cn.widget.SpacesItemDecoration;
import rendatro.cn.widget.popmenu.WeChatPopMenu;

public class LocationFragment extends BaseMvpFragment<LocationPresenter>
        implements LocationContract.View {
    @BindView(R.id.rv_search_list)
    RecyclerView mRecyclerView;

    @Override
    public LocationPresenter setPresenter() {
        return new LocationPresenter(this);
    }

    CollectAdapter mAdapter;

    KProgressHUD progressHUD;

    /**
     * Flat row list mixing ChannelFileContentHead headers and LocationViewModel items; it is
     * created in initData and handed to the adapter in initView, so initData has to run first or
     * the adapter receives null.
     */
    List<Object> sourceData;

    String sessionId;

    public LocationFragment() {}

    /**
     * The session id travels in the arguments Bundle under the key "sessionId", the same key
     * initData reads back.
     */
    public static LocationFragment newInstance(String sessionId) {
        LocationFragment fragment = new LocationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sessionId", sessionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        sessionId = getArguments().getString("sessionId");
        sourceData = new ArrayList<>();
    }

    @Override
    public void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        // The adapter receives sourceData itself; onQueryLocation later changes this same list
        // object instead of assigning a new one.
        mAdapter = new CollectAdapter(sourceData);

        mRecyclerView.addItemDecoration(new SpacesItemDecoration(8));

        SearchNoResultView noResultView = new SearchNoResultView(mActivity);
        noResultView.setType(7);
        mAdapter.setEmptyView(noResultView);

        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        // The instanceof check skips header rows, so only location items open the map detail
        // screen, passing their parsed MLocation.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Object obj = mAdapter.getItem(position);
            if (obj instanceof LocationViewModel) {
                LocationViewModel location = (LocationViewModel) obj;
                AppRouterUtil.toMapDetailActivity(mActivity, location.getLocation());
            }
        });

        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            Object obj = mAdapter.getItem(position);
            if (obj instanceof LocationViewModel) {
                LocationViewModel location = (LocationViewModel) obj;
                showPopWindow(view, location.getMyMessage());
            }
            // Returning true consumes the long press for every row, headers included, although
            // only location rows open the menu.
            return true;
        });
    }

    @Override
    public void loadData() {
        presenter.queryLocation(sessionId);
    }

    @Override
    public void onLoad(Object response) {

    }

    @Override
    public void onLoadFail(String message) {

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

    /**
     * Flattens the grouped result into one list in the map's iteration order: each key becomes a
     * header row followed by that key's items. For example {k1:[A,B], k2:[C]} gives [head k1, A,
     * B, head k2, C]; an empty map leaves sourceData empty.
     */
    @Override
    public void onQueryLocation(Map<String, List<LocationViewModel>> treeMap) {
        List<Object> tempData = new ArrayList<>();

        for (Map.Entry<String, List<LocationViewModel>> entry : treeMap.entrySet()) {
            String keyTime = entry.getKey();
            List<LocationViewModel> location = entry.getValue();
            tempData.add(new ChannelFileContentHead(keyTime));
            tempData.addAll(location);
        }

        // The rows are built into tempData first and copied over afterwards, so sourceData is
        // cleared only once the whole result has been turned into rows.
        sourceData.clear();
        sourceData.addAll(tempData);

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses any indicator still showing so it does not stay on screen after the fragment's
        // view is gone.
        hideLoading();
    }

    @Override
    public void onDeleteSuccess() {
        // A delete reloads the whole query instead of removing the single row from sourceData.
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_location;
    }

    WeChatPopMenu popMenu;

    /**
     * Builds and shows the forward/delete menu for one message. The anchor row is marked selected
     * and only unselected by OnDismiss; if a menu is already showing, the method returns without
     * opening another.
     */
    private void showPopWindow(View anchor, MyMessage msg) {
        anchor.setSelected(true);
        if (popMenu != null && popMenu.getPopupWindow() != null && popMenu.getPopupWindow().isShowing())
            return;

        popMenu = new WeChatPopMenu(mActivity);

        List<PopupWindowList.PopupBean> menuList = new ArrayList<>();
        PopupWindowList.PopupBean forward = new PopupWindowList.PopupBean();
        forward.setName(getString(R.string.forward));
        // The ids 2 and 5 set here are the values OnOptionClickListener compares against, so they
        // must change together.
        forward.setId(2);

        PopupWindowList.PopupBean delete = new PopupWindowList.PopupBean();
        delete.setName(getString(R.string.chat_list_item_delete));
        delete.setId(5);

        menuList.add(forward);
        menuList.add(delete);

        Rect rect = getRect(mRecyclerView);

        // The bounds keep the list's left, right and bottom edges in window coordinates, but the
        // top is moved to 0, the window's top edge.
        rect.top = 0;

        popMenu.setOptionMenus(menuList);
        popMenu.setInvadeSize(AppUtils.dip2px(3));
        popMenu.setEventListener(new WeChatPopMenu.EventListener() {
            @Override
            public void OnDismiss() {
                anchor.setSelected(false);
            }

            @Override
            public void OnOptionClickListener(PopupWindowList.PopupBean popupBean) {
                popMenu.getPopupWindow().dismiss();
                int id = popupBean.getId();
                if (id == 2) {
                    // Forwarding passes only this message's local id, wrapped as a one-element
                    // list.
                    AppRouterUtil.toForwardActivity(mActivity, Collections.singletonList(msg.getMsgLocalId()));
                }
                if (id == 5) {
                    presenter.delete(sessionId, Collections.singletonList(msg));
                }
            }
        });

        popMenu.showMenu(mActivity, anchor, rect);
    }

    /**
     * Returns the list's bounds in window coordinates; for a list placed at (0, 200) that is 1080
     * by 1600 pixels, the result is Rect(0, 200, 1080, 1800).
     */
    private Rect getRect(RecyclerView recyclerView) {
        int recyclerViewWidth = recyclerView.getWidth();
        int recyclerViewHeight = recyclerView.getHeight();
        int[] location = new int[2];
        recyclerView.getLocationInWindow(location);
        int leftTopX = location[0];
        int leftTopY = location[1];
        int rightBottomX = location[0] + recyclerViewWidth;
        int rightBottomY = location[1] + recyclerViewHeight;

        return new Rect(leftTopX, leftTopY, rightBottomX, rightBottomY);
    }
}
