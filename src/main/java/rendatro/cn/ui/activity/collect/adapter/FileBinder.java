/*
 * Fills a file row's icon, name, size, sender and send date from a ChannelFileContent, using the
 * item_collect_file layout.
 */
package rendatro.cn.ui.activity.collect.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import rendatro.cn.R;
import rendatro.cn.base.BaseBinder;
import rendatro.cn.ui.adapter.search.bean.ChannelFileContent;

public class FileBinder extends BaseBinder<ChannelFileContent> {
    @Override
    public void convert(BaseViewHolder baseViewHolder, ChannelFileContent channelFileContent) {
        // Each getter's value goes straight into the view with the matching id; nothing is
        // formatted here, so the row shows exactly what the getters return.
        baseViewHolder.setImageResource(R.id.iv_file_type, channelFileContent.getFileIconResId());
        baseViewHolder.setText(R.id.tv_file_name, channelFileContent.getFileName());
        baseViewHolder.setText(R.id.tv_file_size, channelFileContent.getFileSize());
        baseViewHolder.setText(R.id.tv_sender_name, channelFileContent.getSenderName());
        baseViewHolder.setText(R.id.tv_send_date, channelFileContent.getSendDate());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_collect_file;
    }
}
