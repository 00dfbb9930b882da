/*
 * Fills a shared-location row with its two address lines, sender name and send time, and loads its
 * photo into photo_iv through GlideUtils.
 */
package rendatro.cn.ui.activity.collect.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import rendatro.cn.R;
import rendatro.cn.base.BaseBinder;
import rendatro.cn.ui.activity.collect.location.LocationViewModel;
import rendatro.cn.utils.GlideUtils;

public class LocationBinder extends BaseBinder<LocationViewModel> {
    @Override
    public void convert(BaseViewHolder baseViewHolder, LocationViewModel locationViewModel) {
        baseViewHolder.setText(R.id.detail_address_tv, locationViewModel.getDetailAddress());
        baseViewHolder.setText(R.id.main_address_tv, locationViewModel.getMainAddress());
        baseViewHolder.setText(R.id.sender_name_tv, locationViewModel.getSenderName());
        baseViewHolder.setText(R.id.send_time_tv, locationViewModel.getSendDate());
        // The photo URL goes to GlideUtils together with the binder's context, so the image loader
        // fills the view instead of this method setting a bitmap directly.
        ImageView iv = baseViewHolder.getView(R.id.photo_iv);
        GlideUtils.load(mContext, locationViewModel.getPhotoUrl(), iv);
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_collect_location;
    }
}
