/*
 * Binds a list of group conversations, each wrapped for selection. Every row shows an avatar, a
 * name with the search keyword highlighted, and optionally the group's point balance. convert
 * binds the avatar, then the name, then registers an item-child click on the content view, then
 * shows or hides the balance according to isShowPoint. Avatars use the conversation thumbnail, or
 * a composite of members from LocalRepository when there is no thumbnail. setShowPoint and
 * hightLightKeyWord only store their values; the caller must refresh the list for them to show.
 */
package rendatro.cn.ui.adapter;

import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.SelectedWrapper;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.widget.SearchKey;

/**
 * description ：群列表
 */
public class GroupListAdapter extends BaseQuickAdapter<SelectedWrapper<BCConversation>, BaseViewHolder> {

    /**
     * Never null, because hightLightKeyWord maps null to an empty string.
     */
    private String keyword = "";
    /**
     * Read on every bind; setShowPoint does not refresh rows already shown.
     */
    private boolean isShowPoint = false;

    public void setShowPoint(boolean showPoint) {
        this.isShowPoint = showPoint;
    }

    public GroupListAdapter(List<SelectedWrapper<BCConversation>> data) {
        super(R.layout.item_group_list, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SelectedWrapper<BCConversation> selectedWrapper) {
        initItemContentView(holder, selectedWrapper);
        initListener(holder);

        TextView tv_des = holder.getView(R.id.tv_des);
        if (isShowPoint) {
            tv_des.setVisibility(View.VISIBLE);
            // The balance is formatted by StringUtils.formatPrice and followed by the character 点.
            tv_des.setText(StringUtils.formatPrice(selectedWrapper.getItem().getChannel().getPointBalance()) + "点");
        } else {
            tv_des.setVisibility(View.GONE);
        }
    }

    /**
     * 显示item数据
     */
    private void initItemContentView(BaseViewHolder holder, SelectedWrapper<BCConversation> bcConversationSelectedWrapper) {
        BCConversation bcConversation = bcConversationSelectedWrapper.getItem();
        initAvatar(holder, bcConversation);
        initName(holder, bcConversation);

    }


    /**
     * 设置监听器
     */
    private void initListener(BaseViewHolder holder) {
        holder.addOnClickListener(R.id.item_content_view);
    }

    /**
     * 设置头像
     */
    private void initAvatar(BaseViewHolder holder, BCConversation bcConversation) {
        RoundedImageView imgAvatar = holder.getView(R.id.riv_avatar);
        String thumbnailId = bcConversation.getChannel().getThumbnailId();
        // The member list is loaded from local storage on every bind, even when a thumbnail
        // exists.
        List<ParticipantChannelDB> groupUser4Lists = LocalRepository.getInstance().getGroupUser4List(bcConversation.getChannelId());
        // A composite avatar is built only when there is no thumbnail and at least one member is
        // stored. Otherwise the thumbnail is loaded, with the default group icon as placeholder.
        if (StringUtils.isBlank(thumbnailId) && groupUser4Lists != null && groupUser4Lists.size() > 0) {
            List<String> url = GroupInfoUtil.getGroupAvatarUrl(groupUser4Lists);
            GroupInfoUtil.loadGroupAvatar(mContext, url, imgAvatar, 48);
        } else {
            GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(bcConversation.getChannel().getThumbnailId()), imgAvatar, R.drawable.icon_group_default);
        }
    }

    /**
     * 显示名称
     */
    private void initName(BaseViewHolder holder,
                          BCConversation bcConversation) {
        String groupName;
        // Name priority: the remark name first, then a non-blank title, then a name built from the
        // stored members, and an empty string if that is blank.
        if (!StringUtils.isEmpty(BCConversation.getRemarkName(bcConversation))) {
            groupName = BCConversation.getRemarkName(bcConversation);
        } else {
            if (StringUtils.isNotBlank(bcConversation.getTitle())) {
                groupName = bcConversation.getTitle();
            } else {
                groupName = GroupInfoUtil.getGroupName(LocalRepository.getInstance().getGroupUser4List(bcConversation.getChannelId()));
                if (StringUtils.isNotBlank(groupName)) {
                    if (!StringUtils.isNotBlank(groupName)) {
                        groupName = mContext.getString(R.string.group_list);
                    }
                } else {
                    groupName = "";
                }
            }

        }
        // The name is colored with the c_29C449 color resource wherever it matches the current
        // keyword.
        SpannableString spannableString = SearchKey.matcherSearchTitle(mContext.getResources().getColor(R.color.c_29C449), groupName, keyword);
        ((TextView) holder.getView(R.id.tv_name)).setText(spannableString);
    }

    /**
     * A null keyword is stored as an empty string; rows change only on the next bind.
     */
    public void hightLightKeyWord(String keyWord) {
        this.keyword = keyWord == null ? "" : keyWord;
    }

}
