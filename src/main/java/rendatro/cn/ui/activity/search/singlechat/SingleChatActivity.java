/*
 * In-channel search screen. Every edit of the search box sends the raw text and the channel id to
 * the presenter, which answers through onLoad. searchSuccess copies the results into sourceData,
 * the list the adapter shows, and toggles the no-match label. While the query is blank, the
 * search-type buttons are shown instead; the date, media and file buttons open other screens with
 * the same "ChannelId" extra. Tapping a result opens ChatActivity for that message's conversation.
 */
package rendatro.cn.ui.activity.search.singlechat;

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
import rendatro.cn.presenter.SingleChatSearchPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.ChannelFileListActivity;
import rendatro.cn.ui.activity.ChatActivity;
import rendatro.cn.ui.activity.search.groupinner.GroupDateSearchActivity;
import rendatro.cn.ui.activity.search.groupinner.GroupPictureSearchActivity;
import rendatro.cn.ui.adapter.search.GroupInnerSearchAdapter;
import rendatro.cn.ui.adapter.search.bean.GroupInnerChatContent;
import rendatro.cn.utils.ObjUtil;

public class SingleChatActivity extends BaseMvpActivity<SingleChatSearchPresenter> implements LoadCallBack {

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

    private GroupInnerSearchAdapter adapter;
    /**
     * Shared with the adapter, so results are copied into it in place rather than assigned.
     */
    private List<Object> sourceData;
    private String mChannelId;

    @Override
    public SingleChatSearchPresenter setPresenter() {
        return new SingleChatSearchPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_single_chat;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // This id is sent with every search and passed on to each sub-screen opened from
        // onViewClicked.
        mChannelId = intent.getStringExtra("ChannelId");
    }

    @Override
    public void initView() {
        setTitleBarPadding(llTop);
        initSearchResultListView();
    }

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

                // The untrimmed text is what gets searched; the trimmed copy only decides
                // visibility, so input of spaces alone is still sent to the presenter but shown as
                // an empty query.
                String editSearchKey = s.toString();
                String key = s.toString().trim();

                if (TextUtils.isEmpty(key)) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }

                // Runs on every change, including when the box is cleared, so the presenter also
                // receives empty keys.
                presenter.searchKeyWord(mChannelId, editSearchKey);

                // A blank query shows the type buttons and hides both the result list and the
                // no-match label.
                if (TextUtils.isEmpty(key)) {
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
            public void onClickGroupInnerChatContent(GroupInnerChatContent groupInnerChatContent) {
                super.onClickGroupInnerChatContent(groupInnerChatContent);

                BCConversationDB conversationDB = LocalRepository.getInstance().getConversationByID(groupInnerChatContent.getMyMessage().getChannelId());
                if (conversationDB != null) {
                    BCConversation bcConversation = ObjUtil.convert(conversationDB);
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("BCConversation", bcConversation);
                    intent.putExtra("SCROLL_TO_POSITION_BY_ID", groupInnerChatContent.getMyMessage().getLocalId());
                    startActivityWithAnim(intent);
                }
            }
        });
    }

    @Override
    public void onLoad(Object data) {
        searchSuccess((List<Object>) data);
    }

    /**
     * The no-match check reads the box at the time the result arrives, not the key that was
     * searched. For example, results for "x" that come back empty show the label, but the label
     * stays hidden if the box has since been cleared.
     */
    public void searchSuccess(List<Object> data) {
        sourceData.clear();
        sourceData.addAll(data);
        adapter.notifyDataSetChanged();

        String value = etSearchText.getText().toString().trim();
        // The label appears only when the box holds non-blank text and there are no results.
        if (!TextUtils.isEmpty(value) && sourceData.isEmpty()) {
            tvNoMatchResult.setVisibility(View.VISIBLE);
        } else {
            tvNoMatchResult.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onLoadFail(String message) {

    }

    @OnClick({R.id.iv_clear, R.id.bt_cancel, R.id.bt_date, R.id.btn_media, R.id.btn_file})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                // Setting empty text fires afterTextChanged, which hides this button and brings
                // back the type buttons.
                etSearchText.setText("");
                break;
            case R.id.bt_cancel:

                // From API 21 up, the cancel button goes through the superclass back handling;
                // below that, it calls finishActivityWithAnim.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    super.onBackPressed();
                } else {
                    finishActivityWithAnim();
                }
                break;
            case R.id.bt_date:
                enterCalendarPage();
                break;
            case R.id.btn_media:
                enterPicturePage();
                break;
            case R.id.btn_file:
                enterFilePage();
                break;
        }
    }

    /**
     * Each of the three sub-screens receives only the channel id, under the "ChannelId" key.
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
}
