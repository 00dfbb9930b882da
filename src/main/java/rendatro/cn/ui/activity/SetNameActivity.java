/*
 * Lets the user edit their nickname. The cached profile supplies the starting name, and every edit
 * is filtered and length-counted by a NameFilter. The submit button is enabled only for a
 * non-empty, in-range name that differs from the starting one and does not contain the keyword.
 * Submitting sends the name to the user API; on success the cached profile is rewritten, a
 * UserInfoEvent is posted on the RxBus and the screen closes. No presenter is used, so the request
 * is made directly from this activity.
 */
package rendatro.cn.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.rx.RxSchedulers;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.UserInfoEvent;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.utils.EditTextUtils;
import rendatro.cn.utils.NameFilter;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

/**
 * function: 设置昵称
 */

public class SetNameActivity extends BaseMvpActivity {

    @BindView(R.id.page_root)
    View page_root;

    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    @BindView(R.id.tv_perform)
    TextView tvPerform;

    @BindView(R.id.et_search)
    EditText etSearch;

    @BindView(R.id.iv_clear)
    ImageView ivClear;

    @BindView(R.id.tv_name_length)
    TextView tvNameLength;

    @BindView(R.id.tv_name_limit)
    TextView tvNameLimit;

    @BindView(R.id.tv_tips)
    TextView tvTips;

    /**
     * Profile read from the cache in initData; only its nickname is used here.
     */
    private MUserInfo mMUserInfo;
    /**
     * Kept as a field so the request callbacks can dismiss the progress dialog that changeNickName
     * shows.
     */
    private KProgressHUD progressHUD;
    /**
     * Shared by initView and the text watcher; its getMaxNameLength is the upper bound checked in
     * updateView.
     */
    private final NameFilter nameFilter = new NameFilter(20);
    /**
     * Baseline name: while the input equals it, the submit button stays disabled. It is "" when no
     * profile is cached.
     */
    private String lastDisplayName;

    @Override
    public void initData() {
        this.mMUserInfo = WeTalkCacheUtil.readUserInfo();
        lastDisplayName = mMUserInfo != null ? mMUserInfo.getNickName() : "";
    }

    @Override
    public void initView() {
        // The baseline is trimmed and filtered the same way as typed text, so an unchanged name
        // compares equal in updateView.
        lastDisplayName = StringUtils.trim(lastDisplayName);
        Pair<String, Integer> result = nameFilter.filterTextCount(lastDisplayName);
        lastDisplayName = result.first;

        //设置view padding
        setTitleBarPadding(page_root);
        etSearch.setText(lastDisplayName);
        // Called directly with no error flag, so the initial state never shows the keyword tip.
        updateView(result.first, result.second, false);
    }

    @Override
    public void initListener() {
        EditTextUtils.disableCopyAndPaste(etSearch);
        //监听输入状态
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Returns the filtered text as first and its counted length as second; both drive
                // the keyword check and updateView below.
                Pair<String, Integer> result = EditTextUtils.filterAndUpdateText(s.toString(), nameFilter, etSearch);
                // The check runs on the filtered text. For example, "We Talk" loses its space,
                // becomes "WeTalk" and matches case-insensitively, so the button is disabled and
                // the tip is shown.
                boolean hasKeyWord = checkKeyWord(result.first, "talk");
                updateView(result.first, result.second, hasKeyWord);
            }
        });

        tvCancel.setOnClickListener(view -> {
            finishActivityWithAnim();
        });

        tvPerform.setOnClickListener(view -> {
            // Trimmed before the empty check, so whitespace-only input sends no request.
            String nickName = etSearch.getText().toString().trim();
            if (nickName.isEmpty()) {
                return;
            }
            changeNickName(nickName);
        });

        ivClear.setOnClickListener(view -> {
            etSearch.setText("");
        });
    }

    private void updateView(String text, int currentNameLength, boolean hasError) {
        // Example: with baseline "Amy", typing "Amy" again gives a count of 3 but equal text, so
        // the button stays disabled. An empty field, an over-limit count or a keyword hit also
        // disables it.
        tvPerform.setEnabled(currentNameLength > 0 && currentNameLength <= nameFilter.getMaxNameLength() && !text.equals(lastDisplayName) && !hasError);
        ivClear.setVisibility(currentNameLength == 0 ? View.GONE : View.VISIBLE);

        // 名称长度
        tvNameLength.setText(String.valueOf(currentNameLength));
        // Both count labels get the same grey on every call, whether or not there is an error.
        tvNameLength.setTextColor(getResources().getColor(R.color.c_ADAFB3));
        tvNameLimit.setTextColor(getResources().getColor(R.color.c_ADAFB3));

        // When hidden, the tip uses INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        if (hasError) {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(getString(R.string.name_tips));
        } else {
            tvTips.setVisibility(View.INVISIBLE);
            tvTips.setText("");
        }
    }


    /**
     * 判断用户输入的昵称是否中存在关键字，去除所有空格后再判断
     *
     * @param editString 用户输入的昵称
     * @param keyword    关键字
     * @return true - 包含关键字，false - 不包含关键字或editString、keyword为空
     */
    private boolean checkKeyWord(String editString, String keyword) {
        // Blank input or a blank keyword returns false before any pattern is built.
        if (StringUtils.isBlank(editString)) {
            return false;
        }

        if (StringUtils.isBlank(keyword)) {
            return false;
        }

        editString = editString.replace(" ", "");
        // The keyword is compiled as a regular expression, not a literal, and (?i) makes the match
        // case-insensitive. find() accepts a match anywhere in the name.
        Pattern pattern = Pattern.compile("(?i)" + keyword);
        Matcher matcher = pattern.matcher(editString);
        return matcher.find();
    }

    /**
     * 修改昵称
     */
    public void changeNickName(String nickName) {
        // The progress dialog stays up until one of the two callbacks dismisses it.
        progressHUD = ProgressHUD.show(SetNameActivity.this);
        UserApiFactory.getInstance()
                .editNickName(nickName)
                .compose(RxSchedulers.io_main())
                .subscribe(new ResponseSubscriber<MUserInfo>() {
                    @Override
                    protected void onSuccess(MUserInfo bean) {
                        progressHUD.dismiss();
                        // The cached profile is re-read and edited rather than replaced by the
                        // response: first and last name are cleared, the submitted nickname is
                        // stored, and the profile is saved back.
                        MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
                        userInfo.setFirstName("");
                        userInfo.setLastName("");
                        userInfo.setNickname(nickName);
                        WeTalkCacheUtil.keepUserInfo(userInfo);

                        UserInfoEvent myEvent = new UserInfoEvent(userInfo);
                        // RxBus subscribers receive the updated profile before this screen
                        // finishes.
                        RxBus.getInstance().post(myEvent);
                        finishActivityWithAnim();
                    }

                    @Override
                    protected void onFail(String msg) {
                        // On failure the screen stays open with the input intact, and the server
                        // message is shown.
                        progressHUD.dismiss();
                        ToastUtils.show(msg);
                    }
                });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_set_name;
    }

    /**
     * No presenter is needed because changeNickName calls the API itself.
     */
    @Override
    public BasePresenter setPresenter() {
        return null;
    }

}
