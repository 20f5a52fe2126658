// Stand-in for Play Billing's com.android.billingclient.api.QueryProductDetailsParams.
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsParams {
    List<Product> products;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final QueryProductDetailsParams p = new QueryProductDetailsParams();

        public Builder setProductList(List<Product> products) {
            p.products = products;
            return this;
        }

        /**
         * build checks nothing here; Play Billing's build throws on an empty list or on mixed
         * product types.
         */
        public QueryProductDetailsParams build() {
            return p;
        }
    }

    public static final class Product {
        String id;
        String type;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final Product p = new Product();

            public Builder setProductId(String id) {
                p.id = id;
                return this;
            }

            public Builder setProductType(String type) {
                p.type = type;
                return this;
            }

            public Product build() {
                return p;
            }
        }
    }
}
