/*
 * Plain holder for one network's name (sid), password and security type as strings; setters store
 * values as given, so any field may stay null.
 */
package com.GalteVik.helper.wificard;

/**
 * A Wi-Fi network read from a WIFI: QR card by WifiCardParser.
 */
public class WifiCard {

    private String sid;
    private String password;
    private String type;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
