/*
 * Binds nearby-user rows: each shows the user's avatar, the nickname with a gender icon, and the
 * distance, and taps on the row container are reported through the adapter's child-click
 * mechanism.
 */
package rendatro.cn.ui.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.UserLocationBean;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;

public class NearbyListAdapter extends BaseQuickAdapter<UserLocationBean, BaseViewHolder> {

    public NearbyListAdapter(List<UserLocationBean> data) {
        super(R.layout.item_nearby_layout, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, UserLocationBean item) {
        RoundedImageView rivAvatar = helper.getView(R.id.riv_avatar);
        // Left empty unless the user has a non-blank photo id, which GetFileUrlUtil turns into a
        // URL; the default avatar drawable is passed along either way.
        String photoFileId = "";
        if (item.getUser() != null && StringUtils.isNotBlank(item.getUser().getPhotoFileId())) {
            photoFileId = GetFileUrlUtil.getFileUrl(item.getUser().getPhotoFileId());
        }
        GlideUtils.load(mContext, photoFileId, rivAvatar, R.drawable.icon_default_avatar);

        if(item.getUser()!=null) {
            TextView textView = helper.getView(R.id.tv_name);
            textView.setText(item.getUser().getNickname());

            if (StringUtils.isNotBlank(item.getUser().getGender())) {
                Drawable drawable;
                // Only "M" gets the male icon; any other non-blank value gets the other icon, and
                // a blank value clears it.
                if (!"M".equals(item.getUser().getGender())) {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_gender_male_woman);
                } else {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_gender_male);
                }
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // 16dp square first; the clearing branches matter because recycled rows would
                // otherwise keep an old icon.
                drawable.setBounds(0, 0, AppUtils.dip2px(16), AppUtils.dip2px(16));
                textView.setCompoundDrawables(null, null, drawable, null);
            } else {
                textView.setCompoundDrawables(null, null, null, null);
            }
        } else {
            TextView textView = helper.getView(R.id.tv_name);
            textView.setText("");
            textView.setCompoundDrawables(null, null, null, null);
        }

        // Below 1000 the value is shown in meters, rounded up by Math.ceil, so 999 gives "999m";
        // from 1000 on it is divided by 1000, passed through Math.ceil and shown with a "km"
        // suffix.
        if (item.getDigit() < 1000) {
            helper.setText(R.id.tv_distance, (int) Math.ceil(item.getDigit()) + "m");
        } else {
            helper.setText(R.id.tv_distance, (int) Math.ceil(item.getDigit() / 1000) + "km");
        }
        helper.addOnClickListener(R.id.ll_item);
    }

}
