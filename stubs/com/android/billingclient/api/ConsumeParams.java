// Stand-in for Play Billing's com.android.billingclient.api.ConsumeParams.
package com.android.billingclient.api;

public final class ConsumeParams {
    String token;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final ConsumeParams p = new ConsumeParams();

        public Builder setPurchaseToken(String token) {
            p.token = token;
            return this;
        }

        /**
         * build does not check that a token was set; Play Billing's build throws when it is
         * missing.
         */
        public ConsumeParams build() {
            return p;
        }
    }
}
