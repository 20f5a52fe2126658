package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.util.SPUtils;

/** Body of a game-server request: its type and the user's token. */
public class BaseSocketToHttpBean {
    public int type;
    public String token = SPUtils.getToken();
}
