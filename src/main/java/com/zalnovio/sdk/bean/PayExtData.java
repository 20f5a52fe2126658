/*
 * Holds a server id and a role id as plain text.
 */
package com.zalnovio.sdk.bean;

public class PayExtData {
    public String server_id, role_id;
}
