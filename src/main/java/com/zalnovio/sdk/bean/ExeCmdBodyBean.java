/*
 * Wraps a single text body as the payload of a request.
 */
package com.zalnovio.sdk.bean;

public class ExeCmdBodyBean {
    public String body;
}
