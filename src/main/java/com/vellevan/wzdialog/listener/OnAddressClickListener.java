/*
 * Callback that receives a chosen province, city and district, each with its code.
 */
package com.vellevan.wzdialog.listener;

/**
 * 三级联动
 */
public interface OnAddressClickListener {
    void onClick(String province,String city,String district,String provinceCode,String cityCode,String districtCode);
}
