/*
 * Shows the signed-in user's email, read from the cached user info. A change button opens
 * UpdataEmailActivity, and a tap on the top bar closes the screen. No presenter is used and
 * loadData does nothing.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.utils.WeTalkCacheUtil;

public class EmailSettingActivity extends BaseMvpActivity {
    @BindView(R.id.ll_top)
    LinearLayout mLlTop;
    @BindView(R.id.tv_email)
    TextView mTvEmail;
    private String mEmail;

    @Override
    public BasePresenter setPresenter() {
        return null;
    }
    @Override
    public void initData() {
        // Read once here and shown by initView.
        mEmail = MUserInfo.getUserEmail(WeTalkCacheUtil.readUserInfo());
    }
    @Override
    public void initView() {
        // Pads the top bar for the status bar before the email is shown.
        setTitleBarPadding(mLlTop);
        mTvEmail.setText(mEmail);

    }
    @Override
    public void initListener() {
        mLlTop.setOnClickListener(v -> finishActivityWithAnim());
    }
    @Override
    public void loadData() {

    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_email_setting;
    }
    @OnClick(R.id.bt_change)
    public void onViewClicked() {
        Intent intent = new Intent();
        intent.setClass(this, UpdataEmailActivity.class);
        startActivityWithAnim(intent);
    }

}
