/*
 * Lists recipient email addresses, one per row, from the create-email screen's EmailInfo items. A
 * tap on the address is reported through the base adapter. The text view's selected state follows
 * the item's flag, so styling that depends on selection follows it too.
 */
package rendatro.cn.ui.adapter;

import android.widget.TextView;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.ui.activity.CreateEmailActivity;

public class EmailListAdapter extends BaseQuickAdapter<CreateEmailActivity.EmailInfo, BaseViewHolder> {

    public EmailListAdapter(List<CreateEmailActivity.EmailInfo> data) {
        super(R.layout.item_email_to, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CreateEmailActivity.EmailInfo item) {

        helper.setText(R.id.tv_email_to, item.getEmailAddress());

        helper.addOnClickListener(R.id.tv_email_to);

        TextView tv = helper.getView(R.id.tv_email_to);
        // Both branches set the state so a recycled view never keeps the previous row's selection.
        if (item.isSelected()) {
            tv.setSelected(true);
        } else {
            tv.setSelected(false);
        }


    }
}
