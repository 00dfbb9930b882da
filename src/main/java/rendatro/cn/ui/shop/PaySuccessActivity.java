/*
 * Screen shown after a payment, with two actions: checking the order opens OrderDetailActivity for
 * the id received under ORDER_ID, and going home exits to MainActivity. It has no presenter, and
 * all its lifecycle hooks are empty.
 */
package rendatro.cn.ui.shop;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.utils.AppUtils;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.ui.activity.MainActivity;

public class PaySuccessActivity extends BaseMvpActivity  {
    public static final String ORDER_ID = "Order_id";

    @BindView(R.id.iv_logo)
    ImageView mIvLogo;


    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_success;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void initData() {

    }

    @Override
    public BasePresenter setPresenter() {
        // Returning null means this screen runs with no presenter.
        return null;
    }

    @OnClick({R.id.go_home, R.id.check_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.check_order:
                // The order id is forwarded under the key "goods_id", the same key
                // RefundDetailActivity uses when it opens the order detail screen.
                String goodsId = getIntent().getStringExtra(ORDER_ID);
                Intent intent = new Intent();
                intent.putExtra("goods_id", goodsId);
                intent.setClass(mContext, OrderDetailActivity.class);
                startActivityWithAnim(intent);
                break;
            case R.id.go_home:
                // The target activity is named by its simple class name, so renaming MainActivity
                // keeps this call consistent.
                AppUtils.getApplication().exitToActivity(MainActivity.class.getSimpleName());
                break;
        }
    }
}
