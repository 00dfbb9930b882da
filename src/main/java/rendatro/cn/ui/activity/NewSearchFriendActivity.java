/*
 * Lets the user look up another user by a typed keyword, then chat with, add, or text-invite the
 * result. Typing only echoes the keyword in a row. The search button or the keyboard's search
 * action calls search(), which normalises phone-like input and asks the presenter; results come
 * back through onLoad. onLoad either lists the matches or, through userNotFound, shows one invite
 * row for phone-like input or a not-found panel. Item clicks read isTargetSelf, which search()
 * sets just before each query, and mMUsers is the list the adapter shows, refilled in place.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Transition;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.base.callback.SimpleCallback0;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.ViewUtil;
import com.belvelor.framework.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rendatro.cn.R;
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
import rendatro.cn.presenter.NewSearchFriendPresneter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.SearchUserAdapter;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

public class NewSearchFriendActivity extends BaseMvpActivity<NewSearchFriendPresneter> implements LoadCallBack<List<MUserInfo>> {

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.title)
    TextView title;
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
    /**
     * Handed to SearchUserAdapter in initView; onLoad and userNotFound clear and refill it in
     * place, then call notifyDataSetChanged.
     */
    private List<MUserInfo> mMUsers;

    private LinearLayoutManager mManager;
    private SearchUserAdapter mAdapter;
    /**
     * Last non-blank text of the search box, set by searchText and reset to "" when the box is
     * emptied or cleared; search() and isMyself() read it.
     */
    private String mkeyword;

    /**
     * Transition names given to title and clSearch in initTransition, so a shared-element
     * transition can pair them with views of the same name.
     */
    public static final String TV_ADD_FRIEND = "tv_add_friend";
    public static final String LL_SEARCH = "cl_search";
    /**
     * Signed-in user read from the cache in initData; isMyself compares the keyword against its
     * contact number, username and email.
     */
    private MUserInfo userinfo;
    /**
     * True when the last searched keyword matched the signed-in user; every item click then shows
     * a toast instead of chatting, adding or inviting.
     */
    private boolean isTargetSelf = false;

    @Override
    public NewSearchFriendPresneter setPresenter() {
        return new NewSearchFriendPresneter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_search_friend;
    }

    @Override
    public void initData() {
        mMUsers = new ArrayList<>();
        userinfo = WeTalkCacheUtil.readUserInfo();
    }

    @Override
    public void initView() {
        initTransition();
        // The title background is a bitmap that ViewUtil renders from the bg_text layout with the
        // friend_add string.
        BitmapDrawable drawable = ViewUtil.createTextBitmap(mContext, R.layout.bg_text, 16, getString(R.string.friend_add));
        title.setBackground(drawable);
        mManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rvChatList.setLayoutManager(mManager);
        rvChatList.setHasFixedSize(true);
        // The adapter is built over mMUsers, so later changes to that list appear after
        // notifyDataSetChanged.
        mAdapter = new SearchUserAdapter(mMUsers);
        rvChatList.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        //取消
        tvCancel.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tvAddTips.setVisibility(View.INVISIBLE);
                super.onBackPressed();
            } else {
                finishActivityWithAnim();
            }
        });
        //返回
        ivBack.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tvAddTips.setVisibility(View.INVISIBLE);
                super.onBackPressed();
            } else {
                finishActivityWithAnim();
            }
        });
        //清楚
        mIvClear.setOnClickListener(view -> {
            //清楚数据
            mkeyword = "";
            etSearch.setText("");
        });
        //搜索
        llSearchBtn.setOnClickListener(view -> search());
        //内容监听
        etSearch.addTextChangedListener(new TextWatcher() {
            // Runs before afterTextChanged on every edit and hides all result views, so old
            // results vanish as soon as the text changes; afterTextChanged then reshows the
            // keyword row if text remains.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                upDataVisibility();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing never queries the server: non-blank text only updates the keyword row
                // through searchText, and the query waits for the search button or the search key.
                if (StringUtils.isBlank(s.toString())) {
                    mkeyword = "";
                    mIvClear.setVisibility(View.GONE);
                    upDataVisibility();
                } else {
                    mIvClear.setVisibility(View.VISIBLE);
                    searchText(s.toString());
                }
            }
        });
        //回车键
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action with a non-blank keyword runs a search and hides the
            // keyboard; returning false leaves the event to the editor's default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && StringUtils.isNotBlank(mkeyword)) {
                search();
                hideKeyboard(etSearch.getWindowToken());
            }
            return false;
        });
        //item 点击事件
        mAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            // A real user who is already in the local contacts opens that chat, and a real user
            // who is not is added through addFriend. The placeholder row from userNotFound opens
            // an SMS invite to its phone text.
            if (!isTargetSelf) {
                MUserInfo info = mAdapter.getData().get(i);
                if (!info.isNotUser()) {
                    ContactDBBean contactByFriendId = LocalRepository.getInstance().getContactByFriendId(info.getId());
                    if (contactByFriendId != null) {
                        ContentBean bean = ObjUtil.convert(contactByFriendId);
                        AppRouterUtil.toChatActivity(mActivity, bean);
                    } else {
                        addFriend(info);
                    }
                } else if (StringUtils.isNotBlank(WeTalkCacheUtil.readShareUrl())) {
                    String string = getResources().getString(R.string.ht_recommend, WeTalkCacheUtil.readShareUrl());
                    sendSMS(info.getPhone(), string);
                } else {
                    WeTalkCacheUtil.getShareUrl(new SimpleCallback0() {
                        @Override
                        public void onSuccess() {
                            String string = getResources().getString(R.string.ht_recommend, WeTalkCacheUtil.readShareUrl());
                            sendSMS(info.getPhone(), string);
                        }
                    });

                }
            } else {
                ToastUtils.showTextToast(getString(R.string.not_add_yourself));
            }
        });

        // On Lollipop and later, the listener removes itself when the shared-element enter
        // transition ends, so the focus-and-keyboard step runs once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getSharedElementEnterTransition().addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {

                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    getWindow().getSharedElementEnterTransition().removeListener(this);
                    tvAddTips.setVisibility(View.INVISIBLE);
                    // etSearch can be null because the view binding's unbind clears it; the check
                    // is repeated inside the 200 ms delayed task because the screen can close in
                    // between.
                    if (etSearch != null) {
                        etSearch.postDelayed(() -> {
                            if (etSearch != null) {
                                etSearch.requestFocus();
                                openKeyboard(etSearch);
                            }
                        }, 200);
                    }
                }

                @Override
                public void onTransitionCancel(Transition transition) {

                    LogUtil.e("TAG", "onTransitionCancel");
                }

                @Override
                public void onTransitionPause(Transition transition) {
                    LogUtil.e("TAG", "onTransitionPause");
                }

                @Override
                public void onTransitionResume(Transition transition) {
                    LogUtil.e("TAG", "onTransitionResume");
                }
            });
        }
    }

    private void addFriend(MUserInfo mUserInfo) {
        // The progress dialog is dismissed in both onSuccess and onFail.
        KProgressHUD progressHUD = ProgressHUD.show(mActivity);
        // The source label sent to the server and passed on to ChatActivity is PHONE when the user
        // was found by phone, else EMAIL when found by email, else BC_ID.
        String from = mUserInfo.isPhone() ? "PHONE" : (mUserInfo.isFindByEmail() ? "EMAIL" : "BC_ID");
        ContactApiFactory.getInstance().addFriend(from, mUserInfo.getId(), 2, mUserInfo.getDisplayName(""))
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ContentBean>() {
                    @Override
                    protected void onSuccess(ContentBean bean) {
                        progressHUD.dismiss();
                        // A chat opens only when the reply carries a private channel; the
                        // ContactEvent is posted on RxBus either way.
                        ChannelBean privateChannel = bean.getPrivateChannel();
                        if (privateChannel != null) {
                            // The conversation is built from the searched user's display name,
                            // photo URL and the returned channel, then handed to ChatActivity with
                            // OPEN_KEY_BOARD true and the source label.
                            BCConversation bcConversation = new BCConversation();
                            bcConversation.setTitle(mUserInfo.getDisplayName(""));
                            bcConversation.setImageId(GetFileUrlUtil.getFileUrl(mUserInfo.getPhotoFileId()));
                            bcConversation.setChannelId(privateChannel.getId());
                            bcConversation.setChannel(privateChannel);
                            bcConversation.setPublicUser(mUserInfo);
                            Intent intent = new Intent();
                            intent.setClass(mContext, ChatActivity.class);
                            intent.putExtra("BCConversation", bcConversation);
                            intent.putExtra("OPEN_KEY_BOARD", true);
                            intent.putExtra("from_label", from);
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

    @Override
    public void onLoad(List<MUserInfo> mUserInfos) {
        mMUsers.clear();
        upDataVisibility();
        mMUsers.addAll(mUserInfos);
        if (mMUsers.size() != 0) {
            rvChatList.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        } else {
            userNotFound();
        }

    }

    @Override
    public void onLoadFail(String error) {

    }

    private void searchText(String keyword) {
        // Hides the tips, shows the keyword row with the typed text, and stores the keyword; it
        // does not query.
        tvAddTips.setVisibility(View.GONE);
        llSearchContainer.setVisibility(View.VISIBLE);
        tvName.setText(keyword);
        mkeyword = keyword;
    }

    /**
     * Resets to the idle state: tips are INVISIBLE, keeping their space, when there is no keyword
     * and GONE otherwise; the list, the not-found panel, the not-user text and the keyword row are
     * all hidden.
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

    private boolean checkString(String str) {
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\\n|\\r|\\t";

        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

    private void search() {
        tvNotUser.setVisibility(View.GONE);
        // Computed from the raw keyword before any phone normalisation below.
        isTargetSelf = isMyself();
        // Only phone-like input is normalised. For "+12 3456 7890", isNumber drops the leading
        // plus and the spaces and finds only digits, and isPhone counts 10 characters (within 7 to
        // 15), so "1234567890" is searched. "12345" is numeric but only 5 digits long, so it is
        // sent as typed, as is any non-numeric keyword.
        if (isNumber(mkeyword)) {
            if (isPhone(mkeyword)) {
                presenter.searchUser(mkeyword.replace("+", "").replace(" ", "").trim());
            } else {
                presenter.searchUser(mkeyword);
            }
        } else {
            presenter.searchUser(mkeyword);
        }
    }

    /**
     * Strips one leading "+" and all spaces, then requires the rest to be digits only; "[0-9]*"
     * also matches an empty string, so blank input counts as a number. Any exception yields false.
     */
    private boolean isNumber(String phone) {
        try {
            if (phone.startsWith("+")) {
                phone = phone.replaceFirst("\\+", "");
            }
            phone = phone.replace(" ", "").trim();
            Pattern r = Pattern.compile("[0-9]*");
            Matcher m = r.matcher(phone);
            return m.matches();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Counts the characters left after removing every "+" and every space; a count from 7 to 15
     * inclusive counts as a phone number.
     */
    private boolean isPhone(String phone) {
        phone = phone.replace("+", "").replace(" ", "").trim();
        return phone.length() >= 7 && phone.length() <= 15;
    }

    /**
     * Exact, case-sensitive matches against contact number, username or email; null fields are
     * skipped and a blank email is ignored.
     */
    private boolean isMyself() {
        return (userinfo.getContactNumber() != null && userinfo.getContactNumber().equals(mkeyword))
                || (userinfo.getUsername() != null && userinfo.getUsername().equals(mkeyword))
                || StringUtils.isNotBlank(userinfo.getEmail()) && userinfo.getEmail().equals(mkeyword);
    }

    public void userNotFound() {
        if (!checkStringHasLetter(etSearch.getText().toString().trim()) && !isContainChinese(etSearch.getText().toString().trim()) && etSearch.getText().toString().length() >= 7) {
            MUserInfo info = new MUserInfo();
            info.setNotUser(true);
            info.setPhone(etSearch.getText().toString());
            mMUsers.clear();
            mMUsers.add(info);
            rvChatList.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        } else {
            llNotSearch.setVisibility(View.VISIBLE);
            tvShowSearch.setText(etSearch.getText().toString());
        }
    }

    private boolean checkStringHasLetter(String s) {
        String regEx = "[A-Za-z_]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(s);
        return m.find();
    }

    public boolean isContainChinese(String str) {
        String regEx = "[\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * If no app handles "smsto:", the exception is printed and the user is shown a toast.
     */
    final void sendSMS(final String smsNumber, String smsText) {
        Uri smsToUri = Uri.parse("smsto:" + smsNumber);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        // sms_body is the extra that SMS apps read as the prefilled message text.
        intent.putExtra("sms_body", smsText);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showTextToast(getString(R.string.tips_phone_not_have_app));
        }
    }

    /**
     * 初始化过渡动画
     */
    private void initTransition() {
        // Postpones the enter transition just long enough to name title and clSearch with
        // TV_ADD_FRIEND and LL_SEARCH, then resumes it at once, so the shared elements carry their
        // names when the transition runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //Activity延迟去播放
            postponeEnterTransition();
            ViewCompat.setTransitionName(title, TV_ADD_FRIEND);
            ViewCompat.setTransitionName(clSearch, LL_SEARCH);
            //真正进入该Activity的时候继续播放动画
            startPostponedEnterTransition();
        }
    }
}
