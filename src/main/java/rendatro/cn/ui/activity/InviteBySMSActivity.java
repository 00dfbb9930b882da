/*
 * Loads the phone's contacts through the presenter, shows them in an indexed, searchable list, and
 * sends an SMS invitation to the ones the user picks. The same mMUsers list backs the list adapter
 * and the header decoration, and mSelected backs the horizontal avatar strip, so both are changed
 * in place and then the matching adapter is notified. Picking is capped at ten contacts. isNewData
 * records whether the list is showing search results, which decides how a tapped position maps
 * back to mMUsers. initView needs the lists built by initData, and initListener needs the adapters
 * built by initView.
 */
package rendatro.cn.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.text.Editable;
import android.text.TextUtils;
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

import com.amazonaws.util.json.JsonUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.base.callback.CommonCallback1;
import com.belvelor.framework.base.callback.SimpleCallback0;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.view.IndexBar.suspension.SuspensionDecoration;
import com.belvelor.framework.view.IndexBar.widget.IndexBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.network.RFNetUtil;
import rendatro.cn.presenter.InviteBySMSPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.InviteBySMSAdapter;
import rendatro.cn.ui.adapter.RoundViewAdapter;
import rendatro.cn.utils.AnalysisEvent;
import rendatro.cn.utils.SharedUtils;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

/**
 * 通过短信邀请好友
 */
