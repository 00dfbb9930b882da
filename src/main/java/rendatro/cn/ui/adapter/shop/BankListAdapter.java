/*
 * Shows each bank card in an item_bank row: the bank name and, through DottedOvalView, a short
 * tail of the account code. A see link opens a two-button alert with the account holder and the
 * full account code; its copy button puts the code on the clipboard and shows a toast. Delete and
 * whole-row taps are registered for the screen owning the adapter.
 */
package rendatro.cn.ui.adapter.shop;

import android.view.View;
import android.widget.TextView;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.view.swipeMenu.SwipeMenuLayout;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.wallet.BankCardBean;
import rendatro.cn.widget.DottedOvalView;

/**
 * 银行卡列表
 */

public class BankListAdapter extends BaseQuickAdapter<BankCardBean, BaseViewHolder> {

    public BankListAdapter(List<BankCardBean> data) {
        super(R.layout.item_bank, data);
    }

    /**
     * The swipe menu is reset with setExpand(false) on each bind, then delete and row taps are
     * registered.
     */
    @Override
    protected void convert(BaseViewHolder helper, BankCardBean emailInfo) {

        ((SwipeMenuLayout) helper.getView(R.id.sml_item)).setExpand(false);
        helper.addOnClickListener(R.id.item_delete);
        helper.addOnClickListener(R.id.fl_item);

        DottedOvalView dotted_oval = helper.getView(R.id.dotted_oval);
        TextView tv_bank_name = helper.getView(R.id.tv_bank_name);

        tv_bank_name.setText(emailInfo.getBankName());
        // getAccountCode must be non-null here. Codes longer than four characters are cut to their
        // last four, e.g. 6222021234 gives 1234; codes of four or fewer characters are shown
        // whole.
        if (emailInfo.getAccountCode().length() > 4) {
            dotted_oval.setBankNumber(emailInfo.getAccountCode().substring(emailInfo.getAccountCode().length() - 4));
        } else {
            dotted_oval.setBankNumber(emailInfo.getAccountCode());
        }

        // A new listener is set on each bind and replaces the previous one, so the dialog always
        // reads the card now bound to this recycled row.
        helper.getView(R.id.tv_see).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only dismisses the dialog; the copy button dismisses it, copies the full
                // account code rather than the shortened one, and confirms with 复制成功.
                IOSDialogUtil.showAlert(mContext, " 开户人:" + emailInfo.getAccountName(), emailInfo.getAccountCode(),
                        "取消", (dialog, which) -> {
                            dialog.dismiss();
                        }, "复制卡号", (dialog, which) -> {
                            dialog.dismiss();
                            StringUtils.copyText(mContext, emailInfo.getAccountCode());
                            ToastUtils.show("复制成功");
                        }, false);
            }
        });
    }
}
