/*
 * Shows auto-download choices as rows of a selection list. The row text comes from the option's
 * AutoDownloadConfig, and a check icon is visible only while the option is selected. A tap on a
 * row is handed to the one registered listener.
 */
package rendatro.cn.ui.adapter.me.ItemBinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.binder.BaseItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import rendatro.cn.R;
import rendatro.cn.ui.adapter.me.bean.MediaDownloadOption;

public class MediaDownloadOptionBinder extends BaseItemBinder<MediaDownloadOption, BaseViewHolder> {

    private EventListener eventListener;

    @Override
    public void convert(BaseViewHolder helper, MediaDownloadOption data) {
        // The label comes from getConfigName, so a config code outside the three known constants
        // leaves the row text empty.
        helper.setText(R.id.tv_content, data.autoDownloadConfig.getConfigName());
        // setGone hides the icon when its flag is true, so it is negated and only selected options
        // show the check.
        helper.setGone(R.id.iv_checked, !data.isSelected);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_list_selectio, parent, false));
    }


    @Override
    public void onClick(BaseViewHolder holder, View view, MediaDownloadOption data, int position) {
        // Default item click handling runs before the listener is told, and a null listener skips
        // the callback.
        super.onClick(holder, view, data, position);
        if (eventListener != null) {
            eventListener.onClickItem(data);
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }


    public interface EventListener {
        void onClickItem(MediaDownloadOption itemData);
    }
}
