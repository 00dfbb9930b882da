/*
 * Fills the mention-style row for group member search. It shows an avatar from the target user's
 * photo id and a name highlighted against the keyword. A second line shows either the ID or the
 * phone number, highlighted against its own key. An ID key takes priority over a phone key, and
 * with neither key the second line is hidden.
 */
package rendatro.cn.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.widget.SearchKey;

public class SearchGroupMemberAdapter extends BaseQuickAdapter<ContentBean, BaseViewHolder> {

    public SearchGroupMemberAdapter(List<ContentBean> data) {
        super(R.layout.item_at_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentBean item) {
        RoundedImageView rivAvatar = helper.getView(R.id.riv_avatar);
        // Left empty when the user or photo id is missing, so the default avatar drawable shows.
        String photoFileId = "";
        if (item.getTargetUser() != null && item.getTargetUser().getPhotoFileId() != null) {
            photoFileId = GetFileUrlUtil.getFileUrl(item.getTargetUser().getPhotoFileId());
        }
        GlideUtils.load(mContext, photoFileId, rivAvatar, R.drawable.icon_default_avatar);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvBcid = helper.getView(R.id.tv_bcid);

        // A blank keyword shows the plain name without going through the matcher.
        if (StringUtils.isNotBlank(item.getKeyWord())) {
            tvName.setText(SearchKey.matcherSearchTitle(mContext.getResources().getColor(R.color.c_29C449), item.getTargetUserName(), item.getKeyWord()));
        } else {
            tvName.setText(item.getTargetUserName());
        }
        // The shown text carries the "ID:" prefix, so the key is searched for within the prefixed
        // string rather than the bare username.
        if (StringUtils.isNotBlank(item.getKeyBCID())) {
            tvBcid.setVisibility(View.VISIBLE);
            tvBcid.setText(SearchKey.matcherSearchTitle(mContext.getResources().getColor(R.color.c_29C449), "ID:" + item.getTargetUser().getUsername(), item.getKeyBCID()));
        } else if (StringUtils.isNotBlank(item.getKeyPhone())) {
            tvBcid.setVisibility(View.VISIBLE);
            // The phone_number_plus string is prepended to the phone number before matching, so
            // the highlight is found in the combined text.
            tvBcid.setText(SearchKey.matcherSearchTitle(mContext.getResources().getColor(R.color.c_29C449),
                    mContext.getResources().getString(R.string.phone_number_plus) + item.getTargetUser().getPhone(), item.getKeyPhone()));
        } else {
            tvBcid.setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.ll_item);
    }
}
