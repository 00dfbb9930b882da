/*
 * Binds robot entries in a multi-type list, showing the logo, name and remark from RobotBean. The
 * binder inflates its own item layout and loads the logo URL through GlideUtils with the default
 * avatar as fallback. Taps go to the base binder and then to an optional listener.
 */
package rendatro.cn.ui.adapter.robot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.binder.BaseItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import rendatro.cn.R;
import rendatro.cn.model.bean.RobotBean;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;

public class RobotItemBinder extends BaseItemBinder<RobotBean, BaseViewHolder> {
    private EventListener eventListener;

    @Override
    public void convert(BaseViewHolder baseViewHolder, RobotBean data) {
        // Passing the application context to the image loader ties the request to the application
        // rather than to the hosting screen.
        Context context = getContext().getApplicationContext();
        ImageView avatarIv = baseViewHolder.getView(R.id.riv_avatar);
        GlideUtils.load(context, GetFileUrlUtil.getFileUrl(data.getRobotLogo()), avatarIv, R.drawable.icon_default_avatar);
        baseViewHolder.setText(R.id.tv_name, data.getRobotName());
        baseViewHolder.setText(R.id.tv_info, data.getRobotRemark());
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed only so the layout params resolve; attachToRoot is false because
        // the RecyclerView attaches the item view itself.
        return new BaseViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_robot, viewGroup, false));
    }

    @Override
    public void onClick(BaseViewHolder holder, View view, RobotBean data, int position) {
        super.onClick(holder, view, data, position);
        // The listener is optional and receives the tapped RobotBean after the base click
        // handling.
        if (eventListener != null) eventListener.onClickItem(data);
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }
    public interface EventListener {
        void onClickItem(RobotBean item);
    }
}
