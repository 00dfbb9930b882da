package rendatro.cn.ui.activity;

import android.widget.TextView;

import com.belvelor.framework.utils.AppUtils;

import rendatro.cn.AppManager;
import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.utils.AppRouterUtil;

/**
 * "About" from the Me tab: app version, user agreement and privacy policy.
 */
public class AboutActivity extends BaseMvpActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        TextView tvVersion = findViewById(R.id.tv_version);
        tvVersion.setText("V" + AppUtils.getAppVersion());
    }

    @Override
    public void initListener() {
        findViewById(R.id.sl_user_agreement).setOnClickListener(v ->
                AppRouterUtil.toWebActivity(this, getString(R.string.user_agreement), AppManager.getAgreement()));
        findViewById(R.id.sl_privacy_policy).setOnClickListener(v ->
                AppRouterUtil.toWebActivity(this, getString(R.string.tv_policy), AppManager.getPolicy()));
    }
}
