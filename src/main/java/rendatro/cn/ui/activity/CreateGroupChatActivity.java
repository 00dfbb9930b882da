/*
 * Contact picker screen with three modes: creating a group chat, adding members to an existing
 * group (a channel id plus the add-members flag), and choosing share targets for a message passed
 * in the intent. Contacts arrive in onLoad, are kept in mMUsers and shown in a vertical list with
 * a letter index bar. Every chosen entry goes into mSelected, which also backs the horizontal
 * strip of chips beside the search box. Tapping a row, tapping a chip, pressing delete in the
 * empty search box and returning from the group picker all edit mSelected and then call numbers()
 * to refresh the count and layout. The confirm or bottom-bar action then sends or returns the
 * share targets, hands the contacts to the presenter to add members, or opens a chat or creates a
 * group.
 */
package rendatro.cn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.onActivityForResult.OnActivityForResultCallback;
import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.EmptyUtil;
import com.belvelor.framework.utils.IOSEditDialogUtil;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.view.IndexBar.suspension.SuspensionDecoration;
import com.belvelor.framework.view.IndexBar.widget.IndexBar;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.GroupInfoEditEvent;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.bean.InviteApplyResponse;
import rendatro.cn.model.bean.ParticipantListDto;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.presenter.CreateGourpPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.creategrouptips.CreateGroupTipsActivity;
import rendatro.cn.ui.activity.share.SharedContactActivity;
import rendatro.cn.ui.adapter.CreateGroupChatAdapter;
import rendatro.cn.ui.adapter.RoundViewAdapter;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.IOSSelectConfDialogUtil;
import rendatro.cn.utils.ObjUtil;

/**
 * Receives loaded data through LoadCallBack.onLoad, and the presenter's outcomes through the
 * public add-member and same-member-group methods near the end.
 */
public class CreateGroupChatActivity extends BaseMvpActivity<CreateGourpPresenter> implements LoadCallBack {

    @BindView(R.id.rv_create_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_cancels)
    TextView mTvCancels;

    @BindView(R.id.tv_delete)
    TextView mTvDelete;

    @BindView(R.id.rl_roundview)
    RecyclerView rlRounds;

    @BindView(R.id.ll_search)
    LinearLayout mLl_search;
    @BindView(R.id.ll_chat_search)
    LinearLayout llChatSearch;

    @BindView(R.id.iv_search)
    View mLvSearch;

    @BindView(R.id.indexBar)
    IndexBar mIndexBar;

    @BindView(R.id.indexBarGroup)
    ViewGroup indexBarGroup;

    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;

    @BindView(R.id.hint_no_contacts)
    View vHintNoContacts;

    @BindView(R.id.refresh_chatContent)
    SmartRefreshLayout mRefreshChatContent;

    @BindView(R.id.tvSideBarHint)
    TextView mTvSideBarHint;
    @BindView(R.id.tv_search)
    EditText tvSearch;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    @BindView(R.id.add_number)
    TextView mAddNumber;

    @BindView(R.id.title)
    TextView mTitle;

    private int logoWidth = 0;

    /**
     * Full contact list. The list adapter, the suspension decoration and the index bar all hold
     * this same list, so changes to its entries show up in the list once it is notified.
     */
    private List<ContentBean> mMUsers;
    private LinearLayoutManager mManager;

    /**
     * Chip strip adapter built on mSelected, so any change to mSelected must be followed by
     * notifyDataSetChanged on it.
     */
    RoundViewAdapter hAdapter;
    private LinearLayoutManager hManager;
    private CreateGroupChatAdapter mAdapter;

    private MyMessage mShareMessage;
    /**
     * Conversations already chosen before this screen opened. It is read only in multiple-choice
     * share mode and lowers maxNums by its size.
     */
    private List<BCConversation> hasSelectBC;

