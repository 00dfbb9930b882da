/*
 * Lets an operator search for users and ban or unban their accounts from a list. Typing, or the
 * keyboard search action, sends the query to the admin search endpoint, and the newest usable
 * reply replaces the shared data list that the adapter displays. Each row's ban button asks for
 * confirmation and then calls prohibitUser or unProhibitUser. On success these set the row's
 * status locally and redraw the list instead of searching again. One progress HUD is created
 * lazily and reused by every request method.
 */
package rendatro.cn.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.api.contact.ContactApiFactory;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.SearchUserBeanWrapper;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.BanManagerPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.widget.ProgressHUD;

public class BanManagerActivity extends BaseMvpActivity<BanManagerPresenter> implements LoadCallBack<MUserInfo> {

    @BindView(R.id.iv_clear)
    ImageView mIvClear;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_cancel_vip)
    TextView tvCancel;
    @BindView(R.id.rv_chatList)
    RecyclerView rvChatList;
    /**
     * This is the list handed to the adapter in initView; searchUser clears and refills it in
     * place and then calls notifyDataSetChanged.
     */
    protected List<MUserInfo> data = new ArrayList<>();
    /**
     * Created by ProgressHUD.show on the first request and shown again on later ones; every
     * success and failure callback dismisses it.
     */
    private KProgressHUD mProgressHUD;
    private BaseQuickAdapter<MUserInfo, BaseViewHolder> mAdapter;
    /**
     * Counts searchUser calls, so a reply can tell whether a newer search was started after it.
     */
    private int mSearchSeq;

    @Override
    public BanManagerPresenter setPresenter() {
        return new BanManagerPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ban_acount;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rvChatList.setLayoutManager(manager);
        mAdapter = new BaseQuickAdapter<MUserInfo, BaseViewHolder>(R.layout.item_ban_acount) {
            @Override
            protected void convert(BaseViewHolder holder, final MUserInfo item) {
                // Runs for every bind of a recycled row, so texts, colors and listeners are all
                // reset here from the current item rather than kept from the previous one.
                RoundedImageView view = (RoundedImageView) holder.getView(R.id.riv_avatar);
                final String photoFileId = item.getPhotoFileId();
                GlideUtils.load(mContext,GetFileUrlUtil.getFileUrl(photoFileId), view, R.drawable.icon_default_avatar);
                holder.setText(R.id.tv_name, item.getNickname());
                // Shows the dial code and number joined after a plus; for example, phone code 86
                // and phone 13800001111 give +8613800001111.
                holder.setText(R.id.tv_phone, "+" + item.getPhoneCode() + item.getPhone());
                TextView tvBanAccount = holder.getView(R.id.tv_ban_account);
                TextView tvBanDevice = holder.getView(R.id.tv_ban_device);
                TextView tvUnbanDevice = holder.getView(R.id.tv_unban_device);
                // Status 17 gives the half-transparent button with the unban label and the
                // chat_EE533D color; every other status gives the full-opacity ban label in
                // c_29C449.
                if (item.getStatus() == 17) {
                    tvBanAccount.setAlpha(0.5f);
                    tvBanAccount.setText("解封");
                    tvBanAccount.setTextColor(mContext.getColor(R.color.chat_EE533D));
                } else {
                    tvBanAccount.setAlpha(1.0f);
                    tvBanAccount.setText("封号");
                    tvBanAccount.setTextColor(mContext.getColor(R.color.c_29C449));
                }
                tvBanAccount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Status is read again at click time, so the dialog matches the item's
                        // current status; the request runs only after the confirm button, and
                        // cancel just dismisses.
                        if (item.getStatus() == 17) {
                            IOSDialogUtil.showAlert(mActivity, "温馨提示", "确定你要解封(" + item.getNickname() + ")这个号吗？", getString(R.string.cancel), (dialog, which) -> dialog.dismiss(), "确定", (dialog, which) -> {
                                dialog.dismiss();
                                unProhibitUser(item);
                            }, false);
                        } else {
                            IOSDialogUtil.showAlert(mActivity, "温馨提示", "确定你要封(" + item.getNickname() + ")这个号吗？", getString(R.string.cancel), (dialog, which) -> dialog.dismiss(), "确定", (dialog, which) -> {
                                dialog.dismiss();
                                prohibitUser(item);
                            }, false);
                        }
                    }
                });
                tvBanDevice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.show("功能暂未开发");
                    }
                });
                tvUnbanDevice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.show("功能暂未开发");
                    }
                });
            }
        };
        rvChatList.setAdapter(mAdapter);
        mAdapter.setNewInstance(data);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initListener() {
        // Clearing the text also fires afterTextChanged, which hides the clear icon; the last
        // results stay in the list because blank text starts no search.
        tvCancel.setOnClickListener(view -> {
            etSearch.setText("");
            tvCancel.setVisibility(View.GONE);
        });
        mIvClear.setOnClickListener(view -> etSearch.setText(""));
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus shows the cancel button; losing focus leaves it as it is, and
                // only the cancel click hides it.
                if (hasFocus) tvCancel.setVisibility(View.VISIBLE);
            }
        });
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { tvCancel.setVisibility(View.VISIBLE); }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each non-blank edit starts a search with the raw text, so typing fires one
                // request per keystroke, and mSearchSeq keeps only the last reply. Blank text
                // skips the search and leaves earlier results shown.
                if (StringUtils.isBlank(editable.toString())) {
                    mIvClear.setVisibility(View.GONE);
                } else {
                    mIvClear.setVisibility(View.VISIBLE);
                    searchUser(editable.toString());
                }
            }

        });
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Blank input starts no search; other text goes through search, whose newer
                // sequence number supersedes the reply to the afterTextChanged search of the same
                // text.
                if (StringUtils.isNotBlank(etSearch.getText().toString())) {
                    search();
                    hideKeyboard(etSearch.getWindowToken());
                }
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            return false;
        });
    }

    /**
     * Normalises phone-like input before searching. Input counts as numeric when, after one
     * leading plus and all spaces are dropped, only digits remain. It counts as a phone when that
     * digit string is 7 to 15 long, and only then are all pluses and spaces stripped. Example:
     * "+86 13800001111" becomes "8613800001111" (13 digits) and is sent that way. "+86 138" gives
     * 5 digits and is sent unchanged, as is any text with letters.
     */
    private void search() {
        if (isNumber(etSearch.getText().toString())) {
            if (isPhone(etSearch.getText().toString())) {
                searchUser(etSearch.getText().toString().replace("+", "").replace(" ", "").trim());
            } else {
                searchUser(etSearch.getText().toString());
            }
        } else {
            searchUser(etSearch.getText().toString());
        }
    }

    /**
     * Results replace the list only when they answer the latest search and the wrapper, users and
     * content are all non-null. Otherwise the previous list stays.
     */
    public void searchUser(String userid) {
        // Each call takes a new number before the request. For example, calls for "ab" then "abc"
        // take 1 and 2; if the "ab" reply arrives last, it sees 1 against 2 and is dropped.
        final int seq = ++mSearchSeq;
        ContactApiFactory.getInstance().adminSearch(userid)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<SearchUserBeanWrapper>() {
                    @Override
                    protected void onSuccess(SearchUserBeanWrapper searchUserBeanWrapper) {
                        if (seq == mSearchSeq && searchUserBeanWrapper != null && searchUserBeanWrapper.getUsers() != null && searchUserBeanWrapper.getUsers().getContent() != null) {
                            data.clear();
                            data.addAll(searchUserBeanWrapper.getUsers().getContent());
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        // A failed search only runs the base handling; the list keeps its previous
                        // rows.
                        super.onFail(message);
                    }
                });
    }

    @Override
    public void onLoad(MUserInfo obj) {

    }

    @Override
    public void onLoadFail(String message) {

    }

    private boolean isNumber(String str) {
        boolean is = false;
        try {
            // Only the first leading plus is removed, so "++86" keeps a plus and fails the
            // digits-only match.
            str = str.startsWith("+") ? str.replaceFirst("\\+", "") : str;
            // "[0-9]*" with matches() needs the whole string to be digits and also accepts an
            // empty string, so input made only of a plus and spaces counts as numeric.
            Pattern compile = Pattern.compile("[0-9]*");
            Matcher matcher = compile.matcher(str.replace(" ", "").trim());
            is = matcher.matches();
        } catch (Exception e) {
        }
        return is;
    }

    private boolean isPhone(String str) {
        // Unlike isNumber, this drops every plus, not just a leading one. The length range is
        // checked on the remaining characters without testing them as digits, so search calls
        // isNumber first.
        str = str.replace("+", "").replace(" ", "").trim();
        return str.length() >= 7 && str.length() <= 15;
    }

    /**
     * 封号
     */
    public void prohibitUser(MUserInfo item) {
        // The HUD is built once on the first request and reused afterwards; both callbacks below
        // dismiss it, so it stays visible until the server answers.
        if (mProgressHUD != null) mProgressHUD.show();
        else mProgressHUD = ProgressHUD.show(mActivity);
        UserApiFactory.getInstance().prohibitUser(item.getId())
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        mProgressHUD.dismiss();
                        // Updates the shown item in place instead of searching again; the full
                        // redraw rebinds the row, so its button flips to the unban state.
                        item.setStatus(17);
                        mAdapter.notifyDataSetChanged();
                        ToastUtils.show("封号成功");
                    }

                    @Override
                    protected void onFail(String message) {
                        // Dismissed before the base failure handling and the toast, so a failing
                        // request does not leave the HUD up; the row's status is left unchanged.
                        mProgressHUD.dismiss();
                        super.onFail(message);
                        ToastUtils.show(message);
                    }
                });
    }

    /**
     * 解封
     */
    public void unProhibitUser(MUserInfo item) {
        if (mProgressHUD != null) mProgressHUD.show();
        else mProgressHUD = ProgressHUD.show(mActivity);
        UserApiFactory.getInstance().unProhibitUser(item.getId())
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        mProgressHUD.dismiss();
                        // Setting 10, which is not 17, makes the rebound row show the ban label
                        // again.
                        item.setStatus(10);
                        mAdapter.notifyDataSetChanged();
                        ToastUtils.show("解封成功");
                    }

                    @Override
                    protected void onFail(String message) {
                        mProgressHUD.dismiss();
                        super.onFail(message);
                        ToastUtils.show(message);
                    }
                });
    }

    /**
     * Sends the same account ban request as prohibitUser and updates the row the same way on
     * success.
     */
    public void banDevice(MUserInfo item) {
        if (mProgressHUD != null) mProgressHUD.show();
        else mProgressHUD = ProgressHUD.show(mActivity);
        UserApiFactory.getInstance().prohibitUser(item.getId())
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        mProgressHUD.dismiss();
                        item.setStatus(17);
                        mAdapter.notifyDataSetChanged();
                        ToastUtils.show("封号成功");
                    }

                    @Override
                    protected void onFail(String message) {
                        mProgressHUD.dismiss();
                        super.onFail(message);
                        ToastUtils.show(message);
                    }
                });
    }

    /**
     * Sends the same unban request as unProhibitUser, setting status 10 on success.
     */
    public void unBanDevice(MUserInfo item) {
        if (mProgressHUD != null) mProgressHUD.show();
        else mProgressHUD = ProgressHUD.show(mActivity);
        UserApiFactory.getInstance().unProhibitUser(item.getId())
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        mProgressHUD.dismiss();
                        item.setStatus(10);
                        mAdapter.notifyDataSetChanged();
                        ToastUtils.show("解封成功");
                    }

                    @Override
                    protected void onFail(String message) {
                        mProgressHUD.dismiss();
                        super.onFail(message);
                        ToastUtils.show(message);
                    }
                });
    }
}
