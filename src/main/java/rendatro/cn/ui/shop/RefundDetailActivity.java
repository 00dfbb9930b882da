/*
 * Shows one refund record, passed in as a Serializable RefundInfoBean under Refund_Info, and links
 * to its order detail screen. initView reads mRefundInfoBean, which only initData sets, so it
 * relies on initData having run first. A missing extra leaves the bean null, and initView then
 * throws.
 */
package rendatro.cn.ui.shop;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.belvelor.framework.utils.StringUtils;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.bean.wallet.RefundInfoBean;

public class RefundDetailActivity extends BaseMvpActivity {
    public static final String Refund_Info = "Refund_Info";

    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.bank_no)
    TextView bank_no;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.refund_status)
    TextView refund_status;
    @BindView(R.id.remark)
    TextView remark;
    @BindView(R.id.iv_see_order)
    TextView iv_see_order;
    /**
     * This is filled from the intent in initData, and it is null if the extra is absent.
     */
    private RefundInfoBean mRefundInfoBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_refund_detail;
    }

    @Override
    public void initView() {
        tv_name.setText(mRefundInfoBean.getAccountName());
        bank_no.setText(mRefundInfoBean.getAccountCode());
        // Concatenating with "" makes the amount text, so setText shows it; an int argument would
        // instead pick the string-resource overload.
        tv_money.setText(mRefundInfoBean.getRefundAmount() + "");
        // Only status codes 0, 1 and 2 map to a label; any other value leaves whatever text the
        // layout gave refund_status.
        if (mRefundInfoBean.getRefundStatus() == 0)
            refund_status.setText("申请中");
        else if (mRefundInfoBean.getRefundStatus() == 1)
            refund_status.setText("已退款");
        else if (mRefundInfoBean.getRefundStatus() == 2)
            refund_status.setText("已取消");
        // A null or blank remark is replaced by a fixed placeholder, so the field never shows
        // empty.
        remark.setText(StringUtils.isBlank(mRefundInfoBean.getRemark()) ? "无" : mRefundInfoBean.getRemark());
    }

    @Override
    public void initListener() {
        iv_see_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The refund's order id goes under "goods_id", the same key PaySuccessActivity
                // uses to open OrderDetailActivity.
                intent.putExtra("goods_id", mRefundInfoBean.getOrderId());
                intent.setClass(mContext, OrderDetailActivity.class);
                startActivityWithAnim(intent);
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initData() {
        mRefundInfoBean = (RefundInfoBean) getIntent().getSerializableExtra(Refund_Info);
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }
}
