/*
 * Binds group conversations into shared-contact rows, choosing an avatar and a name, and
 * highlighting a search match when a keyword is set. With no thumbnail id and a non-empty cached
 * member list, the avatar is a composite built from the members; otherwise the thumbnail id goes
 * to the file URL helper with the default group icon. The name is the conversation title or, for
 * untitled groups, one built from member names. A match on the title is highlighted in the name; a
 * match on another field shows highlighted in the minor line. setKeyWord takes effect for rows
 * bound after it.
 */
package rendatro.cn.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.widget.SearchKey;

public class CommonGroupAdapter extends BaseQuickAdapter<BCConversation, BaseViewHolder> {
    /**
     * Current search keyword; empty means no highlighting.
     */
    private String keyWord = "";

    public CommonGroupAdapter(List<BCConversation> data) {
        super(R.layout.item_shared_contact, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BCConversation bcConversation) {
        RoundedImageView riv_avatar = holder.getView(R.id.riv_avatar);
        TextView tv_name = holder.getView(R.id.tv_main_name);
        TextView tv_minor_info = holder.getView(R.id.tv_minor_info);
        ImageView muteNotification = holder.getView(R.id.iv_mute);

        // Hidden first because rows are recycled; later branches show it again only while a
        // keyword is set.
        tv_minor_info.setVisibility(View.GONE);
        String thumbnailId = bcConversation.getChannel().getThumbnailId();
        List<ParticipantChannelDB> list = LocalRepository.getInstance().getGroupUserList(bcConversation.getChannelId());
        muteNotification.setVisibility(View.VISIBLE);
        // The composite needs at least one cached member. A group with no thumbnail and no members
        // takes the else branch, passing the blank id to the URL helper.
        if (StringUtils.isBlank(thumbnailId) && list != null && list.size() > 0) {
            GroupInfoUtil.loadGroupAvatar(mContext, GroupInfoUtil.getGroupAvatarUrl(list), riv_avatar, 48);
        } else {
            String fileUrl = GetFileUrlUtil.getFileUrl(bcConversation.getChannel().getThumbnailId());
            GlideUtils.load(mContext, fileUrl, riv_avatar, R.drawable.icon_group_default);
        }

       if (StringUtils.isNotBlank(bcConversation.getTitle())) {
           if (TextUtils.isEmpty(keyWord)) {
               tv_name.setText(bcConversation.getTitle());
           } else {
               // An empty bean keyword is treated as a title match, so the title itself is
               // highlighted. Otherwise the title stays plain and the bean keyword, with the
               // search term highlighted, goes in the minor line.
               if (bcConversation.getKeyWord().isEmpty()) {
                   tv_minor_info.setVisibility(View.GONE);
                   CharSequence title = SearchKey.matcherSearchTitle(mContext.getResources().getColor(R.color.c_29C449),
                           bcConversation.getTitle(),keyWord);
                   tv_name.setText(title);
               } else {
                   tv_minor_info.setVisibility(View.VISIBLE);
                   tv_name.setText(bcConversation.getTitle());
                   CharSequence title = SearchKey.matcherSearchTitle(mContext.getResources().getColor(R.color.c_29C449),
                           bcConversation.getKeyWord(),keyWord);
                   tv_minor_info.setText(title);
               }

            }
        } else {
            // Untitled groups get a name built from their member list.
            List<ParticipantChannelDB> userList = LocalRepository.getInstance().getGroupUserList(bcConversation.getChannelId());
            String groupName = GroupInfoUtil.getGroupName(userList);
            if (StringUtils.isNotBlank(groupName)) {
                if (!StringUtils.isNotBlank(groupName)) {
                    groupName = mContext.getString(R.string.group_list);
                }
            } else {
                groupName = "";
            }
            tv_name.setText(groupName);
            // While searching, untitled groups always show the highlighted bean keyword in the
            // minor line.
            if (!TextUtils.isEmpty(keyWord)) {
               tv_minor_info.setVisibility(View.VISIBLE);
               CharSequence title = SearchKey.matcherSearchTitle(mContext.getResources().getColor(R.color.c_29C449),
                       bcConversation.getKeyWord(),keyWord);
                tv_minor_info.setText(title);
            }else {
                tv_minor_info.setVisibility(View.GONE);
            }
        }
        // Taps on sml_item reach the host through the base adapter's child click listener.
        holder.addOnClickListener(R.id.sml_item);
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
