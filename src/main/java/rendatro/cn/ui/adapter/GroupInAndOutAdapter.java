/*
 * Shows a group's join and leave history. Each row has the target user's avatar and name, a line
 * saying how they joined or left, and a time formatted from createdAt. Operation type 0 is a join,
 * described by inviteType. Any other operation type is a leave, described by leaveType. Names and
 * avatars are looked up by user id through UserHelper.
 */
package rendatro.cn.ui.adapter;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.helper.UserHelper;
import rendatro.cn.model.bean.group.GroupInAndOutBean;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.TimeSwitchUtils;

public class GroupInAndOutAdapter extends BaseQuickAdapter<GroupInAndOutBean, BaseViewHolder> {
    public GroupInAndOutAdapter(List<GroupInAndOutBean> data) {
        super(R.layout.item_layout_out_in, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupInAndOutBean item) {
        RoundedImageView view = helper.getView(R.id.riv_header);
        GlideUtils.load(mContext, UserHelper.getAvatar(item.getTargetUserId()), view, R.drawable.icon_default_avatar);
        helper.setText(R.id.tv_item_name, UserHelper.getDisplayName(item.getTargetUserId()));
        // Invite type 0 names the source user as the inviter; types 1 to 3 use fixed texts. Any
        // other value leaves the contents text unset for this bind.
        if (item.getOperationType() == 0) {
            if (item.getInviteType() == 0) {
                helper.setText(R.id.tv_item_contents, UserHelper.getDisplayName(item.getSourceUserId()) + "邀请进入");
            } else if (item.getInviteType() == 1) {
                helper.setText(R.id.tv_item_contents, "通过扫码进群");
            }else if (item.getInviteType()== 2) {
                helper.setText(R.id.tv_item_contents, "通过搜索群ID进群");
            }else if (item.getInviteType()== 3) {
                helper.setText(R.id.tv_item_contents, "通过分享链接进群");
            }
        } else {
            // Leave type 1 names the source user as the one who removed the member, and 0 is a
            // voluntary exit. Other values leave the text unset.
            if (item.getLeaveType() == 1) {
                helper.setText(R.id.tv_item_contents, UserHelper.getDisplayName(item.getSourceUserId()) + "移除群");
            } else if (item.getLeaveType()== 0) {
                helper.setText(R.id.tv_item_contents, "主动退出群");
            }
        }
        helper.setText(R.id.tv_date, TimeSwitchUtils.getListDisplayTime(item.getCreatedAt()));
    }
}
