/*
 * Fills each participant row with an avatar, a display name and a cancel button. The row layout is
 * fixed in the constructor. Taps on the cancel button are reported through the adapter's
 * child-click callback, not the row click.
 */
package rendatro.cn.ui.adapter.red;

import android.widget.ImageView;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.GroupInfoUtil;

public class BanLedRedPeopleAdapter extends BaseQuickAdapter<ParticipantChannel, BaseViewHolder> {
    public BanLedRedPeopleAdapter(List<ParticipantChannel> data) {
        super(R.layout.item_ban_people_speak, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ParticipantChannel item) {
        ImageView avatarIv = holder.getView(R.id.riv_avatar);
        MUserInfo userInfo = item.getUser();
        // Starts empty so that a missing user or a missing photo id still passes a non-null id to
        // the URL lookup. The default avatar drawable is passed to the loader as the fallback
        // image.
        String photoFileId = "";
        if (userInfo != null && userInfo.getPhotoFileId() != null) {
            photoFileId = userInfo.getPhotoFileId();
        }
        GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(photoFileId), avatarIv, R.drawable.icon_default_avatar);
        // Registering the child click lets the owning screen tell a tap on the cancel button apart
        // from a tap on the row.
        holder.addOnClickListener(R.id.tv_message_cancel);
        //备注名字
        holder.setText(R.id.tv_name, GroupInfoUtil.getGroupUserName(item));
    }
}
