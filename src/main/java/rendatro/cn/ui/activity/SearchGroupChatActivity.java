package rendatro.cn.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.presenter.SearchGroupChatPresenter;

/**
 * Search over the saved groups of GroupListActivity. It keeps that screen's rows and its pick
 * handling (share, forward, collection, moment, open chat) and only swaps the source of the list.
 */
public class SearchGroupChatActivity extends GroupListActivity {

    private SearchGroupChatPresenter searchPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_group_chat;
    }

    @Override
    public void initHeaderSearchBar() {
        searchPresenter = new SearchGroupChatPresenter(this);
        setTitleBarPadding(findViewById(R.id.ll_top));
        EditText etSearchText = findViewById(R.id.et_search_text);
        View ivClear = findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(v -> etSearchText.setText(""));
        findViewById(R.id.bt_cancel).setOnClickListener(v -> finishActivityWithAnim());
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
                ivClear.setVisibility(key.isEmpty() ? View.GONE : View.VISIBLE);
                if (key.isEmpty()) {
                    onLoad(new ArrayList<>());
                } else {
                    searchPresenter.searchTempList(key);
                }
            }
        });
    }

    @Override
    public void loadData() {
    }

    public void searchTempListSuccess(List<BCConversation> list, String key) {
        onLoad(list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searchPresenter != null) searchPresenter.onDestroy();
    }
}
