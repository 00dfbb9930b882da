/*
 * Callbacks for a country picker: one reports the chosen country, its position and the Dialog it
 * came from, the other a cancel.
 */
package rendatro.cn.ui.adapter;

import android.app.Dialog;

import rendatro.cn.model.bean.CountryBean;

public interface OnPickListener {


    /**
     * 选中时触发的监听事件
     *
     * @param position
     * @param country
     */
    void onPick(int position, CountryBean country, Dialog dialog);

    /**
     * 取消选中时触发的监听事件
     */
    void onCancel();
}
