// Stand-in for Play Billing's com.android.billingclient.api.Purchase: a purchase made by the stand-in client.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {
    public interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String productId;
    private final String token;
    private final String orderId;
    private final String json;

    Purchase(String productId, String token, String orderId, String json) {
        this.productId = productId;
        this.token = token;
        this.orderId = orderId;
        this.json = json;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getPurchaseToken() {
        return token;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Always PURCHASED here; Play Billing also reports pending and unspecified states.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getOriginalJson() {
        return json;
    }

    public boolean isAcknowledged() {
        return BillingTestHooks.acknowledged.contains(token);
    }
}
