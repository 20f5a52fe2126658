package com.zalnovio.sdk.bean;

import app.result.ApiResult;

/** Reply of the game API and exeCmd: data as text (fastjson gives object/array data as JSON text). */
public class GameReplyBean extends ApiResult {
    public String data;
}
