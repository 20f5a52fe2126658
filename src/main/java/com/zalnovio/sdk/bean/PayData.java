/*
 * Fields of one pay request; the amounts may be null, and basePlanId starts as empty text.
 */
package com.zalnovio.sdk.bean;

public class PayData {
    public Double amount, amount_usd;
    public String product_name, product_id, amount_unit, notify_url, orderNum, site_uid, orderType, ext;
    public String basePlanId = "";
}
