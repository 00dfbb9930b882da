/*
 * Binds group conversations into selectable rows of a pick-a-group list. Each row's avatar is the
 * channel thumbnail or, if that is blank, a picture built from the group's members. Its name is
 * the title or a name built from the members. When the host sets a search word through setKeyWord,
 * matches of that word are highlighted. Rows already marked selected are checked, dimmed and
 * locked. All other rows report checkbox and row taps to the host through the base adapter's child
 * click mechanism.
 */
package rendatro.cn.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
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

public class SelectGroupCardAdapter extends BaseQuickAdapter<BCConversation, BaseViewHolder> {

    /**
     * The search word is shared by every row and starts empty, so nothing is highlighted until
     * setKeyWord is called. A null or empty value both count as no search, because
     * TextUtils.isEmpty is the only check.
     */
    private String keyWord = "";

    public SelectGroupCardAdapter(List<BCConversation> datas) {
        super(R.layout.item_shared_contact, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, BCConversation item) {
        FrameLayout smlItem = helper.getView(R.id.sml_item);
        RoundedImageView riv_avatar = helper.getView(R.id.riv_avatar);
        TextView tv_main_name = helper.getView(R.id.tv_main_name);
        TextView tv_minor_info = helper.getView(R.id.tv_minor_info);
        CheckBox cb_add = helper.getView(R.id.cb_add);
        ImageView iv_mute = helper.getView(R.id.iv_mute);
        // Row views are reused, so the checkbox is forced visible and the secondary line hidden
        // before anything else. Only the search branches below show the secondary line again.
        cb_add.setVisibility(View.VISIBLE);
        tv_minor_info.setVisibility(View.GONE);
        String thumbnailId = item.getChannel().getThumbnailId();

        List<ParticipantChannelDB> groupUserList = LocalRepository
                .getInstance().getGroupUserList(item.getChannelId());

        iv_mute.setVisibility(View.VISIBLE);

        // A composite avatar is drawn at size 48 only when the thumbnail is blank and the group
        // has at least one member. Every other case, including a blank thumbnail with no members,
        // goes to Glide with the default group icon as placeholder.
        if (StringUtils.isBlank(thumbnailId) && groupUserList != null && groupUserList.size() > 0) {
            GroupInfoUtil.loadGroupAvatar(mContext,
                    GroupInfoUtil.getGroupAvatarUrl(groupUserList),
                    riv_avatar, 48);

        } else {
            GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(item.getChannel().getThumbnailId()),
                    riv_avatar, R.drawable.icon_group_default);
        }

        if (StringUtils.isNotBlank(item.getTitle())) {
            if (TextUtils.isEmpty(keyWord)) {
                tv_main_name.setText(item.getTitle());
            } else {
                // The item's own keyword decides where the match is shown. If it is empty, the
                // title itself is highlighted with the search word. Otherwise the title stays
                // plain and the secondary line shows the item keyword with the search word
                // highlighted in it.
                if (item.getKeyWord().isEmpty()) {
                    tv_minor_info.setVisibility(View.GONE);
                    tv_main_name.setText(SearchKey.matcherSearchTitle(mContext.getResources().getColor(R.color.c_29C449),
                            item.getTitle(), keyWord));
                } else {
                    tv_minor_info.setVisibility(View.VISIBLE);
                    tv_main_name.setText(item.getTitle());
                    tv_minor_info.setText(SearchKey.matcherSearchTitle(mContext.getResources().getColor(R.color.c_29C449),
                            item.getKeyWord(), keyWord));
                }
            }
        } else {
            // An untitled group takes its name from its member list, and a blank result leaves the
            // name empty.
            String groupName = GroupInfoUtil.getGroupName(LocalRepository.getInstance().getGroupUserList(item.getChannelId()));
            if (StringUtils.isNotBlank(groupName)) {
                groupName = StringUtils.isNotBlank(groupName) ? groupName : mContext.getString(R.string.group_list);
            } else {
                groupName = "";
            }
            tv_main_name.setText(groupName);
            if (!TextUtils.isEmpty(keyWord)) {
                tv_minor_info.setVisibility(View.VISIBLE);
                tv_minor_info.setText(SearchKey.matcherSearchTitle(mContext.getResources().getColor(R.color.c_29C449),
                        item.getKeyWord(), keyWord));
            } else {
                tv_minor_info.setVisibility(View.GONE);
            }
        }

        // A selected row gets no click listeners and is shown at 60% opacity. The other branch
        // restores full opacity, because this view may earlier have shown a selected item.
        if (item.isSelected()) {
            cb_add.setChecked(true);
            cb_add.setClickable(false);
            smlItem.setClickable(false);
            smlItem.setAlpha(0.6f);
        } else {
            cb_add.setChecked(item.isCheckBox());
            smlItem.setAlpha(1f);
            helper.addOnClickListener(R.id.cb_add);
            helper.addOnClickListener(R.id.sml_item);
        }
    }

    /**
     * The new word is applied only when rows are next bound, so the host must refresh the list
     * after calling this.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
