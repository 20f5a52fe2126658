/*
 * Carries a pay order from the server's reply to its outcome. For PAY_GOOGLE the Play path runs in
 * a fixed order. buy connects the billing client if needed, queryProduct looks the product up, and
 * launch opens the purchase flow. The billing client answers onPurchasesUpdated through LISTENER,
 * then verify has the server check the purchase before consuming or acknowledging it. pendingPay
 * and pendingOrderNo are static, so a second buy replaces the first. Outcomes of the Play path go
 * through end, which tells the listeners and clears the pending pay.
 */
package app.net;

import android.content.Intent;
import android.net.Uri;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.renvino.util.Kits;
import com.renvino.util.MainLooper;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.bean.PayResultBean;
import com.zalnovio.sdk.callback.PayFinishListener;
import com.zalnovio.sdk.callback.PayListener;
import com.zalnovio.sdk.util.DeviceUtil;
import com.zalnovio.sdk.util.HttpUtil;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MD5Util;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.SPUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import app.google.GoogleBillingQuery;
import app.result.ApiResult;
import app.result.ResultObserver;
import app.rx.ApiError;
import app.rx.RxSchedulers;

import static com.android.billingclient.api.BillingClient.BillingResponseCode.OK;
import static com.android.billingclient.api.BillingClient.BillingResponseCode.USER_CANCELED;

/**
 * Answer of the server order. PAY_GOOGLE goes on with the Play purchase (the steps below, all on the main thread);
 * any other pay type is a web checkout opened in the browser, whose result the game asks with queryGameIndent.
 */
public class PayResultObserver extends ResultObserver<PayResultBean> {
    /** Given to the billing client in GoogleBillingQuery.init. */
    public static final PurchasesUpdatedListener LISTENER = PayResultObserver::onPurchasesUpdated;
    /**
     * The pay being followed. buy sets it and end clears it, so an update that comes after the
     * outcome finds null and is only logged.
     */
    private static PayData pendingPay;
    /**
     * Server order number sent with the verify request; end does not clear it, the next buy
     * overwrites it.
     */
    private static String pendingOrderNo;

    private final PayData payData;
    private final String payType;

    public PayResultObserver(PayData payData, String payType) {
        this.payData = payData;
        this.payType = payType;
    }

