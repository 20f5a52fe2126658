package com.zalnovio.sdk.bean;

/** Game-server role report (type 202); also read by the ad reports. */
public class GameReportData {
    public String serverId, roleId, token;
    public int level;

    public void setToken(String token) {
        this.token = token;
    }
}
