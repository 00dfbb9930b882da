/*
 * Shows language choices as rows of a selection list in a BaseBinderAdapter. Each row shows the
 * option's name and a check icon that is visible only while the option is checked. A tap on a row
 * is passed to the one registered listener, if any.
 */
package rendatro.cn.ui.adapter.me.ItemBinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.binder.BaseItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import rendatro.cn.R;
import rendatro.cn.ui.adapter.me.bean.LanguageOption;

public class LanguageOptionBinder extends BaseItemBinder<LanguageOption, BaseViewHolder> {

    private EventListener eventListener;

    @Override
    public void convert(BaseViewHolder helper, LanguageOption data) {
        helper.setText(R.id.tv_content, data.getName());
        // In this library setGone hides the view when its flag is true, so the flag is inverted
        // and only checked options show the icon.
        helper.setGone(R.id.iv_checked, !data.isChecked());
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_list_selectio, parent, false));
    }

    @Override
    public void onClick(BaseViewHolder holder, View view, LanguageOption data, int position) {
        // The library's own click handling runs first, then the listener gets the tapped option.
        // With no listener set, the tap does nothing more.
        super.onClick(holder, view, data, position);
        if (eventListener != null) {
            eventListener.onClickItem(data);
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }


    /**
     * Callback for row taps, set through setEventListener. A later call replaces the earlier
     * listener.
     */
    public interface EventListener {
        void onClickItem(LanguageOption itemData);
    }
}
