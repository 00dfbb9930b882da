/*
 * Builds an email invitation. The body and title are filled from a share text and a link, taken
 * from the intent or from the cache. The user collects up to ten recipient addresses as chips
 * shown in a list above an input field. Enter adds a valid address. Delete on an empty field first
 * selects and then removes the last chip. Tapping a chip selects it or removes it. The send icon's
 * selected state marks whether there is anything to send. Pressing it appends a valid pending
 * address and passes the whole list to presenter.sendInviteByEmail.
 */
package rendatro.cn.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amazonaws.util.json.JsonUtils;
import com.belvelor.framework.base.callback.CommonCallback1;
import com.belvelor.framework.base.callback.SimpleCallback0;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.presenter.CreateEmailPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.EmailListAdapter;
import rendatro.cn.utils.AnalysisEvent;
import rendatro.cn.utils.WeTalkCacheUtil;

public class CreateEmailActivity extends BaseMvpActivity<CreateEmailPresenter> implements LoadCallBack {
    @BindView(R.id.et_email_title)
    TextView etEmailTitle;
    @BindView(R.id.et_email_area)
    TextView etEmailArea;
    @BindView(R.id.rl_email_to)
    RecyclerView recyclerView;
    @BindView(R.id.et_input_email)
    EditText etInputEmail;
    @BindView(R.id.iv_send_email)
    ImageView sendImage;
    @BindView(R.id.fl_top)
    FrameLayout frameLayout;

