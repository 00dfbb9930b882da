package rendatro.cn.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;

/**
 * Search bar (et_search_text, iv_clear, bt_cancel) over one result list (rv_search_list); every
 * edit calls onSearch with the trimmed text.
 */
public abstract class SimpleSearchActivity<T extends BasePresenter> extends BaseMvpActivity<T> {

    protected EditText etSearchText;
    protected RecyclerView rvSearchList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_friends_application;
    }

    @Override
    public void initView() {
        setTitleBarPadding(findViewById(R.id.ll_top));
        etSearchText = findViewById(R.id.et_search_text);
        rvSearchList = findViewById(R.id.rv_search_list);
        rvSearchList.setLayoutManager(new LinearLayoutManager(mContext));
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
                onSearch(key);
            }
        });
        etSearchText.requestFocus();
        openKeyboard(etSearchText);
    }

    protected abstract void onSearch(String key);
}
