package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.util.SPUtils;

/** The body sent for the game config calls (206/207). */
public class SocketToHttpConfigBodyBean {
    public String data;
    public String token = SPUtils.getToken();
}
