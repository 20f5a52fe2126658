/*
 * Server reply whose data is left as an untyped key-value map.
 */
package com.zalnovio.sdk.bean;

import java.util.Map;

import app.result.ApiResult;

public class AuditVersionBean extends ApiResult {
    public Map<String, Object> data;
}
