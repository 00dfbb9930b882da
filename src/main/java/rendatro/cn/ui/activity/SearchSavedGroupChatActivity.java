/*
 * Runs a search screen over saved group chats, backed by SearchSavedGroupChatPresenter. Each edit
 * of the search box is passed to presenter.searchTempList, and the presenter reports back through
 * searchTempListSuccess or searchTempListFail. Those callbacks refill sourceData, the list the
 * adapter holds, and switch between the result list and the no-data page. Tapping a result
 * rebuilds a BCConversation from the locally stored channel and opens ChatActivity. On Lollipop
 * and later the search bar arrives through a shared-element transition, and the keyboard opens
 * only after that transition ends.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Transition;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.dbmodel.channel.ChannelBeanDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.presenter.SearchSavedGroupChatPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.search.SearchAdapter;
import rendatro.cn.ui.adapter.search.bean.content.GroupChatSearchResult;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;

/**
 * 已保存群聊的搜索页面
 **/
public class SearchSavedGroupChatActivity extends BaseMvpActivity<SearchSavedGroupChatPresenter> implements LoadCallBack {

    /**
     * Transition names that initTransition gives to the search bar, its icon and the text field.
     */
    public static final String LL_SEARCH = "ll_Search";
    public static final String IV_SEARCH = "iv_Search";
    public static final String TV_SEARCH = "tv_Search";
    @BindView(R.id.ll_top)
    LinearLayout mLlTop;
    @BindView(R.id.cl_search)
    LinearLayout mClSearch;
    @BindView(R.id.iv_search)
    ImageView mIvSearch;
    @BindView(R.id.et_search_text)
    EditText mEtSearchText;
    @BindView(R.id.iv_clear)
    ImageView mIvClear;
    @BindView(R.id.no_data_page)
    View noDataPage;
    @BindView(R.id.rv_search_list)
    RecyclerView mRvSearchList;
    /**
     * The adapter holds this same list, so results are swapped in place with clear and addAll and
     * never by assigning a new list.
     */
    private List<Object> sourceData;
    private LinearLayoutManager linearLayoutManager;
    private SearchAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_saved_group_chat;
    }

    @Override
    public SearchSavedGroupChatPresenter setPresenter() {
        return new SearchSavedGroupChatPresenter(this);
    }

    @Override
    public void initData() {
        // This must run before initSearchResultListView, which hands this list to the adapter.
        sourceData = new ArrayList<>();
    }

    @Override
    public void initView() {
        setTitleBarPadding(mLlTop);
        initSearchResultListView();
        initTransition();
    }

    @Override
    public void initListener() {
        // Shared-element transitions exist only from Lollipop on, so older devices skip focusing
        // after the animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getSharedElementEnterTransition().addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {

                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    // 动画结束时在获取焦点
                    getWindow().getSharedElementEnterTransition().removeListener(this);
                    // The field is checked again inside the delayed runnable because unbind can
                    // set it to null before the 200 ms delay runs out.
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
                String key = s.toString();
                // The clear icon is shown only while the box holds non-blank text, so "  " hides
                // it.
                mIvClear.setVisibility(StringUtils.isNotBlank(key) ? View.VISIBLE : View.GONE);
                // A blank query hides the no-data page, but the presenter is still called with it,
                // and searchTempListSuccess then settles which views are visible.
                if (TextUtils.isEmpty(key.trim())) {
                    noDataPage.setVisibility(View.INVISIBLE);
                }

                // The raw, untrimmed text is passed on, so " ab" is searched exactly as typed.
                presenter.searchTempList(key);
            }
        });

        adapter.setAdapterListener(new SearchAdapter.AdapterListener() {
            @Override
            public void onClickGroupChat(GroupChatSearchResult obj) {
                super.onClickGroupChat(obj);

                // The tapped result is resolved through the local repository by its channel id,
                // and if no stored channel matches, the tap is ignored.
                ChannelBeanDB channel = LocalRepository.getInstance().getChannelByChannelId(obj.getChatChanelId());
                if (channel == null) return;

                ChannelBean channelBean = ObjUtil.convert(channel);
                BCConversation conversation = new BCConversation();
                conversation.setChannel(channelBean);
                conversation.setChannelId(channelBean.getId());
                conversation.setStatus(channelBean.getStatus());
                conversation.setType(channelBean.getType());
                conversation.setTitle(channelBean.getName());
                // The conversation is tied to the current user through the person id read from the
                // cache.
                conversation.setUserId(WeTalkCacheUtil.readPersonID());

                Intent intent = new Intent(mContext, ChatActivity.class);
                // ChatActivity reads the conversation under the extra key "BCConversation", the
                // class's simple name.
                intent.putExtra(BCConversation.class.getSimpleName(), conversation);
                startActivityWithAnim(intent);
            }
        });
    }

    @Override
    public void onLoad(Object data) {
    }

    @Override
    public void onLoadFail(String errorMsg) {
    }

    @OnClick({R.id.bt_cancel, R.id.iv_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_cancel:
                // On Lollipop and later, cancel leaves through the parent's back handling, and
                // older devices use finishActivityWithAnim instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    super.onBackPressed();
                } else {
                    finishActivityWithAnim();
                }
                break;
            case R.id.iv_clear:
                // Setting empty text fires afterTextChanged, which hides the clear icon and runs
                // the search again with "".
                mEtSearchText.setText("");
                break;
        }

    }

    /**
     * This must run before initListener, which sets the click listener on the adapter created
     * here.
     */
    private void initSearchResultListView() {
        linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

        adapter = new SearchAdapter(sourceData);

        mRvSearchList.setLayoutManager(linearLayoutManager);
        mRvSearchList.setAdapter(adapter);
    }

    private void initTransition() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return; // 5.0以下没有Tran
        // The enter transition is held back while the transition names are assigned and then
        // released, so the names are in place when it starts.
        postponeEnterTransition(); // 延迟Transition动画
        // 给每个共享元素设定与目标Activity中对应view相同的transitionName.
        ViewCompat.setTransitionName(mClSearch, LL_SEARCH);
        ViewCompat.setTransitionName(mIvSearch, IV_SEARCH);
        ViewCompat.setTransitionName(mEtSearchText, TV_SEARCH);
        startPostponedEnterTransition(); // 执行Transition动画
    }

    /**
     * With results, the list is shown and the no-data page hidden. Without results, the page
     * checks the current box text: for "abc" the no-data page appears, and for an empty or blank
     * box both views stay invisible.
     */
    public void searchTempListSuccess(String key, List<GroupChatSearchResult> items) {
        boolean hasData = items != null && items.size() > 0;

        if (hasData) {
            mRvSearchList.setVisibility(View.VISIBLE);
            noDataPage.setVisibility(View.INVISIBLE);
        } else {
            mRvSearchList.setVisibility(View.INVISIBLE);
            String edkey = mEtSearchText.getText().toString().trim();
            if (TextUtils.isEmpty(edkey)) {
                noDataPage.setVisibility(View.INVISIBLE);
            } else {
                noDataPage.setVisibility(View.VISIBLE);
            }
        }

        // Null items leave the list empty, and the adapter is told to redraw in every case.
        sourceData.clear();
        if (items != null) {
            sourceData.addAll(items);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A failure empties the list but leaves the visibility of the list and the no-data page as it
     * was.
     */
    public void searchTempListFail(String key) {
        sourceData.clear();
        adapter.notifyDataSetChanged();
    }
}
