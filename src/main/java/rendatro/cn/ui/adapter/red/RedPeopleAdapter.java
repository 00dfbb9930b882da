/*
 * Lists the people who received one red packet. Each row shows a name, an avatar, the amount, the
 * receive time and a marker that is visible only when getIs_best() is 1. How the name is chosen
 * depends on the gid set through setGid: group member names when it is set, user display names
 * otherwise. The response nickname is the fallback in both cases.
 */
package rendatro.cn.ui.adapter.red;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvelor.framework.utils.DataUtils;
import com.belvelor.framework.utils.StringUtils;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.helper.UserHelper;
import rendatro.cn.model.bean.red.RedDetailResponse;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.TimeUtls;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.MoneyTextView;

public class RedPeopleAdapter extends BaseQuickAdapter<RedDetailResponse.RedUserDTO, BaseViewHolder> {
    /**
     * Group id; null or blank switches name lookup from group member names to per-user display
     * names. Set it before rows bind, or refresh the list afterwards.
     */
    private String gid;

    public RedPeopleAdapter(List<RedDetailResponse.RedUserDTO> data) {
        super(R.layout.rc_item_red_people, data);
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    @Override
    protected void convert(BaseViewHolder holder, RedDetailResponse.RedUserDTO response) {
        MoneyTextView tvMoney = holder.getView(R.id.tvMoney);
        // The current user's row takes the locally cached nickname instead of a lookup. equals is
        // called on the cached id, so that id must not be null.
        if (WeTalkCacheUtil.readPersonID().equals(response.getUserId())) {
            holder.setText(R.id.item_title, WeTalkCacheUtil.readUserInfo().getNickName());
        } else {
            TextView textView = holder.getView(R.id.item_title);
            if (StringUtils.isNotBlank(gid)) {
                String name = GroupInfoUtil.getGroupUserName(gid,response.getUserId());
                // A null or blank group name falls back to the nickname carried in the response.
                textView.setText(!StringUtils.isNotBlank(name) ? response.getNickname() : name);
            } else {
                String name = UserHelper.getDisplayName(response.getUserId());
                textView.setText(!StringUtils.isNotBlank(name) ? response.getNickname() : name);
            }
        }

        ImageView userAvatar = holder.getView(R.id.userAvatar);
        // The avatar is looked up locally by user id; the response itself is not used for the
        // photo.
        String photoFileId = UserHelper.getAvatar(response.getUserId());
        String avatarUrl = GetFileUrlUtil.getFileUrl(photoFileId);
        GlideUtils.load(getContext(), avatarUrl, userAvatar, R.drawable.icon_default_avatar);
        tvMoney.setMoney2(DataUtils.divisions(response.getMoney(),1));
        // The receive time is divided by 1000 before formatting, so it is expected in
        // milliseconds. For example, 1700000000000 becomes 1700000000.
        holder.setText(R.id.tv_time, TimeUtls.sjc_sj(response.getReceive_at() / 1000));
        holder.setVisible(R.id.tv_best, response.getIs_best() == 1);
    }
}
