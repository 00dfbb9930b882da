/*
 * Shows a robot list mixing RobotBean, RobotAddItem and RobotLimitItem elements, each rendered by
 * the binder registered for its class. Taps on a robot or on the add entry are forwarded to an
 * optional AdapterListener; limit rows have no listener wired here.
 */
package rendatro.cn.ui.adapter;

import com.chad.library.adapter.base.BaseBinderAdapter;

import java.util.List;

import rendatro.cn.model.bean.RobotAddItem;
import rendatro.cn.model.bean.RobotBean;
import rendatro.cn.model.bean.RobotLimitItem;
import rendatro.cn.ui.adapter.robot.RobotAddItemBinder;
import rendatro.cn.ui.adapter.robot.RobotItemBinder;
import rendatro.cn.ui.adapter.robot.RobotLimitItemBinder;

public class RobotListAdapter extends BaseBinderAdapter {


    private AdapterListener adapterListener;

    public RobotListAdapter(List<Object> data) {
        super(data);
        RobotItemBinder robotBinder = new RobotItemBinder();
        RobotAddItemBinder robotAddBinder = new RobotAddItemBinder();
        RobotLimitItemBinder robotLimitBinder = new RobotLimitItemBinder();
        addItemBinder(RobotBean.class, robotBinder);
        addItemBinder(RobotAddItem.class, robotAddBinder);
        addItemBinder(RobotLimitItem.class, robotLimitBinder);

        // The listener is read at click time, so it may be set after construction; while it is
        // null the click is ignored.
        robotBinder.setEventListener(item -> {
            if (adapterListener != null) adapterListener.onClickRobotItem(item);
        });

        robotAddBinder.setEventListener(item -> {
            if (adapterListener != null) adapterListener.onClickAddRobotItem();
        });
    }

    public void setAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    /**
     * Empty default bodies let callers override just one of the two events.
     */
    public static class AdapterListener {
        public void onClickRobotItem(RobotBean item) {
        }

        public void onClickAddRobotItem() {
        }
    }
}
