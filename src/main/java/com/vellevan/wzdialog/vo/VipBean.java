package com.vellevan.wzdialog.vo;

import lombok.Data;

/**
 * One VIP offer; price is in hundredths (1999 = 19.99).
 */
@Data
public class VipBean {
    private String goods_name;
    private double price;
    private boolean select;
}
