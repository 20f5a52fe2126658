package app.google;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

/** Prices of every base plan of one subscription: one {product_id, base_plan_id, price} per plan. */
public class SubsGroupDetailsCallback implements ProductDetailsResponseListener {
    @Override
    public void onProductDetailsResponse(BillingResult r, List<ProductDetails> list) {
        GoogleBillingQuery.answer(2, r, list, true);
    }
}
