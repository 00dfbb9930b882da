package com.belvelor.imui.commons.models;

import java.io.Serializable;

import lombok.Data;

/**
 * Payload of a group game message (type 80).
 */
@Data
public class GroupGameBean implements Serializable {
    private String gameId;
    private int type;
    private String desc;
    private int duration;
    private int count;
    private boolean joinedGame;
}
