/*
 * Shows each feedback entry as a single line of text and registers a tap on the cause item for the
 * hosting screen.
 */
package rendatro.cn.ui.adapter;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.StringUtils;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.FeedbackBean;

/**
 * 功能：反馈类型和反馈原因列表适配器
 */
public class FeedbackTypeAdapter extends BaseQuickAdapter<FeedbackBean, BaseViewHolder> {

    public FeedbackTypeAdapter(List<FeedbackBean> data) {
        super(R.layout.item_feedback_type_text, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedbackBean item) {
        // Content is appended only when it is not blank: first "Bug" with content "crash" gives
        // "Bug:crash", and a blank content gives just "Bug".
        if (StringUtils.isNotBlank(item.getFeedbackContent())) {
            helper.setText(R.id.tv_feedback_type_content, item.getFeedbackFirst() + ":" + item.getFeedbackContent());
        } else {
            helper.setText(R.id.tv_feedback_type_content, item.getFeedbackFirst());
        }

        helper.addOnClickListener(R.id.ll_feedback_cause_item);
    }
}
