/*
 * Lists channel participants under a search header: view type 0 is a contact row with name and
 * avatar, type 1 the search bar, each mapped to its own layout in the constructor. Contact rows
 * report taps on ll_item and the header on ll_search through the child-click mechanism.
 */
package rendatro.cn.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;

import com.belvelor.framework.base.adpter.BaseMultiItemQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;

public class ParticipantAdapter extends BaseMultiItemQuickAdapter<ParticipantChannel, BaseViewHolder> {


    public ParticipantAdapter(List<ParticipantChannel> data) {
        super(data);
        addItemType(0, R.layout.item_contact);
        addItemType(1, R.layout.item_search_head);
    }

    @Override
    protected void convert(BaseViewHolder helper, ParticipantChannel item) {

        switch (helper.getItemViewType()) {
            case 0:
                View divider = helper.getView(R.id.item_divider);
                // The last element of mData gets a full-width divider and every other row one
                // indented 68dp; indexOf scans the list and returns the first equal element.
                if (mData.indexOf(item) == mData.size() - 1) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) divider.getLayoutParams();
                    lp.leftMargin = 0;
                    divider.setLayoutParams(lp);
                } else {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) divider.getLayoutParams();
                    lp.leftMargin = AppUtils.dip2px(68);
                    divider.setLayoutParams(lp);
                }

                helper.setText(R.id.tv_name, item.getUserName());

                // Left empty unless both the user and its photo id are present; the default avatar
                // drawable is passed with it to GlideUtils.
                String photoId = "";
                if (item.getUser() != null && item.getUser().getPhotoFileId() != null) {
                    photoId = GetFileUrlUtil.getFileUrl(item.getUser().getPhotoFileId());
                }
                RoundedImageView rivAvatar = helper.getView(R.id.riv_avatar);

                GlideUtils.load(mContext, photoId, rivAvatar, R.drawable.icon_default_avatar);
                    // The time block in the contact layout is always hidden here.
                    helper.getView(R.id.ll_show_time).setVisibility(View.GONE);


                helper.addOnClickListener(R.id.ll_item);
                break;
            case 1:
                helper.addOnClickListener(R.id.ll_search);
                break;

        }

    }
}
