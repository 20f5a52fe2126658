package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.util.SPUtils;

/** The body sent for the user game data calls (204/205). */
public class SocketToHttpInfoBodyBean {
    public String data;
    public String token = SPUtils.getToken();
}
