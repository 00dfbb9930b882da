/*
 * Shows the cached user's phone number with a button that opens UpdataPhoneActivity, and closes
 * when the top layout is tapped.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.utils.WeTalkCacheUtil;

/**
 * 手机号码界面
 */
public class PhoneSettingActivity extends BaseMvpActivity {

    @BindView(R.id.ll_top)
    LinearLayout mLlTop;
    @BindView(R.id.bt_change_phone)
    Button mBtNext;
    @BindView(R.id.tv_phone_number)
    TextView mTvPhoneNumber;
    private String displayPhone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_center_phone;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initData() {
        MUserInfo mMUserInfo = WeTalkCacheUtil.readUserInfo();
        // displayPhone is taken once from the cached user info here and shown in initView.
        displayPhone = MUserInfo.getDisplayPhone(mMUserInfo);
    }

    @Override
    public void initView() {
        setTitleBarPadding(mLlTop);
        mTvPhoneNumber.setText(displayPhone);
    }

    @Override
    public void initListener() {
        mLlTop.setOnClickListener(view -> finishActivityWithAnim());
    }

    @Override
    public BasePresenter setPresenter() {
        // No presenter: this screen only reads cached data and starts another activity.
        return null;
    }


    @OnClick(R.id.bt_change_phone)
    public void onViewClicked() {
        Intent intent = new Intent();
        intent.setClass(this, UpdataPhoneActivity.class);
        startActivityWithAnim(intent);
    }
}
