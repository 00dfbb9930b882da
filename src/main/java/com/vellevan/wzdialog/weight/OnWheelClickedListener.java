package com.vellevan.wzdialog.weight;

/**
 * @Description 点击监听器接口
 */
public interface OnWheelClickedListener {
    /**
     * 在WheelView的项目上执行点击以进行操作
     *
     * @param wheel WheelView的对象
     * @param itemIndex 被点击的项目的索引
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