    /**
     * True while the list adapter shows a search result instead of mMUsers, so adapter positions
     * no longer match mMUsers indexes.
     */
    private boolean isNewData = false;
    private boolean isMultipleChoice = false;
    /**
     * Upper bound on mSelected size. It is checked only when a row is being checked, never when
     * unchecking.
     */
    private int maxNums;
    /** Whether this page adds members to an existing group */
    private boolean isAddGroupParticipantsPage;
    /**
     * Whether adding group members needs a verification message
     */
    private boolean isAddGroupParticipantsNeedReason;
    /**
     * Intent extra keys. Callers set the two boolean flags; GROUP_PARTICIPANTS is not read in this
     * class.
     */
    public static final String GROUP_PARTICIPANTS = "GROUP_PARTICIPANTS";
    public static final String IS_ADD_GROUP_PARTICIPANTS_PAGE = "IS_ADD_GROUP_PARTICIPANTS_PAGE";
    public static final String IS_ADD_GROUP_PARTICIPANTS_NEED_REASON =
            "IS_ADD_GROUP_PARTICIPANTS_NEED_REASON";
    /** Members already in the group */
    private List<ParticipantChannel> mParticipantChannelList;
    /**
     * Group id from the "ChannelId" extra. It selects which local members get marked unselectable,
     * and it is the target group for addGroupParticipants.
     */
    private String mChannelId;

    /** Groups selected as share targets */
    List<BCConversation> selectGroup;
    /**
     * Request code for picking groups as share targets. The chosen groups come back under
     * SHARED_CARD_INCLUDE_GROUP.
     */
    public static final int SHARED_CARD_INCLUDE_GROUP_REQUEST = 1011;
    public static final String SHARED_CARD_INCLUDE_GROUP = "shared_card_include_group";

    public static final String MULTIPLE_CHOICE_LIST = "multiple_choice_list";

    /** Number of entries already selected */
    public static final String SHARED_CARD_HAS_NUMBER = "shared_card_has_number";

    /**
     * Everything currently chosen, in the order it was added. Type 1 entries are contacts from
     * mMUsers; type 2 entries are built from the picked groups.
     */
    List<ContentBean> mSelected;

    @Override
    public CreateGourpPresenter setPresenter() {
        return new CreateGourpPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_group_chat;
    }

    @Override
    public void initData() {
        mMUsers = new ArrayList<>();
        mSelected = new ArrayList<>();
        // A non-null share message switches the screen into share mode for initView, the click
        // handler and the confirm action.
        mShareMessage = (MyMessage) getIntent().getSerializableExtra("Share_Message");
        isMultipleChoice = getIntent().getBooleanExtra("is_multiple_choice", false);

        if (isMultipleChoice) {
            hasSelectBC =
                    (List<BCConversation>) getIntent().getSerializableExtra("has_selected_bc");
        }
        selectGroup = new ArrayList<>();

        // Group page information
        mChannelId = getIntent().getStringExtra("ChannelId");
        isAddGroupParticipantsPage = getIntent().getBooleanExtra(IS_ADD_GROUP_PARTICIPANTS_PAGE, false);
        // Defaults to true, so a caller that omits this extra gets the invitation-reason dialog
        // before members are added.
        isAddGroupParticipantsNeedReason =
                getIntent().getBooleanExtra(IS_ADD_GROUP_PARTICIPANTS_NEED_REASON, true);

        // Load the members of the given group so they can be marked in the list
        if (StringUtils.isNotBlank(mChannelId)) {
            mParticipantChannelList = new ArrayList<>();
            // Members of the group are read from the local repository and converted, so
            // filterGroupParticipant can later match them against contacts by user id.
            List<ParticipantChannelDB> groupUserList =
                    LocalRepository.getInstance().getGroupUserList(mChannelId);
            for (ParticipantChannelDB participantChannelDB : groupUserList) {
                mParticipantChannelList.add(ObjUtil.convert(participantChannelDB));
            }
        }
    }

    @Override
    public void initView() {
        if (isAddGroupParticipantsPage) {
            mTitle.setText(R.string.select_contacts);
        }

        /** View display status from sharing */
        if (mShareMessage != null) {
            // Sharing shows the confirm button instead of the bottom bar
            mTitle.setText(R.string.select_contacts);
            tvConfirm.setVisibility(View.VISIBLE);
            mLlBottom.setVisibility(View.GONE);
            if (isMultipleChoice) {
                // Share targets are capped at nine in total. For example, with three conversations
                // already chosen this screen allows six more.
                maxNums = 9 - (hasSelectBC != null ? hasSelectBC.size() : 0);
            } else {
                maxNums = 9;
            }
        } else {
            maxNums = 39;
            tvConfirm.setVisibility(View.GONE);
            mLlBottom.setVisibility(View.VISIBLE);
        }
        /** Limit when adding members to a group */
        if (isAddGroupParticipantsPage) {
            // Runs after the share branch, so on the add-members page 40 replaces any value set
            // above.
            maxNums = 40;
        }

        mManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);

        hManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        rlRounds.setLayoutManager(hManager);
        // Passing mSelected itself, not a copy, is what keeps the chips in step with the
        // selection.
        hAdapter = new RoundViewAdapter(mSelected);
        rlRounds.setAdapter(hAdapter);

        // The decoration draws the floating letter headers from mMUsers. The search code swaps its
        // data with setmDatas so headers match whichever list is shown.
        mDecoration = new SuspensionDecoration(mContext, mMUsers, mIndexBar);
        // No header views precede the list items
        mDecoration.setHeaderViewCount(0);
        mRecyclerView.addItemDecoration(mDecoration);

        //Set index column
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)
                .setNeedRealIndex(true)
                .setmLayoutManager(mManager)
                .setIndexSpace(AppUtils.dip2px(8));//Word interval

        // Starts on mMUsers, which is empty until onLoad fills it.
        mAdapter = new CreateGroupChatAdapter(mMUsers);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Declared here but assigned in initView before any listener can use it.
     */
    private SuspensionDecoration mDecoration;

    @Override
    public void initListener() {
        //Set item related listeners
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.sml_item:
                    ImageView imageView = view.findViewById(R.id.cb_add);
                    // The checkbox image's tag holds the row's checked state as a Boolean. A tag
                    // that is not a Boolean would make this cast fail.
                    boolean status = (boolean) imageView.getTag();
                    ContentBean clickedItem;
                    // During a search the adapter holds the filtered list, so the item is mapped
                    // back to its entry in mMUsers. Otherwise the adapter position is used as the
                    // mMUsers index directly.
                    if (isNewData) {
                        clickedItem = mMUsers.get(mMUsers.indexOf(adapter.getItem(position))); // Get your item
                    } else {
                        clickedItem = mMUsers.get(position); // Get your item
                    }
                    /** Entries marked as unselectable are ignored */
                    if (clickedItem.isLucency()) {
                        break;
                    }
                    // Only checking is limited by maxNums. An already-checked row can always be
                    // unchecked, which is why both branches repeat the same toggle.
                    if (!status) {
                        /** Maximum selection number */
                        if (mSelected.size() < maxNums) {
                            imageView.setTag(!status);
                            // status is still the old value, so an unchecked row (false) gets the
                            // checked icon.
                            imageView.setImageResource(status ? R.drawable.icon_uncheck : R.drawable.icon_checked);
                            clickedItem.setChecked(!status);

                            if (clickedItem.isChecked()) {
                                mSelected.add(clickedItem);
                            } else {
                                mSelected.remove(clickedItem);
                            }
                        } else {
                            /** Distinguish Maximum Select Tips of Partial Scenario. */
                            if (mShareMessage != null) {
                                ToastUtils.show(getResources().getString(R.string.max_select_nine_bc));
                            } else {
                                ToastUtils.show(getResources().getString(R.string.create_group_max_tips));
                            }
                        }
                    } else {
                        imageView.setTag(!status);
                        imageView.setImageResource(status ? R.drawable.icon_uncheck : R.drawable.icon_checked);
                        clickedItem.setChecked(!status);

                        if (clickedItem.isChecked()) {
                            mSelected.add(clickedItem);
                        } else {
                            mSelected.remove(clickedItem);
                        }
                    }

                    // Refreshes the counter and chip strip, then scrolls so the newest chip is
                    // visible. With an empty selection that scrolls to position -1.
                    numbers();
                    hAdapter.notifyDataSetChanged();
                    rlRounds.scrollToPosition(mSelected.size() - 1);
                    // Clearing the text after a pick during search fires afterTextChanged, which
                    // restores the full list.
                    if (isNewData) {
                        tvSearch.setText("");
                    }
                    break;
                /** When sharing, groups can be chosen as targets; otherwise the group list opens */
                case R.id.ll_choose_group:
                    Intent intent = new Intent();
                    if (mShareMessage != null) {
                        intent.setClass(mContext, SelectGroupCardActivity.class);
                        /** Number of groups selected and number of selected members*/
                        intent.putExtra(SHARED_CARD_INCLUDE_GROUP, (Serializable) selectGroup);
                        intent.putExtra(SHARED_CARD_HAS_NUMBER, mSelected.size());
                        OnActivityForResultUtils.startActivityForResult(mActivity, SHARED_CARD_INCLUDE_GROUP_REQUEST, intent, new OnActivityForResultCallback() {
                            @Override
                            public void result(Integer request, @Nullable Intent intent) {

                            }

                            @Override
                            public void success(Integer request, @NonNull Intent data) {
                                // The callback goes on only when its first argument equals
                                // Activity.RESULT_OK; any other value leaves the selection
                                // unchanged.
                                if (request != Activity.RESULT_OK) {
                                    return;
                                }
                                List<BCConversation> res = (List<BCConversation>) data.getSerializableExtra(SHARED_CARD_INCLUDE_GROUP);
                                // An empty or missing result keeps the previous selectGroup, and
                                // the type 2 chips are then rebuilt from that older list.
                                if (res != null && !res.isEmpty()) {
                                    selectGroup.clear();
                                    selectGroup.addAll(res);
                                }

                                /** Drop previously selected groups before adding the current ones. */
                                Iterator<ContentBean> itr = mSelected.iterator();
                                while (itr.hasNext()) {
                                    ContentBean x = itr.next();
                                    if (x.getType() == 2) {
                                        itr.remove();
                                    }
                                }
                                // Each picked group becomes a type 2 entry with only the channel
                                // id and thumbnail set. It is added after the existing contacts,
                                // so groups always trail in the chip strip.
                                for (BCConversation con : selectGroup) {
                                    ContentBean contentBean = new ContentBean();
                                    contentBean.setType(2);
                                    ChannelBean contentChannel = new ChannelBean();
                                    contentChannel.setId(con.getChannelId());
                                    contentChannel.setThumbnailId(con.getImageId());
                                    contentBean.setPrivateChannel(contentChannel);
                                    mSelected.add(contentBean);
                                }
                                numbers();
                                hAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void cancel(@Nullable Intent data) {

                            }

                        });

                    } else {
                        // Outside share mode this entry just opens the group list screen; nothing
                        // is selected.
                        intent.setClass(mContext, GroupListActivity.class);
                        startActivityWithAnim(intent);
                    }
                    break;

                /** Opens the temporary conversation list */
                case R.id.iv_msg:
                    intent = new Intent();
                    intent.setClass(mContext, TemporaryFriendActivity.class);
                    startActivityWithAnim(intent);
                    break;
            }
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
                // The index bar hides as soon as the text holds any non-space character, and it
                // shows again for whitespace-only text.
                if (s.toString().trim().isEmpty()) {
                    //Set index column
                    mIndexBar.setVisibility(View.VISIBLE);
                } else {
                    mIndexBar.setVisibility(View.INVISIBLE);
                }

                if (!s.toString().isEmpty()) {
                    // The search checks the untrimmed text, so a single space still runs a search
                    // over mMUsers.
                    List<ContentBean> tem = presenter.searchFriendToGroup(s.toString(), mMUsers);
                    vHintNoContacts.setVisibility(EmptyUtil.isEmpty(tem) ? View.VISIBLE : View.INVISIBLE);
                    // Except on the add-members page, a pinned entry with item type 1 and a fixed
                    // index tag is put at position 0 of the result, ahead of the matches.
                    if (!isAddGroupParticipantsPage) {
                        ContentBean contentBean = new ContentBean();
                        contentBean.setTargetUserName("-_-!");
                        contentBean.setBaseIndexTag("\ud83d\udd0d");
                        contentBean.setItemType(1);
                        contentBean.setTop(true);
                        tem.add(0, contentBean);
                    }
                    if (tem != null) {
                        // From here on, row clicks are mapped through indexOf because the shown
                        // list is no longer mMUsers.
                        isNewData = true;
                        mDecoration.setmDatas(tem);
                        mAdapter.setNewData(tem);
                    }

                } else {
                    vHintNoContacts.setVisibility(View.INVISIBLE);
                    // Keywords set on entries while searching are reset to empty so the full list
                    // shows no leftover highlighting.
                    for (ContentBean contentBean : mMUsers) {
                        if (!contentBean.getKeyWord().isEmpty()) {
                            contentBean.setKeyWord("");
                        }
                    }
                    isNewData = false;
                    mDecoration.setmDatas(mMUsers);
                    mAdapter.setNewData(mMUsers);
                }
                // Notifies even after setNewData, so entries whose keyword was just reset are
                // redrawn.
                mAdapter.notifyDataSetChanged();
            }
        });

        tvSearch.setOnKeyListener((v, keyCode, event) -> {
            // Acts only on the key-down of delete while the search box is empty and at least one
            // entry is selected.
            if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN) && TextUtils.isEmpty(tvSearch.getText().toString()) && mSelected.size() > 0) {
                // Deleting takes two presses: the first marks the last chip as selected, and the
                // second removes it.
                if (!mSelected.get(mSelected.size() - 1).isSelected()) {
                    mSelected.get(mSelected.size() - 1).setSelected(true);
                } else {
                    // Type 1 is a contact that lives in mMUsers, so its row is unchecked and
                    // unmarked there before the chip is dropped.
                    if (mSelected.get(mSelected.size() - 1).getType() == 1) {
                        // Get particular operation object
                        int position = mMUsers.indexOf(mSelected.get(mSelected.size() - 1));
                        //Modify the status of the corresponding object
                        mMUsers.get(position).setChecked(false);
                        mMUsers.get(position).setSelected(false);
                        //Remove the corresponding data
                        mSelected.remove(mMUsers.get(position));

                        numbers();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // For a group chip, the matching group is also taken out of selectGroup.
                        // Otherwise the next return from the group picker would add it again.
                        Iterator<BCConversation> itr = selectGroup.iterator();
                        while (itr.hasNext()) {
                            BCConversation selectGourps = itr.next();
                            if (selectGourps.getChannelId() == mSelected.get(mSelected.size() - 1).getPrivateChannel().getId()) {
                                itr.remove();
                            }
                        }
                        // The list and counter are not refreshed for group chips; only the chip
                        // strip is notified below.
                        mSelected.remove(mSelected.size() - 1);
                    }
                }
                hAdapter.notifyDataSetChanged();
            }
            // Returning false lets the EditText still handle the key itself.
            return false;
        });

        hAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                // Tapping a chip removes it at once, unlike the delete key, which needs two
                // presses.
                case R.id.riv_header:
                    // Get particular operation object
                    if (mSelected.get(position).getType() == 1) {
                        for (ContentBean friend : mMUsers) {
                            if (friend.equals(mSelected.get(position))) {
                                friend.setChecked(false);
                            }
                        }
                    } else {
                        Iterator<BCConversation> itr = selectGroup.iterator();
                        while (itr.hasNext()) {
                            BCConversation selectGourps = itr.next();
                            if (selectGourps.getChannelId() == mSelected.get(position).getPrivateChannel().getId()) {
                                itr.remove();
                            }
                        }
                    }
                    // Removed by position after the contact or group cleanup above, because that
                    // cleanup reads the entry at this position.
                    mSelected.remove(position);

                    numbers();
                    mAdapter.notifyDataSetChanged();
                    hAdapter.notifyDataSetChanged();
                    break;
            }
        });
    }

    @Override
    public void loadData() {
        // Sets the disabled, empty-selection state before any contacts load.
        numbers();
        presenter.getContactsFromDB();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onLoad(Object data) {
        // A list is the loaded contacts. A single conversation means a chat is ready, and this
        // screen opens it and closes.
        if (data instanceof List) {
            List<ContentBean> tem = (List<ContentBean>) data;

            mMUsers.clear();
            mMUsers.addAll(tem);
            // Drop the leading entry on the add-members page
            if (isAddGroupParticipantsPage) {
                mMUsers.remove(0);
            }

            /** Contacts already chosen for sharing are marked unselectable. */
            if ((mShareMessage != null && isMultipleChoice && hasSelectBC != null) && !hasSelectBC.isEmpty()) {
                // When sharing with conversations already chosen, another leading entry is
                // dropped. Then each contact whose user id matches a chosen conversation's target
                // user id is made unselectable; with two chosen conversations, up to two rows
                // become unselectable.
                mMUsers.remove(0);
                for (ContentBean bean : mMUsers) {
                    for (BCConversation con : hasSelectBC) {
                        if (bean.getTargetUser().getId().equals(con.getTargetUserId())) {
                            bean.setLucency(true);
                        }
                    }
                }
            }
            // Find the list of members already in the group and show them as transparency
            filterGroupParticipant();

            mAdapter.notifyDataSetChanged();

            //set indexbar data
            mIndexBar.setmSourceDatas(mMUsers);
            // The index bar and decoration are given the refreshed mMUsers only after all entries
            // have been removed or marked.
            mDecoration.setmDatas(mMUsers);
        } else if (data instanceof BCConversation) {
            // The conversation is passed to ChatActivity under "BCConversation", and finish()
            // removes this picker from the back stack.
            BCConversation tem = (BCConversation) data;
            Intent intent = new Intent();
            intent.setClass(mContext, ChatActivity.class);
            intent.putExtra("BCConversation", tem);
            startActivityWithAnim(intent);
            finish();
        }
    }

    /**
     * Marks each contact whose target user id appears among the group's members as unselectable,
     * so row clicks ignore it. It does nothing when either list is empty or missing, and contacts
     * without a target user id are skipped.
     */
    private void filterGroupParticipant() {
        if (mMUsers == null || mMUsers.isEmpty()) {
            return;
        }
        if (mParticipantChannelList == null || mParticipantChannelList.isEmpty()) {
            return;
        }
        for (ContentBean bean : mMUsers) {
            for (ParticipantChannel user : mParticipantChannelList) {
                if (TextUtils.isEmpty(bean.getTargetUserId())) {
                    continue;
                }
                if (bean.getTargetUserId().equals(user.getUserId())) {
                    bean.setLucency(true);
                    // One match is enough for a contact, so the inner loop stops there.
                    break;
                }
            }
        }
    }

    @Override
    public void onLoadFail(String msg) {

    }

    /**
     * The confirm text and the bottom bar run the same action. Which one is visible depends on
     * share mode.
     */
    @OnClick({R.id.ll_bottom, R.id.tv_cancels, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
            case R.id.ll_bottom:
                if (mShareMessage != null) {

                    // Single-choice share: only type 1 entries become new conversations; picked
                    // groups are added as they came back from the group picker.
                    if (!isMultipleChoice) {
                        List<BCConversation> data = new ArrayList<>();
                        for (ContentBean chat : mSelected) {
                            if (chat.getType() == 1) {
                                BCConversation bcConversation = new BCConversation();
                                bcConversation.setType(1);
                                // A contact without a target user still adds a conversation, but
                                // with only its type set.
                                if (chat.getTargetUser() != null) {
                                    bcConversation.setImageId(chat.getTargetUser().getPhotoFileId());
                                    bcConversation.setTitle(chat.getTargetUser().getDisplayName(""));
                                    bcConversation.setTargetUserId(chat.getTargetUser().getId());
                                    if (chat.getPrivateChannel() != null) {
                                        bcConversation.setChannelId(chat.getPrivateChannel().getId());
                                    }
                                }
                                data.add(bcConversation);
                            }
                        }
                        if (selectGroup != null && !selectGroup.isEmpty()) {
                            data.addAll(selectGroup);
                        }
                        // The confirm dialog lists every target. Nothing is sent unless the user
                        // confirms.
                        IOSSelectConfDialogUtil.showAlert(mContext, data, mShareMessage.getShareText(),
                                mShareMessage.getType(), (dialog, go) -> {
                                    if (go) {
                                        MyMessage message = mShareMessage;
                                        if (message == null) {
                                            return;
                                        }
                                        // The same message object is changed and sent once per
                                        // target, getting that target's channel id, a fresh
                                        // network-time timestamp and a new temporary key before
                                        // each send.
                                        for (BCConversation bcConversation : data) {
                                            message.setChannelId(bcConversation.getChannelId());
                                            Timestamp createdAt = new Timestamp(NetTimeUtil.currentTimeMillis());
                                            message.setCreatedAt(createdAt);
                                            message.setTempKeyByNetTime();
                                            ChatManger.getInstance().sendMsg(message);
                                        }
                                        // RESULT_OK tells the caller the share was sent; the
                                        // dialog is dismissed after finish().
                                        setResult(RESULT_OK);
                                        finish();
                                        dialog.dismiss();
                                    } else {
                                        dialog.dismiss();
                                    }

                                }, true);
                    } else {
                        // Multiple-choice share sends nothing here. It gives the chosen targets
                        // back to the caller, and a contact's private channel also gets a
                        // ChannelBean carrying the user's photo as its thumbnail.
                        List<BCConversation> data = new ArrayList<>();
                        for (ContentBean chat : mSelected) {
                            if (chat.getType() == 1) {
                                BCConversation bcConversation = new BCConversation();
                                bcConversation.setType(1);
                                if (chat.getTargetUser() != null) {
                                    bcConversation.setImageId(chat.getTargetUser().getPhotoFileId());
                                    bcConversation.setTitle(chat.getTargetUser().getDisplayName(""));
                                    bcConversation.setTargetUserId(chat.getTargetUser().getId());
                                    if (chat.getPrivateChannel() != null) {
                                        ChannelBean channelBean = new ChannelBean();
                                        channelBean.setThumbnailId(chat.getTargetUser().getPhotoFileId());
                                        bcConversation.setChannel(channelBean);
                                        bcConversation.setChannelId(chat.getPrivateChannel().getId());
                                    }
                                }
                                data.add(bcConversation);
                            }
                        }
                        if (selectGroup != null && !selectGroup.isEmpty()) {
                            data.addAll(selectGroup);
                        }
                        // The target list is attached as a Serializable under MULTIPLE_CHOICE_LIST
                        // and delivered through setResult.
                        Intent intent = new Intent(mActivity, SharedContactActivity.class);
                        intent.putExtra(MULTIPLE_CHOICE_LIST, (Serializable) data);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                } else if (isAddGroupParticipantsPage) {
                    // The add-members path is checked before group creation, so that flag takes
                    // priority outside share mode.
                    onClickAddGroupParticipants();
                } else {
                    onClickCreateGroup();
                }

                break;
            case R.id.tv_cancels:
                finishActivityWithAnim();
                break;
        }
    }

    private void onClickCreateGroup() {
        // Counts checked entries in mMUsers, not mSelected, so type 2 group chips never count
        // here.
        int count = getCheckedCount();
        if (count == 0) {
            ToastUtils.show(getString(R.string.you_not_add_friend));
        } else if (count == 1) {
            // With exactly one contact checked, no group is created; a one-to-one chat with that
            // contact opens instead.
            for (ContentBean bean : mMUsers) {
                if (bean.isChecked()) {
                    AppRouterUtil.toChatActivity(mActivity, bean);
                    finish();
                    return;
                }
            }
        } else {
            // Two or more checked contacts: the whole contact list, with its checked flags, goes
            // to the presenter.
            presenter.createGroup(mMUsers);
        }
    }

    private void onClickAddGroupParticipants() {
        // When a reason is needed, the presenter is called only if the user confirms the dialog,
        // with the entered text as the reason.
        if (isAddGroupParticipantsNeedReason) {
            IOSEditDialogUtil.showAlert(this, "", getString(R.string.tips_group_chat_invite),
                    getResources().getString(R.string.dialog_cancel),
                    getResources().getString(R.string.dialog_confirm),
                    (dialog, input, text) -> {
                        dialog.dismiss();
                        if (input) {
                            presenter.addGroupParticipants(mChannelId, mMUsers, text);
                        }
                    }, true);
        } else {
            // No reason needed, so an empty string is sent as the reason.
            presenter.addGroupParticipants(mChannelId, mMUsers, "");
        }
    }

    /**
     * Gain number of peoples selected
     */
    private int getCheckedCount() {
        // For example, three ticked contacts out of 50 give 3, whatever the number of chips.
        int count = 0;
        for (ContentBean bean : mMUsers) {
            if (bean.isChecked()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Updates the count and layout for the current selection
     */
    final void numbers() {
        // Any selection enables the confirm controls, shows the count and hides the search icon.
        // An empty selection reverses all of that.
        if (mSelected.size() > 0) {
            mLlBottom.setEnabled(true);

            tvConfirm.setEnabled(true);
            tvConfirm.setTextColor(getResources().getColor(R.color.c_29C449));
            mTvDelete.setTextColor(getResources().getColor(R.color.c_333333));
            mAddNumber.setVisibility(View.VISIBLE);
            mLvSearch.setVisibility(View.GONE);
            mAddNumber.setText("" + (mSelected.size()));

            // Past six chips the strip gets a fixed width of screen width minus 91dp, so it
            // scrolls sideways instead of pushing the search box off screen, and the search box
            // loses its start margin.
            if (mSelected.size() > 6) {
                ViewGroup.LayoutParams params = rlRounds.getLayoutParams();
                params.width = AppUtils.getScreenWidth() - AppUtils.dip2px(91);
                rlRounds.setLayoutParams(params);

                LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) llChatSearch.getLayoutParams();
                lps.setMarginStart(AppUtils.dip2px(0));
                llChatSearch.setLayoutParams(lps);
            } else {
                // Six chips or fewer: the strip wraps its content and the search box keeps a 20dp
                // start margin.
                ViewGroup.LayoutParams params = rlRounds.getLayoutParams();
                params.width = LinearLayout.LayoutParams.WRAP_CONTENT;

                LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) llChatSearch.getLayoutParams();
                lps.setMarginStart(AppUtils.dip2px(20));
                llChatSearch.setLayoutParams(lps);
            }
        } else {
            mLlBottom.setEnabled(false);

            tvConfirm.setEnabled(false);
            tvConfirm.setTextColor(getResources().getColor(R.color.c_ADAFB3));
            mTvDelete.setTextColor(getResources().getColor(R.color.c_ADAFB3));
            mAddNumber.setVisibility(View.GONE);
            mLvSearch.setVisibility(View.VISIBLE);
            mAddNumber.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both lists are emptied and set to null after the superclass teardown, so any listener
        // that runs after this point would find null lists.
        mSelected.clear();
        mMUsers.clear();
        mSelected = null;
        mMUsers = null;
    }

    /**
     * Successful join the group
     */
    public void addGroupParticipantsSuccess(InviteApplyResponse data,
                                            ParticipantListDto inviteDto) {

        // Status 3 posts a group-edit event with the new member list and the channel id of the
        // first returned participant, then closes. Any other status means the invitation waits for
        // a group manager.
        if (data.getStatus() == 3) {
            // The event is posted and the page closed only when a first participant exists.
            // Otherwise the page stays open.
            if (null != inviteDto && null != inviteDto.participants && null != inviteDto.participants.get(0)) {
                GroupInfoEditEvent picEvent = new GroupInfoEditEvent(inviteDto.participants.get(0).getChannelId());
                picEvent.addGroupMember = true;
                picEvent.participantListDto = inviteDto;
                RxBus.getInstance().post(picEvent);
                finish();
            }
        } else {
            ToastUtils.show(getString(R.string.wait_for_group_manager_validation));
            finish();
        }
    }

    /**
     * Failed to join the group
     */
    public void addGroupParticipantsFails(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * Contains the same members of the group
     *
     * @param hasList groups found with the same members
     * @param newJoinedUserIds ids of the selected users
     */
    public void hasSameMemberGroup(List<BCConversation> hasList, List<String> newJoinedUserIds) {
        // The same-member groups and the selected user ids are put in a Bundle under "data" for
        // the tips screen, and this picker closes.
        Intent intent = new Intent(mContext, CreateGroupTipsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("userIds", (Serializable) newJoinedUserIds);
        bundle.putSerializable("conversations", (Serializable) hasList);
        intent.putExtra("data", bundle);
        startActivity(intent);
        finish();
    }
}
