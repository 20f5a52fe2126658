package com.zalnovio.sdk.bean;

import java.util.List;
import java.util.Map;

import app.result.ApiResult;

/** The user's subscription orders as the server lists them. */
public class SubsIndentBean extends ApiResult {
    public List<Map<String, Object>> data;
}
