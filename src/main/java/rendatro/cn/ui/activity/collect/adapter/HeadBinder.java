/*
 * Draws the date header that precedes each group of file rows, putting the head's date text into
 * tv_date.
 */
package rendatro.cn.ui.activity.collect.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import rendatro.cn.R;
import rendatro.cn.base.BaseBinder;
import rendatro.cn.ui.adapter.search.bean.ChannelFileContentHead;

public class HeadBinder extends BaseBinder<ChannelFileContentHead> {
    @Override
    public void convert(BaseViewHolder baseViewHolder, ChannelFileContentHead channelFileContentHead) {
        // The date is the map key the fragment used when it built this head.
        baseViewHolder.setText(R.id.tv_date, channelFileContentHead.getDate());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_channel_inner_file_head;
    }
}