    //邮件列表
    private List<EmailInfo> datas;
    /**
     * Created over datas in initData. Every chip change mutates datas in place and then calls
     * notifyDataSetChanged.
     */
    private EmailListAdapter adapter;
    private LinearLayoutManager mManager;
    //是否能输入邮箱
    private boolean isInput = true;
    /**
     * The url entry of the share_json extra. When it is non-blank, initView asks the server for
     * the link to put in the body.
     */
    private String mShareUrl;
    /**
     * The text entry of the share_json extra. The resolved link and a closing "。" are appended
     * after it.
     */
    private String mShareText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_email;
    }

    @Override
    public CreateEmailPresenter setPresenter() {
        return new CreateEmailPresenter(this);
    }

    @Override
    public void initData() {
        // The list and adapter are created here because initView and initListener both use them.
        datas = new ArrayList<>();
        adapter = new EmailListAdapter(datas);
        // When the parsed map is null, both share fields stay null and initView falls back to the
        // cached share link.
        Map<String, String> mapShareInfo = JsonUtils.jsonToMap(getIntent().getStringExtra("share_json"));
        if (null != mapShareInfo){
            mShareUrl = mapShareInfo.get("url");
            mShareText = mapShareInfo.get("text");
        }
    }

    @Override
    public void initView() {
        // With a share URL, the body becomes mShareText + shareUrl + "。", so a text "Try it: " and
        // a link L give "Try it: L。". Without one, the cached link is formatted into the
        // ht_recommend string, and it is fetched first if the cache is blank.
        if (StringUtils.isNotBlank(mShareUrl)){
            //需要去服务端请求分享链接
            WeTalkCacheUtil.getShareUrl(mShareUrl, new CommonCallback1<String>() {
                @Override
                public void onSuccess(String shareUrl) {
                    // The callback can arrive after the screen has started finishing, so views and
                    // toasts are only touched while the activity is still live.
                    if (StringUtils.isNotBlank(shareUrl) && null != mActivity && !mActivity.isFinishing()) {
                        String text = mShareText + shareUrl + "。";
                        etEmailArea.setText(text);
                        etEmailTitle.setText(getString(R.string.ht_recommend_title));
                    }
                }
                @Override
                public void onError(int code, String message) {
                    if (null != mActivity && !mActivity.isFinishing()){
                        ToastUtils.show(mContext.getString(R.string.network_ex));
                    }
                }
            });
        } else {
            //从本地缓存中获取分享链接，如果没有的话服务端请求一下
            if (StringUtils.isNotBlank(WeTalkCacheUtil.readShareUrl())){
                String text = this.getResources().getString(R.string.ht_recommend, WeTalkCacheUtil.readShareUrl());
                etEmailArea.setText(text);
                etEmailTitle.setText(getString(R.string.ht_recommend_title));
            }else{
                WeTalkCacheUtil.getShareUrl(new SimpleCallback0() {
                    @Override
                    public void onSuccess() {
                        // Reads the link back from WeTalkCacheUtil once the fetch reports success,
                        // and formats it like the cached path above.
                        String text = CreateEmailActivity.this.getResources().getString(R.string.ht_recommend, WeTalkCacheUtil.readShareUrl());
                        etEmailArea.setText(text);
                        etEmailTitle.setText(getString(R.string.ht_recommend_title));
                    }
                });
            }
        }
        mManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        //邮箱输入
        etInputEmail.setOnKeyListener((v, keyCode, event) -> {
            // Delete on an empty field works in two presses. The first marks the last chip
            // selected and the second removes it. For example, [a, b] first highlights b, then
            // leaves [a].
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (etInputEmail.getText().toString().isEmpty() && datas.size() > 0) {
                    if (datas.get(datas.size() - 1).isSelected)
                        datas.remove(datas.size() - 1);
                    else
                        datas.get(datas.size() - 1).setSelected(true);
                    // Dropping below ten chips lets Enter add addresses again.
                    if (datas.size() < 10) {
                        isInput = true;
                    }
                    if (datas.size() > 0) {
                        sendImage.setSelected(true);
                    } else {
                        sendImage.setSelected(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            // Enter is the only way to turn typed text into a chip. An invalid address stays in
            // the field with no message.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                String s = etInputEmail.getText().toString();
                if (!s.isEmpty()) {
                    // isInput is false once the text watcher has seen ten chips, so Enter then
                    // only shows the limit toast.
                    if (isInput) {
                        if (StringUtils.isEmail(s)){
                            EmailInfo emailInfo = new EmailInfo();
                            emailInfo.setEmailAddress(s);
                            emailInfo.setSelected(false);
                            datas.add(emailInfo);
                            etInputEmail.setText("");
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.show(getString(R.string.tips_reciver_limit));
                    }
                    if (datas.size() > 0) {
                        sendImage.setSelected(true);
                    } else {
                        sendImage.setSelected(false);
                    }
                }
                // Any Enter clears every chip's selection, so a later Delete starts again by
                // selecting rather than removing.
                if (datas.size() > 0) {
                    for (EmailInfo info : datas) {
                        info.setSelected(false);
                    }
                    adapter.notifyDataSetChanged();
                }
                // Enter is consumed here. Other keys return false, so the field still handles them
                // as normal editing.
                return true;
            }
            return false;
        });
        etInputEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This runs on every text change, including the setText("") after a chip is added.
                // Adding the tenth chip therefore clears the field, which at once disables input
                // and shows the limit toast.
                if (datas.size() == 10) {
                    isInput = false;
                    ToastUtils.show(getString(R.string.tips_reciver_limit));
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send icon is active whenever there is typed text or at least one chip.
                if (s.toString().isEmpty() && datas.size() == 0) {
                    sendImage.setSelected(false);
                } else {
                    sendImage.setSelected(true);
                }
            }
        });

        //点击发送
        sendImage.setOnClickListener(v -> {
            // An inactive send icon ignores taps entirely.
            if (sendImage.isSelected()) {
                AnalysisEvent.post("invite_email_nextBtn");
                // There are four cases, by whether chips exist and whether the field holds text. A
                // pending typed address must pass isEmail before anything is sent.
                if (datas.size() == 0 && etInputEmail.getText().toString().isEmpty()) { //没有接收邮件，也没有输入一个新的正在添加
                    ToastUtils.show(getString(R.string.add_revicer));
                } else if (datas.size() > 0 && etInputEmail.getText().toString().isEmpty()) { //有一个或多个接收邮件，也没有输入一个新的正在添加
                    presenter.sendInviteByEmail(datas);
                } else if (datas.size() == 0 && !etInputEmail.getText().toString().isEmpty()) {//没有一个接收邮件，输入了一个新的正在添加
                    String s = etInputEmail.getText().toString();
                    if (!StringUtils.isEmail(s)) {
                        ToastUtils.show(getString(R.string.tips_add_reciver));
                    } else {
                        EmailInfo info = new EmailInfo();
                        info.setEmailAddress(s);
                        info.setSelected(false);
                        datas.add(info);
                        adapter.notifyDataSetChanged();
                        etInputEmail.setText("");
                        presenter.sendInviteByEmail(datas);
                    }
                } else if (datas.size() > 0 && !etInputEmail.getText().toString().isEmpty()) { //有一个或多个接收邮件，也有一个正在输入的新邮箱
                    // With ten chips already listed, the typed text is ignored and the ten
                    // addresses are sent as they are.
                    if (datas.size() == 10) {
                        presenter.sendInviteByEmail(datas);
                    } else {
                        String s = etInputEmail.getText().toString();
                        if (!StringUtils.isEmail(s)) {
                            ToastUtils.show(getString(R.string.tips_add_reciver));
                        } else {
                            EmailInfo info = new EmailInfo();
                            info.setEmailAddress(s);
                            info.setSelected(false);
                            datas.add(info);
                            adapter.notifyDataSetChanged();
                            etInputEmail.setText("");
                            presenter.sendInviteByEmail(datas);
                        }
                    }
                }
            }
        });

        //点击邮箱
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Tapping a selected chip removes it. Tapping an unselected one makes it the only
            // selected chip, so at most one chip is selected this way.
            if (view.getId() == R.id.tv_email_to) {
                if (datas.get(position).isSelected)
                    datas.remove(position);
                else {
                    for (int i = 0; i < datas.size(); i++) {
                        if (position == i) {
                            datas.get(i).setSelected(true);
                        } else {
                            datas.get(i).setSelected(false);
                        }
                    }
                }
                if (datas.size() < 10) {
                    isInput = true;
                }
                if (datas.size() > 0) {
                    sendImage.setSelected(true);
                } else {
                    sendImage.setSelected(false);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.tv_cancels})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancels:
                // With no recipients the screen closes at once. Otherwise the user must confirm
                // with OK before it closes.
                if (datas.isEmpty()) {
                    finishActivityWithAnim();
                } else {
                    IOSDialogUtil.showAlert(CreateEmailActivity.this, null,
                            getResources().getString(R.string.go_out_invite_by_email),
                            getResources().getString(R.string.cancel),
                            (dialog, which) -> dialog.dismiss(),
                            getResources().getString(R.string.ok),
                            (dialog, which) -> {
                                dialog.dismiss();
                                finishActivityWithAnim();
                            }, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The presenter's load results cause no change on this screen.
     */
    @Override
    public void onLoad(Object data) {
    }

    @Override
    public void onLoadFail(String msg) {

    }

    /**
     * One recipient chip. isSelected marks a chip whose next Delete press or tap removes it.
     */
    public class EmailInfo {
        private String emailAddress;
        /**
         * New chips are always added unselected, both here and by the explicit setSelected(false)
         * calls.
         */
        private boolean isSelected = false;

        public String getEmailAddress() {
            return emailAddress;
        }

        public void setEmailAddress(String emailAddress) {
            this.emailAddress = emailAddress;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

}
