/*
 * Shows one category of saved collection items, picked by the collection_list_type extra, and lets
 * the user open, forward or delete them. initData reads the type and an optional conversation,
 * initView builds the adapter and item decoration over the datas list, and loadData asks the
 * presenter for items of that type. dataHandle filters or sorts incoming items and refills datas,
 * and deleteCollection removes one item. When a conversation is passed in, taps and long presses
 * forward an item into it instead of opening it.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.AesCBCUtil;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.Base64Util;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.imui.commons.models.MLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.CollectionEvent;
import rendatro.cn.model.bean.CollectItemBean;
import rendatro.cn.model.bean.CollectionDetailBean;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.presenter.CollectionSubListPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.forward.SelectRecentChatForwardActivity;
import rendatro.cn.ui.adapter.CollectionListAdapter;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.widget.PopupWindowList;
import rendatro.cn.widget.SearchNoResultView;
import rendatro.cn.widget.TopBarView;
import rendatro.cn.widget.popmenu.WeChatPopMenu;
import rendatro.cn.widget.util.CollectionDecoration;

public class CollectionSubListActivity extends BaseMvpActivity<CollectionSubListPresenter> implements LoadCallBack {

    @BindView(R.id.topBar)
    TopBarView topBar;
    @BindView(R.id.rl_collect_list)
    RecyclerView rlCollectList;
    @BindView(R.id.mNoResultView)
    SearchNoResultView mNoResultView;
    /**
     * 收藏数据分离：0 默认  1 图片  2 语音  3 聊天记录 4 位置 5 文件
     */
    private int listType = 0;

    /**
     * Non-null only when the screen is opened to choose an item to forward; it switches both click
     * handlers into forwarding mode.
     */
    private BCConversation bcConversation;
    private String selectedID;
    private CollectionListAdapter mAdapter;
    private CollectionDecoration collectionDecoration;
    /**
     * The adapter holds this exact list, so updates clear and refill it rather than replacing it.
     */
    private List<CollectItemBean> datas;

    @Override
    public CollectionSubListPresenter setPresenter() {
        return new CollectionSubListPresenter(this);
    }

    @Override
    public void initData() {
        datas = new ArrayList<>();
        // A missing extra yields 0, which sets no title and makes dataHandle show nothing.
        listType = getIntent().getIntExtra("collection_list_type", 0);
        bcConversation = (BCConversation) getIntent().getSerializableExtra("BC_LIST");
        // Values other than 1 to 5 leave the title unchanged; only 0 is logged.
        switch (listType) {
            case 1:
                topBar.getTv_title().setText(getString(R.string.collection_sub_pic_and_video));
                break;
            case 2:
                topBar.getTv_title().setText(getString(R.string.collection_sub_voice));
                break;
            case 3:
                topBar.getTv_title().setText(getString(R.string.collection_sub_records));
                break;
            case 4:
                topBar.getTv_title().setText(getString(R.string.location));
                break;
            case 0:
                LogUtil.e("error status");
                break;
            case 5:
                topBar.getTv_title().setText(getString(R.string.collection_sub_file));
                break;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_collection_sub_list;
    }

    @Override
    public void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Adapter and decoration both start with the datas list.
        mAdapter = new CollectionListAdapter(datas);
        collectionDecoration = new CollectionDecoration(this, datas);
        collectionDecoration.setHeaderViewCount(0);
        rlCollectList.setLayoutManager(linearLayoutManager);
        rlCollectList.setAdapter(mAdapter);
        rlCollectList.addItemDecoration(collectionDecoration);
    }

    @Override
    public void initListener() {
        // Only taps on ll_container react, and position i indexes datas directly.
        mAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            if (view.getId() == R.id.ll_container) {
                if (bcConversation != null) {   //如果进入的是转发流程
                    // Item type 3 is voice, which cannot be forwarded, so a toast is shown
                    // instead.
                    if (datas.get(i).getItemType() == 3) {
                        ToastUtils.show(getString(R.string.voice_forward_tips));
                    } else {

                        CollectItemBean collectItemBean = datas.get(i);
                        String detailedId = "";
                        // For the file list, the id of the first detail is forwarded too; it stays
                        // empty when the item has no details.
                        if (listType == 5) {
                            if (collectItemBean.getCollectDetails() != null && !collectItemBean.getCollectDetails().isEmpty()) {
                                CollectionDetailBean collectionDetailBean = collectItemBean.getCollectDetails().get(0);
                                detailedId = collectionDetailBean.getId();
                            }
                        }

                        AppRouterUtil.toForwardCollectionFragment(this, bcConversation,
                                collectItemBean.getId(), detailedId);
                    }

                } else if (datas.get(i).getItemType() == 6) {
                    //如果是文件：跳转文件界面

                    if (StringUtils.isNotBlank(datas.get(i).getCollectDetails().get(0).getMessage())) {

                        String content = "";
                        // A Base64 message is decrypted by AesCBCUtil using the item's channel id;
                        // any other message is used as is.
                        if (Base64Util.isBase64(datas.get(i).getCollectDetails().get(0).getMessage())) {

                            content = AesCBCUtil.decrypt(datas.get(i).getCollectDetails().get(0).getMessage()
                                    , datas.get(i).getChannelId());

                        } else {
                            content = datas.get(i).getCollectDetails().get(0).getMessage();
                        }

                        // Copies the first detail's fields into a message so the file screen can
                        // open it.
                        MyMessage myMessage = new MyMessage();

                        myMessage.setChannelId(datas.get(i).getCollectDetails().get(0).getChannelId());
                        myMessage.setFileName(datas.get(i).getCollectDetails().get(0).getFileName());
                        myMessage.setTempKey(datas.get(i).getCollectDetails().get(0).getTempKey());
                        myMessage.setUserId(datas.get(i).getCollectDetails().get(0).getUserId());
                        myMessage.setCollectId(datas.get(i).getCollectDetails().get(0).getCollectionId());
                        myMessage.setId(datas.get(i).getCollectDetails().get(0).getId());


                        myMessage.setMessage(content);
                        AppRouterUtil.toFileActivity(mActivity, myMessage);
                    }

                } else if (datas.get(i).getItemType() == 7 || datas.get(i).getItemType() == 8 || datas.get(i).getItemType() == 9) {
                    //如果是文字|合并转发|红包：跳转详情界面，传文本信息ID
                    Intent intent = new Intent(this, CollectionDetailsActivity.class);
                    // Text, merged-forward and red-packet items (types 7, 8, 9) open the details
                    // screen by item id, as voice items do below.
                    intent.putExtra("collection_item_id", datas.get(i).getId());
                    startActivityWithAnim(intent);
                } else if (datas.get(i).getItemType() == 5) {
                    //如果是位置：调用位置详情界面，同消息界面
                    if (StringUtils.isNotBlank(datas.get(i).getCollectDetails().get(0).getMessage())) {
                        // The location is stored as JSON; if it parses to null, nothing opens.
                        MLocation location = JSONUtil.toBean(datas.get(i).getCollectDetails().get(0).getMessage(),
                                MLocation.class);
                        if (location != null) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, MapDetailActivity.class);
                            intent.putExtra("location_info", location);
                            startActivity(intent);
                        }
                    }

                } else if (datas.get(i).getItemType() == 3) {
                    //如果是语音：跳转详情界面，传语音ID
                    Intent intent = new Intent(this, CollectionDetailsActivity.class);
                    intent.putExtra("collection_item_id", datas.get(i).getId());
                    startActivityWithAnim(intent);
                }
            }
        });
        // In forwarding mode a long press forwards any item type with an empty detail id;
        // otherwise only the voice and record lists show a menu, and returning true consumes the
        // press.
        mAdapter.setOnItemChildLongClickListener((adapter, view, i) -> {
            if (bcConversation != null) {
                AppRouterUtil.toForwardCollectionFragment(this, bcConversation,
                        datas.get(i).getId(), "");
            } else {
                if (listType == 2 || listType == 3) {//语音和聊天记录列表的长按功能
                    showPopwindow(view, datas.get(i));
                }
            }
            return true;
        });
    }


    @Override
    public void loadData() {
        super.loadData();
        // The presenter fetches by listType, so initData must run first to set it.
        presenter.getDatas(listType);
    }

    /**
     * 删除收藏信息
     *
     * @param collect_item 已删除的收藏条目
     */
    public void deleteCollection(CollectItemBean collect_item) {
        // Null is ignored; removal relies on the item being the same object held in datas, as when
        // it comes from the long-press menu.
        if (collect_item != null) {
            datas.remove(collect_item);
            CollectionEvent collectionEvent = new CollectionEvent();
            collectionEvent.needUpdateCollectionList = true;
            // Posts an event so other screens holding the collection list refresh it.
            RxBus.getInstance().post(collectionEvent);
            // The decoration gets the updated list before the adapter redraws.
            collectionDecoration.setmDatas(datas);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoad(Object o) {

    }

    @Override
    public void onLoadFail(String reason) {

    }

    /**
     * 数据获取后的处理，层级关系为：1、父级展示   2、子级解析处理
     *
     * @param models 父级数据
     */
    public void dataHandle(List<CollectItemBean> models) {
        // Both null and empty input show the empty view, and datas keeps its old contents.
        // listType 0 and any other value fall through the switch with nothing shown.
        if (models == null || (models != null && models.isEmpty())) {
            onEmptyDataView();
        } else {
            switch (listType) {
                //位置信息
                case 4:
                    //判断单条是聊天记录还是位置，聊天记录只保留其中的位置
                    List<CollectItemBean> pointtoDatas = new ArrayList<>();

                    if (!models.isEmpty()) {
                        for (CollectItemBean model :
                                models) {
                            // Single items are kept whole; a chat record keeps only its first
                            // type-5 detail and is dropped if it has none.
                            if (!model.isChatRecord()) {
                                pointtoDatas.add(model);
                            } else {
                                for (CollectionDetailBean itemChild :
                                        model.getCollectDetails()) {
                                    if (itemChild.getType() == 5) {
                                        model.setChatRecord(true);
                                        // This local list shadows the datas field.
                                        List<CollectionDetailBean> datas = new ArrayList();
                                        datas.add(itemChild);
                                        // The model's details are replaced in place, so the
                                        // trimmed list persists on the object. For example, a
                                        // record with details of types 1, 5 and 5 keeps only the
                                        // first type-5 detail.
                                        model.setCollectDetails(datas);
                                        pointtoDatas.add(model);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // Clearing and refilling keeps the adapter's list instance; the decoration
                    // receives pointtoDatas, a separate list holding the same items.
                    datas.clear();
                    collectionDecoration.setmDatas(pointtoDatas);
                    datas.addAll(pointtoDatas);
                    mAdapter.notifyDataSetChanged();

                    break;
                //图片视频+语音+记录，根据创建时间戳进行排序
                case 1:
                case 2:
                case 3:
                    if (!models.isEmpty()) {
                        // Sorts models in place, newest first.
                        sortCollectItem(models);
                    }
                    datas.clear();
                    collectionDecoration.setmDatas(models);
                    datas.addAll(models);
                    mAdapter.notifyDataSetChanged();
                    break;
                // Same as the location case, but it keeps the first type-9 detail and sets the
                // chat-record flag to false.
                case 5:
                    //判断单条是聊天记录还是文件，聊天记录只保留其中的文件
                    List<CollectItemBean> fileDatas = new ArrayList<>();

                    if (!models.isEmpty()) {
                        for (CollectItemBean model :
                                models) {
                            if (!model.isChatRecord()) {
                                fileDatas.add(model);
                            } else {
                                for (CollectionDetailBean itemChild :
                                        model.getCollectDetails()) {
                                    if (itemChild.getType() == 9) {
                                        model.setChatRecord(false);
                                        List<CollectionDetailBean> datas = new ArrayList();
                                        datas.add(itemChild);
                                        model.setCollectDetails(datas);
                                        fileDatas.add(model);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    datas.clear();
                    collectionDecoration.setmDatas(fileDatas);
                    datas.addAll(fileDatas);
                    mAdapter.notifyDataSetChanged();

                    break;
            }
        }
    }

    /**
     * 按创建时间戳倒序排列集合元素
     * 时间戳转为字符串后比较
     *
     * @param source 排序集合
     */
    private void sortCollectItem(List<CollectItemBean> source) {
        // Compares timestamps as decimal strings, so the order is lexicographic. For timestamps
        // with equal digit counts this matches newest first (1700000000000 before 1690000000000),
        // but 999 would sort before 1000.
        Collections.sort(source, (o1, o2) -> {
            String time2 = String.valueOf(o2.getCreatedAtLong());
            String time1 = String.valueOf(o1.getCreatedAtLong());
            return time2.compareTo(time1);
        });
    }

    /**
     * Kept so that a long press while its menu is showing does nothing.
     */
    WeChatPopMenu weChatPopMenu;

    /**
     * @param anchor           当前点击的view
     * @param collect_item_id  被长按的收藏条目
     */
    private void showPopwindow(View anchor, CollectItemBean collect_item_id) {
        // The anchor is marked selected before the early return, so the OnDismiss callback is what
        // clears it.
        anchor.setSelected(true);
        if (weChatPopMenu != null && weChatPopMenu.getPopupWindow() != null && weChatPopMenu.getPopupWindow().isShowing()) {
            return;
        }
        weChatPopMenu = new WeChatPopMenu(CollectionSubListActivity.this);
        List<PopupWindowList.PopupBean> menu = new ArrayList<>();
        PopupWindowList.PopupBean rPopupBean = new PopupWindowList.PopupBean();
        PopupWindowList.PopupBean trPopupBean = new PopupWindowList.PopupBean();
        rPopupBean.setName(getString(R.string.chat_list_item_delete));
        rPopupBean.setId(1);
        trPopupBean.setName(getString(R.string.forward));
        trPopupBean.setId(2);
        // Forward is added before delete, so it appears first; ids 1 and 2 are what
        // OnOptionClickListener switches on.
        menu.add(trPopupBean);
        menu.add(rPopupBean);
        final int[] location = new int[2];
        rlCollectList.getLocationInWindow(location);
        // The menu is placed relative to the list's bounds in window coordinates.
        Rect rect = new Rect(location[0], location[1], location[0] + rlCollectList.getWidth(), location[1] + rlCollectList.getHeight());
        weChatPopMenu.setOptionMenus(menu);
        weChatPopMenu.setInvadeSize(AppUtils.dip2px(3.0F));
        weChatPopMenu.setEventListener(new WeChatPopMenu.EventListener() {
            @Override
            public void OnDismiss() {//关闭
                anchor.setSelected(false);
            }

            @Override
            public void OnOptionClickListener(PopupWindowList.PopupBean pMenuItem) { //点击菜单事件
                weChatPopMenu.getPopupWindow().dismiss();
                switch (pMenuItem.getId()) {
                    case 1:
                        List<String> longs = new ArrayList<>();
                        longs.add(collect_item_id.getId());
                        // The presenter takes a list of ids, here just one, together with the item
                        // itself.
                        presenter.deleteCollection(longs, collect_item_id);
                        break;
                    case 2:
                        if (collect_item_id.getItemType() == 3) {
                            ToastUtils.show(getString(R.string.voice_forward_tips));
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(mContext, SelectRecentChatForwardActivity.class);
                            intent.putExtra("from_activity", "CollectionSubListActivity");
                            // The BC_forward extra is tempKey and userId concatenated, with no
                            // separator.
                            intent.putExtra("BC_forward", collect_item_id.getTempKey() + collect_item_id.getUserId());
                            intent.putExtra("collection_select", collect_item_id.getId());
                            startActivity(intent);
                            mActivity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
                        }
                        break;
                }
            }
        });
        weChatPopMenu.showMenu(this, anchor, rect);
    }


    /**
     * Hides the list and sets the no-result view's type by listType; for example, the voice list
     * (2) uses type 8, and unknown types use 1.
     */
    private void onEmptyDataView() {
        int pageType = 1;
        switch (listType) {
            case 1:
                pageType = 1;
                break;
            case 2:
                pageType = 8;
                break;
            case 3:
                pageType = 0;
                break;
            case 4:
                pageType = 7;
                break;
            case 5:
                pageType = 3;
                break;
            default:
                pageType = 1;
        }

        rlCollectList.setVisibility(View.GONE);
        mNoResultView.setType(pageType);
    }

}
