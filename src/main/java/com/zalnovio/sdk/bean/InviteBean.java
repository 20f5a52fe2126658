/*
 * Server reply whose only data is a single URL string.
 */
package com.zalnovio.sdk.bean;

import app.result.ApiResult;

public class InviteBean extends ApiResult {
    public DataBean data;

    public static class DataBean {
        public String url;
    }
}
