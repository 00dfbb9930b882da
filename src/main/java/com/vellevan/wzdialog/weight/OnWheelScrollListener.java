package com.vellevan.wzdialog.weight;

/**
 * @Description 滚动监听器接口
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始时调用的方法
     * 当用户触摸WheelView或喷射轮上一些先前写的项目时调用。
     * @param wheel  WheelView的对象
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 滚动完成时调用的方法
     * 当轮被释放（轮在选定的项目上居中）后调用。
     * @param wheel  WheelView的对象
     */
    void onScrollingFinished(WheelView wheel);
}
