/*
 * Shows theme choices as rows of a selection list, with the option text and a check icon that is
 * visible only for the selected option. A tap on a row is forwarded to the listener set through
 * setEventListener.
 */
package rendatro.cn.ui.adapter.me.ItemBinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.binder.BaseItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import rendatro.cn.R;
import rendatro.cn.ui.adapter.me.bean.ThemeOption;

public class ThemeOptionBinder extends BaseItemBinder<ThemeOption, BaseViewHolder> {

    private EventListener eventListener;

    @Override
    public void convert(BaseViewHolder helper, ThemeOption data) {
        helper.setText(R.id.tv_content, data.optionText);
        // The flag is inverted because setGone hides the view on true, so the check shows only
        // when isSelected is set.
        helper.setGone(R.id.iv_checked, !data.isSelected);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_list_selectio, parent, false));
    }

    @Override
    public void onClick(BaseViewHolder holder, View view, ThemeOption data, int position) {
        // The superclass handling runs first. The listener then gets the tapped ThemeOption, or
        // nothing happens while no listener is set.
        super.onClick(holder, view, data, position);
        if (eventListener != null) {
            eventListener.onClickItem(data);
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface EventListener {
        void onClickItem(ThemeOption itemData);
    }
}
