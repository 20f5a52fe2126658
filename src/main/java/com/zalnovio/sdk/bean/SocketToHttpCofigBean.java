/*
 * Request with the inherited type and token that wraps a config body object as its data.
 */
package com.zalnovio.sdk.bean;

public class SocketToHttpCofigBean extends BaseSocketToHttpBean {
    public SocketToHttpConfigBodyBean data;
}
