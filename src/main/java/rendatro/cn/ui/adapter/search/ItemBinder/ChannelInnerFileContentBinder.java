/*
 * Binds one channel file entry to a row inflated from item_channel_inner_file_content and reports
 * taps on that row to an optional listener. convert copies the icon resource and four display
 * strings from the bean straight into their views, formatting nothing itself. onClick lets the
 * base class handle the tap first, then hands the bound bean to the listener.
 */
package rendatro.cn.ui.adapter.search.ItemBinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.binder.BaseItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import rendatro.cn.R;
import rendatro.cn.ui.adapter.search.bean.ChannelFileContent;

public class ChannelInnerFileContentBinder extends BaseItemBinder<ChannelFileContent, BaseViewHolder> {
    /**
     * Holds one listener, and each setEventListener call replaces it; while it is null, taps get
     * only the base class handling.
     */
    private EventListener eventListener;

    @Override
    public void convert(BaseViewHolder holder, ChannelFileContent data) {
        holder.setImageResource(R.id.iv_file_type, data.getFileIconResId());
        holder.setText(R.id.tv_file_name, data.getFileName());
        holder.setText(R.id.tv_file_size, data.getFileSize());
        holder.setText(R.id.tv_sender_name, data.getSenderName());
        holder.setText(R.id.tv_send_date, data.getSendDate());
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_channel_inner_file_content, parent, false));
    }

    @Override
    public void onClick(@NonNull BaseViewHolder holder, @NonNull View view, ChannelFileContent data, int position) {
        super.onClick(holder, view, data, position);
        if (eventListener != null) {
            // The listener receives the bean itself, not the adapter position.
            eventListener.onClickItem(data);
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface EventListener {
        void onClickItem(ChannelFileContent data);
    }
}
