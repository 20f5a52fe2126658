package app.google;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.renvino.util.MainLooper;
import com.zalnovio.sdk.callback.InquireLisener;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.net.PayResultObserver;

/**
 * The Play billing client and the state of the price queries (kind 1 = in-app, 2 = subs). One query runs at a time.
 */
public final class GoogleBillingQuery {
    public static volatile boolean querying;
    public static volatile InquireLisener listener;
    public static BillingClient billingClient;
    public static volatile String inappJson;
    public static volatile String subsJson;

    public static void init(Context context) {
        billingClient = BillingClient.newBuilder(context).setListener(PayResultObserver.LISTENER).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult r) {
                LogTool.d("billing setup: " + r.getResponseCode() + " " + r.getDebugMessage());
            }

            @Override
            public void onBillingServiceDisconnected() {
                LogTool.d("billing service disconnected");
            }
        });
    }

    /** Clears the query state first, then hands the answer to the listener on the main looper. */
    public static void notifyResult(int kind, String json) {
        InquireLisener l = listener;
        querying = false;
        listener = null;
        if (l != null) {
            MainLooper.getInstance().post(() -> l.onResult(kind, json));
        }
    }

    /**
     * Ends a price query: "[]" when billing failed, else a JSON array kept per kind. In-app entries are {product_id, price};
     * subs entries are {product_id, base_plan_id, price} for the first base plan, or for every plan when allPlans is set,
     * priced by the plan's last (recurring) pricing phase.
     */
    static void answer(int kind, BillingResult r, List<ProductDetails> list, boolean allPlans) {
        String json = "[]";
        if (r.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            List<Map<String, String>> entries = new ArrayList<>();
            for (ProductDetails d : list) {
                if (kind == 1) {
                    Map<String, String> m = new LinkedHashMap<>();
                    m.put("product_id", d.getProductId());
                    m.put("price", d.getOneTimePurchaseOfferDetails().getFormattedPrice());
                    entries.add(m);
                    continue;
                }
                for (ProductDetails.SubscriptionOfferDetails offer : d.getSubscriptionOfferDetails()) {
                    List<ProductDetails.PricingPhase> phases = offer.getPricingPhases().getPricingPhaseList();
                    Map<String, String> m = new LinkedHashMap<>();
                    m.put("product_id", d.getProductId());
                    m.put("base_plan_id", offer.getBasePlanId());
                    m.put("price", phases.get(phases.size() - 1).getFormattedPrice());
                    entries.add(m);
                    if (!allPlans) {
                        break;
                    }
                }
            }
            json = FastJsonUtils.toJson(entries);
        } else {
            LogTool.d("price query failed: " + r.getDebugMessage());
        }
        if (kind == 1) {
            inappJson = json;
        } else {
            subsJson = json;
        }
        notifyResult(kind, json);
    }
}
