package rendatro.cn.ui.activity;

import android.content.Intent;

import com.belvelor.framework.model.AitGroupUser;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.presenter.SearchGroupPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.SelectFriendAdapter;

/**
 * Searches the members of group SELECT_CHANNEL_ID for the @ picker; the picked member goes back as
 * SelectGroupMembersActivity.GROUP_AIT_USER.
 */
public class SearchGroupActivity extends SimpleSearchActivity<SearchGroupPresenter> implements LoadCallBack<List<ContentBean>> {

    private final List<ContentBean> members = new ArrayList<>();
    private final List<ContentBean> results = new ArrayList<>();
    private SelectFriendAdapter mAdapter;
    private String channelId;
    private String lastKey;

    @Override
    public SearchGroupPresenter setPresenter() {
        return new SearchGroupPresenter(this);
    }

    @Override
    public void initData() {
        channelId = getIntent().getStringExtra("SELECT_CHANNEL_ID");
        mAdapter = new SelectFriendAdapter(results);
    }

    @Override
    public void initView() {
        super.initView();
        rvSearchList.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ll_item) {
                ContentBean contentBean = results.get(position);
                AitGroupUser aitGroupUser = new AitGroupUser();
                aitGroupUser.setUserId(contentBean.getTargetUserId());
                aitGroupUser.setUserName(contentBean.getTargetUser().getAltName(null));
                Intent intent = new Intent();
                intent.putExtra(SelectGroupMembersActivity.GROUP_AIT_USER, aitGroupUser);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void loadData() {
        presenter.getGroupMember(channelId);
    }

    @Override
    protected void onSearch(String key) {
        lastKey = key;
        results.clear();
        results.addAll(presenter.getSearchGroupMember(key, members));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoad(List<ContentBean> data) {
        members.clear();
        members.addAll(data);
        if (lastKey != null) {
            onSearch(lastKey);
        }
    }

    @Override
    public void onLoadFail(String msg) {
    }
}
