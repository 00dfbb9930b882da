/*
 * Supplies a wheel with text rows from a string list, using the rc_item_row_picker layout and the
 * view id tempValue for the text.
 */
package com.vellevan.wzdialog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vellevan.wzdialog.R;

import java.util.ArrayList;

public class RowPickerAdapter extends AbstractWheelTextAdapter {
    private ArrayList<String> list;


    public RowPickerAdapter(Context context, ArrayList<String> list, int currentItem, int maxValue, int minValue) {
        super(context, R.layout.rc_item_row_picker, 0, currentItem, maxValue, minValue);
        this.list = list;
        setItemTextResource(R.id.tempValue);
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {


        return super.getItem(index, cachedView, parent);
    }

    @Override
    public int getItemsCount() {
        // The row count is the list size, so an empty list yields no rows.
        return list.size();
    }


    @Override
    public CharSequence getItemText(int index) {
        // String concatenation turns a null entry into the text "null" instead of throwing.
        return "" + list.get(index);
    }
}
