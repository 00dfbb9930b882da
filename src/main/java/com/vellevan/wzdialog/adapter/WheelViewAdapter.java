/*
 * Contract that a wheel view reads items through: an item count, a view for each index that may
 * reuse convertView, an empty-slot view, and registration of data-set observers.
 */
package com.vellevan.wzdialog.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    int getItemsCount();


    View getItem(int index, View convertView, ViewGroup parent);


    View getEmptyItem(View convertView, ViewGroup parent);


    void registerDataSetObserver(DataSetObserver observer);


    void unregisterDataSetObserver(DataSetObserver observer);

}
