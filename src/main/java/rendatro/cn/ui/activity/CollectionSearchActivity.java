package rendatro.cn.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.bean.CollectItemBean;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.presenter.CollectionSearchPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.CollectionListAdapter;
import rendatro.cn.utils.AppRouterUtil;

/**
 * Searches the local collection. With an empty query the type row (ll_search_type) offers the
 * category lists of CollectionSubListActivity; a result opens its details, or with a "BC_LIST"
 * conversation is forwarded there.
 */
public class CollectionSearchActivity extends BaseMvpActivity<CollectionSearchPresenter> implements LoadCallBack<List<CollectItemBean>> {

    LinearLayout llSearchType;
    RecyclerView rvSearchList;
    TextView tvNoMatchResult;
    LinearLayout llTop;
    LinearLayout clSearch;
    ImageView ivSearch;
    EditText etSearchText;
    ImageView mIvClear;

    private static final int[] TYPE_IDS = {R.id.tv_type_pic, R.id.tv_type_voice, R.id.tv_type_record, R.id.tv_type_location, R.id.tv_type_file};
    private final List<CollectItemBean> datas = new ArrayList<>();
    private CollectionListAdapter mAdapter;
    private BCConversation bcConversation;

    @Override
    public int getLayoutId() {
        return R.layout.activity_collection_search;
    }

    @Override
    public CollectionSearchPresenter setPresenter() {
        return new CollectionSearchPresenter(this);
    }

    @Override
    public void initData() {
        bcConversation = (BCConversation) getIntent().getSerializableExtra("BC_LIST");
    }

    @Override
    public void initView() {
        setTitleBarPadding(llTop);
        mAdapter = new CollectionListAdapter(datas);
        rvSearchList.setLayoutManager(new LinearLayoutManager(this));
        rvSearchList.setAdapter(mAdapter);
        mIvClear.setVisibility(View.GONE);
        etSearchText.requestFocus();
    }

    @Override
    public void initListener() {
        for (int i = 0; i < TYPE_IDS.length; i++) {
            final int listType = i + 1;
            findViewById(TYPE_IDS[i]).setOnClickListener(v -> {
                Intent intent = new Intent(mContext, CollectionSubListActivity.class);
                intent.putExtra("collection_list_type", listType);
                intent.putExtra("BC_LIST", bcConversation);
                startActivityWithAnim(intent);
            });
        }
        etSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString().trim();
                mIvClear.setVisibility(key.isEmpty() ? View.GONE : View.VISIBLE);
                llSearchType.setVisibility(key.isEmpty() ? View.VISIBLE : View.GONE);
                if (key.isEmpty()) {
                    onLoad(new ArrayList<>());
                    tvNoMatchResult.setVisibility(View.GONE);
                } else {
                    presenter.searchByKey(key);
                }
            }
        });
        mAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            if (view.getId() != R.id.ll_container) return;
            if (bcConversation != null) {
                AppRouterUtil.toForwardCollectionFragment(this, bcConversation, datas.get(i).getId(), "");
            } else {
                Intent intent = new Intent(this, CollectionDetailsActivity.class);
                intent.putExtra("collection_item_id", datas.get(i).getId());
                startActivityWithAnim(intent);
            }
        });
    }

    @Override
    public void onLoad(List<CollectItemBean> list) {
        datas.clear();
        datas.addAll(list);
        mAdapter.notifyDataSetChanged();
        tvNoMatchResult.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadFail(String msg) {
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                etSearchText.setText("");
                break;
            case R.id.bt_cancel:
                finishActivityWithAnim();
                break;
        }
    }
}
