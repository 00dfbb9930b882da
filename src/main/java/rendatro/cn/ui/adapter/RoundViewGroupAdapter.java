/*
 * Binds conversation items to round avatar cells. convert picks an image source by conversation
 * type, then dims the avatar of a selected item and registers the avatar as a click target. Group
 * conversations (type 2) use the channel thumbnail; when that is blank and the local repository
 * holds members for the channel, they use a composite avatar built from the member list at size
 * 48. Other conversations prefer the item's image id, then a JSON map built from the public user,
 * then the channel thumbnail.
 */
package rendatro.cn.ui.adapter;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.GroupInfoUtil;

public class RoundViewGroupAdapter extends BaseQuickAdapter<BCConversation, BaseViewHolder> {

    public RoundViewGroupAdapter(List<BCConversation> data) {
        super(R.layout.item_roundview, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BCConversation item) {

        RoundedImageView rivHeader = (RoundedImageView) helper.getView(R.id.riv_header);

        // The channel thumbnail is the starting source, and the non-group branch may overwrite it.
        // If neither an image id nor a public user is present, the thumbnail is still what gets
        // loaded.
        String thumbnailId = item.getChannel().getThumbnailId();
        // type 2: group conversation
        if (item.getType() == 2) {
            List<ParticipantChannelDB> participantChannelDBList = LocalRepository.getInstance().getGroupUser4List(item.getChannelId());
            // A blank thumbnail with a null or empty member list falls to the else branch, which
            // loads from the blank id with the group placeholder drawable.
            if (StringUtils.isBlank(thumbnailId) && participantChannelDBList != null && participantChannelDBList.size() > 0) {
                GroupInfoUtil.loadGroupAvatar(mContext, GroupInfoUtil.getGroupAvatarUrl(participantChannelDBList), rivHeader, 48);
            } else {
                GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(thumbnailId), rivHeader, R.drawable.icon_group_default);
            }
        } else {
            if (StringUtils.isNotBlank(item.getImageId())) {
                thumbnailId = item.getImageId();
            } else if (item.getPublicUser() != null) {
                // The map is serialized to JSON and that string is passed to getFileUrl as the id
                // to load.
                Map<String, String> map = new HashMap<>();
                map.put("PBG", item.getPublicUser().getPhotoBackground());
                if (item.getPublicUser() != null) {
                    map.put("NN", item.getPublicUser().getNickName());
                } else {
                    map.put("NN", "");
                }
                thumbnailId = JSONUtil.toJson(map);
            }
            GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(thumbnailId), rivHeader, R.drawable.icon_default_avatar);
        }

        // Selected items draw at 0.6 alpha. The else resets full opacity because a recycled view
        // keeps whatever alpha it was last given.
        if (item.isSelected()) {
            helper.setAlpha(R.id.riv_header, 0.6f);
        } else {
            helper.setAlpha(R.id.riv_header, 1.0f);
        }
        // Taps are reported through the adapter's child-click listener under the riv_header id.
        helper.addOnClickListener(R.id.riv_header);
    }
}
