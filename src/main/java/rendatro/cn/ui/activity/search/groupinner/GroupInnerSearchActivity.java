/*
 * Searches the messages of one channel as the user types and links to that channel's participant,
 * date, media and file pages. Every edit of the search box asks GroupInnerSearchPresenter for
 * matches. The presenter answers through LoadCallBack.onLoad, which refills the list shown by
 * GroupInnerSearchAdapter. The trimmed text decides whether the shortcut buttons or the result
 * list are visible, and tapping a result opens ChatActivity at that message. The ChannelId extra
 * read in initData is passed on to each page launched from here.
 */
package rendatro.cn.ui.activity.search.groupinner;

import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.presenter.GroupInnerSearchPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.ChannelFileListActivity;
import rendatro.cn.ui.activity.ChatActivity;
import rendatro.cn.ui.adapter.search.GroupInnerSearchAdapter;
import rendatro.cn.ui.adapter.search.bean.GroupInnerChatContent;
import rendatro.cn.utils.ObjUtil;

/**
 * 群组内 搜索
 */
public class GroupInnerSearchActivity extends BaseMvpActivity<GroupInnerSearchPresenter> implements LoadCallBack {
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.et_search_text)
    EditText etSearchText;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.ll_search_type)
    LinearLayout llSearchType;
    @BindView(R.id.rv_search_list)
    RecyclerView rvSearchList;
    @BindView(R.id.tv_no_match_result)
    TextView tvNoMatchResult;
    /**
     * Set from the ChannelId extra, and sent with every search and every page launch.
     */
    private String mChannelId;
    /**
     * The list given to the adapter's constructor. searchSuccess refills it in place rather than
     * assigning a new list.
     */
    private List<Object> sourceData;
    private GroupInnerSearchAdapter adapter;

    @Override
    public GroupInnerSearchPresenter setPresenter() {
        return new GroupInnerSearchPresenter(this);
    }

    @Override
    public void initData() {
        mChannelId = getIntent().getStringExtra("ChannelId");
    }

    @Override
    public void initView() {
        setTitleBarPadding(llTop);
        initSearchResultListView();
    }

    /**
     * The adapter is created here, in initView. initListener then calls setAdapterListener on it,
     * so initView must run first.
     */
    private void initSearchResultListView() {
        sourceData = new ArrayList<>();
        adapter = new GroupInnerSearchAdapter(sourceData);
        rvSearchList.setLayoutManager(new LinearLayoutManager(rvSearchList.getContext()));
        rvSearchList.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        etSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                ivClear.setVisibility(TextUtils.isEmpty(keyword.trim()) ? View.GONE : View.VISIBLE);
                // The raw text is sent on every change, including when the box is emptied. Only
                // the visibility below depends on the trimmed text.
                presenter.searchKeyWord(mChannelId, keyword);

                // Whitespace-only text counts as empty: the shortcut buttons show, and the result
                // list and the no-match text are hidden.
                if (TextUtils.isEmpty(keyword.trim())) {
                    llSearchType.setVisibility(View.VISIBLE);
                    rvSearchList.setVisibility(View.INVISIBLE);
                    tvNoMatchResult.setVisibility(View.INVISIBLE);
                } else {
                    llSearchType.setVisibility(View.INVISIBLE);
                    rvSearchList.setVisibility(View.VISIBLE);
                }
            }
        });

        adapter.setAdapterListener(new GroupInnerSearchAdapter.AdapterListener() {
            @Override
            public void onClickGroupInnerChatContent(GroupInnerChatContent content) {
                // Nothing opens when the message's channel has no conversation in the local store.
                super.onClickGroupInnerChatContent(content);
                BCConversationDB conversationByID = LocalRepository.getInstance().getConversationByID(content.getMyMessage().getChannelId());
                if (conversationByID != null) {
                    BCConversation conversation = ObjUtil.convert(conversationByID);
                    // 进入会话界面
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("BCConversation", conversation);
                    // ChatActivity receives the conversation and the local id of the message to
                    // scroll to, the same extras GroupDateSearchActivity sends.
                    intent.putExtra("SCROLL_TO_POSITION_BY_ID", content.getMyMessage().getLocalId());
                    startActivityWithAnim(intent);
                }
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_inner_search;
    }

    @OnClick({R.id.iv_clear, R.id.bt_cancel, R.id.bt_participant, R.id.bt_date, R.id.btn_media, R.id.btn_file})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Setting empty text fires afterTextChanged, which hides the clear icon, shows the
            // shortcuts and searches with an empty keyword.
            case R.id.iv_clear:
                // 清空 关键字
                etSearchText.setText("");
                break;
            case R.id.bt_cancel:
                // From API 21 the platform back handling closes the page. Older versions use
                // finishActivityWithAnim.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    super.onBackPressed();
                } else {
                    finishActivityWithAnim();
                }
                break;
            case R.id.bt_participant:
                // 成员
                enterGroupParticipantListPage();
                break;
            case R.id.bt_date:
                // 时间 日历
                enterCalendarPage();
                break;
            case R.id.btn_media:
                // 图片/视频
                enterPicturePage();
                break;
            case R.id.btn_file:
                // 文件
                enterFilePage();
                break;
        }
    }

    private void enterGroupParticipantListPage() {
        Intent intent = new Intent(this, GroupParticipantListActivity.class);
        intent.putExtra("ChannelId", mChannelId);
        startActivityWithAnim(intent);
    }

    /**
     * GroupDateSearchActivity reads this same ChannelId key in its initData.
     */
    private void enterCalendarPage() {
        Intent intent = new Intent(this, GroupDateSearchActivity.class);
        intent.putExtra("ChannelId", mChannelId);
        startActivityWithAnim(intent);
    }

    private void enterPicturePage() {
        Intent intent = new Intent(this, GroupPictureSearchActivity.class);
        intent.putExtra("ChannelId", mChannelId);
        startActivityWithAnim(intent);
    }

    private void enterFilePage() {
        Intent intent = new Intent(this, ChannelFileListActivity.class);
        intent.putExtra("ChannelId", mChannelId);
        startActivityWithAnim(intent);
    }

    @Override
    public void onLoad(Object data) {
        // Unchecked cast: data must be a List, or this throws ClassCastException.
        searchSuccess((List<Object>) data);
    }

    /**
     * A failure leaves the last results and all visibility unchanged.
     */
    @Override
    public void onLoadFail(String errMessage) {
    }

    /**
     * Replaces the contents and redraws the whole list. The no-match text shows only when the
     * trimmed keyword is non-empty and the result is empty; an empty keyword keeps it hidden
     * whatever arrives.
     */
    public void searchSuccess(List<Object> response) {
        sourceData.clear();
        sourceData.addAll(response);
        adapter.notifyDataSetChanged();

        if (!TextUtils.isEmpty(etSearchText.getText().toString().trim()) && sourceData.isEmpty()) {
            tvNoMatchResult.setVisibility(View.VISIBLE);
        } else {
            tvNoMatchResult.setVisibility(View.INVISIBLE);
        }
    }
}
