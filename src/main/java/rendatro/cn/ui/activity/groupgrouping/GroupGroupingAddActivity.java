/*
 * Screen for creating a grouping inside a channel. It reads the channel id from the launching
 * intent, lets the user type a name and pick a leader on SelectGroupMembersActivity, then posts
 * both to the group API. The name length and the leader selection together decide, through
 * updateView, whether the top bar's right-hand text works as an enabled submit button. On success
 * it returns RESULT_OK and closes, so the caller can reload its list.
 */
package rendatro.cn.ui.activity.groupgrouping;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.model.AitGroupUser;
import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.onActivityForResult.SimpleOnActivityForResultCallback;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.SelectGroupMembersActivity;
import rendatro.cn.utils.NameWatcher;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.TopBarView;

/**
 * 创建分组
 */
public class GroupGroupingAddActivity extends BaseMvpActivity {

    /**
     * Intent extra key for the channel id; selectMember and GroupMemberManagerActivity pass the
     * same value as a literal string.
     */
    public static final String GROUP_CHANNEL_ID = "group_channel_id";

    @BindView(R.id.et_grouping_name)
    EditText et_grouping_name;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.tv_name_length)
    TextView tvNameLength;
    @BindView(R.id.tv_name_limit)
    TextView tvNameLimit;
    @BindView(R.id.sl_select_leader)
    SettingList sl_select_leader;
    @BindView(R.id.ttb)
    TopBarView ttb;
    private String mChannelId;// 频道id
    /**
     * Stays null until a leader comes back from the selection screen; while it is null, submit
     * stays disabled and onSubmit does nothing.
     */
    private AitGroupUser mBean;// 选中的组长信息
    /**
     * Created anew by each submit and dismissed in both the success and the failure callback.
     */
    KProgressHUD progressHUD;

    @Override
    public int getLayoutId() {
        return R.layout.activity_groupmember_add;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initData() {
        mChannelId = getIntent().getStringExtra(GROUP_CHANNEL_ID);
    }

    @Override
    public void initView() {
        updateView(0);
    }

    @Override
    public void initListener() {
        et_grouping_name.addTextChangedListener(new NameWatcher(et_grouping_name, 20));

        // Recomputes the screen state after every change to the text, so the button follows both
        // the name and the leader selection.
        et_grouping_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateView(editable.length());
            }
        });

        // Clearing the text fires afterTextChanged, so updateView(0) then hides this icon, resets
        // the counter to 0 and disables submit.
        ivClear.setOnClickListener(v -> et_grouping_name.setText(""));

        sl_select_leader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMember();
            }
        });

        ttb.getTv_right().setOnClickListener(v -> onSubmit());
    }

    /**
     * Submit is enabled only for a length of 1 to 10 with a leader chosen. Length 5 with mBean set
     * gives green and enabled; length 5 without it, or length 11 with it, gives grey and disabled.
     * Any non-empty text shows the clear icon, and the counter shows the raw length.
     */
    private void updateView(int lenght) {
        if (lenght > 0 && lenght <= 10) {
            if (mBean == null) {
                ttb.getTv_right().setTextColor(getResources().getColor(R.color.c_ADAFB3));
                ttb.getTv_right().setEnabled(false);
            } else {
                ttb.getTv_right().setTextColor(getResources().getColor(R.color.c_29C449));
                ttb.getTv_right().setEnabled(true);
            }
        } else {
            ttb.getTv_right().setTextColor(getResources().getColor(R.color.c_ADAFB3));
            ttb.getTv_right().setEnabled(false);
        }
        ivClear.setVisibility(lenght == 0 ? View.GONE : View.VISIBLE);
        tvNameLength.setText(String.valueOf(lenght));

        tvNameLength.setTextColor(getResources().getColor(R.color.c_ADAFB3));
        tvNameLimit.setTextColor(getResources().getColor(R.color.c_ADAFB3));

    }

    /**
     * 选择组长
     */
    private void selectMember() {
        Intent intent = new Intent(mActivity, SelectGroupMembersActivity.class);
        // The channel id and two boolean flags configure the selection screen, which is started
        // with request code 106.
        intent.putExtra("group_channel_id", mChannelId);
        intent.putExtra("is_group_ait", false);
        intent.putExtra("is_group_grouping", true);
        OnActivityForResultUtils.startActivityForResult(mActivity, 106, intent, new SimpleOnActivityForResultCallback() {
            @Override
            public void success(Integer requestCode, Intent data) {
                if (requestCode == RESULT_OK && data != null) {
                    // The chosen user comes back as a Serializable under group_ait_user; this
                    // assignment replaces any earlier selection even when the extra is missing.
                    mBean = (AitGroupUser) data.getSerializableExtra("group_ait_user");
                    if (mBean != null) {
                        sl_select_leader.setLanguageDes(mBean.getUserName());
                        // Re-evaluated with the current name length, because a newly set leader
                        // can turn submit on.
                        updateView(et_grouping_name.getText().length());
                    }

                }
            }
        });

    }


    /**
     * 完成
     */
    private void onSubmit() {
        if (mBean == null) return;
        // updateView counts spaces, so a name made only of spaces can enable the button; this
        // blank check stops such a name here before any request is sent.
        if (StringUtils.isBlank(et_grouping_name.getText().toString())) {
            return;
        }
        progressHUD = ProgressHUD.show(this);
        // Sends the channel id, the leader's user id and the name text exactly as typed, without
        // trimming.
        GroupApiFactory.getInstance().createGroupGrouping(mChannelId, mBean.getUserId(), et_grouping_name.getText().toString()).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<CommonResult<Object>>() {
            @Override
            protected void onSuccess(CommonResult<Object> stringCommonResult) {
                progressHUD.dismiss();
                ToastUtils.show("操作成功");
                // GroupMemberManagerActivity's result callback reloads its grouping list when it
                // sees RESULT_OK.
                setResult(Activity.RESULT_OK);
                finishActivityWithAnim();
            }

            @Override
            protected void onFail(String msg) {
                ToastUtils.show(msg);
                progressHUD.dismiss();
            }
        });
    }
}
