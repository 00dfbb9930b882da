/*
 * Renders SearchContactsBean rows. The main name and the minor info are each passed with the
 * item's keyword to SearchKey.matcherSearchTitle, producing spans in color c_29C449, and the
 * avatar loads from the file URL of avatarUrl. The minor line is hidden when its span is empty,
 * and ll_search_contacts is registered for child clicks.
 */
package rendatro.cn.ui.adapter;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.SearchContactsBean;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.widget.SearchKey;

public class SearchContactsAdapter extends BaseQuickAdapter<SearchContactsBean, BaseViewHolder> {

    private SpannableString keySting;

    public SearchContactsAdapter(List<SearchContactsBean> data) {
        super(R.layout.item_search_contacts, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchContactsBean item) {
        // Both spans are built before any view is touched, so the empty check below can test the
        // minor span directly.
        SpannableString mainNameSpan =
                SearchKey.matcherSearchTitle(mContext.getResources().getColor(R.color.c_29C449), item.mainName, item.keyWord);
        SpannableString minorInfoSpan =
                SearchKey.matcherSearchTitle(mContext.getResources().getColor(R.color.c_29C449), item.minorInfo, item.keyWord);
        helper.addOnClickListener(R.id.ll_search_contacts);
        ImageView avatar = helper.getView(R.id.rv_head);
        String avatarFileId = GetFileUrlUtil.getFileUrl(item.avatarUrl);
        GlideUtils.load(mContext, avatarFileId, avatar, R.drawable.icon_default_avatar);
        TextView textMainName = helper.getView(R.id.tv_main_name);
        textMainName.setText(mainNameSpan);
        TextView textMinorInfo = helper.getView(R.id.tv_minor_info);
        textMinorInfo.setText(minorInfoSpan);
        // The else restores visibility on recycled rows that an earlier empty item had hidden.
        if (TextUtils.isEmpty(minorInfoSpan.toString())) {
            textMinorInfo.setVisibility(View.GONE);
        } else {
            textMinorInfo.setVisibility(View.VISIBLE);
        }
    }
}
