/*
 * Searches the user's local contacts as the query changes and shows a short list that can be
 * expanded to every match. Each edit resets the display limit to three and asks the presenter to
 * search. onLoad then stores the full result in contactsList and copies its first showContactsSize
 * entries into contactsDisplayData, the list the adapter renders. Tapping the "more" row raises
 * the limit to the full result count and refills the list. Tapping a result resolves the friend in
 * the local repository and opens the chat screen. On Lollipop and later the search bar views are
 * named for a shared-element enter transition, and the keyboard opens once that transition ends.
 */
package rendatro.cn.ui.activity;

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

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.bean.SearchContactsBean;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.dbmodel.user.ContactDBBean;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.presenter.SearchContactsPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.SearchContactsAdapter;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.ObjUtil;

public class SearchContactsActivity extends BaseMvpActivity<SearchContactsPresenter> implements LoadCallBack {
    /**
     * Shared elements are paired by transition name, so these strings are what the search bar,
     * icon and text field are tagged with in initTransition.
     */
    public static final String IV_SEARCH = "iv_Search";
    public static final String TV_SEARCH = "tv_Search";
    public static final String LL_SEARCH = "ll_Search";
    @BindView(R.id.ll_top)
    LinearLayout mLlTop;
    @BindView(R.id.iv_clear)
    ImageView mIvClear;
    @BindView(R.id.cl_search)
    LinearLayout mClSearch;
    LinearLayoutManager linearLayoutManager;
    @BindView(R.id.rv_search_list)
    RecyclerView mRvSearchList;
    @BindView(R.id.tv_haveContacts)
    TextView mTvHaveContacts;
    @BindView(R.id.ll_more_contacts)
    LinearLayout mLlMoreContacts;
    @BindView(R.id.et_search_text)
    EditText mEtSearchText;
    @BindView(R.id.iv_search)
    ImageView mIvSearch;
    /**
     * Collapsed result count. Each new query resets showContactsSize to this value.
     */
    private static int size = 3;
    SearchContactsAdapter mSearchContactsAdapter;
    /**
     * contactsList holds the whole last result. contactsDisplayData is the prefix on screen and is
     * the same object the adapter holds, so it is only ever changed in place with clear and
     * addAll, never reassigned.
     */
    private List<SearchContactsBean> contactsList;
    private List<SearchContactsBean> contactsDisplayData;

    /**
     * Upper bound on how many results are copied into contactsDisplayData. It goes back to size on
     * each edit and becomes the full count after "more" is tapped.
     */
    private int showContactsSize = size;

