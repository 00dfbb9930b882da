/*
 * Renders user search results with an avatar, a display name and an action button whose label
 * depends on the result. Entries that are not users show the phone number and the invite label.
 * Users show the chat label and a name picked by fallback order: friends use remark, then
 * nickname, then last and first names, while non-friends skip the remark. Only the button is
 * registered for child clicks, so the caller tells invite from chat by the item's isNotUser.
 */
package rendatro.cn.ui.adapter;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;

public class SearchUserAdapter extends BaseQuickAdapter<MUserInfo, BaseViewHolder> {

    private boolean mIsCheck = false;
    private String mtitle;

    public SearchUserAdapter(List<MUserInfo> data) {
        super(R.layout.item_friend_search_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MUserInfo item) {
        RoundedImageView roundedImageView = helper.getView(R.id.riv_avatar);
        String fileId = item.getPhotoFileId();
        GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(fileId), roundedImageView, R.drawable.icon_default_avatar);

        if (item.isNotUser()) {
            helper.setText(R.id.tv_name, item.getPhone());
            helper.setText(R.id.tv_btn_chat, R.string.invite_friend);
        } else {
            if (item.isFriend()) { //是好友
                if (StringUtils.isNotBlank(item.getRemark())) {
                    helper.setText(R.id.tv_name, item.getRemark());
                } else if (StringUtils.isNotBlank(item.getNickname())) {
                    helper.setText(R.id.tv_name, item.getNickname());
                } else {
                    // Null names become empty strings so the text never reads "null". With both
                    // missing the name is a single space; lastName "A" with firstName null gives
                    // "A ".
                    String lastName = item.getLastName() == null ? "" : item.getLastName();
                    String firstName = item.getFirstName() == null ? "" : item.getFirstName();
                    helper.setText(R.id.tv_name, (lastName) + " " + (firstName));
                }
            } else {
                if (StringUtils.isNotBlank(item.getNickname())) {
                    helper.setText(R.id.tv_name, item.getNickname());
                } else {
                    // Same last-then-first fallback as for friends, reached when a non-friend has
                    // no nickname.
                    String lastName = item.getLastName() == null ? "" : item.getLastName();
                    String firstName = item.getFirstName() == null ? "" : item.getFirstName();
                    helper.setText(R.id.tv_name, (lastName) + " " + (firstName));
                }
            }
            helper.setText(R.id.tv_btn_chat, R.string.to_chat);
        }
        helper.addOnClickListener(R.id.tv_btn_chat);
    }
}
