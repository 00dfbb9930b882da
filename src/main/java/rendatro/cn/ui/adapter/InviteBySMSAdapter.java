/*
 * Lists contacts who can be invited by SMS, with an optional header row. Contact rows highlight
 * the search keyword in the name and phone number, show the avatar, and show a checkbox only while
 * selection mode is on. The header row sets up the email-invite and share entries. Taps on row
 * children are sent through the base adapter's child-click mechanism, not handled here.
 */
package rendatro.cn.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvelor.framework.base.adpter.BaseMultiItemQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.widget.SearchKey;

/**
 * Type 0 rows are contacts and type 1 is the header; the item's view type picks the layout.
 */
public class InviteBySMSAdapter extends BaseMultiItemQuickAdapter<ContentBean, BaseViewHolder> {
    /**
     * Selection mode flag; it controls whether every contact row shows its checkbox.
     */
    private boolean mIsCheck = false;

    public InviteBySMSAdapter(List<ContentBean> data) {
        super(data);
        addItemType(0, R.layout.item_invite_by_sms);
        addItemType(1, R.layout.layout_group_chat_head);
    }

    @Override
    protected void convert(BaseViewHolder holder, ContentBean item) {
        switch (holder.getItemViewType()) {
            case 0:
                TextView tvName = holder.getView(R.id.tv_name);
                TextView tvUserPhone = holder.getView(R.id.tv_user_phone);
                // A blank name shows the empty-text placeholder instead of a highlighted empty
                // string. Otherwise the part matching the item's keyword is coloured.
                if (StringUtils.isNotBlank(item.getTargetUserName())) {
                    tvName.setText(SearchKey.matcherSearchTitle(mContext.getResources().getColor(R.color.c_29C449), item.getTargetUserName(), item.getKeyWord()));
                } else {
                    tvName.setText(mContext.getResources().getString(R.string.empty_text));
                }
                // The phone number is highlighted against its own key, getKeyPhone, separate from
                // the name keyword. This line expects getTargetUser to be non-null.
                tvUserPhone.setText(SearchKey.matcherSearchTitle(mContext.getResources().getColor(R.color.c_29C449), item.getTargetUser().getPhone(), item.getKeyPhone()));

                //头像
                RoundedImageView rivAvatar = (RoundedImageView) holder.getView(R.id.riv_avatar);
                String photoFileId = item.getTargetUser().getPhotoFileId();
                GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(photoFileId), rivAvatar, R.drawable.icon_default_avatar);
                CheckBox checkBox = holder.getView(R.id.cb_add);
                // The checked state is reapplied on every bind, so recycled rows never keep
                // another contact's tick.
                checkBox.setChecked(item.isChecked());
                // These ids are registered with the adapter's child-click listener; the screen,
                // not this class, decides what each does.
                holder.addOnClickListener(R.id.iv_msg);
                holder.addOnClickListener(R.id.ll_add_friend);

                if (mIsCheck) {
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    checkBox.setVisibility(View.GONE);
                }

                break;
            case 1:
                holder.getView(R.id.ll_choose_group);
                TextView tvSettingTitle = holder.getView(R.id.tv_setting_title);
                tvSettingTitle.setText(mContext.getResources().getText(R.string.invite_by_email));
                holder.addOnClickListener(R.id.tv_setting_title);
                holder.getView(R.id.ll_share_facebook).setVisibility(View.VISIBLE);
                holder.addOnClickListener(R.id.ll_share_facebook);
                break;
        }
    }

    /**
     * Switches selection mode and rebinds every row, so all checkboxes appear or disappear
     * together.
     */
    public void setChecked(boolean isCheck){
        mIsCheck = isCheck;
        InviteBySMSAdapter.this.notifyDataSetChanged();
    }
}
