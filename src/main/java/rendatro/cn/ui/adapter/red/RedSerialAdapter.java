/*
 * Renders a ledger of point transactions. Each row shows a summary prefixed by a label chosen from
 * the source code, the transaction time, a signed amount coloured by direction and the balance
 * after the transaction. Visibility and colour are set on every bind so recycled rows never keep
 * values from a previous item.
 */
package rendatro.cn.ui.adapter.red;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.DataUtils;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.red.UserPointSerial;
import rendatro.cn.utils.TimeUtls;

public class RedSerialAdapter extends BaseQuickAdapter<UserPointSerial, BaseViewHolder> {

    private String gid;

    public RedSerialAdapter(List<UserPointSerial> data) {
        super(R.layout.rc_item_balance, data);
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    @Override
    protected void convert(BaseViewHolder holder, UserPointSerial data) {
        // The type area starts hidden, and only sources 1, 2 and 3 reveal it. Resetting it here
        // matters because a recycled view would otherwise keep the previous row's visibility.
        holder.setGone(R.id.ll_type, true);
        String accountAmountText = "";
        // Sources 0 to 4 each add a fixed prefix. Any other value leaves the prefix empty, so only
        // the summary shows.
        if (data.getSource() == 0) {
            accountAmountText += "赠送功勋-";
        } else if (data.getSource() == 1) {
            holder.setGone(R.id.ll_type, false);
            accountAmountText += "优惠券-";
        } else if (data.getSource() == 2) {
            holder.setGone(R.id.ll_type, false);
            accountAmountText += "领取优惠券-";
        } else if (data.getSource() == 3) {
            holder.setGone(R.id.ll_type, false);
            accountAmountText += "退回优惠券-";
        } else if (data.getSource() == 4) {
            accountAmountText += "赠送-";
        }
        holder.setText(R.id.tv_name, accountAmountText + data.getSummary());
        holder.setText(R.id.tv_time, TimeUtls.sjc_sj(data.getTranTime() / 1000));
        // Only positive amounts get an explicit "+". Negative amounts already carry their minus
        // sign, and zero shows no sign. For example, 500 is shown with "+" and -500 keeps its own
        // "-".
        String symbol = (data.getTranAmount() > 0) ? "+" : "";
        holder.setText(R.id.tvMoney, symbol + DataUtils.divisions(data.getTranAmount(), 1) + "点");
        // Positive amounts take the colour c_E46E58; zero and negative amounts take c_29C449.
        if (data.getTranAmount() > 0) {
            holder.setTextColor(R.id.tvMoney,holder.itemView.getResources().getColor(R.color.c_E46E58));
        }else {
            holder.setTextColor(R.id.tvMoney,holder.itemView.getResources().getColor(R.color.c_29C449));
        }
        holder.setText(R.id.tv_status_money, "余额(" + DataUtils.divisions(data.getTranBalance(), 1) + "点)");
    }

}
