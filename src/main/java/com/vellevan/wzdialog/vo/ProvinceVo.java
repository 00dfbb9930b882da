package com.vellevan.wzdialog.vo;

import java.util.List;

import lombok.Data;

/**
 * A province of assets/address.json, with its cities.
 */
@Data
public class ProvinceVo {
    private String city_code;
    private String city_name;
    private List<CityVo> children;
}
