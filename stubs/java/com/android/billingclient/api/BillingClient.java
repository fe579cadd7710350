/*
 * Stand-in for Play Billing's BillingClient (a billing service, not rebuilt here). It answers
 * unpaid: the store holds no purchase and a purchase flow ends unbought, unless a test's own call
 * (approveNextPurchase) lets the next one through. What the store holds is kept in the app's
 * private storage, so it lasts across restarts of the app.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private static final String STORE = "billing_stand_in";
    private static final String APPROVED = "approve_next_purchase";

    private final SharedPreferences store;
    private final PurchasesUpdatedListener listener;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** For tests only: the next purchase flow ends bought. */
    public static void approveNextPurchase(Context context) {
        context.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit().putBoolean(APPROVED, true).commit();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Calls back with OK at once, before returning; the library binds to the Play Store
        // service and reports setup later.
        stateListener.onBillingSetupFinished(BillingResponse.OK);
    }

    public void endConnection() {
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku));
        }
        responseListener.onSkuDetailsResponse(BillingResponse.OK, details);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        for (String sku : store.getAll().keySet()) {
            if (!sku.equals(APPROVED)) {
                purchases.add(new Purchase(sku));
            }
        }
        return new Purchase.PurchasesResult(purchases);
    }

    /**
     * Calls the listener before returning, with no purchase screen; the library launches the
     * store's screen and reports the outcome afterwards.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!store.getBoolean(APPROVED, false)) {
            listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
            return BillingResponse.USER_CANCELED;
        }
        String sku = params.getSkuDetails().getSku();
        store.edit().remove(APPROVED).putBoolean(sku, true).commit();
        List<Purchase> bought = new ArrayList<>();
        bought.add(new Purchase(sku));
        listener.onPurchasesUpdated(BillingResponse.OK, bought);
        return BillingResponse.OK;
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
