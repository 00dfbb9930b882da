package com.belvelor.framework.base.adpter.entity;

/**
 * An item of a {@link com.belvelor.framework.base.adpter.BaseMultiItemQuickAdapter}; the type picks the layout.
 */
public interface MultiItemEntity {
    int getItemType();
}
