package com.vellevan.wzdialog.vo;

import java.util.List;

import lombok.Data;

/**
 * A city of assets/address.json, with its areas.
 */
@Data
public class CityVo {
    private String city_code;
    private String city_name;
    private List<AreaVo> children;
}
