// Stand-in for Play Billing's com.android.billingclient.api.AcknowledgePurchaseParams.
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
    String token;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final AcknowledgePurchaseParams p = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String token) {
            p.token = token;
            return this;
        }

        /**
         * This stub's build never checks the token, whereas Play Billing's build throws when no
         * purchase token was set.
         */
        public AcknowledgePurchaseParams build() {
            return p;
        }
    }
}
