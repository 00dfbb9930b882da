/*
 * Binds wallet transactions to rc_item_balance rows with summary, time, signed amount and balance,
 * using the com.chad BaseQuickAdapter instead of the framework one the other shop adapters use.
 */
package rendatro.cn.ui.adapter.shop;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvelor.framework.utils.DataUtils;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.wallet.WalletAccountSerial;
import rendatro.cn.utils.TimeUtls;

public class TransactionAdapter extends BaseQuickAdapter<WalletAccountSerial, BaseViewHolder> {

    public TransactionAdapter(List<WalletAccountSerial> data) {
        super(R.layout.rc_item_balance, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletAccountSerial item) {
        helper.setText(R.id.tv_name, item.getSummary());
        // getTranTime is divided by 1000 before TimeUtls.sjc_sj, so the stored time is in
        // milliseconds and passed on in seconds.
        helper.setText(R.id.tv_time, TimeUtls.sjc_sj(item.getTranTime() / 1000L));
        // Only amounts above zero get a leading plus; zero and negative amounts get no added sign.
        // Both amount and balance are suffixed 点.
        helper.setText(R.id.tvMoney, (item.getTranAmount() > 0.0 ? "+" : "") + DataUtils.divisions(item.getTranAmount(), 1) + "点");
        helper.setText(R.id.tv_status_money,  DataUtils.divisions(item.getTranBalance(), 1) + "点");
    }


}
