/*
 * Report body that adds data and ext text to the inherited type and token.
 */
package com.zalnovio.sdk.bean;

public class ReportBodyBean extends BaseSocketToHttpBean {
    public String data, ext;

    public ReportBodyBean() {
    }

    public ReportBodyBean(String data) {
        this.data = data;
    }
}
