package com.belvelor.voip.engine;

import java.io.Serializable;

/**
 * A STUN/TURN server as the server lists it (GET /system/admin/getIceServices) and as it travels
 * in the invite packet.
 */
public class IceServer implements Serializable {
    private String url;
    private String username;
    private String password;

    public String getUrl() {
        return url;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
