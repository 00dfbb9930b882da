/*
 * Lets the user pick one or several recent conversations and send the message passed in the intent
 * to each of them. Search results from the presenter fill sourceData, which backs the vertical
 * list. In multiple-choice mode the picked conversations go into checkedConversations, which backs
 * the horizontal chip row, and each row's isCheckBox flag follows membership in that list by
 * channel id. Changes to the selection are followed by refreshing both adapters, the chip layout
 * (numbers) and the selected state of the multiple-choice button. Sending reuses the one shared
 * message object: it stamps it with each target's channel, a network-based time and a temp key,
 * then hands it to the socket manager and the chat manager.
 */
package rendatro.cn.ui.activity.share;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.onActivityForResult.OnActivityForResultCallback;
import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.manager.StompWebSocketManger;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.ui.activity.CreateGroupChatActivity;
import rendatro.cn.ui.activity.forward.RecentChatContract;
import rendatro.cn.ui.activity.forward.RecentChatPresenter;
import rendatro.cn.ui.adapter.RoundViewGroupAdapter;
import rendatro.cn.ui.adapter.search.SearchAdapter;
import rendatro.cn.ui.adapter.search.bean.content.BaseSearchResult;
import rendatro.cn.utils.IOSSelectConfDialogUtil;
import rendatro.cn.utils.WeTalkCacheUtil;

public class SharedContactActivity extends BaseMvpActivity<RecentChatPresenter> implements RecentChatContract.View {


