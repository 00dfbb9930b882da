/*
 * Binds one settings row from a SettingItem: for each of the two icons and three texts, a non-null
 * value is shown in its view and a null value hides that view, so a row shows only the parts its
 * item supplies.
 */
package rendatro.cn.ui.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import rendatro.cn.R;
import rendatro.cn.base.BaseBinder;
import rendatro.cn.model.bean.common.SettingItem;

public class SettingBinder extends BaseBinder<SettingItem> {
    @Override
    public int getLayoutId() {
        // Every row of this binder inflates this one layout, whichever fields the item sets.
        return R.layout.item_setting_head;
    }

    @Override
    public void convert(BaseViewHolder holder, SettingItem data) {
        // Each view is both filled and hidden in its own branch, so a recycled holder never keeps
        // an icon or text from the item it showed before.
        ImageView leftIcon = holder.getView(R.id.setting_left_icon_iv);
        if (data.leftIcon != null) {
            leftIcon.setImageDrawable(data.leftIcon);
            leftIcon.setVisibility(View.VISIBLE);
        } else {
            leftIcon.setVisibility(View.GONE);
        }

        ImageView rightIcon = holder.getView(R.id.setting_right_icon_iv);
        if (data.rightIcon != null) {
            rightIcon.setImageDrawable(data.rightIcon);
            rightIcon.setVisibility(View.VISIBLE);
        } else {
            rightIcon.setVisibility(View.GONE);
        }

        TextView leftContent = holder.getView(R.id.setting_left_content_tv);
        if (data.leftContent != null) {
            leftContent.setText(data.leftContent);
            leftContent.setVisibility(View.VISIBLE);
        } else {
            leftContent.setVisibility(View.GONE);
        }

        TextView centerContent = holder.getView(R.id.setting_center_content_tv);
        if (data.centerContent != null) {
            centerContent.setText(data.centerContent);
            centerContent.setVisibility(View.VISIBLE);
        } else {
            // Unlike the other views, a missing center text is INVISIBLE rather than GONE, so it
            // still takes its space and the left and right parts keep their positions.
            centerContent.setVisibility(View.INVISIBLE);
        }

        TextView rightContent = holder.getView(R.id.setting_right_content_tv);
        if (data.rightContent != null) {
            rightContent.setText(data.rightContent);
            rightContent.setVisibility(View.VISIBLE);
        } else {
            rightContent.setVisibility(View.GONE);
        }
    }
}
