package com.belvelor.imui.commons.models;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * A shared moment (type 67) as the list shows it.
 */
@Data
public class MomentInfo implements Serializable {
    private int type;
    private String content;
    private long momentCreateTime;
    private String momentUserName;
    private String momentUserHeader;
    private List<String> pics;
    private List<String> videos;
}
