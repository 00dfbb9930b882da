package com.belvelor.imui.commons.models;

import java.io.Serializable;

import lombok.Data;

/**
 * Payload of a location message.
 */
@Data
public class MLocation implements Serializable {
    private String name;
    private String address;
    private double latitude;
    private double longitude;
}
