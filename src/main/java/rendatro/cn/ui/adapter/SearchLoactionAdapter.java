/*
 * Binds venue search results. The venue name is highlighted against the item's keyword, or the
 * empty_text string is shown when the name is blank. The address from the item's location goes
 * beneath it. The selected tick is hidden, and sml_item is registered for child clicks.
 */
package rendatro.cn.ui.adapter;

import android.widget.TextView;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.StringUtils;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.network.maps.bean.NewVenueBean;
import rendatro.cn.widget.SearchKey;

public class SearchLoactionAdapter extends BaseQuickAdapter<NewVenueBean, BaseViewHolder> {

    public SearchLoactionAdapter(List<NewVenueBean> data) {
        super(R.layout.item_location, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewVenueBean item) {
        TextView tvName = helper.getView(R.id.tv_location);
        if (StringUtils.isNotBlank(item.getName())) {
            String keyWord = item.getKeyWord();
            tvName.setText(SearchKey.matcherSearchTitle(mContext.getResources().getColor(R.color.c_29C449), item.getName(), keyWord));
        } else {
            tvName.setText(mContext.getResources().getString(R.string.empty_text));
        }
        helper.setText(R.id.tv_location_des, item.getLocation().getAddress());
        // Hidden on every bind, so rows in this search list never show the selection mark, even
        // after recycling.
        helper.setVisible(R.id.iv_selected_icon, false);
        helper.addOnClickListener(R.id.sml_item);
    }
}
