package rendatro.cn.ui.activity;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;

/**
 * How to use a group robot (webhook address, keys, signature) and its service terms, as one
 * HTML text resource.
 */
public class RobotUseDocActivity extends BaseMvpActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_robot_use_doc;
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
        TextView tvDoc = findViewById(R.id.tv_doc);
        tvDoc.setText(HtmlCompat.fromHtml(getString(R.string.robot_use_doc), HtmlCompat.FROM_HTML_MODE_LEGACY));
        tvDoc.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void initListener() {
    }
}
