/*
 * Searches the archived conversations and lets the user unarchive several at once. onLoad puts the
 * full archived list into allData. Each edit of the search box asks the presenter to filter
 * allData and copies the matches into searchResult, the list the adapter shows. The confirm button
 * toggles an edit mode that puts check boxes on the results, and ticked rows collect in
 * selectData. The bottom bar sends their channel ids to the presenter, and archivedSuccess clears
 * the archive flag on the conversations it receives, saves them locally, announces the change on
 * RxBus and closes the screen.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.presenter.ArchivedListSearchPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.SharedContactAdapter;
import rendatro.cn.utils.ObjUtil;

public class ArchivedListSearchActivity extends BaseMvpActivity<ArchivedListSearchPresenter> implements LoadCallBack<List<BCConversation>> {
    @BindView(R.id.ll_chat_search)
    LinearLayout llChatSearch;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_search)
    EditText tvSearch;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    @BindView(R.id.rv_create_list)
    RecyclerView rvCreateList;

    private SharedContactAdapter mAdapter;


    /**
     * True while check boxes are shown. It decides whether a row tap toggles selection or opens
     * the chat, and it is passed to the presenter with each search.
     */
    private boolean isEdit = false;
    /**
     * Conversations ticked in edit mode. Entries are removed by channel id, and the bottom bar
     * acts on all that remain.
     */
    private List<BCConversation> selectData;
    /**
     * The archived conversations as last delivered to onLoad. Searches filter this list, and
     * archivedSuccess removes unarchived entries from it.
     */
    private List<BCConversation> allData;
    /**
     * The list handed to the adapter. It is cleared and refilled in place and then followed by
     * notifyDataSetChanged, so this same instance must stay in use.
     */
    private List<BCConversation> searchResult;
    /**
     * Footer holding the empty-result tip. It is inflated once and attached only when a non-empty
     * query finds nothing.
     */
    private View searchResultEmpty;
    /**
     * Event posted on RxBus after conversations are unarchived, so that subscribers can refresh.
     */
    public static final String MARK_ARCHIVE_CHANGE_SEARCH = "mark_archive_change_search";

    @Override
    public ArchivedListSearchPresenter setPresenter() {
        return new ArchivedListSearchPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_archvied_list;
    }

    @Override
    public void initData() {
        allData = new ArrayList<>();
        searchResult = new ArrayList<>();
        selectData = new ArrayList<>();

        // Inflated without a parent because it is only ever attached as the adapter footer.
        searchResultEmpty = getLayoutInflater().inflate(R.layout.item_text, null);
        TextView textView = searchResultEmpty.findViewById(R.id.tips_text);
        textView.setText(R.string.result_search_empty_tip);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvCreateList.setLayoutManager(linearLayoutManager);
        mAdapter = new SharedContactAdapter(searchResult);
        rvCreateList.setAdapter(mAdapter);
    }

    @Override
    public void initView() {
        llChatSearch.setVisibility(View.VISIBLE);
        // Focus and the keyboard are requested after 200 ms. The null check covers the case where
        // unbinding cleared the view fields before the delay ran.
        tvSearch.postDelayed(() -> {
            if (tvSearch != null) {
                tvSearch.requestFocus();
                openKeyboard(tvSearch);
            }
        }, 200);
        // Both labels start in the muted color because there are no results and no selection yet.
        tvDelete.setTextColor(getResources().getColor(R.color.c_ADAFB3));
        tvConfirm.setTextColor(getResources().getColor(R.color.c_ADAFB3));
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(view -> finish());

        // Edit mode toggles only when there are results, and each result's check box flag follows
        // the new mode. The back button is hidden while editing, so the confirm button becomes the
        // way out.
        tvConfirm.setOnClickListener(view -> {
            if (searchResult != null && !searchResult.isEmpty()) {
                if (isEdit) {
                    isEdit = false;
                    tvConfirm.setText(R.string.friend_edit);
                    llBottom.setVisibility(View.GONE);
                    ivBack.setVisibility(View.VISIBLE);
                } else {
                    isEdit = true;
                    llBottom.setVisibility(View.VISIBLE);
                    tvConfirm.setText(R.string.me_top_rtitle);
                    ivBack.setVisibility(View.GONE);
                }
                for (BCConversation model : searchResult) {
                    model.setHasCheckBox(isEdit);
                }
            }
            mAdapter.notifyDataSetChanged();

        });
        tvSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString();
                // The whole query and the current edit flag go to the presenter, and the returned
                // list replaces searchResult entirely.
                List<BCConversation> temp = presenter.searchTarget(key, allData, isEdit);
                searchResult.clear();
                if (temp != null && !temp.isEmpty()) {
                    mAdapter.removeAllFooterView();
                    searchResult.addAll(temp);
                    tvConfirm.setTextColor(getResources().getColor(R.color.c_29C449));
                } else {
                    // With no match, any keyword left on a conversation from an earlier search is
                    // reset to empty.
                    for (BCConversation model : allData) {
                        if (!model.getKeyWord().isEmpty()) {
                            model.setKeyWord("");
                        }
                    }
                    // An empty query shows a blank list with no tip, while a non-empty query with
                    // no match shows the empty-result footer. For example, typing "zz" with no
                    // match adds the footer, and clearing the box removes it again.
                    if (key.isEmpty()) {
                        mAdapter.removeAllFooterView();
                        searchResult.clear();
                    } else {
                        mAdapter.removeAllFooterView();
                        mAdapter.addFooterView(searchResultEmpty);
                    }
                    // Without results there are no edit controls, so edit mode ends and the back
                    // button is shown again.
                    isEdit = false;
                    tvConfirm.setText(R.string.friend_edit);
                    llBottom.setVisibility(View.GONE);
                    ivBack.setVisibility(View.VISIBLE);
                    tvConfirm.setTextColor(getResources().getColor(R.color.c_ADAFB3));
                }
                mAdapter.notifyDataSetChanged();
                // The clear icon shows only for non-blank text. A query of only spaces is still
                // searched, but the icon stays hidden.
                if (StringUtils.isBlank(key)) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });

        // In edit mode, taps on the check box and on the whole row both toggle selection. Outside
        // edit mode, either tap opens the chat for the tapped result.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            BCConversation model = searchResult.get(position);
            switch (view.getId()) {
                // A tap on the check box has already flipped it, so its new state is copied into
                // the model and into selectData.
                case R.id.cb_add:
                    if (isEdit) {
                        CheckBox checkBox = (CheckBox) view;
                        boolean isChecked = checkBox.isChecked();
                        if (isChecked) {
                            searchResult.get(position).setCheckBox(true);
                            selectData.add(searchResult.get(position));
                        } else {
                            searchResult.get(position).setCheckBox(false);
                            if (selectData != null) {
                                // Removal matches by channel id and drops every matching entry, so
                                // repeated additions of one conversation all leave selectData.
                                Iterator<BCConversation> it = selectData.iterator();
                                while (it.hasNext()) {
                                    if (it.next().getChannelId().equals(searchResult.get(position).getChannelId())) {
                                        it.remove();
                                    }
                                }
                            }
                        }
                        // The delete label is muted while nothing is selected and highlighted
                        // otherwise.
                        if (selectData.isEmpty()) {
                            tvDelete.setTextColor(getResources().getColor(R.color.c_ADAFB3));
                        } else {
                            tvDelete.setTextColor(getResources().getColor(R.color.c_29C449));
                        }
                    } else {
                        // Outside edit mode the tapped conversation is passed to ChatActivity with
                        // START_WAY set to true.
                        Intent intent = new Intent();
                        intent.setClass(mContext, ChatActivity.class);
                        intent.putExtra("START_WAY", true);
                        intent.putExtra("BCConversation", model);
                        startActivityWithAnim(intent);
                    }
                    break;
                case R.id.sml_item:

                    // A row tap leaves the check box unchanged, so the code flips it here and
                    // mirrors the change the same way as the check box branch.
                    if (isEdit) {
                        CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_add);
                        boolean isChecked = checkBox.isChecked();
                        if (!isChecked) {
                            checkBox.setChecked(true);
                            searchResult.get(position).setCheckBox(true);
                            selectData.add(searchResult.get(position));
                        } else {
                            searchResult.get(position).setCheckBox(false);
                            checkBox.setChecked(false);
                            if (selectData != null) {
                                Iterator<BCConversation> it = selectData.iterator();
                                while (it.hasNext()) {
                                    if (it.next().getChannelId().equals(searchResult.get(position).getChannelId())) {
                                        it.remove();
                                    }
                                }
                            }
                        }

                        if (selectData.isEmpty()) {
                            tvDelete.setTextColor(getResources().getColor(R.color.c_ADAFB3));
                        } else {
                            tvDelete.setTextColor(getResources().getColor(R.color.c_29C449));
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(mContext, ChatActivity.class);
                        intent.putExtra("START_WAY", true);
                        intent.putExtra("BCConversation", model);
                        startActivityWithAnim(intent);
                    }
                    break;

                default:
                    break;
            }
        });

        ivClear.setOnClickListener(view -> {
            // Setting empty text runs afterTextChanged, which empties the results and hides this
            // icon.
            tvSearch.setText("");
        });
        llBottom.setOnClickListener(view -> {
            // The channel ids of the selected conversations go to the presenter with false,
            // together with the selected objects. An empty selection sends nothing.
            if (!selectData.isEmpty()) {
                List<String> data = new ArrayList<>();
                for (BCConversation bcConversation : selectData) {
                    data.add(bcConversation.getChannelId());
                }
                presenter.archivedMessage(data, false, selectData);
            }
        });
    }


    @Override
    public void onLoad(List<BCConversation> data) {
        // The source list is replaced. Results already on screen are not refreshed until the next
        // text change.
        allData.clear();
        allData.addAll(data);
    }

    @Override
    public void loadData() {
        super.loadData();
        // Requests the archived conversations from the presenter after the base class has done its
        // own loading.
        presenter.getArchivedList();
    }

    /**
     * Each conversation passed in is dropped from allData using BCConversation equality, marked
     * not archived and saved through LocalRepository. The event is then posted and the screen
     * closes, even when data is null or empty.
     */
    public void archivedSuccess(List<BCConversation> data) {
        if (data != null && !data.isEmpty()) {
            for (BCConversation bcConversation : data) {
                allData.remove(bcConversation);
                bcConversation.setMessageArchive(false);
                LocalRepository.getInstance().saveBCConversation(ObjUtil.convert(bcConversation, false));
            }
        }
        RxBus.getInstance().post(MARK_ARCHIVE_CHANGE_SEARCH);
        finish();

    }

    /**
     * Load failures are ignored, which leaves allData as it was.
     */
    @Override
    public void onLoadFail(String err) {
    }
}
