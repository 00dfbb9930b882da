/*
 * Supplies a static limit row for a multi-type list; it only inflates its layout, and nothing from
 * the item is bound.
 */
package rendatro.cn.ui.adapter.robot;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.binder.BaseItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import rendatro.cn.R;
import rendatro.cn.model.bean.RobotLimitItem;

public class RobotLimitItemBinder extends BaseItemBinder<RobotLimitItem, BaseViewHolder> {
    @Override
    public void convert(BaseViewHolder baseViewHolder, RobotLimitItem data) {

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent gives the inflated row its layout params; it is not attached here because the
        // RecyclerView adds item views itself.
        return new BaseViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_robot_limit, viewGroup, false));
    }
}
