package com.belvelor.imui.commons.models;

import java.io.Serializable;

import lombok.Data;

/**
 * Sender of a replied or forwarded message, as stored in the AltInfo JSON.
 */
@Data
public class AltUser implements Serializable {
    private String id;
    private String nickname;
    private String username;
    private String photoFileId;
}
