/*
 * Binds nothing: rows inflate R.layout.view_title, convert leaves them unchanged, and the adapter
 * starts without a data list.
 */
package rendatro.cn.ui.adapter;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;

import rendatro.cn.R;
import rendatro.cn.model.bean.MUserInfo;

public class ChatAdapter extends BaseQuickAdapter<MUserInfo, BaseViewHolder> {
    public ChatAdapter() {
        super(R.layout.view_title, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MUserInfo item) {
    }
}
