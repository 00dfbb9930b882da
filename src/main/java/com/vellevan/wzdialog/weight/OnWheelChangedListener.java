/*
 * Callback for a WheelView change that receives the previous value and the new one.
 */
package com.vellevan.wzdialog.weight;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
