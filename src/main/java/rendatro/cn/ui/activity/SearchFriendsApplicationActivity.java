package rendatro.cn.ui.activity;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.SelectedWrapper;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.presenter.SearchFriendsApplicationPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.FriendAdapter;

/**
 * Searches the temporary (non-friend) chats of RecentChatListActivity; a row opens its chat, its
 * swipe button deletes it.
 */
public class SearchFriendsApplicationActivity extends SimpleSearchActivity<SearchFriendsApplicationPresenter> implements LoadCallBack {

    private DisplayData displayData;
    private FriendAdapter mAdapter;

    @Override
    public SearchFriendsApplicationPresenter setPresenter() {
        return new SearchFriendsApplicationPresenter(this);
    }

    @Override
    public void initData() {
        displayData = new DisplayData();
        mAdapter = new FriendAdapter(displayData.getMUsers());
    }

    @Override
    public void initView() {
        super.initView();
        rvSearchList.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.item_content_view) {
                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("BCConversation", displayData.getItemConversation(position));
                startActivityWithAnim(intent);
            } else if (view.getId() == R.id.item_delete) {
                List<String> ids = new ArrayList<>();
                ids.add(displayData.getItemChannelId(position));
                List<SelectedWrapper<BCConversation>> items = new ArrayList<>();
                items.add(displayData.getItem(position));
                presenter.deleteTempList(ids, items);
            }
        });
    }

    @Override
    protected void onSearch(String key) {
        presenter.searchTempList(key);
    }

    public void searchTempListSuccess(List<BCConversation> list, String key) {
        displayData.setData(list);
        mAdapter.notifyDataSetChanged();
    }

    public void searchTempListFail() {
        displayData.clearData();
        mAdapter.notifyDataSetChanged();
    }

    public void deleteTempListSuccess(List<SelectedWrapper<BCConversation>> list) {
        displayData.deleteSelectedWrapperItems(list);
        mAdapter.notifyDataSetChanged();
    }

    public void deleteTempListFail() {
    }

    @Override
    public void onLoad(Object o) {
    }

    @Override
    public void onLoadFail(String msg) {
    }
}