public class InviteBySMSActivity extends BaseMvpActivity<InviteBySMSPresenter> implements LoadCallBack<List<ContentBean>> {
    @BindView(R.id.refresh_chatContent)
    SmartRefreshLayout mRefreshChatContent;
    @BindView(R.id.tv_cancels)
    TextView mTvCancels;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.indexBarGroup)
    ViewGroup indexBarGroup;
    @BindView(R.id.indexBar)
    IndexBar mIndexBar;
    @BindView(R.id.tvSideBarHint)
    TextView mTvSideBarHint;
    @BindView(R.id.rv_create_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.add_number)
    TextView mAddNumber;
    @BindView(R.id.rl_roundview)
    RecyclerView rlRounds;
    @BindView(R.id.iv_search)
    View mLvSearch;
    @BindView(R.id.ll_search)
    LinearLayout mLl_search;
    @BindView(R.id.tv_search)
    EditText tvSearch;
    @BindView(R.id.ll_chat_search)
    LinearLayout llChatSearch;
    private InviteBySMSAdapter mAdapter;
    private View footView;
    private LinearLayout mHeaderView;
    private LinearLayoutManager mManager;
    private LinearLayoutManager hManager;
    private RoundViewAdapter hAdapter;
    /**
     * Picked contacts in the order they were picked. This same instance is handed to
     * RoundViewAdapter, so the avatar strip redraws from it after notifyDataSetChanged. The item
     * click handler stops it from growing past ten.
     */
    private List<ContentBean> mSelected;
    private RxPermissions mRxPermissions;
    //设置索引的布局
    private SuspensionDecoration mDecoration;
    /**
     * Full contact list, shared by reference with InviteBySMSAdapter and SuspensionDecoration.
     * onLoad therefore refills it in place instead of replacing it.
     */
    private List<ContentBean> mMUsers;
    /**
     * Both share fields stay null when share_json does not parse to a map. Sending then falls back
     * to the cached share URL.
     */
    private String mShareUrl;
    private String mShareText;
    /**
     * True while the adapter holds a filtered search result instead of mMUsers. Adapter positions
     * then no longer match mMUsers indices.
     */
    private boolean isNewData = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_by_sms;
    }

    @Override
    public InviteBySMSPresenter setPresenter() {
        return new InviteBySMSPresenter(this);
    }

    @Override
    public void initData() {
        mMUsers = new ArrayList<>();
        mSelected = new ArrayList<>();
        //声明RxPermissions对象
        mRxPermissions = new RxPermissions(this);
        Map<String, String> map = JsonUtils.jsonToMap(getIntent().getStringExtra("share_json"));
        if (map != null) {
            mShareUrl = map.get("url");
            // A missing "text" key becomes an empty string, so the later concatenation of text and
            // URL never starts with "null".
            mShareText = map.get("text") != null ? map.get("text") : "";
        }


    }

    @Override
    public void initView() {
        mManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mManager);
        //让recyclerView保持固定的大小,这样会提高RecyclerView的性能
        mRecyclerView.setHasFixedSize(true);
        hManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rlRounds.setLayoutManager(hManager);
        hAdapter = new RoundViewAdapter(mSelected);
        rlRounds.setAdapter(hAdapter);
        // The decoration reads the same mMUsers list as the adapter, so its headers follow that
        // data. The header count is 0 because no header view is added to the list.
        mDecoration = new SuspensionDecoration(mContext, mMUsers, mIndexBar);
        mDecoration.setHeaderViewCount(0);
        //如果add两个，那么按照先后顺序，依次渲染。
        mRecyclerView.addItemDecoration(mDecoration);
        //indexbar初始化
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
                .setIndexSpace(AppUtils.dip2px(8));
        mAdapter = new InviteBySMSAdapter(mMUsers);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setChecked(true);
        //默认无好友显示
        if (footView == null) {
            // Inflated once and reused as the footer shown when a search finds one result or none.
            footView = getLayoutInflater().inflate(R.layout.item_text, null);
        }
    }

    @Override
    public void initListener() {
        // Pull-to-refresh and load-more end at once; neither reloads the contacts.
        mRefreshChatContent.setOnRefreshListener(refreshLayout -> {
            mRefreshChatContent.finishRefresh();
        });
        mRefreshChatContent.setOnLoadMoreListener(refreshLayout -> {
            mRefreshChatContent.finishLoadMore();
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.ll_add_friend://好友check状态
                    CheckBox cbAdd = view.findViewById(R.id.cb_add);
                    // Below ten picks the checkbox toggles freely. At ten it can only be
                    // unchecked, and checking another shows a toast. In that case the box stays
                    // unchecked, so the code below removes a contact that is not in mSelected,
                    // which changes nothing.
                    if (mSelected.size() < 10) {
                        cbAdd.setChecked(!cbAdd.isChecked());
                    } else {
                        if (cbAdd.isChecked()) {
                            cbAdd.setChecked(!cbAdd.isChecked());
                        } else {
                            ToastUtils.show(getString(R.string.max_select_ten_friend));
                        }

                    }
                    // While searching, position indexes the filtered list, so the contact is found
                    // in mMUsers through indexOf, which relies on ContentBean equality. For
                    // example, position 0 in a two-result search may be index 40 in mMUsers.
                    if (isNewData) {
                        mMUsers.get(mMUsers.indexOf(adapter.getItem(position))).setChecked(cbAdd.isChecked());
                        if (mMUsers.get(mMUsers.indexOf(adapter.getItem(position))).isChecked()) {
                            mSelected.add(mMUsers.get(mMUsers.indexOf(adapter.getItem(position))));
                        } else {
                            mSelected.remove(mMUsers.get(mMUsers.indexOf(adapter.getItem(position))));
                        }
                    } else {

                        // Without a search the adapter shows mMUsers itself, so the position is
                        // also the mMUsers index.
                        mMUsers.get(position).setChecked(cbAdd.isChecked());
                        if (mMUsers.get(position).isChecked()) {
                            mSelected.add(mMUsers.get(position));
                        } else {
                            mSelected.remove(mMUsers.get(position));
                        }
                    }
                    numbers();
                    hAdapter.notifyDataSetChanged();
                    rlRounds.scrollToPosition(mSelected.size() - 1);
                    break;
                // The other child views open the email invite screen, share the URL, or open the
                // temporary friend screen. The last two are not tied to selection.
                case R.id.tv_setting_title://email
                    AnalysisEvent.post("invite_emailBtn");
                    Intent intent = new Intent();
                    intent.setClass(mContext, CreateEmailActivity.class);
                    intent.putExtra("share_json", getIntent().getStringExtra("share_json"));
                    ((BaseActivity) mContext).startActivityWithAnim(intent);
                    break;
                case R.id.ll_share_facebook://Facebook
                    AnalysisEvent.post("invite_facebookBtn");
                    // Sharing happens only when the network check passes. It uses the passed share
                    // URL when there is one and the default share otherwise.
                    if (RFNetUtil.checkWebNet()) {
                        if (StringUtils.isNotBlank(mShareUrl)) {
                            SharedUtils.sharedUrl(mContext, mShareUrl);
                        } else {
                            SharedUtils.sharedUrl(mContext);
                        }
                    }
                    break;
                case R.id.iv_msg:
                    Intent intents = new Intent();
                    intents.setClass(mContext, TemporaryFriendActivity.class);
                    startActivityWithAnim(intents);
                    break;
            }
        });
        /*头像列表点击*/
        hAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Tapping an avatar unchecks the equal contact in mMUsers before removing it from
            // mSelected. The loop reads mSelected.get(position), so it must run before the
            // removal.
            if (view.getId() == R.id.riv_header) {
                for (ContentBean bean : mMUsers) {
                    if (bean.equals(mSelected.get(position))) {
                        bean.setChecked(false);
                    }
                }

                mSelected.remove(position);
                numbers();
                mAdapter.notifyDataSetChanged();
                hAdapter.notifyDataSetChanged();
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
                // A non-empty query is filtered by the presenter against mMUsers. With zero or one
                // match the empty footer is shown and the send bar is hidden; with two or more the
                // bar stays visible. The index bar is hidden while searching.
                if (!s.toString().isEmpty()) {
                    /*搜索数据*/
                    List<ContentBean> mDatas = presenter.searchFriendToGroup(s.toString(), mMUsers);
                    if (mDatas != null) {
                        if (mDatas.isEmpty() || mDatas.size() == 1) {
                            mAdapter.removeAllFooterView();
                            mAdapter.addFooterView(footView);
                            mLlBottom.setVisibility(View.INVISIBLE);
                        } else {
                            mAdapter.removeAllFooterView();
                            mLlBottom.setVisibility(View.VISIBLE);
                        }
                        isNewData = true;
                        // The decoration and the adapter both switch to the filtered list, so
                        // section headers match the rows shown.
                        mDecoration.setmDatas(mDatas);
                        mAdapter.setNewData(mDatas);
                    }
                    indexBarGroup.setVisibility(View.INVISIBLE);
                } else {
                    // An empty query clears keyWord and keyPhone on every contact and puts the
                    // full list back into the adapter and the decoration.
                    mAdapter.removeAllFooterView();
                    mLlBottom.setVisibility(View.VISIBLE);
                    indexBarGroup.setVisibility(View.VISIBLE);
                    for (ContentBean bean : mMUsers) {
                        if (!bean.getKeyWord().isEmpty()) {
                            bean.setKeyWord("");
                        }
                        if (!bean.getKeyPhone().isEmpty()) {
                            bean.setKeyPhone("");
                        }
                    }
                    isNewData = false;
                    mDecoration.setmDatas(mMUsers);
                    mAdapter.setNewData(mMUsers);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        // Backspace removes the last pick in two presses. The first press only marks the last
        // avatar as selected; the second unchecks that contact and removes it. Returning false
        // lets the EditText still process the key, so this also fires while text is present.
        tvSearch.setOnKeyListener((view, keyCode, keyEvent) -> {
            //当键值为删除键以及 键盘事件为按下事件
            if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                //键盘删除键的监听
                if (mSelected.size() > 0) {
                    if (!mSelected.get(mSelected.size() - 1).isSelected()) {
                        mSelected.get(mSelected.size() - 1).setSelected(true);
                    } else {
                        // Assumes the picked contact is still in mMUsers; indexOf returning -1
                        // would make get throw.
                        int i = mMUsers.indexOf(mSelected.get(mSelected.size() - 1));
                        mMUsers.get(i).setChecked(false);
                        mMUsers.get(i).setSelected(false);
                        mSelected.remove(mMUsers.get(i));
                        numbers();
                        mAdapter.notifyDataSetChanged();
                    }
                    hAdapter.notifyDataSetChanged();
                }

            }
            return false;
        });
    }

    @Override
    public void loadData() {
        this.presenter.getContactsPhone();
    }

    /**
     * Refills the shared list in place so the adapter and decoration keep seeing it. The index bar
     * then rebuilds from the same data.
     */
    @Override
    public void onLoad(List<ContentBean> list) {
        mMUsers.clear();
        mMUsers.addAll(list);
        mAdapter.notifyDataSetChanged();
        mIndexBar.setmSourceDatas(mMUsers);
        mDecoration.setmDatas(mMUsers);
    }

    @Override
    public void onLoadFail(String msg) {
    }

    @OnClick({R.id.tv_cancels, R.id.ll_bottom})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_bottom) {//发送邀请短信
            // Nothing is sent unless at least one contact in mMUsers is checked.
            if (haveChecked()) {
                AnalysisEvent.post("Invite_SMS_nextBtn");
                final List<String> contacts = new ArrayList<>();
                for (ContentBean item : mSelected) {
                    contacts.add(item.getTargetUser().getPhone());
                }
                // Three sources for the message. With a share URL, it is resolved through
                // WeTalkCacheUtil behind a progress HUD and sent as mShareText followed by the
                // returned URL and "。". Otherwise a cached share URL is formatted into
                // ht_recommend. If there is none, the URL is fetched first and then read from the
                // cache.
                if (StringUtils.isNotBlank(mShareUrl)) {
                    KProgressHUD show = ProgressHUD.show(view.getContext());
                    WeTalkCacheUtil.getShareUrl(mShareUrl, new CommonCallback1<String>() {
                        @Override
                        public void onSuccess(String url) {
                            show.dismiss();
                            if (StringUtils.isNotBlank(url)) {
                                sendSms(mActivity, mShareText + url + "。", contacts);
                            }
                        }

                        @Override
                        public void onError(int resultCode, String resultMsg) {
                            show.dismiss();
                            // The error toast is skipped when the activity is gone or finishing,
                            // but the HUD is still dismissed.
                            if (mActivity != null && !mActivity.isFinishing()) {
                                ToastUtils.show(mContext.getString(R.string.network_ex));
                            }
                        }
                    });
                } else if (StringUtils.isNotBlank(WeTalkCacheUtil.readShareUrl())) {
                    sendSms(this, getResources().getString(R.string.ht_recommend, WeTalkCacheUtil.readShareUrl()), contacts);
                } else {
                    WeTalkCacheUtil.getShareUrl(new SimpleCallback0() {
                        @Override
                        public void onSuccess() {
                            sendSms(mActivity, getResources().getString(R.string.ht_recommend, WeTalkCacheUtil.readShareUrl()), contacts);
                        }
                    });
                }
            }
        } else if (id == R.id.tv_cancels) {//取消
            finishActivityWithAnim();
        }
    }

    /**
     * 是否有选中
     *
     * @return
     */
    private boolean haveChecked() {
        // Returns on the first checked contact; an empty list gives false. Only mMUsers is
        // checked, not mSelected.
        for (ContentBean s : mMUsers) {
            if (s.isChecked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the count badge and the avatar strip layout in step with mSelected. It must run after
     * every change to mSelected.
     */
    private void numbers() {
        if (mSelected.size() > 0) {
            mAddNumber.setVisibility(View.VISIBLE);
            mLvSearch.setVisibility(View.GONE);
            mAddNumber.setText(mSelected.size() + "");
            // More than six avatars fix the strip width to the screen width minus 91dp and drop
            // the search box margin, so the strip scrolls instead of pushing the search box off
            // screen. Six or fewer let the strip wrap its content with a 20dp search margin.
            if (mSelected.size() > 6) {
                ViewGroup.LayoutParams layoutParams = rlRounds.getLayoutParams();
                layoutParams.width = AppUtils.getScreenWidth() - AppUtils.dip2px(91);
                rlRounds.setLayoutParams(layoutParams);
                LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) llChatSearch.getLayoutParams();
                layoutParam.setMarginStart(AppUtils.dip2px(0));
                llChatSearch.setLayoutParams(layoutParam);
            } else {
                rlRounds.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) llChatSearch.getLayoutParams();
                layoutParam.setMarginStart(AppUtils.dip2px(20));
                llChatSearch.setLayoutParams(layoutParam);
            }
        } else {
            // With no picks the badge is hidden and emptied, and the search icon is shown again.
            mAddNumber.setVisibility(View.GONE);
            mLvSearch.setVisibility(View.VISIBLE);
            mAddNumber.setText("");
        }
    }

    private void sendSms(Context context, String message, List<String> contacts) {
        // Build the sms separator: comma for Samsung, semicolon otherwise.
        String separator = ";";
        if (Build.MANUFACTURER.equalsIgnoreCase("Samsung")) {
            separator = ",";
        }

        // Build the recipient list of the uri.
        String recipients = contacts != null && !contacts.isEmpty()
                ? TextUtils.join(separator, contacts)
                : "";
        // For example, contacts "a" and "b" give "smsto:a;b", or "smsto:a,b" on Samsung. A null or
        // empty list gives "smsto:" with no recipient.
        Uri uri = Uri.parse("smsto:" + recipients);

        // Build the intent
        Intent intent = new Intent();
        intent.setData(uri);
        intent.putExtra("sms_body", message);
        // ACTION_SENDTO with an smsto URI opens a compose screen; the message is only prefilled
        // through the sms_body extra and is not sent by this code.
        intent.setAction(Intent.ACTION_SENDTO);

        // For KitKat+ only, target the default sms package when there is one
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
            if (defaultSmsPackage != null) {
                // Pinning the package sends the intent straight to the default SMS app instead of
                // showing a chooser. A null package leaves normal resolution in place.
                intent.setPackage(defaultSmsPackage);
            }
        }

        // If the caller is not an Activity, we need to add the new_task flag so that it can start the activity
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            // If no app handles the intent, the exception is printed and a toast is shown.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // The toast uses this activity's getString, whatever context was passed in.
            ToastUtils.show(getString(R.string.tips_phone_not_have_app));
        }
    }
}
