package rendatro.cn.ui.adapter.shop;

import android.widget.TextView;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.wallet.RefundInfoBean;

/**
 * 退款列表
 */

public class RefundAdapter extends BaseQuickAdapter<RefundInfoBean, BaseViewHolder> {

    public RefundAdapter(List<RefundInfoBean> data) {
        super(R.layout.item_refund, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RefundInfoBean item) {
        helper.addOnClickListener(R.id.fl_item);
        helper.setText(R.id.tv_name, item.getAccountName());
        helper.setText(R.id.bank_no, item.getAccountCode());
        // Concatenating with an empty string turns the amount into display text, whatever its
        // numeric type.
        helper.setText(R.id.tv_money, item.getRefundAmount() + "");
        TextView tvStatus = helper.getView(R.id.refund_status);
        // Status 0, 1 and 2 map to 申请中, 已退款 and 已取消; any other value leaves the text as it was in
        // the recycled row.
        if (item.getRefundStatus() == 0) {
            tvStatus.setText("申请中");
        } else if (item.getRefundStatus() == 1) {
            tvStatus.setText("已退款");
        } else if (item.getRefundStatus() == 2) {
            tvStatus.setText("已取消");
        }

    }
}