    /**
     * Cancel uses super.onBackPressed on Lollipop and later so the shared-element return
     * transition can run; older versions finish with the custom animation. Clearing the field
     * fires afterTextChanged, which runs a search for the empty string.
     */
    @OnClick({R.id.bt_cancel, R.id.iv_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_cancel:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    super.onBackPressed();
                } else {
                    finishActivityWithAnim();
                }
                break;
            case R.id.iv_clear:
                mEtSearchText.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public SearchContactsPresenter setPresenter() {
        return new SearchContactsPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_contacts;
    }

    @Override
    public void initData() {
        // initSearchResultListView hands contactsDisplayData to the adapter, so both lists must
        // exist before the view setup runs.
        contactsList = new ArrayList<>();
        contactsDisplayData = new ArrayList<>();
    }

    @Override
    public void initView() {
        setTitleBarPadding(mLlTop);
        initSearchResultListView();
        initTransition();
    }

    private void initSearchResultListView() {
        linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        // The adapter keeps this exact list, which is why later updates mutate it and then call
        // notifyDataSetChanged.
        mSearchContactsAdapter = new SearchContactsAdapter(contactsDisplayData);
        mRvSearchList.setLayoutManager(linearLayoutManager);
        mRvSearchList.setAdapter(mSearchContactsAdapter);
    }

    private void initTransition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The transition is postponed while the names are assigned and resumed right after, so
            // the names are in place before it runs.
            postponeEnterTransition();
            ViewCompat.setTransitionName(mClSearch, LL_SEARCH);
            ViewCompat.setTransitionName(mIvSearch, IV_SEARCH);
            ViewCompat.setTransitionName(mEtSearchText, TV_SEARCH);
            startPostponedEnterTransition();
        }
    }

    @Override
    public void initListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The listener removes itself when the transition ends, so focus and keyboard handling
            // happen only once per entry.
            getWindow().getSharedElementEnterTransition().addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    getWindow().getSharedElementEnterTransition().removeListener(this);
                    if (mEtSearchText != null) {
                        // The 200 ms delay lets the transition settle first. Both null checks
                        // matter because unbinding sets mEtSearchText to null, and the delayed
                        // action may run after that.
                        mEtSearchText.postDelayed(() -> {
                            if (mEtSearchText != null) {
                                mEtSearchText.requestFocus();
                                //弹起键盘
                                openKeyboard(mEtSearchText);
                            }
                        }, 200);
                    }
                }

                @Override
                public void onTransitionCancel(Transition transition) {

                }

                @Override
                public void onTransitionPause(Transition transition) {

                }

                @Override
                public void onTransitionResume(Transition transition) {

                }
            });
        }
        mEtSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String s1 = s.toString();
                // The limit is reset before searching, so a new query shows at most three results
                // even if "more" was tapped for the previous one.
                showContactsSize = size;
                mIvClear.setVisibility(StringUtils.isNotBlank(s1) ? View.VISIBLE : View.GONE);
                // The presenter is called for blank text too. Results arrive asynchronously in
                // onLoad.
                presenter.searchContacts(s1);
            }
        });

        mLlMoreContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit becomes the current result count, so the refill below shows every
                // match. Since contactsList.size() is then not greater than the limit, the more
                // row stays hidden.
                showContactsSize = contactsList.size();
                mLlMoreContacts.setVisibility(View.GONE);
                contactsDisplayData.clear();
                contactsDisplayData.addAll(getMaxContactsDisplayData(contactsList, showContactsSize));
                mSearchContactsAdapter.notifyDataSetChanged();
            }
        });

        mSearchContactsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes contactsDisplayData, which is the adapter's own list, so the
                // two stay aligned.
                SearchContactsBean searchContactsBean = contactsDisplayData.get(position);
                // If the friend id has no local contact row, the tap does nothing.
                ContactDBBean contactByFriendId = LocalRepository.getInstance().getContactByFriendId(searchContactsBean.id);
                if (contactByFriendId != null) {
                    ContentBean contentBean = ObjUtil.convert(contactByFriendId);
                    AppRouterUtil.toChatActivity(mActivity, contentBean);
                }
            }
        });
    }


    @Override
    public void loadData() {

    }

    @Override
    public void onLoad(Object object) {
        // The raw cast assumes the presenter delivers a list of SearchContactsBean. A null or
        // empty list just clears the previous results.
        List<SearchContactsBean> list = (List) object;
        if (list != null && !list.isEmpty()) {
            contactsList.clear();
            contactsList.addAll(list);
        } else {
            contactsList.clear();
        }
        contactsDisplayData.clear();
        contactsDisplayData.addAll(getMaxContactsDisplayData(contactsList, showContactsSize));
        mSearchContactsAdapter.notifyDataSetChanged();
        // The header shows only when something is displayed. The more row shows only when results
        // exceed the limit. For example, 5 results with a limit of 3 show 3 rows plus "more",
        // while 2 results show 2 rows and no "more".
        mTvHaveContacts.setVisibility(contactsDisplayData.isEmpty() ? View.GONE : View.VISIBLE);
        mLlMoreContacts.setVisibility(contactsList.size() > showContactsSize ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns a new list holding the first min(dataList.size(), targetSize) items in order. For
     * example, 5 items with a target of 3 give items 0 to 2, and a target of 0 or an empty input
     * gives an empty list. The local size hides the static field of the same name.
     */
    private List<SearchContactsBean> getMaxContactsDisplayData(List<SearchContactsBean> dataList, int targetSize) {
        List<SearchContactsBean> newList = new ArrayList<>();
        int size = (dataList.size() <= targetSize) ? dataList.size() : targetSize;
        for (int i = 0; i < size; i++) {
            newList.add(dataList.get(i));
        }
        return newList;
    }

    @Override
    public void onLoadFail(String message) {

    }
}
