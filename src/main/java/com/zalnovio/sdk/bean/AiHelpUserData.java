/*
 * Plain holder for a player's server, role, nickname, tag and custom JSON.
 */
package com.zalnovio.sdk.bean;

public class AiHelpUserData {
    public String serverId, roleId, nickName, userTag, customJson;
}
