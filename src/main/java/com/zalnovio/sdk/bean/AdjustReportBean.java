package com.zalnovio.sdk.bean;

import app.result.ApiResult;

/** The channel the server resolved from an Adjust attribution. */
public class AdjustReportBean extends ApiResult {
    public DataBean data;

    public static class DataBean {
        public String channel, network, campaign;
    }
}
