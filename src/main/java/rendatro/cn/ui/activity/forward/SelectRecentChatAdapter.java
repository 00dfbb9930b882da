/*
 * Renders each conversation row of the recent-chat picker: the checkbox state, the type icons
 * beside the name, the name with optional keyword highlighting, and the avatar. convert hands all
 * of this to initAvatar, which branches on the channel type. keyWord, set through setKeyWord,
 * decides whether names are highlighted. For group rows, members are read from the local
 * repository to build a name or a composite avatar when none is stored.
 */
package rendatro.cn.ui.activity.forward;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.helper.SessionHelper;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.widget.SearchKey;

public class SelectRecentChatAdapter extends BaseQuickAdapter<BCConversation, BaseViewHolder> {

    /**
     * Empty means no highlighting, so names are set as plain text.
     */
    private String keyWord = "";

    public SelectRecentChatAdapter(@Nullable List<BCConversation> data) {
        super(R.layout.item_select_recent_chat, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BCConversation item) {
        initAvatar(helper, item);
    }

    private void initAvatar(BaseViewHolder helper, BCConversation item) {
        RoundedImageView civAvatar = helper.getView(R.id.riv_avatar);
        CheckBox cbAdd = helper.getView(R.id.cb_add);
        // Left icon, set only for type 5 channels. It stays null otherwise, so no left icon is
        // drawn.
        Drawable drawable = null;
        if (item.getChannel() != null) {
            if (item.getChannel().getType() == 5) {
                Drawable d = AppCompatResources.getDrawable(mContext, R.drawable.icon_chats_secret);
                // Bounds must be set explicitly, because setCompoundDrawables draws each drawable
                // with its current bounds rather than its intrinsic size.
                d.setBounds(0, 0, AppUtils.dip2px(16), AppUtils.dip2px(16));
                drawable = d;
            }
        }

        Drawable groupDrawable = null;
        Drawable drawable1 = mContext.getResources().getDrawable(R.drawable.icon_chat_group);
        drawable1.setBounds(0, 0, AppUtils.dip2px(16), AppUtils.dip2px(16));
        groupDrawable = drawable1;

        TextView tv_name = helper.getView(R.id.tv_name);

        // The checked state is set again from the item on every bind, so a reused row view does
        // not keep another item's state.
        if (item.isHasCheckBox()){
            cbAdd.setVisibility(View.VISIBLE);
            cbAdd.setChecked(item.isCheckBox());
        }
        else {
            cbAdd.setVisibility(View.GONE);
        }


        // The group icon goes on the right for type 2 and type 3 channels.
        tv_name.setCompoundDrawables(drawable, null, item.getChannel() != null && (item.getChannel().getType() == 2 || item.getChannel().getType() == 3) ? groupDrawable : null, null);

        // Clicks on the row and on the checkbox are reported through the adapter's child click
        // listener.
        helper.addOnClickListener(R.id.sml_item);
        helper.addOnClickListener(R.id.cb_add);

        //群聊 聊天 名称为空 展示群名字
        if (item.getChannel() == null) {
            // Without a channel, only the icons and the checkbox are updated. The name and the
            // avatar are left untouched.
            return;
        }
        if (item.getChannel().getType() == 2) {
            // Members are loaded first because both the fallback name and the fallback avatar need
            // them.
            List<ParticipantChannelDB> participantChannelDBS = LocalRepository.getInstance().getGroupUser4List(item.getChannelId());
            // The name is chosen in this order: the remark name, then the conversation title, then
            // a name built from the members, and finally the generic group label.
            if (!StringUtils.isEmpty(BCConversation.getRemarkName(item))) {//备注名不为空
                String remarkName = BCConversation.getRemarkName(item);
                if (TextUtils.isEmpty(keyWord)) {
                    tv_name.setText(remarkName);
                } else {
                    tv_name.setText(SearchKey.matcherSearchTitle(mContext.getResources().getColor(R.color.c_29C449), remarkName, keyWord));
                }
            } else {
                if (StringUtils.isNotBlank(item.getTitle())) {//会话title有
                    if (TextUtils.isEmpty(keyWord)) {
                        tv_name.setText(item.getTitle());
                    } else {
                        tv_name.setText(SearchKey.matcherSearchTitle(mContext.getResources().getColor(R.color.c_29C449), item.getTitle(), keyWord));
                    }
                } else {//通过群成员获取群名字
                    String groupName = GroupInfoUtil.getGroupName(participantChannelDBS);
                    if (TextUtils.isEmpty(keyWord)) {
                        tv_name.setText(StringUtils.isNotBlank(groupName) ? groupName : mContext.getString(R.string.group_list));
                    } else {
                        if (StringUtils.isNotBlank(groupName)) {
                            tv_name.setText(SearchKey.matcherSearchTitle(mContext.getResources().getColor(R.color.c_29C449), groupName, keyWord));
                        } else {
                            tv_name.setText(mContext.getString(R.string.group_list));
                        }
                    }
                }
            }

            String photoFileId = item.getChannel().getThumbnailId();
            // A stored thumbnail id is used if present. If it is blank and there is at least one
            // member, a composite avatar of size 48 is built from the members' avatars. Otherwise
            // the image is loaded from the blank id with the default group image as placeholder.
            if (StringUtils.isBlank(photoFileId) && participantChannelDBS != null && participantChannelDBS.size() > 0) {
                GroupInfoUtil.loadGroupAvatar(mContext, GroupInfoUtil.getGroupAvatarUrl(participantChannelDBS), civAvatar, 48);
            } else {
                GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(photoFileId), civAvatar, R.drawable.icon_group_default);
            }
        } else {
            // Rows that are not groups show the title, or the visitor label when the title is
            // blank.
            String remarkName = StringUtils.isNotBlank(item.getTitle()) ? item.getTitle() : mContext.getString(R.string.visitor);
            if (TextUtils.isEmpty(keyWord)) {
                tv_name.setText(remarkName);
            } else {
                tv_name.setText(SearchKey.matcherSearchTitle(mContext.getResources().getColor(R.color.c_29C449), remarkName, keyWord));
            }
            String imageId = "";
            // When there is no image id, a JSON map with keys PBG and NN, filled from the public
            // user's photo background and nickname, is used as the image id. Without a public user
            // the id stays empty.
            if (StringUtils.isNotBlank(item.getImageId())){
                imageId= item.getImageId();
            }else {
                if (item.getPublicUser() != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put("PBG", item.getPublicUser().getPhotoBackground());
                    if (item.getPublicUser() != null) {
                        map.put("NN", item.getPublicUser().getNickName());
                    } else {
                        map.put("NN", "");
                    }
                    imageId = JSONUtil.toJson(map);
                }
            }
            // A conversation for which SessionHelper.isCollect is true shows the fixed
            // saved-message icon instead of any avatar.
            if (SessionHelper.isCollect(item.getChannelId())){
                GlideUtils.load(mContext, R.drawable.icon_saved_msg, civAvatar);
            }else {
                GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(imageId), civAvatar, R.drawable.icon_default_avatar);
            }
        }
    }

    /**
     * Rows that are already bound keep their old highlighting until the adapter binds them again.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

}
