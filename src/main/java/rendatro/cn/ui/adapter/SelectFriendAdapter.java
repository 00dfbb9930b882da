/*
 * Fills the mention-style row for friend selection with the target user's name, an "@username"
 * line when a username exists, and the avatar from the user's photo id. Rows with no target user
 * or a blank username hide the second line. ll_item is registered for child clicks.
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

public class SelectFriendAdapter extends BaseQuickAdapter<ContentBean, BaseViewHolder> {

    public SelectFriendAdapter(List<ContentBean> data) {
        super(R.layout.item_at_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentBean item) {
        TextView tvBcid = helper.getView(R.id.tv_bcid);
        helper.setText(R.id.tv_name, item.getTargetUserName());

        RoundedImageView roundedImageView = helper.getView(R.id.riv_avatar);
        // The else hides the line again, because a recycled row may still show a previous user's
        // username.
        if (item.getTargetUser() != null && StringUtils.isNotBlank(item.getTargetUser().getUsername())) {
            tvBcid.setVisibility(View.VISIBLE);
            tvBcid.setText("@" + item.getTargetUser().getUsername());
        } else {
            tvBcid.setVisibility(View.GONE);
        }
        // Empty when the user or photo id is missing, so the loader falls back to the default
        // avatar drawable.
        String photoFileId = "";
        if (item.getTargetUser() != null && item.getTargetUser().getPhotoFileId() != null) {
            photoFileId = GetFileUrlUtil.getFileUrl(item.getTargetUser().getPhotoFileId());
        }
        GlideUtils.load(mContext, photoFileId, roundedImageView, R.drawable.icon_default_avatar);
        helper.addOnClickListener(R.id.ll_item);
    }
}
