/*
 * Lists top-level complaint types in the same text row layout as the subtypes, each showing its
 * description. Taps on the row container reach the host as child clicks.
 */
package rendatro.cn.ui.adapter;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.ComplaintTypeBean;

public class ComplaintTypesAdapter extends BaseQuickAdapter<ComplaintTypeBean, BaseViewHolder> {


    public ComplaintTypesAdapter(List<ComplaintTypeBean> mDatas) {
        super(R.layout.item_feedback_type_text, mDatas);
    }


    @Override
    protected void convert(BaseViewHolder helper, ComplaintTypeBean item) {
        helper.setText(R.id.tv_feedback_type_content, item.getDesc());
        helper.addOnClickListener(R.id.ll_feedback_cause_item);
    }
}
