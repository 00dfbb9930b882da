/*
 * Displays the raw text of a scanned code passed in as the "SCAN_RESULT" extra, without a
 * presenter.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.widget.TopBarView;

public class UnknownQrCodeActivity extends BaseMvpActivity {
    @BindView(R.id.topBar)
    TopBarView topBarView;

    @BindView(R.id.tv_result)
    TextView tvResult;

    @Override
    public void initData() {

        // Uses tvResult here, so views must be bound before initData runs. A missing extra passes
        // null, which a TextView shows as empty text.
        Intent intent = getIntent();

        String scanResult = intent.getStringExtra("SCAN_RESULT");
        tvResult.setText(scanResult);
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_unknown_qr_code;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {

    }
}
