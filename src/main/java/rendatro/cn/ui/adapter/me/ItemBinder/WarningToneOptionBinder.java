/*
 * Shows warning tone choices as rows of a selection list, using each option's sound name and a
 * check icon that is visible only while the option is selected. A tap on a row goes to the
 * registered listener, which receives the whole option, sound fields included.
 */
package rendatro.cn.ui.adapter.me.ItemBinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.binder.BaseItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import rendatro.cn.R;
import rendatro.cn.ui.adapter.me.bean.WarningToneOption;

public class WarningToneOptionBinder extends BaseItemBinder<WarningToneOption, BaseViewHolder> {

    private EventListener eventListener;

    @Override
    public void convert(BaseViewHolder helper, WarningToneOption data) {
        // Only soundName is shown here; the key and sound file fields pass through untouched to
        // the click listener.
        helper.setText(R.id.tv_content, data.soundName);
        // Negated because setGone hides the view on true, so unselected rows hide the check.
        helper.setGone(R.id.iv_checked, !data.isSelected);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_list_selectio, parent, false));
    }

    @Override
    public void onClick(BaseViewHolder holder, View view, WarningToneOption data, int position) {
        // The listener, when one is set, is called after the default click handling and gets the
        // full WarningToneOption.
        super.onClick(holder, view, data, position);
        if (eventListener != null) {
            eventListener.onClickItem(data);
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }


    public interface EventListener {
        void onClickItem(WarningToneOption itemData);
    }
}
