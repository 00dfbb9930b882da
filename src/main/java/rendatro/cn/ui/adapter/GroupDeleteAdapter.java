/*
 * Binds group member rows for a removal screen: avatar, group display name, optional description,
 * a checkbox, and a message icon. setChecked toggles checkbox visibility and rebinds every row.
 * setHideDetail only stores its flag, so it must be set before binding or followed by a refresh.
 * Taps on the row and the icon reach the base adapter's item-child-click listener.
 */
package rendatro.cn.ui.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.FriendApplication;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.GroupInfoUtil;

public class GroupDeleteAdapter extends BaseQuickAdapter<FriendApplication, BaseViewHolder> {

    private boolean hideDetail = false;
    private boolean mIsCheck = false;

    public GroupDeleteAdapter(List<FriendApplication> data) {
        super(R.layout.item_group_delete, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendApplication item) {
        ParticipantChannel bean = item.getExtraData();
        RoundedImageView rv_header = helper.getView(R.id.riv_avatar);
        MUserInfo mUserInfo = bean.getUser();
        String photoFileId = "";
        if (mUserInfo != null && mUserInfo.getPhotoFileId() != null) {
            photoFileId = mUserInfo.getPhotoFileId();
        }
        helper.setText(R.id.tv_name, GroupInfoUtil.getGroupUserName(bean));
        // A blank description is written as empty text, so a reused row never keeps an earlier
        // member's description.
        if (StringUtils.isNotBlank(item.getDes())) {
            helper.setText(R.id.tv_des, item.getDes());
        } else {
            helper.setText(R.id.tv_des, "");
        }
        GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(photoFileId), rv_header, R.drawable.icon_default_avatar);
        CheckBox checkbox = helper.getView(R.id.cb_add);
        checkbox.setChecked(item.isChecked());
        checkbox.setVisibility(mIsCheck ? View.VISIBLE : View.GONE);
        // The row is clickable even when the checkbox is hidden; the click listener decides what a
        // tap means.
        helper.addOnClickListener(R.id.root);
        helper.addOnClickListener(R.id.fl_msg);
        // The message icon is visible unless hideDetail is true.
        helper.setGone(R.id.fl_msg, !hideDetail);
    }

    /**
     * No notify call here; the change shows only on the next bind.
     */
    public void setHideDetail(boolean hideDetail) {
        this.hideDetail = hideDetail;
    }

    public void setChecked(boolean isCheck) {
        mIsCheck = isCheck;
        notifyDataSetChanged();
    }
}
