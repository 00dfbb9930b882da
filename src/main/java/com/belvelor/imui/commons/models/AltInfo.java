package com.belvelor.imui.commons.models;

import com.belvelor.framework.model.AitInfo;

import java.io.Serializable;

import lombok.Data;

/**
 * Snapshot of the message that a reply or forward refers to (the altInfo JSON of a message).
 */
@Data
public class AltInfo implements Serializable {
    private String id;
    private String localId;
    private String sourceChatId;
    private int type;
    private int style;
    private String message;
    private String addedMessage;
    private String addedMsgString;
    private String altInfo;
    private String altMessage;
    private String channelId;
    private String createdAt;
    private String createdAtLong;
    private String updatedAt;
    private String updatedAtLong;
    private int fileHeight;
    private String fileWidth;
    private String fileSize;
    private boolean needExtTopH;
    private boolean original;
    private String status;
    private String tempKey;
    private AltUser user;
    private String userId;
    private String userName;
    private AitInfo aitInfo;
}
