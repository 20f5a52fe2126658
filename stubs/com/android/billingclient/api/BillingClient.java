// Stand-in for Play Billing's com.android.billingclient.api.BillingClient. The catalogue and the next purchase come from
// BillingTestHooks; without payNext() every purchase ends as USER_CANCELED. Callbacks are posted to the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BillingClient {
    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * This stub builds even with no listener set, whereas Play Billing's build throws in that
         * case.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static final BillingResult DONE = new BillingResult(BillingResponseCode.OK, "");
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Setup always succeeds here, with OK on a later main-looper turn; Play Billing can instead
     * report a failed setup or a disconnection.
     */
    public void startConnection(BillingClientStateListener l) {
        post(() -> {
            ready = true;
            l.onBillingSetupFinished(DONE);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products) {
            ProductDetails d = BillingTestHooks.catalogue.get(p.type + "/" + p.id);
            if (d != null) {
                found.add(d);
            }
        }
        BillingResult r = found.isEmpty() ? new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "no such product") : DONE;
        post(() -> l.onProductDetailsResponse(r, found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        ProductDetails d = params.list.get(0).details;
        boolean inapp = ProductType.INAPP.equals(d.type);
        if (inapp && BillingTestHooks.owned.containsKey(d.id)) {
            return new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "item already owned");
        }
        if (!BillingTestHooks.payNext) {
            post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "user canceled"), null));
            return DONE;
        }
        BillingTestHooks.payNext = false;
        int n = ++BillingTestHooks.purchases;
        Map<String, Object> json = new HashMap<>();
        json.put("orderId", "GPA." + n);
        json.put("productId", d.id);
        json.put("purchaseToken", "tok-" + n);
        Purchase p = new Purchase(d.id, "tok-" + n, "GPA." + n, new JSONObject(json).toString());
        if (inapp) {
            BillingTestHooks.owned.put(d.id, p.getPurchaseToken());
        }
        post(() -> listener.onPurchasesUpdated(DONE, Collections.singletonList(p)));
        return DONE;
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        boolean owned = BillingTestHooks.owned.values().remove(params.token);
        BillingResult r = owned ? DONE : new BillingResult(BillingResponseCode.ERROR, "not owned");
        post(() -> l.onConsumeResponse(r, params.token));
    }

    /**
     * Any token is acknowledged with OK in this stub, even one never bought or already consumed;
     * Play Billing checks the token against its own records.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        BillingTestHooks.acknowledged.add(params.token);
        post(() -> l.onAcknowledgePurchaseResponse(DONE));
    }
}
