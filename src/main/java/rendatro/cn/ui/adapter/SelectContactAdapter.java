/*
 * Contact picker list with two row types. Type 0 is a contact row. Type 1 is a search header row
 * that only registers ll_search for clicks. Contact rows show the name and avatar, and narrow the
 * divider inset on the last item. They show the last-chat time only when isShowTime is set, and
 * show a new-contact badge for notify contacts created within the latest week.
 */
package rendatro.cn.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.belvelor.framework.base.adpter.BaseMultiItemQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.util.Date;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.TimeSwitchUtils;
import rendatro.cn.utils.TimeUtls;

/**
 * 选择联系人的适配器
 */
public class SelectContactAdapter extends BaseMultiItemQuickAdapter<ContentBean, BaseViewHolder> {

    @BindView(R.id.ll_add_friend)
    LinearLayout mLlAddFriend;
    private boolean isShowTime = false;

    /**
     * Registers view type 0 to the contact layout and type 1 to the search header layout; convert
     * switches on the same two numbers.
     */
    public SelectContactAdapter(List<ContentBean> data) {
        super(data);
        addItemType(0, R.layout.item_contact);
        addItemType(1, R.layout.item_search_head);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentBean item) {
        String photoFileId;
        int viewType = helper.getItemViewType();
        switch (viewType) {
            case 0:
                View divider = helper.getView(R.id.item_divider);
                // indexOf returns the first equal element, so the test matches the last position
                // by equality. The last row's divider runs full width while other rows are inset
                // by 68dp, and both cases reset the margin because rows are recycled.
                if (mData.indexOf(item) == mData.size() - 1) {
                    //最后一个去掉margin
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) divider.getLayoutParams();
                    layoutParams.leftMargin = 0;
                    divider.setLayoutParams(layoutParams);
                } else {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) divider.getLayoutParams();
                    layoutParams.leftMargin = AppUtils.dip2px(68f);
                    divider.setLayoutParams(layoutParams);
                }
                helper.setText(R.id.tv_name, item.getTargetUserName());
                photoFileId = "";
                RoundedImageView rivAvatar = helper.getView(R.id.riv_avatar);
                if (item.getTargetUser() != null && item.getTargetUser().getPhotoFileId() != null) {
                    photoFileId = GetFileUrlUtil.getFileUrl(item.getTargetUser().getPhotoFileId());
                }
                GlideUtils.load(mContext, photoFileId, rivAvatar, R.drawable.icon_default_avatar);
                if (isShowTime) {
                    helper.getView(R.id.ll_show_time).setVisibility(View.VISIBLE);
                    // Without a last-chat time the empty_text string is shown in place of a
                    // formatted time.
                    helper.setText(R.id.tv_time, String.valueOf(item.getLastChatAt() != null ? TimeSwitchUtils.times(item.getLastChatAtLong()) : mContext.getString(R.string.empty_text)));
                } else {
                    helper.getView(R.id.ll_show_time).setVisibility(View.GONE);
                }
                helper.addOnClickListener(R.id.ll_item);
                // A creation time of 0 never shows the badge. Otherwise the badge shows only when
                // isLatestWeek holds between the creation date and now, and it is cleared in every
                // other case for recycled rows.
                if (item.isContactNotify() && item.getCreatedAtLong() != 0) {
                    if (TimeUtls.isLatestWeek(new Date(item.getCreatedAtLong()), new Date())) {
                        helper.setVisible(R.id.iv_new_contact, true);
                    } else {
                        helper.setVisible(R.id.iv_new_contact, false);
                    }
                } else {
                    helper.setVisible(R.id.iv_new_contact, false);
                }
                break;
            case 1:
                helper.addOnClickListener(R.id.ll_search);
                break;
            default:
                break;
        }
    }
}
