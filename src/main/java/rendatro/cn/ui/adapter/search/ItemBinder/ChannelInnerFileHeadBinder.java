/*
 * Binds a date header row for the channel file list by putting the bean's date string into tv_date
 * of item_channel_inner_file_head; this binder adds no click handling of its own.
 */
package rendatro.cn.ui.adapter.search.ItemBinder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.binder.BaseItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import rendatro.cn.R;
import rendatro.cn.ui.adapter.search.bean.ChannelFileContentHead;

public class ChannelInnerFileHeadBinder extends BaseItemBinder<ChannelFileContentHead, BaseViewHolder> {

    @Override
    public void convert(BaseViewHolder holder, ChannelFileContentHead data) {
        holder.setText(R.id.tv_date, data.getDate());
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_channel_inner_file_head, parent, false));
    }

}
