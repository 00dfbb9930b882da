/*
 * Shows a set of filter chips and highlights every item whose getType() equals the adapter's
 * selected type: green text on one rounded background. All other items get grey text on a
 * different background. The selection is kept as a type value, not a list index, and changing it
 * redraws every row.
 */
package rendatro.cn.ui.adapter.red;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.group.FilterRedResponse;

public class FilterRedAdapter extends BaseQuickAdapter<FilterRedResponse, BaseViewHolder> {
    /**
     * Selected filter type; it is compared against each item's getType(), even when it was set
     * through setSelectedPosition.
     */
    private int type;

    public FilterRedAdapter(List<FilterRedResponse> data,int type) {
        super(R.layout.rc_item_filter_red, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder holder, FilterRedResponse moneyMessage) {
        holder.setText(R.id.filter, moneyMessage.getTitle())
        ;
        if (moneyMessage.getType()==type){
            holder.setBackgroundResource(R.id.root,R.drawable.shape_105_rounded_rectangle_raius_5dp);
            holder.setTextColor(R.id.filter,getContext().getResources().getColor(R.color.color_2ac44a));
        }else {
            holder.setBackgroundResource(R.id.root,R.drawable.shape_f5f6fa_rounded_rectangle_raius_5dp);
            holder.setTextColor(R.id.filter,getContext().getResources().getColor(R.color.chat_color_999));
        }

    }

    /**
     * The argument is stored as the type to match, so a caller passing a list position only gets
     * the right highlight when positions and types coincide. notifyDataSetChanged rebinds all
     * rows, which clears the old highlight.
     */
    public void setSelectedPosition(int pos) {
        this.type = pos;
        notifyDataSetChanged();
    }

}
