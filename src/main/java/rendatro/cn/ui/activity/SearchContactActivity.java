package rendatro.cn.ui.activity;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.presenter.SearchContactPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.SelectFriendAdapter;

/**
 * Searches the local contacts for SelectContactActivity and returns the picked user as
 * SELECTED_CONTACT_RESULT.
 */
public class SearchContactActivity extends SimpleSearchActivity<SearchContactPresenter> implements LoadCallBack<List<ContentBean>> {

    private final List<ContentBean> allContacts = new ArrayList<>();
    private final List<ContentBean> results = new ArrayList<>();
    private SelectFriendAdapter mAdapter;

    @Override
    public SearchContactPresenter setPresenter() {
        return new SearchContactPresenter(this);
    }

    @Override
    public void initData() {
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
                Intent intent = new Intent();
                intent.putExtra(SelectContactActivity.SELECTED_CONTACT_RESULT, results.get(position).getTargetUser());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void loadData() {
        presenter.getContactsFromDB();
    }

    @Override
    protected void onSearch(String key) {
        results.clear();
        if (!key.isEmpty()) results.addAll(presenter.searchFriendToGroup(key, allContacts));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoad(List<ContentBean> data) {
        allContacts.clear();
        allContacts.addAll(data);
        onSearch(etSearchText.getText().toString().trim());
    }

    @Override
    public void onLoadFail(String msg) {
    }
}
