// Stand-in for Play Billing's com.android.billingclient.api.ProductDetails: an in-app price or a list of subscription base plans.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class ProductDetails {
    final String id;
    final String type;
    private final OneTimePurchaseOfferDetails oneTime = new OneTimePurchaseOfferDetails();
    final List<SubscriptionOfferDetails> offers = new ArrayList<>();

    ProductDetails(String id, String type, String price) {
        this.id = id;
        this.type = type;
        oneTime.price = price;
    }

    public String getProductId() {
        return id;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return BillingClient.ProductType.INAPP.equals(type) ? oneTime : null;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return BillingClient.ProductType.SUBS.equals(type) ? offers : null;
    }

    public static final class OneTimePurchaseOfferDetails {
        String price;

        public String getFormattedPrice() {
            return price;
        }
    }

    /**
     * Base plans only, with no offer id or offer tags as in Play Billing.
     */
    public static final class SubscriptionOfferDetails {
        String basePlanId;
        String offerToken;
        final PricingPhases phases = new PricingPhases();

        public String getBasePlanId() {
            return basePlanId;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return phases;
        }
    }

    public static final class PricingPhases {
        final List<PricingPhase> list = new ArrayList<>();

        public List<PricingPhase> getPricingPhaseList() {
            return list;
        }
    }

    /**
     * Only the formatted price; Play Billing also gives micros and the currency code.
     */
    public static final class PricingPhase {
        String price;

        public String getFormattedPrice() {
            return price;
        }
    }
}
