/*
 * Shows a session's voice messages in a list grouped under header rows and lets a long press
 * forward or delete one. The fragment reads the session id from its arguments, asks VoicePresenter
 * for data in loadData, and refills the shared sourceData list when onQueryVoice delivers the
 * grouped map. A successful delete calls loadData again, so the list is refetched rather than
 * edited in place. The progress HUD and popup menu live in fields so they can be dismissed or
 * checked later.
 */
package rendatro.cn.ui.activity.collect.voice;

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
import rendatro.cn.widget.PopupWindowList.PopupBean;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.SearchNoResultView;
import rendatro.cn.widget.SpacesItemDecoration;
import rendatro.cn.widget.popmenu.WeChatPopMenu;

public class VoiceFragment extends BaseMvpFragment<VoicePresenter> implements VoiceContract.View {
    @BindView(R.id.rv_search_list)
    RecyclerView mRecyclerView;

    CollectAdapter mAdapter;

    /**
     * Backing list handed to the adapter once; it is cleared and refilled in place, never
     * replaced, so the adapter keeps seeing the same instance.
     */
    List<Object> sourceData;

    KProgressHUD progressHUD;

    WeChatPopMenu popMenu;

    String sessionId;

    public VoiceFragment() {
    }


    /**
     * Stores the session id under the key "sessionId", which initData reads back; creating the
     * fragment another way leaves no arguments to read.
     */
    public static VoiceFragment newInstance(String sessionId) {
        VoiceFragment fragment = new VoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sessionId", sessionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_voice;
    }

    @Override
    public VoicePresenter setPresenter() {
        return new VoicePresenter(this);
    }

    @Override
    public void onLoad(Object data) {

    }

    @Override
    public void onLoadFail(String error) {

    }

    @Override
    public void initData() {
        sessionId = getArguments().getString("sessionId");
        sourceData = new ArrayList<>();
    }

    @Override
    public void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new CollectAdapter(sourceData);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(8));
        // Shown by the adapter when sourceData is empty.
        SearchNoResultView itemView = new SearchNoResultView(mActivity);
        itemView.setType(8);
        mAdapter.setEmptyView(itemView);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {

        });
        // Only message rows open the menu; header rows are ignored, and returning true consumes
        // the long press either way.
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            Object item = mAdapter.getItem(position);
            if (item instanceof VoiceViewModel) {
                showPopWindow(view, ((VoiceViewModel) item).getMyMessage());
            }
            return true;
        });
    }

    @Override
    public void loadData() {
        presenter.queryVoice(sessionId);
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
        // Dismisses a HUD still showing when the view goes away, for example while a delete is
        // still running.
        hideLoading();
    }

    @Override
    public void onQueryVoice(Map<String, List<VoiceViewModel>> chatHistoryLinkedHashMap) {
        // Flattens the map in its iteration order into a header followed by that group's messages,
        // e.g. {"03-01": [a, b], "03-02": [c]} becomes [head 03-01, a, b, head 03-02, c].
        List<Object> all = new ArrayList<>();
        for (Map.Entry<String, List<VoiceViewModel>> entry : chatHistoryLinkedHashMap.entrySet()) {
            all.add(new ChannelFileContentHead(entry.getKey()));
            all.addAll(entry.getValue());
        }
        sourceData.clear();
        sourceData.addAll(all);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteSuccess() {
        // Refetches the whole list instead of removing the deleted row locally.
        loadData();
    }

    private void showPopWindow(View anchor, MyMessage myMessage) {
        anchor.setSelected(true);
        // If a menu from an earlier long press is still open, no second one is created.
        if (popMenu != null) {
            if (popMenu.getPopupWindow() != null) {
                if (popMenu.getPopupWindow().isShowing()) {
                    return;
                }
            }
        }

        popMenu = new WeChatPopMenu(mActivity);

        PopupBean forward = new PopupBean();
        forward.setName(getString(R.string.forward));
        // The ids 2 and 5 are what OnOptionClickListener checks to pick forward or delete.
        forward.setId(2);

        PopupBean delPopupBean = new PopupBean();
        delPopupBean.setName(getString(R.string.chat_list_item_delete));
        delPopupBean.setId(5);

        List<PopupBean> popupBeans = new ArrayList<>();
        popupBeans.add(forward);
        popupBeans.add(delPopupBean);

        Rect rect = getRect(mRecyclerView);
        // Extends the menu's bounds from the top of the window down to the bottom of the list,
        // rather than starting at the list's own top.
        rect.top = 0;
        popMenu.setOptionMenus(popupBeans);
        popMenu.setInvadeSize(AppUtils.dip2px(3));
        popMenu.setEventListener(new WeChatPopMenu.EventListener() {
            @Override
            public void OnDismiss() {
                anchor.setSelected(false);
            }

            @Override
            public void OnOptionClickListener(PopupBean popupBean) {
                //popupWindow后的消失事件
                popMenu.getPopupWindow().dismiss();
                int id = popupBean.getId();
                if (id == 2) {
                    AppRouterUtil.toForwardActivity(mActivity, Collections.singletonList(myMessage.getMsgLocalId()));
                }
                if (id == 5) {
                    // Deletion is asynchronous; the list reloads only when the presenter reports
                    // success through onDeleteSuccess.
                    presenter.delete(sessionId, Collections.singletonList(myMessage));
                }

            }

        });
        popMenu.showMenu(mActivity, anchor, rect);
    }

    /**
     * Returns the list's bounds in window coordinates, e.g. a 1080x1600 list placed at (0, 200)
     * gives Rect(0, 200, 1080, 1800).
     */
    private Rect getRect(RecyclerView recyclerView) {
        int[] location = new int[2];
        recyclerView.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        int viewWidth = recyclerView.getWidth();
        int viewHeight = recyclerView.getHeight();
        return new Rect(x, y, x + viewWidth, y + viewHeight);
    }
}
