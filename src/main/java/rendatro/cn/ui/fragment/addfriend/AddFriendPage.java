/*
 * Searches for users by a typed ID, phone number or email and lets the user chat with, add or
 * invite each result. Typing only updates the keyword and panel visibility. A server search runs
 * only from the search button or the keyboard's search action. searchUser sends the result through
 * processResult into the shared mMUsers list that the adapter displays. A tap on a row then
 * chooses one of three paths: opening an existing chat, calling addFriend, or sending an SMS
 * invite for a number that matched nobody. The scan button opens a QR scanner once camera
 * permission is granted.
 */
package rendatro.cn.ui.fragment.addfriend;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.base.callback.SimpleCallback0;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.PermissionUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.ContactEvent;
import rendatro.cn.model.api.contact.ContactApiFactory;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.bean.contact.NewContactBean;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.dbmodel.user.ContactDBBean;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.ChatActivity;
import rendatro.cn.ui.activity.QRCodeScanActivity;
import rendatro.cn.ui.adapter.SearchUserAdapter;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

public class AddFriendPage extends BaseMvpFragment {
    @BindView(R.id.cl_search)
    LinearLayout clSearch;
    @BindView(R.id.iv_clear)
    ImageView mIvClear;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_add_tips)
    TextView tvAddTips;
    @BindView(R.id.ll_search_container)
    LinearLayout llSearchContainer;
    @BindView(R.id.rv_chatList)
    RecyclerView rvChatList;
    @BindView(R.id.ll_not_search)
    LinearLayout llNotSearch;
    @BindView(R.id.tv_not_user)
    TextView tvNotUser;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_show_search)
    TextView tvShowSearch;
    @BindView(R.id.ll_search_btn)
    LinearLayout llSearchBtn;
    @BindView(R.id.ll_scan)
    LinearLayout llScan;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    /**
     * Last non-blank text typed into etSearch, untrimmed; set to "" when the box is cleared and
     * read by search and upDataVisibility.
     */
    private String mkeyword;
    /**
     * Rows shown by mAdapter; it is edited in place and followed by notifyDataSetChanged, so it
     * must stay the same list instance.
     */
    private List<MUserInfo> mMUsers;
    private SearchUserAdapter mAdapter;
    private MUserInfo userinfo;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_friend_page;
    }

    @Override
    public BasePresenter setPresenter() {
        // No presenter is used; all requests are made directly from this fragment.
        return null;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initData() {
        // Also creates mMUsers, which initView passes to the adapter, so this must run before
        // initView.
        userinfo = WeTalkCacheUtil.readUserInfo();
        mMUsers = new ArrayList<>();
    }

    @Override
    public void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvChatList.setLayoutManager(manager);
        // Results are cleared and refilled inside the same RecyclerView without it changing size,
        // which fits setHasFixedSize.
        rvChatList.setHasFixedSize(true);
        mAdapter = new SearchUserAdapter(mMUsers);
        rvChatList.setAdapter(mAdapter);

        // The cancel and clear controls start hidden; focus, a click on the box or typed text
        // reveals them.
        tvCancel.setVisibility(View.GONE);
        mIvClear.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        tvCancel.setOnClickListener(view -> {
            // Setting empty text goes through afterTextChanged, which resets the keyword and
            // panels and shows the scan button again.
            etSearch.setText("");
            tvCancel.setVisibility(View.GONE);
        });
        mIvClear.setOnClickListener(view -> {
            // The keyword is reset before the text so that the watcher's upDataVisibility already
            // sees it as blank.
            mkeyword = "";
            etSearch.setText(mkeyword);
        });
        llSearchBtn.setOnClickListener(view -> search());
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    tvCancel.setVisibility(View.VISIBLE);
                }
            }
        });
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvCancel.setVisibility(View.VISIBLE);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs before afterTextChanged, so upDataVisibility sees the previous keyword
                // here; it hides every result panel as soon as the text changes.
                upDataVisibility();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A blank or whitespace-only box counts as empty. Any other text only updates the
                // keyword and preview and does not search.
                if (StringUtils.isBlank(editable.toString())) {
                    mkeyword = "";
                    mIvClear.setVisibility(View.GONE);
                    upDataVisibility();
                    llScan.setVisibility(View.VISIBLE);
                } else {
                    mIvClear.setVisibility(View.VISIBLE);
                    searchText(editable.toString());
                    // INVISIBLE keeps the scan button's layout space, so the search bar does not
                    // shift while typing.
                    llScan.setVisibility(View.INVISIBLE);

                }
            }
        });
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Searches only on the keyboard's search action with a non-blank keyword; returning
            // false lets the keyboard's default handling continue.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && StringUtils.isNotBlank(mkeyword)) {
                search();
                hideKeyboard(etSearch.getWindowToken());
            }
            return false;
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            MUserInfo info = mAdapter.getData().get(position);
            // Tapping your own account is refused before any other check.
            if (WeTalkCacheUtil.readPersonID().equals(info.getId())) {
                ToastUtils.showTextToast(getString(R.string.not_add_yourself));
            } else {
                // Real users open the existing chat if a local contact with that ID exists, and
                // otherwise send a friend request. The placeholder row from userNotFound leads to
                // an SMS invite instead.
                if (!info.isNotUser()) {
                    ContactDBBean cb = LocalRepository.getInstance().getContactByFriendId(info.getId());
                    if (cb != null) {
                        ContentBean bean = ObjUtil.convert(cb);
                        AppRouterUtil.toChatActivity(mActivity, bean);
                    } else {
                        addFriend(info);
                    }


                } else {
                    // Uses the cached share link if there is one; otherwise it fetches the link
                    // first and sends the SMS from the success callback.
                    if (StringUtils.isNotBlank(WeTalkCacheUtil.readShareUrl())) {
                        String text = getResources().getString(R.string.ht_recommend, WeTalkCacheUtil.readShareUrl());
                        sendSMS(info.getPhone(), text);
                    } else {
                        WeTalkCacheUtil.getShareUrl(new SimpleCallback0() {
                            @Override
                            public void onSuccess() {
                                String linkUrl = WeTalkCacheUtil.readShareUrl();
                                String text = getResources().getString(R.string.ht_recommend, linkUrl);
                                sendSMS(info.getPhone(), text);
                            }
                        });

                    }
                }

            }
        });
        llScan.setOnClickListener(view -> openQRCodeScan());

    }

    @Override
    public void onClickOtherView() {
        // The null check covers calls made when the views are not bound. Cancel stays visible
        // while the box still holds text.
        if (etSearch != null && etSearch.getText().toString().trim().isEmpty()) {
            tvCancel.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the typed text in the "search for" row and stores it as the keyword; the parameter
     * shadows the field, hence this.mkeyword.
     */
    private void searchText(String mkeyword) {
        tvAddTips.setVisibility(View.GONE);
        llSearchContainer.setVisibility(View.VISIBLE);
        tvName.setText(mkeyword);
        this.mkeyword = mkeyword;
    }

    /**
     * Resets the result area. It hides the list, the not-found panel and the search row, and it
     * shows or hides the tip by keyword (INVISIBLE keeps its space, GONE does not).
     */
    private void upDataVisibility() {
        if (StringUtils.isBlank(mkeyword)) {
            tvAddTips.setVisibility(View.INVISIBLE);
        } else {
            tvAddTips.setVisibility(View.GONE);
        }
        rvChatList.setVisibility(View.GONE);
        llNotSearch.setVisibility(View.GONE);
        tvNotUser.setVisibility(View.GONE);
        llSearchContainer.setVisibility(View.GONE);
    }

    private void search() {
        tvNotUser.setVisibility(View.GONE);
        // Phone-like input is normalised before searching. For example, "+1 555 0100" passes
        // isNumber, becomes "15550100" (8 digits, within 7 to 15) and is sent in that form; other
        // input, digits included, is sent exactly as typed.
        if (isNumber(mkeyword)) {
            if (isPhone(mkeyword))
                searchUser(mkeyword.replace("+", "").replace(" ", "").trim());
            else {
                searchUser(mkeyword);
            }
        } else {
            searchUser(mkeyword);
        }

    }

    public void searchUser(String keyword) {
        // The progress HUD is dismissed in both onSuccess and onFail, so each outcome closes it.
        KProgressHUD hud = ProgressHUD.show(mContext);
        UserApiFactory.getInstance().searchUser(keyword, null)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<NewContactBean>() {
                    @Override
                    protected void onSuccess(NewContactBean data) {
                        hud.dismiss();
                        List<MUserInfo> list = processResult(data);
                        // The list is cleared and the panels reset before the new rows are added.
                        // This means an empty result never leaves old rows on screen.
                        mMUsers.clear();
                        upDataVisibility();
                        mMUsers.addAll(list);
                        if (mMUsers.size() != 0) {
                            rvChatList.setVisibility(View.VISIBLE);
                            mAdapter.notifyDataSetChanged();
                        } else userNotFound();
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        hud.dismiss();
                        ToastUtils.show(errorMsg);
                    }
                });
    }

    /**
     * Picks the rows from the server's separate ID, phone and email matches, checking the branches
     * in order. An email match, when present, is the only row. With no match, or only a phone
     * contact record, the result is empty. A lone phone match is flagged as phone and a lone ID
     * match is not. If the ID and phone matches are the same user, one row is flagged as phone;
     * otherwise both are shown, ID match first.
     */
    private List<MUserInfo> processResult(NewContactBean contactBean) {
        List<MUserInfo> contentBeans = new ArrayList<>();
        if (contactBean.getBcIdUser() == null && contactBean.getPhoneUser() == null && contactBean.getPhoneContactDto() == null && contactBean.getEmailUser() == null) {
            contentBeans.clear();

        } else if (contactBean.getBcIdUser() == null && contactBean.getPhoneUser() == null && contactBean.getEmailUser() == null && contactBean.getPhoneContactDto() != null) {
            contentBeans.clear();

        } else if (contactBean.getBcIdUser() == null && contactBean.getEmailUser() == null &&
                contactBean.getPhoneUser() != null) {
            MUserInfo mUserInfo = contactBean.getPhoneUser();
            mUserInfo.setPhone(true);
            contentBeans.add(mUserInfo);

        } else if (contactBean.getBcIdUser() != null && contactBean.getEmailUser() == null &&
                contactBean.getPhoneUser() == null) {
            MUserInfo mUserInfo = contactBean.getBcIdUser();
            mUserInfo.setPhone(false);
            contentBeans.add(mUserInfo);
        } else if (contactBean.getEmailUser() != null) {
            MUserInfo mUserInfo = contactBean.getEmailUser();
            mUserInfo.setPhone(false);
            mUserInfo.setFindByEmail(true);
            contentBeans.add(mUserInfo);
        } else if (contactBean.getBcIdUser() != null && contactBean.getPhoneUser() != null) {
            if (Objects.equals(contactBean.getBcIdUser().getId(), contactBean.getPhoneUser().getId())) {
                MUserInfo bcIdUser = contactBean.getBcIdUser();
                bcIdUser.setPhone(true);
                contentBeans.add(bcIdUser);
            } else {
                MUserInfo phoneUser = contactBean.getPhoneUser();
                phoneUser.setPhone(true);
                MUserInfo bcIdUser = contactBean.getBcIdUser();
                bcIdUser.setPhone(false);
                contentBeans.add(bcIdUser);
                contentBeans.add(phoneUser);
            }
        } else {
            contentBeans.clear();
        }

        // A locally stored user record overrides the friend flag (isFriend 1 means friend).
        // Without a local record the flag is left as received.
        for (MUserInfo info : contentBeans) {
            String id = info.getId();
            MUserInfoDB userInfoDB = LocalRepository.getInstance().getMUserInfoDB(id);
            if (userInfoDB != null) {
                boolean isFriends = (userInfoDB.getIsFriend() == 1);
                info.setFriend(isFriends);
            }
        }

        return contentBeans;
    }

    /**
     * Input containing a letter or underscore, a character in U+4E00 to U+9FA5, or fewer than 7
     * characters (untrimmed) shows the not-found panel with the text. Anything else is treated as
     * a phone number with no account and becomes a single placeholder row; tapping it sends an SMS
     * invite.
     */
    public void userNotFound() {
        if (checkStringHasLetter(etSearch.getText().toString().trim()) || isContainChinese(
                etSearch.getText().toString().trim()) || etSearch.getText().toString().length() < 7) {
            llNotSearch.setVisibility(View.VISIBLE);
            tvShowSearch.setText(etSearch.getText().toString());
        } else {
            MUserInfo info = new MUserInfo();
            info.setNotUser(true);
            // The typed text is given as a String to setPhone; the row's tap handler later reads
            // getPhone() as the SMS recipient.
            info.setPhone(etSearch.getText().toString());
            mMUsers.clear();
            mMUsers.add(info);
            rvChatList.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        }
    }

    private boolean isNumber(String keyword) {
        try {
            // Only one leading '+' is removed and spaces are dropped, so "+86 138" passes but
            // "1-38" does not. Any exception, such as from a null keyword, yields false.
            keyword = keyword.startsWith("+") ? keyword.replaceFirst("\\+", "") : keyword;
            keyword = keyword.replace(" ", "").trim();
            Pattern pattern = Pattern.compile("[0-9]*");
            return pattern.matcher(keyword).matches();
        } catch (Exception e) {
            return false;
        }
    }

    private boolean isPhone(String keyword) {
        // Removes every '+' and space and then checks only the length, 7 to 15 characters
        // inclusive; the digits themselves are checked by isNumber.
        keyword = keyword.replace("+", "").replace(" ", "").trim();
        return (keyword.length() >= 7 && keyword.length() <= 15);
    }

    private boolean checkStringHasLetter(String checkString) {
        String regex = "[A-Za-z_]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(checkString);
        // find() succeeds if any single character matches, not the whole string.
        return matcher.find();
    }

    public boolean isContainChinese(String str) {
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    private void addFriend(MUserInfo mUserInfo) {
        KProgressHUD hud = ProgressHUD.show(mActivity);
        String type;
        // The request type follows the flags set in processResult, checked in this order: the
        // phone flag wins over email, and anything else counts as an ID match.
        if (mUserInfo.isPhone()) {
            type = "PHONE";
        } else if (mUserInfo.isFindByEmail()) {
            type = "EMAIL";
        } else {
            type = "BC_ID";
        }
        // The chosen type is captured by the subscriber below and sent to ChatActivity as
        // "from_label".
        String finalType = type;
        ContactApiFactory.getInstance().addFriend(finalType, mUserInfo.getId(), 2, mUserInfo.getDisplayName(""))
                .compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<ContentBean>() {
            @Override
            protected void onSuccess(ContentBean data) {
                hud.dismiss();
                ChannelBean privateChannel = data.getPrivateChannel();
                // A chat opens, with the keyboard up, only when the response carries a private
                // channel.
                if (null != privateChannel) {
                    BCConversation bcConversation = new BCConversation();
                    bcConversation.setTitle(mUserInfo.getDisplayName(""));
                    bcConversation.setImageId(GetFileUrlUtil.getFileUrl(mUserInfo.getPhotoFileId()));
                    bcConversation.setChannelId(privateChannel.getId());
                    bcConversation.setChannel(privateChannel);
                    bcConversation.setPublicUser(mUserInfo);
                    bcConversation.setUserId(WeTalkCacheUtil.readPersonID());
                    Intent intent = new Intent();
                    intent.setClass(mContext, ChatActivity.class);
                    intent.putExtra("BCConversation", bcConversation);
                    intent.putExtra("OPEN_KEY_BOARD", true);
                    intent.putExtra("from_label",finalType);
                    startActivityWithAnim(intent);
                }
                // Posted whether or not a channel came back, so ContactEvent subscribers hear
                // about every successful request.
                RxBus.getInstance().post(new ContactEvent());
            }

            @Override
            protected void onFail(String errorMsg) {
                hud.dismiss();
                ToastUtils.show(errorMsg);
            }
        });
    }


    final void sendSMS(String phoneNumber, String message) {

        // The smsto: URI fills in the recipient and "sms_body" fills in the message text.
        Uri uri = Uri.parse("smsto:" + phoneNumber);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body", message);
        try {
            startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转二维码 扫描添加好友
     */
    private void openQRCodeScan() {
        // With permission, the scanner opens at once. Otherwise a callback is registered under
        // request code 2: on a grant it opens the scanner, and on a denial it offers a dialog
        // whose open button leads to the permission settings.
        if (PermissionUtil.verifyCameraPermission(mActivity)) {
            Intent intent = new Intent();
            intent.setClass(mContext, QRCodeScanActivity.class);
            startActivityWithAnim(intent);
        } else {
            PermissionUtil.registerPermissionsCallBack(new PermissionUtil.onRequestPermissionsResultCallbacks() {
                @Override
                public void onPermissionsGranted(int requestCode, List<String> permissions, boolean isAllPermissionGranted) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, QRCodeScanActivity.class);
                    startActivityWithAnim(intent);
                }

                @Override
                public void onPermissionsDenied(int requestCode, List<String> permissions, boolean isAllDenied) {
                    IOSDialogUtil.showAlert(mContext
                            , getResources().getString(R.string.not_get_camera), getString(R.string.get_camera)
                            , getString(R.string.cancel), (dialog, which) -> {
                                dialog.dismiss();
                            }
                            , getString(R.string.open), (dialog, which) -> {
                                PermissionUtil.gotoPermission(getActivity());
                                dialog.dismiss();
                            }, false);

                }
            }, 2);
        }
    }

}
