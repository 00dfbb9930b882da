package com.belvelor.imui.messages.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * Payload of a group card message (type 28).
 */
@Data
public class GroupCardBean implements Serializable {
    private String id;
    private String name;
    private String thumbnailId;
    private String participantCount;
}
