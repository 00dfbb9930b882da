/*
 * Shows a list of email addresses as tappable entries. Each entry's selected flag becomes the
 * view's selected state, which a state-based background or text colour can then render.
 */
package rendatro.cn.ui.adapter;

import android.widget.TextView;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.common.LabelInfo;

public class LabelsListAdapter extends BaseQuickAdapter<LabelInfo, BaseViewHolder> {

    public LabelsListAdapter(List<LabelInfo> data) {
        super(R.layout.item_email_to, data);
    }

    /**
     * The selected state is set both ways, so a recycled view never keeps the highlight from an
     * earlier item.
     */
    @Override
    protected void convert(BaseViewHolder holder, LabelInfo item) {
        holder.setText(R.id.tv_email_to,item.getEmailAddress());
        holder.addOnClickListener(R.id.tv_email_to);

        TextView tvEmailTo = holder.getView(R.id.tv_email_to);
        if (item.isSelected()) {
            tvEmailTo.setSelected(true);
        }else{
            tvEmailTo.setSelected(false);
        }
    }
}
