/*
 * Lists coupons that nobody has claimed yet. Each row shows the sender's avatar and member display
 * name, the blessing text, the creation time, the total in points and a type label. The name is
 * resolved against the gid set through setGid. The bubble is registered as a child click target so
 * the screen can act on the tapped coupon.
 */
package rendatro.cn.ui.adapter.red;

import android.widget.ImageView;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.model.RedType;
import com.belvelor.framework.utils.DataUtils;
import com.belvelor.imui.messages.bean.UnclaimedRedResponse;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.helper.GroupHelper;
import rendatro.cn.helper.UserHelper;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.TimeSwitchUtils;

public class UnclaimedRedAdapter extends BaseQuickAdapter<UnclaimedRedResponse, BaseViewHolder> {

    public UnclaimedRedAdapter(List<UnclaimedRedResponse> data) {
        super(R.layout.item_unreceive_gift, data);
    }

    /**
     * Group id passed to the member-name lookup on every bind, so it should be set before data is
     * shown.
     */
    private String gid;

    public void setGid(String gid) {
        this.gid = gid;
    }

    @Override
    protected void convert(BaseViewHolder holder, UnclaimedRedResponse response) {
        ImageView avatarIv = holder.getView(R.id.avatarView);
        // The avatar is resolved from the local user lookup by sender id, with the default avatar
        // drawable as fallback.
        GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(UserHelper.getAvatar(response.getUserId())), avatarIv, R.drawable.icon_default_avatar);
        holder.setText(R.id.tv_name, GroupHelper.getMemberDisplayName(gid, response.getUserId()))
                .setText(R.id.redDesc, response.getBlessing())
                .setText(R.id.iv_time, TimeSwitchUtils.times(response.getCreatedAt()))
                .setText(R.id.tvMoney, DataUtils.divisions(response.getTotalAmount(), 1) + "点");
        holder.setGone(R.id.iv_time, !(response.getCreatedAt() <= 0));
        //优惠券类型：专属、随机、普通
        if (response.getRedType() == RedType.EXCLUSIVE.value()) {
            holder.setText(R.id.item_red_type, "专属优惠券");
        } else if (response.getRedType() == RedType.RANDOM.value()) {
            holder.setText(R.id.item_red_type, "随机优惠券");
        } else {
            holder.setText(R.id.item_red_type, "普通优惠券");
        }
        holder.addOnClickListener(R.id.bubble);
    }
}
