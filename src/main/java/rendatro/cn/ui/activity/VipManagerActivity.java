/*
 * Admin screen that searches users by phone number or nickname and buys VIP for a chosen result.
 * Every non-blank change in the search box sends a search for the raw text. The keyboard's search
 * action first strips '+' and spaces from input that looks like a phone number. Results refill the
 * data list that the adapter shows in place, and a sequence number lets only the newest search
 * update it. Tapping a row's button opens the purchase dialog and sends the purchase for that
 * user; on success the current search runs again to refresh the rows.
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
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.manager.VipManger;
import rendatro.cn.manager.listener.IMValueCallback;
import rendatro.cn.model.api.contact.ContactApiFactory;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.SearchUserBeanWrapper;
import rendatro.cn.model.bean.VipBean;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.VipManagerPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;

public class VipManagerActivity extends BaseMvpActivity<VipManagerPresenter> implements LoadCallBack<MUserInfo> {
    @BindView(R.id.iv_clear)
    ImageView mIvClear;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_cancel_vip)
    TextView tvCancel;
    @BindView(R.id.rv_chatList)
    RecyclerView rvChatList;
    private BaseQuickAdapter<MUserInfo, BaseViewHolder> mAdapter;
    /**
     * The same list instance is handed to the adapter in initView, so searches clear and refill it
     * rather than replace it, then notify the adapter.
     */
    protected List<MUserInfo> data = new ArrayList<>();
    /** Number of the latest search request; only its answer updates the list. */
    private int searchSeq = 0;

    @Override
    public VipManagerPresenter setPresenter() {
        return new VipManagerPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_vip;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rvChatList.setLayoutManager(manager);
        // Each row shows the avatar, the nickname, and the phone code joined to the number after a
        // '+'; for example, code 12 and phone 345678 show as +12345678.
        mAdapter = new BaseQuickAdapter<MUserInfo, BaseViewHolder>(R.layout.item_add_vip) {
            @Override
            protected void convert(BaseViewHolder holder, MUserInfo item) {
                RoundedImageView view = holder.getView(R.id.riv_avatar);
                String photoFileId = item.getPhotoFileId();
                GlideUtils.load(VipManagerActivity.this.mContext, GetFileUrlUtil.getFileUrl(photoFileId), view, R.drawable.icon_default_avatar);
                holder.setText(R.id.tv_name, item.getNickname());
                holder.setText(R.id.tv_phone, "+" + item.getPhoneCode() + item.getPhone());
                // The listener is set again on every bind, so a recycled row always buys for the
                // item it currently shows.
                holder.getView(R.id.tv_btn_vip).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buyVip(item);
                    }
                });
            }
        };
        rvChatList.setAdapter(mAdapter);
        mAdapter.setNewInstance(data);
    }

    @Override
    public void initListener() {

        // Cancel empties the box and hides itself; the empty text then hides the clear icon
        // through the watcher, and the list keeps its last results.
        tvCancel.setOnClickListener(view -> {
            etSearch.setText("");
            tvCancel.setVisibility(View.GONE);
        });

        mIvClear.setOnClickListener(view -> {
            etSearch.setText("");
        });

        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus does not hide cancel; only the cancel button itself does.
                if (hasFocus) {
                    tvCancel.setVisibility(View.VISIBLE);
                }
            }
        });

        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvCancel.setVisibility(View.VISIBLE);
            }
        });
        //输入框变化
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank text only hides the clear icon and sends no search; any other text is
                // searched as typed, without the phone clean-up that search() applies.
                if (StringUtils.isBlank(s.toString())) {
                    mIvClear.setVisibility(View.GONE);
                } else {
                    mIvClear.setVisibility(View.VISIBLE);
                    searchUser(s.toString());
                }
            }
        });

        etSearch.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The action is handled only for the search key with non-blank text; returning
                // false still lets the default editor handling run.
                if (StringUtils.isNotBlank(etSearch.getText().toString())) {
                    search();
                    //关闭键盘
                    hideKeyboard(etSearch.getWindowToken());
                }

            }
            return false;
        });


    }

    /**
     * Text that is all digits after dropping a leading '+' and spaces, and 7 to 15 characters long
     * once every '+' and space is gone, is sent without them. For example, '+12 345 678' becomes
     * '12345678', which is 8 digits. Shorter or longer digit strings and all other text go out
     * unchanged.
     */
    private void search() {
        //先判断是号码还是昵称
        if (isNumber(etSearch.getText().toString())) {
            if (isPhone(etSearch.getText().toString())) {
                //是手机号码
                String key = etSearch.getText().toString().replace("+", "").replace(" ", "").trim();
                searchUser(key);
            } else {
                //不是手机号码
                searchUser(etSearch.getText().toString());
            }
        } else {
            //不是数字
            searchUser(etSearch.getText().toString());
        }
    }

    public void searchUser(String key) {
        // Every call takes a new number; a reply whose number is no longer the latest is dropped,
        // so a slow answer to an older keystroke cannot overwrite newer results.
        final int seq = ++searchSeq;
        ContactApiFactory.getInstance().adminSearch(key)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<SearchUserBeanWrapper>() {
                    @Override
                    protected void onSuccess(SearchUserBeanWrapper searchUserBeanWrapper) {
                        if (seq != searchSeq) {
                            return;
                        }
                        // The list is replaced only when the wrapper, its users and their content
                        // are all present; otherwise the previous rows stay.
                        if (searchUserBeanWrapper != null) {
                            if (searchUserBeanWrapper.getUsers() != null) {
                                if (searchUserBeanWrapper.getUsers().getContent() != null) {
                                    data.clear();
                                    data.addAll(searchUserBeanWrapper.getUsers().getContent());
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        super.onFail(errorMsg);
                    }
                });
    }


    /**
     * True when the text is digits only after removing one leading '+' and all spaces. The pattern
     * accepts zero digits, so '+' alone also counts, and isPhone then rejects it for being under 7
     * characters.
     */
    private boolean isNumber(String str) {
        try {
            if (str.startsWith("+")) {
                str = str.replaceFirst("\\+", "");
            }
            str = str.replace(" ", "").trim();
            java.util.regex.Pattern pattern = java.util.regex.Pattern.compile("[0-9]*");
            java.util.regex.Matcher isNum = pattern.matcher(str);
            if (!isNum.matches()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 是手机号码
     */
    private boolean isPhone(String phone) {
        // Counts characters after removing every '+' and space, with no digit check of its own, so
        // callers run isNumber first. For example, '+12 345' gives '12345', which is 5 characters
        // and not a phone.
        String replace = phone.replace("+", "").replace(" ", "").trim();
        if (replace.length() >= 7 && replace.length() <= 15) {
            return true;
        }
        return false;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onLoad(MUserInfo mUserInfo) {

    }

    @Override
    public void onLoadFail(String errorMsg) {

    }

    public void buyVip(MUserInfo item) {
        // The dialog reports the chosen plan; its days and goods id are sent with the row's user
        // id, and success re-runs search() on the box's current text.
        VipManger.getInstance().showAdminBuyVipDialog(this, item, new IMValueCallback<VipBean>() {
            @Override
            public void onSuccess(VipBean bean) {
                UserApiFactory.getInstance().adminBuyVip(item.getId(), bean.getDays(), bean.getGoods_id())
                        .compose(RxSchedulerUtils::toSimpleSingle)
                        .subscribe(new ResponseSubscriber<Map>() {
                            @Override
                            protected void onSuccess(Map resultBean) {
                                ToastUtils.show("开通成功");
                                search();
                            }

                            @Override
                            protected void onFail(String errorMsg) {
                                super.onFail(errorMsg);
                                ToastUtils.show(errorMsg);
                            }
                        });
            }
        });
    }
}
