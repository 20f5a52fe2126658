package app.google;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

/** Subscription prices: one {product_id, base_plan_id, price} per product, from its first base plan. */
public class SubsProductDetailsCallback implements ProductDetailsResponseListener {
    @Override
    public void onProductDetailsResponse(BillingResult r, List<ProductDetails> list) {
        GoogleBillingQuery.answer(2, r, list, false);
    }
}
