/*
 * Request with the inherited type and token that wraps an info body object as its data.
 */
package com.zalnovio.sdk.bean;

public class SocketToHttpInfoBean extends BaseSocketToHttpBean {
    public SocketToHttpInfoBodyBean data;
}
