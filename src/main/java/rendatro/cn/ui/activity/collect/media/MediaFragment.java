/*
 * Shows a session's image and video messages in a three-column grid grouped into titled sections.
 * The fragment reads the session id from its arguments, asks MediaPresenter for the grouped items
 * on load, and rebuilds the sections in onQueryMedia. A tap opens a viewer, a long press opens a
 * forward/delete menu, and a successful delete triggers a fresh query. The adapter,
 * DataSourceHelper and the isSelected flag together decide empty-page, checkbox and bottom-menu
 * visibility.
 */
package rendatro.cn.ui.activity.collect.media;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.utils.AppUtils;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.ui.activity.search.groupinner.DataSourceHelper;
import rendatro.cn.ui.adapter.search.bean.ImageryContent;
import rendatro.cn.ui.adapter.search.bean.ImageryContentSection;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.widget.PopupWindowList;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.imagevideo.ViewerHelper;
import rendatro.cn.widget.popmenu.WeChatPopMenu;

public class MediaFragment extends BaseMvpFragment<MediaPresenter> implements MediaContract.View, ImageryContentSection.ClickListener {

    @BindView(R.id.list_page)
    View listPage;
    @BindView(R.id.no_data_page)
    View noDataPage;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.bottom_menu)
    View bottomMenu;

    KProgressHUD progressHUD;

    String sessionId;
    /**
     * Side length handed to each section for its cells, computed once in initData.
     */
    int imageWidth;
    /**
     * When true, taps toggle an item's selection instead of opening the preview, and the value is
     * passed to setAdapterOpenCheckable in updatePageView.
     */
    boolean isSelected;

    WeChatPopMenu popMenu;

    SectionedRecyclerViewAdapter sectionedAdapter;
    DataSourceHelper dataSourceHelper;

    /**
     * Stores the session id under the key "sessionId", which initData reads back, so the two keys
     * must stay equal.
     */
    public static MediaFragment newInstance(String sessionId) {
        MediaFragment fragment = new MediaFragment();
        Bundle args = new Bundle();
        args.putString("sessionId", sessionId);
        fragment.setArguments(args);
        return fragment;
    }

    public MediaFragment() {
    }

    @Override
    public MediaPresenter setPresenter() {
        return new MediaPresenter(this);
    }

    @Override
    public void initData() {
        // getArguments() is non-null only when the fragment was built through newInstance, so
        // creating it any other way fails here.
        sessionId = getArguments().getString("sessionId");
        // Three equal columns across the screen after 20dp of padding on each side; for a
        // 1080px-wide screen where dip2px(20) gives 60, (1080 - 120) / 3 = 320px.
        imageWidth = (AppUtils.getScreenWidth() - (AppUtils.dip2px(20) * 2)) / 3;
    }

    @Override
    public void initView() {
        sectionedAdapter = new SectionedRecyclerViewAdapter();
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows span all three columns so each section title sits on its own line,
                // while every item takes one column.
                if (sectionedAdapter.getSectionItemViewType(position) == SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER) {
                    return 3;
                }
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(sectionedAdapter);
        dataSourceHelper = new DataSourceHelper();
        // Links the helper to the adapter; updatePageView and the click handlers later query it
        // for totals and selection counts.
        dataSourceHelper.setSectionedRecyclerViewAdapter(sectionedAdapter);
        // Starts on the empty page until the first query result arrives.
        updatePageView(false);
    }

    private void updatePageView(boolean hasData) {
        // INVISIBLE rather than GONE keeps both pages occupying their layout space while only one
        // is shown.
        if (hasData) {
            listPage.setVisibility(View.VISIBLE);
            noDataPage.setVisibility(View.INVISIBLE);
        } else {
            listPage.setVisibility(View.INVISIBLE);
            noDataPage.setVisibility(View.VISIBLE);
        }
        dataSourceHelper.setAdapterOpenCheckable(isSelected);
        sectionedAdapter.notifyDataSetChanged();
        // The bottom menu appears only while at least one item is selected.
        bottomMenu.setVisibility(dataSourceHelper.getSelectedCount() == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void loadData() {
        // Results arrive asynchronously in onQueryMedia; this is also called again after each
        // delete.
        presenter.queryMedia(sessionId);
    }

    @Override
    public void initListener() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_media;
    }


    @Override
    public void onLoad(Object data) {

    }

    @Override
    public void onLoadFail(String msg) {

    }

    @Override
    public void showLoading() {
        // Each call replaces the stored HUD, so only the latest one is the one hideLoading
        // dismisses.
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
        // Dismisses any HUD still showing so it does not outlive the fragment's views.
        hideLoading();
    }

    @Override
    public void onQueryMedia(Map<String, List<ImageryContent>> result) {
        // Clears previous sections first so a reload, such as after a delete, does not append
        // duplicate groups.
        sectionedAdapter.removeAllSections();
        for (Map.Entry<String, List<ImageryContent>> entry : result.entrySet()) {
            // One section per map key, in the map's iteration order, each titled with its key.
            sectionedAdapter.addSection(new ImageryContentSection(entry.getKey(), entry.getValue(), this, imageWidth));
        }
        // Shows the list only when the sections hold at least one item, according to
        // getTotalCount.
        updatePageView(dataSourceHelper.getTotalCount() != 0);
    }

    @Override
    public void onDeleteSuccess() {
        // Re-queries the whole session rather than removing the item locally, so the grid matches
        // stored data.
        loadData();
    }

    @Override
    public void onJumpMsg(BCConversation data, String msgLocalId) {
        AppRouterUtil.toChatActivity(mActivity, data, msgLocalId);
    }

    @Override
    public void onSelectBoxClicked(ImageryContentSection section, int position) {
        // position is adapter-wide, headers included, so it is converted to the index inside its
        // section before the lookup.
        ImageryContent bean = section.getItemByPositionInSection(sectionedAdapter.getPositionInSection(position));
        bean.setSelected(!bean.isSelected());
        sectionedAdapter.notifyDataSetChanged();
        // Mirrors the bottom-menu rule in updatePageView after the selection changes.
        if (dataSourceHelper.getSelectedCount() == 0) {
            bottomMenu.setVisibility(View.INVISIBLE);
        } else {
            bottomMenu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemRootViewClicked(ImageryContentSection section, int position) {
        // In selection mode a tap behaves exactly like tapping the checkbox.
        if (isSelected) {
            onSelectBoxClicked(section, position);
            return;
        }

        MyMessage myMessage = getMessage(section, position);
        openPreview(myMessage);
    }

    private MyMessage getMessage(ImageryContentSection section, int position){
        ImageryContent messageContent = section.getItemByPositionInSection(sectionedAdapter.getPositionInSection(position));
        return messageContent.getMyMessage();
    }

    private void openPreview(MyMessage msg) {
        // The viewer is given a list holding only the tapped message.
        List<MyMessage> msgList = new ArrayList<>();
        msgList.add(msg);
        ViewerHelper.INSTANCE.provideImageViewerBuilder(mActivity, msg, msgList).show();
    }

    @Override
    public boolean onItemLongClicked(ImageryContentSection section, View anchor, int position) {
        showPopWindow(anchor, getMessage(section, position));
        // Always reports the long press as handled.
        return true;
    }

    private void showPopWindow(View anchor, MyMessage message) {
        // Highlights the anchor; OnDismiss clears the highlight.
        anchor.setSelected(true);
        if (popMenu != null) {
            // If a previous menu is still on screen, keep it and do not open a second one.
            if (popMenu.getPopupWindow() != null && popMenu.getPopupWindow().isShowing()) {
                return;
            }
        }
        popMenu = new WeChatPopMenu(mActivity);

        PopupWindowList.PopupBean bean_00 = new PopupWindowList.PopupBean();
        bean_00.setName(getString(R.string.forward));
        // Option ids: 2 forwards and 5 deletes, matched in OnOptionClickListener.
        bean_00.setId(2);

        PopupWindowList.PopupBean bean_01 = new PopupWindowList.PopupBean();
        bean_01.setName(getString(R.string.chat_list_item_delete));
        bean_01.setId(5);

        List<PopupWindowList.PopupBean> forwardBeanList = new ArrayList<>();
        forwardBeanList.add(bean_00);
        forwardBeanList.add(bean_01);
        Rect rect = getRect(mRecyclerView);
        // Widens the bounds passed to showMenu upward to the window's top edge.
        rect.top = 0;
        popMenu.setOptionMenus(forwardBeanList);
        popMenu.setInvadeSize(AppUtils.dip2px(3));
        popMenu.setEventListener(new WeChatPopMenu.EventListener() {
            @Override
            public void OnDismiss() {
                anchor.setSelected(false);
            }

            @Override
            public void OnOptionClickListener(PopupWindowList.PopupBean bean) {
                // Dismisses the menu before acting on the chosen option.
                popMenu.getPopupWindow().dismiss();
                int id = bean.getId();
                if (id == 2) {
                    // Forwarding uses the message's local id.
                    AppRouterUtil.toForwardActivity(mActivity, Collections.singletonList(message.getMsgLocalId()));
                }
                if (id == 5) {
                    // Deletion goes through the presenter, which reloads the grid via
                    // onDeleteSuccess when done.
                    presenter.delete(sessionId, Collections.singletonList(message));
                }
            }
        });
        popMenu.showMenu(mActivity, anchor, rect);
    }

    /**
     * Returns the view's bounds in window coordinates; a list at (0, 200) sized 1080x1500 gives
     * Rect(0, 200, 1080, 1700).
     */
    private Rect getRect(RecyclerView view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        int w = view.getWidth() + x;
        int h = view.getHeight() + y;
        return new Rect(x, y, w, h);
    }
}
