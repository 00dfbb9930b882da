package com.belvelor.framework.base.adpter;

import androidx.annotation.LayoutRes;

import java.util.List;

/**
 * Adapter for lists whose rows may be reordered by the caller (the rows are edited through mData).
 */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(@LayoutRes int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
