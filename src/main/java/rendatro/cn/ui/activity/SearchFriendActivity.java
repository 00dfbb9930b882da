/*
 * Finds users by a typed keyword and lets the user chat with, add, or invite them. Typing only
 * updates mkeyword and the "search for" row. A request runs when that row is tapped or the
 * keyboard search action fires, and only if the keyword has no special characters. Results come
 * back through onLoad, which ignores answers for a keyword that no longer matches the current
 * text. An empty result for input with no letters, underscores or CJK characters becomes one
 * placeholder row that offers an SMS invite; otherwise a not-found panel shows the text. Row taps
 * open chat with a friend, send a friend request, or send the SMS, unless the search was for the
 * user's own number or username.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.callback.SimpleCallback0;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rendatro.cn.R;
import rendatro.cn.aop.annotation.ClickGap;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.ContactEvent;
import rendatro.cn.model.api.contact.ContactApiFactory;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.dbmodel.user.ContactDBBean;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.SearchContactsPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.SearchUserAdapter;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

public class SearchFriendActivity extends BaseMvpActivity<SearchContactsPresenter> implements LoadCallBack<List<MUserInfo>> {
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.iv_clear)
    ImageView mIvClear;
    @BindView(R.id.rv_chatList)
    RecyclerView mRvChatList;
    private LinearLayoutManager mManager;
    private SearchUserAdapter mAdapter;
    @BindView(R.id.iv_logo)
    ImageView mIvLogo;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.ll_not_search)
    LinearLayout mLlNotSearch;
    @BindView(R.id.ll_search_btn)
    LinearLayout mLlSearchBtn;
    @BindView(R.id.cl_search)
    LinearLayout mClSearch;
    @BindView(R.id.tv_not_user)
    TextView mTvNotUser;
    @BindView(R.id.tv_show_search)
    TextView mTvShowSearch;
    /**
     * Same list object the adapter renders, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<MUserInfo> mMUsers;
    /**
     * mkeyword tracks the current non-blank text and is reset to "" when the field is blank.
     * mSearchedKeyword records which keyword the last request was sent for, and onLoad compares
     * the two.
     */
    private String mkeyword;
    private String mSearchedKeyword;
    private MUserInfo userinfo;
    /**
     * Computed when each search starts. While true, every row tap shows a toast instead of acting.
     */
    private boolean isTargetSelf = false;

    private RxPermissions mRxPermissions;


    @Override
    public SearchContactsPresenter setPresenter() {
        return new SearchContactsPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_friend;
    }

    @Override
    public void initData() {
        mMUsers = new ArrayList<>();
        // Cached profile of the signed-in user, used by isMyself to spot self-searches.
        userinfo = WeTalkCacheUtil.readUserInfo();
        mRxPermissions = new RxPermissions(this);
    }

    @Override
    public void initView() {
        mManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRvChatList.setLayoutManager(mManager);
        mRvChatList.setHasFixedSize(true);
        mAdapter = new SearchUserAdapter(mMUsers);
        mRvChatList.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit first hides the list, the not-found panel, the no-user text and the
                // search row, so stale results disappear as soon as the text changes.
                upDataVisibility();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank text clears mkeyword, which makes the keyboard search action a no-op.
                if (StringUtils.isBlank(s.toString())) {
                    mIvClear.setVisibility(View.GONE);
                    upDataVisibility();
                    mkeyword = "";
                } else {
                    mIvClear.setVisibility(View.VISIBLE);
                    // Non-blank text only shows the "search for" row and records the keyword. No
                    // request is sent yet.
                    searchText(s.toString());
                }
            }
        });


        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Always returns false, so the editor's default handling still runs. Blank input
                // returns before the keyboard is hidden.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (StringUtils.isBlank(mkeyword)) {
                        return false;
                    }
                    // checkString is true when forbidden characters are present. Only input
                    // without them is searched; otherwise the user is told to enter a phone
                    // number.
                    if (!checkString(mkeyword)) {
                        search();
                    } else {
                        ToastUtils.show(getString(R.string.tips_input_phone));
                    }
                    hideKeyboard(mEtSearch.getWindowToken());
                }
                return false;
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The flag reflects the last submitted search, not the current text.
                if (!isTargetSelf) {
                    MUserInfo mUserInfo = mAdapter.getData().get(position);
                    if (mUserInfo.isNotUser()) {
                        // If no share link is cached, it is fetched first and the SMS is sent from
                        // the success callback.
                        if (StringUtils.isNotBlank(WeTalkCacheUtil.readShareUrl())) {
                            String s = getResources().getString(R.string.ht_recommend, WeTalkCacheUtil.readShareUrl());
                            sendSMS(mUserInfo.getPhone(), s);
                        }else {
                            WeTalkCacheUtil.getShareUrl(new SimpleCallback0() {
                                @Override
                                public void onSuccess() {
                                    String s = getResources().getString(R.string.ht_recommend, WeTalkCacheUtil.readShareUrl());
                                    sendSMS(mUserInfo.getPhone(), s);
                                }
                            });
                        }

                    }else {
                        // A friend opens chat only if a local contact row exists for the id.
                        if (mUserInfo.isFriend()) {
                            ContactDBBean contactByFriendId = LocalRepository.getInstance().getContactByFriendId(mUserInfo.getId());
                            if (contactByFriendId != null) {
                                ContentBean contentBean = ObjUtil.convert(contactByFriendId);
                                AppRouterUtil.toChatActivity(mActivity, contentBean);
                            }
                        } else {
                            KProgressHUD progressHUD = ProgressHUD.show(mActivity);
                            // The id type depends on whether the result was found by phone.
                            String type = mUserInfo.isPhone() ? "PHONE" : "BC_ID";
                            ContactApiFactory.getInstance().addFriend(type, mUserInfo.getId(), 2, mUserInfo.getDisplayName("")).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<ContentBean>() {
                                @Override
                                protected void onSuccess(ContentBean contentBean) {
                                    progressHUD.dismiss();
                                    // Chat opens only when the response carries a private channel.
                                    // The ContactEvent is posted either way so other screens can
                                    // refresh contacts.
                                    ChannelBean channel = contentBean.getPrivateChannel();
                                    if (channel != null) {
                                        BCConversation bcConversation = new BCConversation();
                                        bcConversation.setTitle(mUserInfo.getDisplayName(""));
                                        bcConversation.setImageId(GetFileUrlUtil.getFileUrl(mUserInfo.getPhotoFileId()));
                                        bcConversation.setChannelId(channel.getId());
                                        bcConversation.setChannel(channel);
                                        bcConversation.setPublicUser(mUserInfo);
                                        bcConversation.setUserId(WeTalkCacheUtil.readPersonID());
                                        Intent intent = new Intent();
                                        intent.setClass(mContext, ChatActivity.class);
                                        intent.putExtra("BCConversation", bcConversation);
                                        intent.putExtra("OPEN_KEY_BOARD", true);
                                        startActivityWithAnim(intent);
                                    }
                                    RxBus.getInstance().post(new ContactEvent());
                                }

                                @Override
                                protected void onFail(String message) {
                                    progressHUD.dismiss();
                                    ToastUtils.show(message);
                                }
                            });
                        }
                    }
                } else {
                    ToastUtils.showTextToast(getString(R.string.not_add_yourself));
                }
            }

        });
    }

    private void upDataVisibility() {
        mRvChatList.setVisibility(View.GONE);
        mLlNotSearch.setVisibility(View.GONE);
        mTvNotUser.setVisibility(View.GONE);
        mLlSearchBtn.setVisibility(View.GONE);
    }


    /**
     * Shows the "search for X" row with the raw text and records it as the pending keyword.
     */
    private void searchText(String string) {
        mLlSearchBtn.setVisibility(View.VISIBLE);
        mTvName.setText(string);
        mkeyword = string;
    }

    @OnClick({R.id.ll_search_btn, R.id.iv_clear, R.id.rv_chatList})
    @ClickGap(duration = 500)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_search_btn:
                // Same gate as the keyboard search action: text with forbidden characters gets a
                // toast instead of a request.
                if (!checkString(mkeyword)) {
                    search();
                } else {
                    ToastUtils.show(getString(R.string.tips_input_phone));
                }
                break;
            case R.id.rv_chatList:
                break;
            case R.id.iv_clear:
                mEtSearch.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * The self flag and searched keyword are captured before the request, so onLoad and row taps
     * judge against this exact keyword.
     */
    private void search() {
        isTargetSelf = isMyself();
        mSearchedKeyword = mkeyword;
        presenter.searchUser(mkeyword);
    }

    /**
     * Self means an exact match on the cached contact number or username. Either may be null and
     * is then skipped.
     */
    private boolean isMyself() {
        return (userinfo.getContactNumber() != null && userinfo.getContactNumber().equals(mkeyword))
                || (userinfo.getUsername() != null && userinfo.getUsername().equals(mkeyword));
    }

    @Override
    public void loadData() {
        // Waits 200 ms before focusing the field and opening the keyboard.
        if (mEtSearch != null) {
            mEtSearch.postDelayed(() -> {
                mEtSearch.requestFocus();
                //弹起键盘
                openKeyboard(mEtSearch);
            }, 200);
        }
    }


    @Override
    public void onLoad(List<MUserInfo> list) {
        // Results for a keyword other than the current text are dropped.
        if (mSearchedKeyword == null || !mSearchedKeyword.equals(mkeyword)) {
            return;
        }
        // Everything is hidden first, then exactly one outcome is shown: the list, the placeholder
        // row, or the not-found panel.
        mMUsers.clear();
        upDataVisibility();
        mMUsers.addAll(list);
        if (mMUsers.size() != 0) {
            mRvChatList.setVisibility(View.VISIBLE);

            mAdapter.notifyDataSetChanged();
        } else {
            userNotFound();

        }
    }

    @Override
    public void onLoadFail(String message) {

    }

    public void userNotFound() {
        // Works on trimmed text. For example, "13800" has no letters and no CJK, so it becomes a
        // placeholder row, while "tom" shows the not-found panel. The placeholder's phone is the
        // untrimmed text.
        if (!checkStringHasLetter(mEtSearch.getText().toString().trim()) && !isContainChinese(mEtSearch.getText().toString().trim())) {
            MUserInfo mUserInfo = new MUserInfo();
            mUserInfo.setNotUser(true);
            mUserInfo.setPhone(mEtSearch.getText().toString());
            mMUsers.clear();
            mMUsers.add(mUserInfo);
            mRvChatList.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        }else {
            mLlNotSearch.setVisibility(View.VISIBLE);
            mTvShowSearch.setText(mEtSearch.getText().toString());
        }
    }

    private void sendSMS(String phone, String string) {
        // The smsto: URI with an sms_body extra opens a messaging app with the text prefilled. If
        // nothing can handle it, the exception is logged and a toast is shown.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", string);
        try {
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtils.show(getString(R.string.tips_phone_not_have_app));
        }
    }

    /**
     * True if the keyword contains, anywhere, any listed ASCII or full-width punctuation mark, or
     * a newline, carriage return or tab. For example, "abc#" returns true and blocks the search.
     */
    private boolean checkString(String keyWord) {
        String regex = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\\n|\\r|\\t";
        return Pattern.compile(regex).matcher(keyWord).find();
    }

    /**
     * True if any ASCII letter or an underscore appears. For example, "138_9" counts as having a
     * letter.
     */
    private boolean checkStringHasLetter(String keyWord) {
        String regex = "[A-Za-z_]";
        return Pattern.compile(regex).matcher(keyWord).find();
    }

    /**
     * True if any character falls in the CJK Unified Ideographs range given in the pattern.
     */
    public boolean isContainChinese(String str) {
        String checknum = "[\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(checknum);
        Matcher matcher = p.matcher(str);
        if (matcher.find()) {
            return true;
        } else {
            return false;
        }
    }
}
