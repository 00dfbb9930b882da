package com.belvelor.imui.commons.models;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * Payload of a collected chat record message (type 30): a title and the collected messages
 * (JSON objects, read again as collection details).
 */
@Data
public class CollectChatBean implements Serializable {
    private String title;
    private List<Object> message;
}
