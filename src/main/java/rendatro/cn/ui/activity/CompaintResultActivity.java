/*
 * Shows a complaint result screen whose close text finishes the activity. It has no presenter:
 * setPresenter returns null, and initData and initListener do nothing.
 */
package rendatro.cn.ui.activity;

import android.widget.TextView;

import butterknife.BindView;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;

public class CompaintResultActivity extends BaseMvpActivity {
    @BindView(R.id.tv_close)
    TextView tvClose;


    @Override
    public int getLayoutId() {
        return R.layout.activity_complaint_result;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // tvClose is set by the view binding, so this listener depends on the binding having run
        // before initView.
        tvClose.setOnClickListener(view -> finish());
    }

    @Override
    public void initListener() {

    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }


}
