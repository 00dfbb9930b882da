/*
 * Lists venues by name and address and marks the selected one with an icon. Taps on the row
 * container are reported through the base adapter's child-click listener.
 */
package rendatro.cn.ui.adapter;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.network.maps.bean.NewVenueBean;

public class LocationPointAdapter extends BaseQuickAdapter<NewVenueBean, BaseViewHolder> {

    public LocationPointAdapter(List<NewVenueBean> data) {
        super(R.layout.item_location, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewVenueBean item) {
        // A null entry is skipped, so that row keeps whatever its recycled view showed before.
        if(item==null){
            return;
        }
        helper.setText(R.id.tv_location,item.getName());
        // getLocation must be non-null for any non-null venue.
        helper.setText(R.id.tv_location_des,item.getLocation().getAddress());
        if(item.isSelect()){
            helper.setVisible(R.id.iv_selected_icon,true);
        }else {
            helper.setVisible(R.id.iv_selected_icon,false);
        }
        helper.addOnClickListener(R.id.sml_item);
    }
}