    @Override
    public void onNext(PayResultBean r) {
        // Closed first on every reply so it never stays up, whichever branch runs.
        ProgressDialogUtil.getInstance().close();
        // A refused order fails with an empty purchase body and the server's msg.
        if (r.code != ApiResult.OK) {
            fail(payData, "", r.msg);
        } else if ("PAY_GOOGLE".equals(payType)) {
            buy(payData, r.data.order_no);
        } else if (Kits.Empty.check(r.data.pay_url)) {
            fail(payData, "", "no pay url");
        } else {
            AwInSDK.mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(r.data.pay_url)));
        }
    }

    @Override
    public void onError(ApiError e) {
        // No toast; the message reaches the game through PayListener.onPayFail instead.
        handleError(e, false);
        fail(payData, "", e.getMessage());
    }

    private static void buy(PayData p, String orderNo) {
        // Set before any billing call, because the purchase result arrives through the static
        // LISTENER rather than through this call.
        pendingPay = p;
        pendingOrderNo = orderNo;
        BillingClient client = GoogleBillingQuery.billingClient;
        // A ready client queries at once; otherwise the query waits until the connection finishes
        // setting up.
        if (client.isReady()) {
            queryProduct(p);
            return;
        }
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult r) {
                if (r.getResponseCode() == OK) {
                    queryProduct(p);
                } else {
                    // The billing service refused the connection, so the pay fails with its debug
                    // message.
                    fail(p, "", r.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                LogTool.d("billing service disconnected");
            }
        });
    }

    /**
     * The order type decides both the product type queried and whether a verified purchase is
     * consumed or acknowledged.
     */
    private static boolean isSubs(PayData p) {
        return BillingClient.ProductType.SUBS.equals(p.orderType);
    }

    private static void queryProduct(PayData p) {
        // For example, orderType "subs" queries a subscription; any other value, including null,
        // queries an in-app product.
        String type = isSubs(p) ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP;
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(
                QueryProductDetailsParams.Product.newBuilder().setProductId(p.product_id).setProductType(type).build())).build();
        // The result is posted to the main looper so that launch and everything after it run on
        // the main thread.
        GoogleBillingQuery.billingClient.queryProductDetailsAsync(params,
                (r, list) -> MainLooper.getInstance().post(() -> launch(p, r, list)));
    }

    private static void launch(PayData p, BillingResult r, List<ProductDetails> list) {
        // An error code and an empty list both mean Play knows no product with this id and type.
        if (r.getResponseCode() != OK || list.isEmpty()) {
            fail(p, "", "product not found: " + p.product_id);
            return;
        }
        // Only one product id was asked for, so the first entry is that product.
        ProductDetails details = list.get(0);
        BillingFlowParams.ProductDetailsParams.Builder b = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details);
        if (isSubs(p)) {
            ProductDetails.SubscriptionOfferDetails offer = null;
            // Takes the first offer of the matching base plan. An empty basePlanId takes the very
            // first offer: with offers A and B, A is used.
            for (ProductDetails.SubscriptionOfferDetails o : details.getSubscriptionOfferDetails()) {
                if (p.basePlanId.isEmpty() || p.basePlanId.equals(o.getBasePlanId())) {
                    offer = o;
                    break;
                }
            }
            if (offer == null) {
                fail(p, "", "base plan not found");
                return;
            }
            b.setOfferToken(offer.getOfferToken());
        }
        // launchBillingFlow returns at once; the buyer's choice arrives later through LISTENER.
        BillingResult result = GoogleBillingQuery.billingClient.launchBillingFlow(AwInSDK.mActivity,
                BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(b.build())).build());
        // A flow that did not open is handled like an update with no purchases, so it ends as
        // cancel when the code is USER_CANCELED and as fail otherwise.
        if (result.getResponseCode() != OK) {
            onPurchasesUpdated(result, null);
        }
    }

    /**
     * Runs for every purchase update from the billing client, and from launch when the flow could
     * not start.
     */
    private static void onPurchasesUpdated(BillingResult r, List<Purchase> purchases) {
        PayData p = pendingPay;
        // No pay is pending: either end already ran for it or buy never started one.
        if (p == null) {
            LogTool.d("purchase update without a pending pay: " + r.getResponseCode());
            return;
        }
        // Checked first so a cancel reaches onPayCancel, not onPayFail.
        if (r.getResponseCode() == USER_CANCELED) {
            end(p, l -> l.onPayCancel(p.orderNum));
            return;
        }
        if (r.getResponseCode() == OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Only the first purchase holding the pending product is handled. If none holds
                // it, the loop falls through and the pay fails with the billing debug message.
                if (purchase.getProducts().contains(p.product_id)) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        verify(p, purchase);
                    } else {
                        // A purchase not yet PURCHASED is reported as failed, with its JSON as the
                        // body.
                        fail(p, purchase.getOriginalJson(), "purchase pending");
                    }
                    return;
                }
            }
        }
        fail(p, "", r.getDebugMessage());
    }

    private static void verify(PayData p, Purchase purchase) {
        // Shown again here, because onNext closed it when the order reply came.
        ProgressDialogUtil.getInstance().show();
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        params.put("token", SPUtils.getToken());
        params.put("order_no", pendingOrderNo);
        params.put("out_trade_no", p.orderNum);
        params.put("product_id", p.product_id);
        params.put("purchase_token", purchase.getPurchaseToken());
        params.put("google_order_id", purchase.getOrderId());
        params.put("package_name", DeviceUtil.getPackageName());
        // The signature is built from the params sorted by key, joined by getParamStr, with
        // APP_KEY appended and then hashed. sign is put in afterwards, so it is not part of what
        // is hashed.
        String sign = HttpUtil.getParamStr(Kits.sortMapByKey(params));
        params.put("sign", MD5Util.md5Encode(sign + Constants.APP_KEY));
        // Kept for both reports, which pass the Play purchase JSON to the game.
        String json = purchase.getOriginalJson();
        ApiService.getInstance().verifyGooglePay(params).compose(RxSchedulers.subscribeOnIo()).compose(RxSchedulers.observeOnMain())
                .subscribe(new ResultObserver<ApiResult>() {
                    @Override
                    public void onNext(ApiResult result) {
                        ProgressDialogUtil.getInstance().close();
                        // A refusal by the server leaves the purchase neither consumed nor
                        // acknowledged, and the game hears onPayFail with the purchase JSON.
                        if (result.code != ApiResult.OK) {
                            fail(p, json, result.msg);
                            return;
                        }
                        BillingClient client = GoogleBillingQuery.billingClient;
                        String token = purchase.getPurchaseToken();
                        // In-app items are consumed so they can be bought again. A subscription is
                        // acknowledged only if it is not acknowledged already. Neither call is
                        // waited on before the success report.
                        if (!isSubs(p)) {
                            client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(token).build(), (res, t) -> { });
                        } else if (!purchase.isAcknowledged()) {
                            client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build(), res -> { });
                        }
                        end(p, l -> l.onPaySuccess(p.orderNum, p.product_id, json));
                    }

                    @Override
                    public void onError(ApiError e) {
                        handleError(e, false);
                        fail(p, json, e.getMessage());
                    }
                });
    }

    /**
     * Each failure carries the order number, the product id, a body and the message; the body is
     * the purchase JSON when one exists, else empty.
     */
    private static void fail(PayData p, String body, String msg) {
        end(p, l -> l.onPayFail(p.orderNum, p.product_id, body, msg));
    }

    /** One outcome: the PayListener call, then PayFinishListener, then the pending pay is cleared. */
    private static void end(PayData p, Consumer<PayListener> call) {
        PayListener listener = AwInSDK.payListener;
        if (listener != null) {
            call.accept(listener);
        }
        PayFinishListener finish = AwInSDK.mPayFinishListener;
        if (finish != null) {
            finish.onPayFinish(p.orderNum);
        }
        // Clears only the pay it reported on. For example, if buy A is followed by buy B, a late
        // end for A leaves B pending.
        if (pendingPay == p) {
            pendingPay = null;
        }
    }
}
