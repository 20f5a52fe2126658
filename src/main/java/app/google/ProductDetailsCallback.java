/*
 * Feeds Play in-app product details to GoogleBillingQuery as kind 1; allPlans is false here and
 * only affects subscription entries.
 */
package app.google;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

/** In-app prices: one {product_id, price} per product. */
public class ProductDetailsCallback implements ProductDetailsResponseListener {
    @Override
    public void onProductDetailsResponse(BillingResult r, List<ProductDetails> list) {
        GoogleBillingQuery.answer(1, r, list, false);
    }
}
