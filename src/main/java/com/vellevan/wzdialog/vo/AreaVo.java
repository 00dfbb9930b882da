package com.vellevan.wzdialog.vo;

import lombok.Data;

/**
 * An area (county) of assets/address.json.
 */
@Data
public class AreaVo {
    private String city_code;
    private String city_name;
}
