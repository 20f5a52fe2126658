// Test hook of the Play Billing stand-in (no counterpart in Play Billing): the product catalogue (empty until a test fills it),
// the "pay the next purchase" switch, the in-app products owned until consumed, and the acknowledged purchase tokens.
package com.android.billingclient.api;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class BillingTestHooks {
    static final Map<String, ProductDetails> catalogue = new HashMap<>();
    /** in-app product id -> purchase token, until consumed */
    public static final Map<String, String> owned = new HashMap<>();
    public static final Set<String> acknowledged = new HashSet<>();
    static boolean payNext;
    static int purchases;

    public static void addInapp(String productId, String formattedPrice) {
        catalogue.put(BillingClient.ProductType.INAPP + "/" + productId,
                new ProductDetails(productId, BillingClient.ProductType.INAPP, formattedPrice));
    }

    public static void addSubsPlan(String productId, String basePlanId, String formattedPrice) {
        ProductDetails d = catalogue.computeIfAbsent(BillingClient.ProductType.SUBS + "/" + productId,
                k -> new ProductDetails(productId, BillingClient.ProductType.SUBS, null));
        ProductDetails.SubscriptionOfferDetails offer = new ProductDetails.SubscriptionOfferDetails();
        offer.basePlanId = basePlanId;
        offer.offerToken = productId + ":" + basePlanId;
        ProductDetails.PricingPhase phase = new ProductDetails.PricingPhase();
        phase.price = formattedPrice;
        offer.phases.list.add(phase);
        d.offers.add(offer);
    }

    public static void payNext() {
        payNext = true;
    }

    public static void reset() {
        catalogue.clear();
        owned.clear();
        acknowledged.clear();
        payNext = false;
        purchases = 0;
    }
}
