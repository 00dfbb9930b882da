/*
 * Supplies the "add" tile for a multi-type list. It inflates its own layout, binds nothing per
 * item and forwards taps on the tile to an optional listener. With no listener set, a tap runs
 * only the base binder's click handling.
 */
package rendatro.cn.ui.adapter.robot;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.binder.BaseItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import rendatro.cn.R;
import rendatro.cn.model.bean.RobotAddItem;

public class RobotAddItemBinder extends BaseItemBinder<RobotAddItem, BaseViewHolder> {
    /**
     * Optional; it stays null until setEventListener is called, and clicks check for null.
     */
    private EventListener eventListener;

    @Override
    public void convert(BaseViewHolder baseViewHolder, RobotAddItem data) {

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new BaseViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_add_robot, viewGroup, false));
    }

    @Override
    public void onClick(BaseViewHolder holder, View view, RobotAddItem data, int position) {
        super.onClick(holder, view, data, position);
        // super runs first so the base binder's click handling still happens. The null check keeps
        // the listener optional.
        if (eventListener != null) eventListener.onClickItem(data);
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface EventListener {
        void onClickItem(RobotAddItem item);
    }
}
