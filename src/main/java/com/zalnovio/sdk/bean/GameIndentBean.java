package com.zalnovio.sdk.bean;

import app.result.ApiResult;

/** Pay status of one order: 1 paid, 0 not. */
public class GameIndentBean extends ApiResult {
    public DataBean data;

    public static class DataBean {
        public int status;
    }
}
