/*
 * Lets the user look up a group by its group number, shows the match, and either opens that
 * group's chat or joins it. Typing in the search box moves the page between four layouts through
 * switchPageState: scan entry, pre-search prompt, empty result and found group. A search comes
 * from the search button, the keyboard search action or a "delete_session" event; clickSearch
 * stores the match in channelBean and updateSyntheticInformation renders it. Tapping the result
 * reads channelBean to choose between toGroupChat for members and confirmGroup for others, and
 * both paths end by starting ChatActivity with a BCConversation. The scan entry opens the QR
 * scanner once camera permission is held.
 */
package rendatro.cn.ui.fragment.addfriend;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.rx.RxSchedulers;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.IOSEditDialogUtil;
import com.belvelor.framework.utils.PermissionUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.helper.GroupHelper;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.api.session.SessionApiFactory;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.ParticipantListDto;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.GroupMemberRepository;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.ChatActivity;
import rendatro.cn.ui.activity.QRCodeScanActivity;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

/**
 * Has no presenter and leaves its LoadCallBack methods empty, so all network calls here are made
 * directly from the fragment and handled in their own subscribers.
 */
public class AddGroupPage extends BaseMvpFragment implements LoadCallBack {

    @BindView(R.id.tv_btn_chat)
    TextView chatTv;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.ll_search_container)
    View vSearchContainer;

    @BindView(R.id.ll_search_btn)
    View vSearchBtn;
    @BindView(R.id.tv_search_key)
    TextView tvSearchKey;

    @BindView(R.id.rv_search_result)
    View rvSearchResult;
    @BindView(R.id.iv_avatar)
    RoundedImageView ivAvatar;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.tv_group_number_head)
    TextView tvGroupNumberHead;
    @BindView(R.id.tv_group_number)
    TextView tvGroupNumber;

    @BindView(R.id.join_group_tv)
    TextView vAddGroup;

    @BindView(R.id.ll_no_search_result)
    View vNoSearchResult;

    @BindView(R.id.ll_scan)
    LinearLayout llScan;

    /**
     * Last group found by a search; null until a search returns a non-empty id. The result click
     * handler and the application dialog both read it, so neither does anything useful before a
     * search succeeds.
     */
    private ChannelBean channelBean;

    /**
     * Page states read by switchPageState; any value other than these four falls through to the
     * BLANK_PAGE layout.
     */
    private final int BLANK_PAGE = 0;
    private final int PRE_SEARCH_PAGE = 1;
    private final int SEARCH_RESULT_EMPTY_PAGE = 2;
    private final int SEARCH_RESULT_LIST_PAGE = 3;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_group_page;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initView() {
        // Cancel starts hidden and appears only when the search box gains focus or is tapped.
        tvCancel.setVisibility(View.GONE);
        // Adds a colon after the group-id label shown before the number in the result row.
        tvGroupNumberHead.setText(getString(R.string.group_id) + ":");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

        tvCancel.setOnClickListener(view -> {
            // Clearing the text fires afterTextChanged, which hides ivClear and returns the page
            // to BLANK_PAGE.
            etSearch.setText("");
            tvCancel.setVisibility(View.GONE);
        });

        // Has the same layout effect as Cancel but leaves the Cancel button visible.
        ivClear.setOnClickListener(view -> etSearch.setText(""));

        vSearchBtn.setOnClickListener(view -> {
            // The typed text is sent as the group number to searchGroupByGroupNum.
            String userId = etSearch.getText().toString();

            // Blank or whitespace-only input never starts a network search.
            if (StringUtils.isNotBlank(userId)) {
                clickSearch(userId);
            }
        });

        rvSearchResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no group found yet the tap is ignored.
                if (channelBean == null) {
                    return;
                }
                // Membership is checked again at tap time rather than taken from when the row was
                // drawn, so a group joined since then opens chat directly.
                boolean isIn = GroupInfoUtil.IsInGroup(channelBean.getId(), WeTalkCacheUtil.readPersonID());
                if (isIn) {
                    toGroupChat(channelBean.getId());
                } else {
                    // When inviteAudit is 1 the user is first asked for a message through
                    // showApplicationDialog; any other value joins at once with an empty message.
                    if (channelBean.getInviteAudit() == 1) {
                        showApplicationDialog();
                    } else {
                        confirmGroup(channelBean, "");
                    }
                }
            }
        });

        // Focus can only show Cancel; hiding it is done by Cancel itself and by onClickOtherView.
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvCancel.setVisibility(View.VISIBLE);
                }
            }
        });

        // Tapping a field that already has focus fires no focus change, so the click listener
        // shows Cancel as well.
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvCancel.setVisibility(View.VISIBLE);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing alone never searches: non-blank text only shows the pre-search row
                // echoing the text, and blank text brings back the scan entry. For example, typing
                // "123" shows PRE_SEARCH_PAGE with "123" in tvSearchKey.
                if (StringUtils.isBlank(s.toString())) {
                    ivClear.setVisibility(View.GONE);
                    switchPageState(BLANK_PAGE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                    switchPageState(PRE_SEARCH_PAGE);
                    updatePreSearchPage(s.toString());
                }
            }
        });

        // The keyboard's search key hides the keyboard and then searches the same way the search
        // button does.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(etSearch.getWindowToken());
                String userId = etSearch.getText().toString();

                if (StringUtils.isNotBlank(userId)) {
                    clickSearch(userId);
                }
            }
            // Returning false leaves the action to the system's default handling as well.
            return false;
        });

        llScan.setOnClickListener(v -> {
            openQRCodeScan();
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public <T> void onMessageEvent(String key, T value) {
        // A "delete_session" event reruns the current search so the result row's member state is
        // redrawn; other keys are ignored.
        switch (key) {
            case "delete_session":
                String userId = etSearch.getText().toString();

                if (StringUtils.isNotBlank(userId)) {
                    clickSearch(userId);
                }
                break;
        }
    }

    @Override
    public void onLoad(Object val) {

    }

    @Override
    public void onLoadFail(String msg) {

    }

    /**
     * Looks up a group by number behind a progress HUD. A success with an empty id and a failed
     * request both lead to the empty-result page; any other result is rendered by
     * updateSyntheticInformation.
     */
    private void clickSearch(String userId) {

        // Each search gets its own local HUD, so overlapping searches each dismiss only their own.
        KProgressHUD progressHUD = ProgressHUD.show(mContext);

        GroupApiFactory.getInstance()
                .searchGroupByGroupNum(userId)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ChannelBean>() {
                    @Override
                    protected void onSuccess(ChannelBean data) {
                        // The HUD is dismissed first on both paths so it never outlives the
                        // request.
                        progressHUD.dismiss();
                        // An empty id in a successful response counts as no match, the same as a
                        // failed request.
                        if (TextUtils.isEmpty(data.getId())) {
                            switchPageState(SEARCH_RESULT_EMPTY_PAGE);
                            updateSearchResultEmptyPage(userId);
                        } else {
                            updateSyntheticInformation(data);
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        progressHUD.dismiss();
                        switchPageState(SEARCH_RESULT_EMPTY_PAGE);
                        updateSearchResultEmptyPage(userId);
                    }
                });
    }

    /**
     * Stores the found group and fills the result row. If the bean already has both a thumbnail
     * and a name, the row is drawn at once. Otherwise the member list is fetched to supply member
     * avatars and a derived name before SEARCH_RESULT_LIST_PAGE is shown.
     */
    private void updateSyntheticInformation(ChannelBean channelBean) {
        this.channelBean = channelBean;

        // members see the chat button instead of vAddGroup
        boolean isInGroup = GroupInfoUtil.IsInGroup(channelBean.getId(), WeTalkCacheUtil.readPersonID());
        if (isInGroup) {
            vAddGroup.setVisibility(View.GONE);
            chatTv.setVisibility(View.VISIBLE);
        } else {
            vAddGroup.setVisibility(View.VISIBLE);
            chatTv.setVisibility(View.GONE);
        }

        String thumbnailId = channelBean.getThumbnailId() ;
        List<String> avatarUrlList = new ArrayList<>();
        if (!StringUtils.isBlank(thumbnailId)) {
            avatarUrlList.add(thumbnailId);
        }

        // Null or whitespace-only names become "", so later checks can use isEmpty; a real name
        // keeps its surrounding spaces.
        String groupName = channelBean.getName() == null || channelBean.getName().trim().isEmpty() ? "" : channelBean.getName();

        // Example: thumbnail "abc" with name "Team" renders at once. No thumbnail with name "Team"
        // still goes through the member query, which then supplies only the avatars.
        if (!avatarUrlList.isEmpty() && !TextUtils.isEmpty(groupName)) {
            switchPageState(SEARCH_RESULT_LIST_PAGE);
            udpateSearchResultListPage(avatarUrlList, groupName, channelBean.getGroupNum());
        } else {
            final String channelId = channelBean.getId();

            GroupApiFactory.getInstance()
                    .queryGroupMembers(channelId)
                    .flatMap(new Function<ParticipantListDto, ObservableSource<ParticipantListDto>>() {
                        @Override
                        public ObservableSource<ParticipantListDto> apply(ParticipantListDto data) throws Exception {
                            // Fetched members are saved locally first, then this channel's list is
                            // read back from the local store. The emitted list therefore holds the
                            // stored members even when the response carries none.
                            if (data != null && data.participants != null) {
                                List<ParticipantChannel> list = data.participants;
                                LocalRepository.getInstance().saveAllGroupUser(list);
                            }
                            List<ParticipantChannel> participantChannels = new ArrayList<>();
                            List<ParticipantChannelDB> list = LocalRepository.getInstance().getGroupUserList(channelId);
                            for (ParticipantChannelDB userDB : list) {
                                participantChannels.add(ObjUtil.convert(userDB));
                            }
                            ParticipantListDto dto = new ParticipantListDto();
                            dto.participants = participantChannels;
                            return RxSchedulerUtils.createData(dto);
                        }
                    })
                    .compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(new ResponseSubscriber<ParticipantListDto>() {
                        @Override
                        protected void onSuccess(ParticipantListDto result) {
                            // Copies the captured list so the onFail path still sees the original,
                            // unchanged avatarUrlList.
                            List<String> currentAvatarUrlList = new ArrayList<>(avatarUrlList);
                            String currentGroupName = groupName;
                            String groupNum = channelBean.getGroupNum();
                            if (result != null && result.participants != null) {
                                // Member photos are used only when the group has no thumbnail;
                                // members without user info are skipped.
                                if (currentAvatarUrlList.isEmpty()) {
                                    for (ParticipantChannel item : result.participants) {
                                        MUserInfo MUserInfo = item.getUser();
                                        if (MUserInfo != null) {
                                            currentAvatarUrlList.add(MUserInfo.getPhotoFileId());
                                        }
                                    }
                                }

                                // A name is derived from the members only when a member list came
                                // back; GroupHelper is given the channel id.
                                if (currentGroupName.isEmpty()) {
                                    currentGroupName = GroupHelper.getCompoundGroupName(channelBean.getId());
                                }
                            }
                            // Shown even when result or its participants are null, using whatever
                            // the bean itself had.
                            switchPageState(SEARCH_RESULT_LIST_PAGE);
                            udpateSearchResultListPage(currentAvatarUrlList, currentGroupName, groupNum);
                        }

                        @Override
                        protected void onFail(String message) {
                            super.onFail(message);
                            // A failed member query still shows the row, with the bean's own
                            // thumbnail list and name, which may be empty.
                            switchPageState(SEARCH_RESULT_LIST_PAGE);
                            udpateSearchResultListPage(avatarUrlList, groupName, channelBean.getGroupNum());
                        }
                    });
        }
    }

    private void updateSearchResultEmptyPage(String userId) {

    }

    /**
     * Each state makes exactly one of the scan entry, pre-search row, result row and no-result
     * view VISIBLE. The others are set INVISIBLE, so they keep their layout space.
     */
    private void switchPageState(int state) {
        switch (state) {
            case PRE_SEARCH_PAGE:
                llScan.setVisibility(View.INVISIBLE);
                vSearchContainer.setVisibility(View.VISIBLE);
                rvSearchResult.setVisibility(View.INVISIBLE);
                vNoSearchResult.setVisibility(View.INVISIBLE);
                break;
            case SEARCH_RESULT_EMPTY_PAGE:
                llScan.setVisibility(View.INVISIBLE);
                vSearchContainer.setVisibility(View.INVISIBLE);
                rvSearchResult.setVisibility(View.INVISIBLE);
                vNoSearchResult.setVisibility(View.VISIBLE);
                break;
            case SEARCH_RESULT_LIST_PAGE:
                llScan.setVisibility(View.INVISIBLE);
                vSearchContainer.setVisibility(View.INVISIBLE);
                rvSearchResult.setVisibility(View.VISIBLE);
                vNoSearchResult.setVisibility(View.INVISIBLE);
                break;
            case BLANK_PAGE:
            default:
                llScan.setVisibility(View.VISIBLE);
                vSearchContainer.setVisibility(View.INVISIBLE);
                rvSearchResult.setVisibility(View.INVISIBLE);
                vNoSearchResult.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void updatePreSearchPage(String userId) {
        tvSearchKey.setText(userId);
    }

    /**
     * Picks the avatar drawing by count: an empty list loads the file URL for an empty id with the
     * default group icon, a single entry loads that file, and two or more go to
     * GroupInfoUtil.loadGroupAvatar with 48.
     */
    private void udpateSearchResultListPage(List<String> avatarUrlList, String groupName, String groupId) {
        if (avatarUrlList == null || avatarUrlList.isEmpty()) {
            GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(""), ivAvatar, R.drawable.icon_group_default);
        } else if(avatarUrlList.size() == 1 ) {
            GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(avatarUrlList.get(0)), ivAvatar, R.drawable.icon_group_default);
        } else {
            GroupInfoUtil.loadGroupAvatar(mContext, avatarUrlList, ivAvatar, 48);
        }

        tvGroupName.setText(groupName);
        // Shows the group number passed in by the callers, not the channel id.
        tvGroupNumber.setText(groupId);
    }

    @Override
    public void onClickOtherView() {
        // Hides Cancel only when the search box is empty or whitespace. etSearch is null-checked
        // because unbind clears the bound views.
        if (etSearch != null) {
            if (etSearch.getText().toString().trim().isEmpty()) {
                tvCancel.setVisibility(View.GONE);
            }
        }

    }


    private void showApplicationDialog() {
        // On confirm, the entered text becomes the join validation message; on cancel, nothing is
        // sent. The dialog is dismissed in both cases.
        IOSEditDialogUtil.showAlert(mContext, "",
                getString(R.string.tips_apply_to_enter_group_chat),
                this.getResources().getString(R.string.dialog_cancel),
                this.getResources().getString(R.string.dialog_confirm),
                (dialog, confirm, inputMsg) -> {
                    dialog.dismiss();
                    if (confirm) {
                        confirmGroup(channelBean, inputMsg);
                    }
                }, true);
    }

    /**
     * Joins the given group with the validation message behind a HUD. A true result builds a
     * BCConversation from the bean, opens chat and switches the row to the chat button. False
     * shows a toast asking the user to wait for the group manager's validation, and a failure
     * toasts the server message.
     */
    public void confirmGroup(final ChannelBean channelBean, String validationMessage) {

        final KProgressHUD progressHUD = ProgressHUD.show(mContext);

        List<String> userDbList = new ArrayList<>();
        String userId = WeTalkCacheUtil.readPersonID();
        userDbList.add(userId);

        GroupMemberRepository.getInstance()
                .joinGroup(channelBean.getId(), validationMessage)
                .compose(RxSchedulers.io_main())
                .subscribe(new ResponseSubscriber<Boolean>() {
                    @Override
                    protected void onSuccess(Boolean data) {
                        progressHUD.dismiss();
                        // A false result is treated as pending approval rather than as an error.
                        if (data) {
                            BCConversation conversationDB = new BCConversation();
                            conversationDB.setChannelId(channelBean.getId());
                            conversationDB.setChannel(channelBean);
                            conversationDB.setStatus(channelBean.getStatus());
                            conversationDB.setType(channelBean.getType());
                            conversationDB.setTitle(channelBean.getName());
                            conversationDB.setUserId(WeTalkCacheUtil.readPersonID());
                            skipConversationPage(conversationDB);

                            // The row switches to the chat button after the chat opens, so it
                            // shows member state when the user comes back to this page.
                            vAddGroup.setVisibility(View.GONE);
                            chatTv.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.show(getString(R.string.wait_for_group_manager_validation2));
                        }
                    }

                    @Override
                    protected void onFail(String msg) {
                        super.onFail(msg);
                        progressHUD.dismiss();
                        ToastUtils.show(msg);
                    }
                });
    }

    /**
     * Requests the conversation and the member list together and opens chat only after both emit.
     * The zip keeps only the conversation, so the member query serves to refresh the local member
     * store. If either request fails, no chat is opened.
     */
    public void toGroupChat(final String channelId) {
        Observable.zip(getGroupInfo(channelId), getGroupMemberList(channelId),
                (unreadMessage, groupNotice) -> unreadMessage)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<BCConversation>() {
                    @Override
                    protected void onSuccess(BCConversation bcConversation) {
                        // Sets updatedAtLong to 1 on the conversation before it is handed to
                        // ChatActivity.
                        bcConversation.setUpdatedAtLong(1);
                        skipConversationPage(bcConversation);
                    }

                    @Override
                    protected void onFail(String msg) {
                        super.onFail(msg);
                    }
                });
    }


    /**
     * Supplies the BCConversation that toGroupChat opens, taken from
     * SessionApiFactory.getUnreadMessage for the channel.
     */
    public Observable<BCConversation> getGroupInfo(String channelId) {
        return SessionApiFactory.getInstance()
                .getUnreadMessage(channelId);
    }

    /**
     * Uses the same save-then-reload sequence as updateSyntheticInformation and emits the members
     * stored locally for channelId.
     */
    private Observable<ParticipantListDto> getGroupMemberList(String channelId) {
        return GroupApiFactory.getInstance()
                .queryGroupMembers(channelId)
                .flatMap(data -> {
                    if (data != null && data.participants != null) {
                        List<ParticipantChannel> list = data.participants;
                        LocalRepository.getInstance().saveAllGroupUser(list);
                    }
                    List<ParticipantChannel> list = new ArrayList<>();
                    List<ParticipantChannelDB> dbs = LocalRepository.getInstance().getGroupUserList(channelId);
                    for (ParticipantChannelDB db : dbs) {
                        list.add(ObjUtil.convert(db));
                    }
                    ParticipantListDto dto = new ParticipantListDto();
                    dto.participants = list;
                    return RxSchedulerUtils.createData(dto);
                });
    }

    /**
     * Passes the conversation under the extra key "BCConversation"; the receiving screen must read
     * it back under that same key.
     */
    private void skipConversationPage(BCConversation conversationDB) {
        Intent intent = new Intent();
        intent.setClass(mContext, ChatActivity.class);
        intent.putExtra("BCConversation", conversationDB);
        startActivityWithAnim(intent);
    }

    private void openQRCodeScan() {
        // With permission already held, the scanner opens at once. Otherwise a callback is
        // registered with request code 2: granting opens the scanner, and denying shows a dialog
        // that can send the user to the permission settings.
        boolean hasCameraPermission = PermissionUtil.verifyCameraPermission(mActivity);
        if (hasCameraPermission) {
            Intent intent = new Intent();
            intent.setClass(mContext, QRCodeScanActivity.class);
            startActivityWithAnim(intent);
        } else {
            PermissionUtil.registerPermissionsCallBack(
                    new PermissionUtil.onRequestPermissionsResultCallbacks() {
                        @Override
                        public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, QRCodeScanActivity.class);
                            startActivityWithAnim(intent);
                        }

                        @Override
                        public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {
                            IOSDialogUtil.showAlert(mContext, getResources().getString(R.string.not_get_camera),
                                    getString(R.string.get_camera),
                                    getString(R.string.cancel),
                                    (dialog, id) -> {
                                        dialog.dismiss();
                                    },
                                    getString(R.string.open),
                                    (dialog, id) -> {
                                        PermissionUtil.gotoPermission(getActivity());
                                        dialog.dismiss();
                                    }, false);
                        }
                    }, 2);
        }
    }
}
