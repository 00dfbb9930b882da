/*
 * Lists complaint subtypes as text rows, each showing its subtype description. Taps on the row
 * container reach the host as child clicks through the base adapter.
 */
package rendatro.cn.ui.adapter;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.ComplaintChildTypeBean;

public class ComplaintOptionAdapter extends BaseQuickAdapter<ComplaintChildTypeBean, BaseViewHolder> {

    public ComplaintOptionAdapter(List<ComplaintChildTypeBean> mDatas) {
        super(R.layout.item_feedback_type_text,mDatas);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComplaintChildTypeBean item) {
        helper.setText(R.id.tv_feedback_type_content, item.getSubTypeDesc());

        helper.addOnClickListener(R.id.ll_feedback_cause_item);

    }
}
