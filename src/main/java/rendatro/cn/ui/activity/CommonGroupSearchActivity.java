/*
 * Searches the group conversations of a user given in the intent and opens a chat from a result.
 * initData asks the presenter to load the user's conversations, which arrive in onLoad and fill
 * srcList. Each text change then has the presenter filter srcList, and it reports back through
 * searchKeyWordSuccess or searchKeyWordFail. searchResult is the adapter's own list, so it is
 * changed in place and followed by notifyDataSetChanged. On Lollipop and later the screen enters
 * with a shared-element transition and then focuses the search field.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Transition;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.presenter.CommonGroupSearchPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.CommonGroupAdapter;

public class CommonGroupSearchActivity extends BaseMvpActivity<CommonGroupSearchPresenter> implements LoadCallBack<List<BCConversation>> {

    /**
     * These three transition names must equal the ones CommonGroupActivity pairs with its header
     * views.
     */
    public static final String LL_SEARCH = "ll_Search";
    public static final String IV_SEARCH = "iv_Search";
    public static final String TV_SEARCH = "tv_Search";

    @BindView(R.id.iv_search)
    ImageView mIvSearch;
    @BindView(R.id.et_search_text)
    EditText mEtSearchText;
    @BindView(R.id.iv_clear)
    ImageView mIvClear;
    @BindView(R.id.ll_top)
    LinearLayout mLlTop;
    @BindView(R.id.cl_search)
    LinearLayout mClSearch;
    @BindView(R.id.rv_search_list)
    RecyclerView mRvSearchList;

    /**
     * The filtered conversations the adapter shows; srcList holds every loaded conversation that
     * searches run over.
     */
    private List<BCConversation> searchResult;
    private CommonGroupAdapter mAdapter;
    private List<BCConversation> srcList;
    private View searchResultEmpty;

    private MUserInfo mUserInfo;

    @Override
    public CommonGroupSearchPresenter setPresenter() {
        return new CommonGroupSearchPresenter(this);
    }

    @Override
    public void initData() {
        searchResult = new ArrayList<>();
        srcList = new ArrayList<>();
        mAdapter = new CommonGroupAdapter(searchResult);
        mUserInfo = (MUserInfo) getIntent().getSerializableExtra(CommonGroupActivity.COMMON_GROUP_LABEL);
        if (mUserInfo != null) {
            presenter.convertData(mUserInfo);
        }
    }

    @Override
    public void initView() {
        setTitleBarPadding(mLlTop);
        initTransition();
        mRvSearchList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRvSearchList.setAdapter(mAdapter);
        // Inflated once and reused as the footer, which is shown only when a search finds nothing.
        searchResultEmpty = getLayoutInflater().inflate(R.layout.item_text, null);
        TextView empty = searchResultEmpty.findViewById(R.id.tips_text);
        empty.setText(getString(R.string.there_no_group));
    }

    @Override
    public void initListener() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Focus and keyboard wait until the shared-element enter transition has finished.
            getWindow().getSharedElementEnterTransition().addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(final Transition transition) {
                }

                @Override
                public void onTransitionEnd(final Transition transition) {
                    // remove this listener
                    getWindow().getSharedElementEnterTransition().removeListener(this);

                    // The listener removes itself first, so the focus step runs only once. The
                    // view is null-checked again inside the delayed task, because the bindings may
                    // have been cleared during the 200 ms wait.
                    if (mEtSearchText != null) {
                        mEtSearchText.postDelayed(() -> {
                            if (mEtSearchText != null) {
                                mEtSearchText.requestFocus();
                                openKeyboard(mEtSearchText);
                            }
                        }, 200);
                    }
                }

                @Override
                public void onTransitionCancel(final Transition transition) {
                }

                @Override
                public void onTransitionPause(final Transition transition) {
                }

                @Override
                public void onTransitionResume(final Transition transition) {
                }
            });
        }

        mEtSearchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                // A blank keyword such as "  " is not searched; results, footer and highlight are
                // cleared, so an emptied field shows an empty list without the "no group" message.
                if (StringUtils.isNotBlank(keyword)) {
                    presenter.searchTempList(keyword, srcList);
                } else {
                    searchResult.clear();
                    mAdapter.removeAllFooterView();
                    mAdapter.setKeyWord("");
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                // The position indexes searchResult directly, because this adapter has no header
                // added.
                case R.id.sml_item:
                    Intent intent = new Intent();
                    intent.setClass(mContext, ChatActivity.class);
                    intent.putExtra("BCConversation", searchResult.get(position));
                    startActivityWithAnim(intent);
                    break;
                default:
                    // do nothing
                    break;
            }
        });
    }


    @OnClick({R.id.bt_cancel, R.id.iv_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_cancel:
                // On Lollipop and later, the back path runs through onBackPressed so the activity
                // can finish with its transition; older versions use the base class's animated
                // finish.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    super.onBackPressed();
                } else {
                    finishActivityWithAnim();
                }
                break;
            case R.id.iv_clear:
                // Clearing the text fires afterTextChanged with an empty string, which empties the
                // results.
                mEtSearchText.setText("");
                break;
        }
    }

    private void initTransition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The enter transition is held while the transition names are assigned, then released
            // straight away.
            postponeEnterTransition();
            ViewCompat.setTransitionName(mClSearch, LL_SEARCH);
            ViewCompat.setTransitionName(mIvSearch, IV_SEARCH);
            ViewCompat.setTransitionName(mEtSearchText, TV_SEARCH);
            startPostponedEnterTransition();
        }
    }

    @Override
    public void onLoad(List<BCConversation> data) {
        // Only the source list is replaced; the displayed results stay as they are until the next
        // text change triggers a search.
        srcList.clear();
        srcList.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    public void searchKeyWordSuccess(String keyword, List<BCConversation> res) {
        // Footers are removed on every result; the empty-result footer is added back only when
        // nothing matched.
        searchResult.clear();
        if (res.isEmpty()) {
            mAdapter.removeAllFooterView();
            mAdapter.addFooterView(searchResultEmpty);
        } else {
            mAdapter.removeAllFooterView();
        }
        searchResult.addAll(res);
        mAdapter.setKeyWord(keyword);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * On failure only the highlight keyword is updated; the previous results stay on screen.
     */
    public void searchKeyWordFail(String keyword, String reason) {
        mAdapter.setKeyWord(keyword);
    }

    /**
     * A load failure is ignored, so srcList stays as it was.
     */
    @Override
    public void onLoadFail(String reason) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_friends_application;
    }

}
