package com.belvelor.imui.commons;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belvelor.imui.messages.MsgListAdapter;

/**
 * Base row holder of the message list; the adapter calls setAdapter once, then onBind and
 * onBindPosition on every bind.
 */
public abstract class ViewHolder<DATA> extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void setAdapter(MsgListAdapter adapter);

    public abstract void onBind(DATA data);

    public abstract void onBindPosition(int position, DATA data);
}
