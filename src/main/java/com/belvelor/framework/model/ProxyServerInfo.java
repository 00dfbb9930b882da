package com.belvelor.framework.model;

import java.net.InetAddress;

/** One entry of the proxyserver.json asset. */
public class ProxyServerInfo {
    private String type;
    private String country;
    private String ip;
    private int port;
    private String username;
    private String password;

    public UseType getType() {
        return UseType.parse(type);
    }

    public Country getCountry() {
        return Country.parse(country);
    }

    /** The resolved host; null when it cannot be resolved. */
    public InetAddress getIp() {
        try {
            return InetAddress.getByName(ip);
        } catch (Exception e) {
            return null;
        }
    }

    public int getPort() {
        return port;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
