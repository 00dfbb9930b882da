/*
 * Binds recall-list rows: each shows a name, an avatar loaded from the bean's head path, a
 * checkbox mirroring the item's checked flag, and a RecallTypeCell that receives the whole bean.
 */
package rendatro.cn.ui.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.RecallBean;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.widget.RecallTypeCell;

public class RecallAdapter extends BaseQuickAdapter<RecallBean, BaseViewHolder> {

    public RecallAdapter(List<RecallBean> data) {
        super(R.layout.item_recall, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecallBean item) {


        TextView tvName = helper.getView(R.id.tv_name);
        // A blank name falls back to the empty_text string resource, which also replaces text left
        // over from a recycled row.
        if (StringUtils.isNotBlank(item.getName())) {
            tvName.setText(item.getName());
        } else {
            tvName.setText(mContext.getResources().getString(R.string.empty_text));
        }


        // 头像
        RoundedImageView rivAvatar = helper.getView(R.id.riv_avatar);
        GlideUtils.load(mContext, item.getHeadPath(), rivAvatar, R.drawable.icon_default_avatar);
        CheckBox cbAdd = helper.getView(R.id.cb_add);
        // Set from the bean on every bind, so the shown state follows the bean rather than the
        // recycled view.
        cbAdd.setChecked(item.isChecked());

        RecallTypeCell idType = helper.getView(R.id.id_type);
        idType.setRecall(item);


    }
}
