/*
 * Shows a row of round header images for conversation targets: the user's photo for type 1,
 * otherwise the private channel's group picture, dimmed when the item is selected. Taps on the
 * image are reported through the child-click mechanism.
 */
package rendatro.cn.ui.adapter;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.GroupInfoUtil;

public class RoundViewAdapter extends BaseQuickAdapter<ContentBean, BaseViewHolder> {

    public RoundViewAdapter(List<ContentBean> data) {
        super(R.layout.item_roundview, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, ContentBean item) {
        RoundedImageView rivHeader = helper.getView(R.id.riv_header);

        // For type 1 the target user's photo id is passed to GlideUtils as is, unlike the group
        // branch below, which converts its id with GetFileUrlUtil.
        if (item.getType() == 1) {
            GlideUtils.load(mContext,
                    item.getTargetUser().getPhotoFileId(),
                    rivHeader,R.drawable.icon_default_avatar);
        } else {
            if(item.getPrivateChannel() != null) {
                String thumbnailId = item.getPrivateChannel().getThumbnailId();
                // Members are read from LocalRepository on each bind; with no thumbnail and at
                // least one member, a composite avatar is built from their pictures, otherwise the
                // thumbnail is loaded with the group placeholder.
                List<ParticipantChannelDB> participantChannels = LocalRepository.getInstance().getGroupUserList(item.getPrivateChannel().getId());

                // 没有群头像 则获取群成员头像来作为群头像
                if (StringUtils.isBlank(thumbnailId) && participantChannels != null && participantChannels.size() > 0) {
                    List<String> groupAvatarUrl = GroupInfoUtil.getGroupAvatarUrl(participantChannels);

                    GroupInfoUtil.loadGroupAvatar(mContext, groupAvatarUrl, rivHeader, 48);

                } else {
                    String photoId = GetFileUrlUtil.getFileUrl(thumbnailId);
                    GlideUtils.load(mContext, photoId, rivHeader, R.drawable.icon_group_default);
                }
            }
        }

        // Alpha is set in both cases so a recycled, previously selected view does not stay dimmed.
        if(item.isSelected()){
            helper.setAlpha(R.id.riv_header,0.6f);
        }else {
            helper.setAlpha(R.id.riv_header,1.0f);

        }


        helper.addOnClickListener(R.id.riv_header);
    }
}