    /**
     * Request code used when opening CreateGroupChatActivity from the group-choice row.
     */
    public static final int GET_SHARED_BY_CONTACT_OK = 1012;
    /**
     * Intent extra keys: Share_Message carries the MyMessage to send, and the other two forward
     * the current mode and selection to the group screen.
     */
    public static final String Share_Message = "Share_Message";
    public static final String IS_MULTIPLE_CHOICE = "is_multiple_choice";
    public static final String HAS_SELECTED_BC = "has_selected_bc";
    /**
     * A single instance serves every target, so channel, time and key are overwritten before each
     * send.
     */
    private MyMessage mShareMessage;
    @BindView(R.id.tv_cancels)
    TextView tvCancels;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_multiple_choice)
    TextView tvMultipleChoice;
    @BindView(R.id.tv_setting_title)
    TextView tvSettingTitle;
    @BindView(R.id.rv_create_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_search_text)
    EditText mEtSearchText;
    @BindView(R.id.rl_roundview)
    RecyclerView rlRounds;
    @BindView(R.id.iv_search)
    View mLvSearch;
    @BindView(R.id.ll_chat_search)
    LinearLayout llChatSearch;
    /**
     * False means a tap on a row goes straight to the confirm dialog for that one conversation.
     */
    private boolean isMultipleChoice = false;
    private SearchAdapter mAdapter;
    private RoundViewGroupAdapter hAdapter;
    /**
     * Previous search text, kept so that clearing a search still triggers a query that restores
     * the full list.
     */
    private String lastSearchKey;
    /**
     * Picked conversations in pick order. The item click handler refuses a tenth pick, and the
     * last entry is the newest chip, which the Delete key acts on.
     */
    private List<BCConversation> checkedConversations;
    // 需要展示的会话界面源数据
    private List<Object> sourceData;
    /**
     * Footer shown under the list when a query returns no rows; it is inflated once and re-added
     * as needed by searchKeyWordSuccess.
     */
    private View searchResultEmpty;

    @Override
    public RecentChatPresenter setPresenter() {
        return new RecentChatPresenter(this);
    }

    @Override
    public void onLoad(Object object) {

    }

    @Override
    public void onLoadFail(String msg) {

    }

    @Override
    public void initData() {
        // getSerializableExtra returns null when the extra is absent, in which case the user id is
        // not set.
        mShareMessage = (MyMessage) getIntent().getSerializableExtra(Share_Message);
        if (mShareMessage != null) {
            mShareMessage.setUserId(WeTalkCacheUtil.readPersonID());
        }
        // These lists are filled and cleared in place for the rest of the screen's life, and
        // refreshes go through notifyDataSetChanged rather than handing the adapters new lists.
        checkedConversations = new ArrayList<>();
        sourceData = new ArrayList<>();
        mAdapter = new SearchAdapter(sourceData);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter);

        // Horizontal row of chips for the picked conversations.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        rlRounds.setLayoutManager(linearLayoutManager);
        hAdapter = new RoundViewGroupAdapter(checkedConversations);
        rlRounds.setAdapter(hAdapter);

    }

    @Override
    public void initView() {
        tvMultipleChoice.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.choice_one_chat);
        tvCancels.setText(R.string.close);
        tvSettingTitle.setText(R.string.choice_from_contact);
        tvMultipleChoice.setText(R.string.multiple_choice);
        // Selected even though nothing is picked yet; entering multiple mode resets it to match
        // the selection size.
        tvMultipleChoice.setSelected(true);
        // Inflated without a parent because it is only ever attached as an adapter footer.
        searchResultEmpty = getLayoutInflater().inflate(R.layout.item_text, null);
    }

    @Override
    public void initListener() {
        mEtSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchKey = s.toString();
                // A query runs when either the new or the previous text is non-blank. For example,
                // going from "ab" to "" queries with "" and restores the full list, while going
                // from "" to "" again skips the query.
                if (StringUtils.isNotBlank(searchKey) || StringUtils.isNotBlank(lastSearchKey))
                    presenter.querySessionByKey(searchKey);
                lastSearchKey = searchKey;
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            BaseSearchResult item = (BaseSearchResult) mAdapter.getItem(position);
            BCConversation bcConversation = item.bcConversation;
            // In multiple mode a tap toggles the row's checkbox and the chip list together.
            if (isMultipleChoice) {
                CheckBox checkBox = view.findViewById(R.id.cb_add);
                if (!checkBox.isChecked()) {
                    // With nine already picked, size is 9 and the pick is refused with a toast.
                    if (checkedConversations.size() < 9) {
                        checkBox.setChecked(true);
                        addChecked(item);
                    } else {
                        ToastUtils.show(getString(R.string.max_select_nine_bc));
                    }
                } else {
                    checkBox.setChecked(false);
                    removeChecked(item);
                }
            } else {
                // In single mode the tapped conversation is wrapped in a list for the confirm
                // dialog. Confirming sends and closes the screen; declining only dismisses the
                // dialog.
                List<BCConversation> list = new ArrayList<>();
                list.add(bcConversation);
                IOSSelectConfDialogUtil.showAlert(mContext, list, mShareMessage.getShareText(), mShareMessage.getType(), (dialog, isConf) -> {
                    if (isConf) {
                        if (mShareMessage == null) return;
                        // For each target, mShareMessage gets the channel id, a creation time from
                        // NetTimeUtil and a fresh temp key before it is passed to the socket
                        // manager and then the chat manager.
                        for (BCConversation bcConversation1 : list) {
                            mShareMessage.setChannelId(bcConversation1.getChannelId());
                            Timestamp createTime = new Timestamp(NetTimeUtil.currentTimeMillis());
                            mShareMessage.setCreatedAt(createTime);
                            mShareMessage.setTempKeyByNetTime();
                            mShareMessage.setNeedPlay(true);
                            mShareMessage.setStatus(999);
                            StompWebSocketManger.getInstance().handleMessage(mShareMessage);
                            ChatManger.getInstance().sendMsg(mShareMessage);
                        }
                        dialog.dismiss();
                        finish();
                    } else {
                        dialog.dismiss();
                    }
                }, true);
            }

        });
        hAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                // Tapping a chip's avatar removes it through the conversation overload, which also
                // unchecks the matching row if it is in the current results.
                case R.id.riv_header:
                    BCConversation item = hAdapter.getItem(position);
                    removeChecked(item);
                    break;
                default:
                    break;
            }
        });
        // Delete acts on the chips only while the search text is empty, in two steps on ACTION_DOWN.
        // The first press highlights the newest chip and the second removes it. Returning false
        // lets the EditText still handle the key.
        mEtSearchText.setOnKeyListener((v, keyCode, event) -> {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DEL:
                    if (event.getAction() == KeyEvent.ACTION_DOWN && mEtSearchText.getText().length() == 0) {
                        if (checkedConversations.size() > 0) {
                            // The newest chip is the last element, for example index 2 when three
                            // are picked.
                            BCConversation bcConversation = checkedConversations.get(checkedConversations.size() - 1);
                            if (!bcConversation.isSelected()) {
                                bcConversation.setSelected(true);
                                hAdapter.notifyDataSetChanged();
                            } else {
                                removeChecked(bcConversation);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        });
    }

    /**
     * Marks the row checked, appends its conversation as a new chip, re-lays out the chip row,
     * refreshes both lists and scrolls to the new chip.
     */
    private void addChecked(BaseSearchResult item) {
        BCConversation conversation = item.bcConversation;
        item.isCheckBox = true;
        // A new chip starts unhighlighted, so the next Delete press highlights it rather than
        // removing it.
        conversation.setSelected(false);
        checkedConversations.add(conversation);
        numbers();
        hAdapter.notifyDataSetChanged();
        mAdapter.notifyDataSetChanged();
        tvMultipleChoice.setSelected(checkedConversations.size() > 0);
        // Scrolls to the last index, for example position 2 after the third pick.
        rlRounds.scrollToPosition(checkedConversations.size() - 1);
    }

    /**
     * Used from list taps, where the row object is already at hand, so no lookup by channel id is
     * needed.
     */
    private void removeChecked(BaseSearchResult item) {
        item.isCheckBox = false;
        mAdapter.notifyDataSetChanged();
        BCConversation conversation = item.bcConversation;
        conversation.setSelected(false);
        checkedConversations.remove(conversation);
        numbers();
        hAdapter.notifyDataSetChanged();
        tvMultipleChoice.setSelected(checkedConversations.size() > 0);
    }

    /**
     * Used from chips and the Delete key, where only the conversation is known.
     */
    private void removeChecked(BCConversation conversation) {
        // 先在源数据查找，更新
        BaseSearchResult row = getData(conversation.getChannelId());
        if (row != null) {
            row.isCheckBox = false;
            mAdapter.notifyDataSetChanged();
        }
        conversation.setSelected(false);
        checkedConversations.remove(conversation);
        numbers();
        hAdapter.notifyDataSetChanged();
        tvMultipleChoice.setSelected(checkedConversations.size() > 0);
    }

    /**
     * Linear scan of the current results that returns the first row whose conversation has this
     * channel id, or null. Entries that are not BaseSearchResult are skipped.
     */
    private BaseSearchResult getData(String channelId) {
        for (Object searchResult : sourceData) {
            if (searchResult instanceof BaseSearchResult) {
                BaseSearchResult bcConversation = (BaseSearchResult) searchResult;
                if (bcConversation.bcConversation.getChannelId().equals(channelId)) {
                    return bcConversation;
                }
            }
        }
        return null;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_shared_contact;
    }

    @Override
    public void loadData() {
        // Asks the presenter for every session; there is no search key at startup.
        presenter.queryAllSession();
    }

    /**
     * Click handler for the group-choice row, the cancel/close text and the multiple-choice/send
     * text.
     */
    @OnClick({R.id.ll_choose_group, R.id.tv_cancels, R.id.tv_multiple_choice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_choose_group:
                // Opens the group screen with the message, the current mode and the current
                // selection. ArrayList is Serializable, which makes the cast on the selection
                // succeed.
                Intent intent = new Intent();
                intent.setClass(mContext, CreateGroupChatActivity.class);
                intent.putExtra(SharedContactActivity.Share_Message, mShareMessage);
                intent.putExtra(SharedContactActivity.IS_MULTIPLE_CHOICE, isMultipleChoice);
                intent.putExtra(SharedContactActivity.HAS_SELECTED_BC, (Serializable) checkedConversations);
                OnActivityForResultUtils.startActivityForResult(mActivity, GET_SHARED_BY_CONTACT_OK, intent, new OnActivityForResultCallback() {
                    @Override
                    public void result(Integer requestCode, Intent data) {

                    }

                    @Override
                    public void success(Integer requestCode, Intent data) {
                        switch (requestCode) {
                            case RESULT_OK:
                                if (isMultipleChoice) {
                                    List<BCConversation> conversationList = (List<BCConversation>) data.getSerializableExtra("multiple_choice_list");
                                    if (conversationList != null && !conversationList.isEmpty()) {
                                        // addAll appends without checking whether a conversation
                                        // is already in the list.
                                        checkedConversations.addAll(conversationList);
                                        // 遍历checkedConversations,跟sourceData进行比较，更新到boolean选择 方便底下列表显示
                                        Map<String, BaseSearchResult> map = new HashMap<>();
                                        for (Object searchResult : sourceData) {
                                            if (searchResult instanceof BaseSearchResult) {
                                                BaseSearchResult baseSearchResult = (BaseSearchResult) searchResult;
                                                String channelId = baseSearchResult.bcConversation.getChannelId();
                                                map.put(channelId, baseSearchResult);
                                            }
                                        }
                                        // 原始数据变更 设置为true选中效果
                                        for (BCConversation checkedConversation : checkedConversations) {
                                            BaseSearchResult baseSearchResult = map.get(checkedConversation.getChannelId());
                                            if (baseSearchResult != null) {
                                                baseSearchResult.isCheckBox = true;
                                            }
                                        }
                                        numbers();
                                        hAdapter.notifyDataSetChanged();
                                        mAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    finish();
                                }
                                break;
                            case RESULT_CANCELED:
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void cancel(Intent data) {

                    }
                });
                break;
            case R.id.tv_cancels:
                // In multiple mode this button means cancel: it drops back to single mode, clears
                // the selection, hides the chips and removes the checkboxes from the rows. In
                // single mode it closes the screen.
                if (isMultipleChoice) {
                    isMultipleChoice = false;
                    tvTitle.setText(R.string.choice_one_chat);
                    tvMultipleChoice.setText(R.string.multiple_choice);
                    tvCancels.setText(R.string.close);
                    rlRounds.setVisibility(View.GONE);
                    // Restores the same selected state that initView sets at startup.
                    tvMultipleChoice.setSelected(true);
                    checkedConversations.clear();
                    hAdapter.notifyDataSetChanged();
                    numbers();
                    for (Object searchResult : sourceData) {
                        if (searchResult instanceof BaseSearchResult) {
                            BaseSearchResult baseSearchResult = (BaseSearchResult) searchResult;
                            baseSearchResult.isHasCheckBox = false;
                            baseSearchResult.isCheckBox = false;
                            baseSearchResult.bcConversation.setSelected(false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    finish();
                }
                break;
            case R.id.tv_multiple_choice:
                // The first tap enters multiple mode and shows checkboxes on the rows already
                // loaded. Rows loaded later get the flag in searchKeyWordSuccess.
                if (!isMultipleChoice) {
                    isMultipleChoice = true;
                    tvCancels.setText(R.string.cancel);
                    tvTitle.setText(R.string.choice_multiple_chat);
                    tvMultipleChoice.setText(R.string.me_top_rtitle);
                    tvMultipleChoice.setSelected(this.checkedConversations.size() > 0);
                    rlRounds.setVisibility(View.VISIBLE);
                    for (Object searchResult : sourceData) {
                        if (searchResult instanceof BaseSearchResult) {
                            BaseSearchResult baseSearchResult = (BaseSearchResult) searchResult;
                            baseSearchResult.isHasCheckBox = true;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Once in multiple mode, this button acts as send, showing a confirm dialog
                    // that lists all picks. It does nothing while the selection is empty.
                    if (this.checkedConversations != null && !this.checkedConversations.isEmpty()) {
                        IOSSelectConfDialogUtil.showAlert(mContext, this.checkedConversations, mShareMessage.getShareText(), mShareMessage.getType(), (dialog, isConf) -> {
                            if (isConf) {
                                if (mShareMessage == null) return;
                                // Sends go out in pick order, one per selected conversation, all
                                // with the same message object.
                                for (BCConversation bcConversation1 : this.checkedConversations) {
                                    mShareMessage.setChannelId(bcConversation1.getChannelId());
                                    Timestamp createTime = new Timestamp(NetTimeUtil.currentTimeMillis());
                                    mShareMessage.setCreatedAt(createTime);
                                    mShareMessage.setTempKeyByNetTime();
                                    mShareMessage.setNeedPlay(true);
                                    mShareMessage.setStatus(999);
                                    StompWebSocketManger.getInstance().handleMessage(mShareMessage);
                                    ChatManger.getInstance().sendMsg(mShareMessage);
                                }
                                dialog.dismiss();
                                finish();
                            } else {
                                dialog.dismiss();
                            }
                        }, true);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void searchKeyWordSuccess(String str, List<Object> searchResultS) {
        sourceData.clear();
        sourceData.addAll(searchResultS);
        for (Object searchResult : sourceData) {
            if (searchResult instanceof BaseSearchResult) {
                BaseSearchResult baseSearchResult = (BaseSearchResult) searchResult;
                baseSearchResult.isHasCheckBox = isMultipleChoice;
                baseSearchResult.isCheckBox = false;
                for (BCConversation checked : checkedConversations) {
                    if (checked.getChannelId().equals(baseSearchResult.bcConversation.getChannelId())) {
                        baseSearchResult.isCheckBox = true;
                    }
                }
            }
        }
        // The footer is removed first so it is never attached twice, and it is added back only for
        // an empty result.
        mAdapter.removeAllFooterView();
        if (sourceData.isEmpty()) mAdapter.addFooterView(searchResultEmpty);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 展示左侧的滚动条
     */
    private void numbers() {
        // Above six chips, the chip row gets a fixed width of screen width minus 91 dp, and the
        // search box loses its start margin. For example, if dip2px(91) gives 273 px on a 1080 px
        // screen, the width is 807 px. With one to six chips the width wraps its content and the
        // margin is 20 dp. The search icon is hidden while any chip exists.
        if (checkedConversations.size() > 0) {
            if (checkedConversations.size() > 6) {
                ViewGroup.LayoutParams params = rlRounds.getLayoutParams();
                params.width = AppUtils.getScreenWidth() - AppUtils.dip2px(91);
                rlRounds.setLayoutParams(params);
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) llChatSearch.getLayoutParams();
                linearLayoutParams.setMarginStart(AppUtils.dip2px(0));
                llChatSearch.setLayoutParams(linearLayoutParams);
            } else {
                ViewGroup.LayoutParams params = rlRounds.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) llChatSearch.getLayoutParams();
                linearLayoutParams.setMarginStart(AppUtils.dip2px(20));
                llChatSearch.setLayoutParams(linearLayoutParams);
            }
            mLvSearch.setVisibility(View.GONE);
        } else {
            mLvSearch.setVisibility(View.VISIBLE);
        }
    }
}
