package com.zalnovio.sdk.bean;

import app.result.ApiResult;

/** The order the server created for a pay. */
public class PayResultBean extends ApiResult {
    public DataBean data;

    public static class DataBean {
        public String order_no, pay_url;
    }
}
