/*
 * Wraps Play Billing for the app's in-app products. The constructor builds the client with itself
 * as purchase listener and starts the connection at once. Once setup succeeds, it asks for the
 * products' details asynchronously and for the cached purchases directly, handing each answer to
 * IAPHelperListener. Purchases made through launchBillingFlow come back in onPurchasesUpdated.
 */
package com.cyrilio.commonframework.purchase;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.HashMap;
import java.util.List;

/**
 * Wraps Play Billing: opens the connection, asks the store for the products' details and the
 * purchases made, launches a purchase and reports each answer through IAPHelperListener.
 */
public class IAPHelper implements BillingClientStateListener, PurchasesUpdatedListener {

    private final IAPHelperListener listener;
    private final List<String> skuList;
    private final BillingClient billingClient;

    public IAPHelper(Context context, IAPHelperListener listener, List<String> skuList) {
        this.listener = listener;
        this.skuList = skuList;
        billingClient = BillingClient.newBuilder(context).setListener(this).build();
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(int responseCode) {
        // Nothing is queried when setup fails, so the listener then receives no callbacks from
        // setup.
        if (responseCode == BillingClient.BillingResponse.OK) {
            SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
            billingClient.querySkuDetailsAsync(params, (code, skuDetailsList) -> {
                HashMap<String, SkuDetails> skuDetails = new HashMap<>();
                // A failed or empty query still reports an empty map, keyed by product id when
                // filled.
                if (code == BillingClient.BillingResponse.OK && skuDetailsList != null) {
                    for (SkuDetails details : skuDetailsList) {
                        skuDetails.put(details.getSku(), details);
                    }
                }
                listener.onSkuListResponse(skuDetails);
            });
            // The cached-purchase query returns synchronously, so this report can arrive before
            // the product details above.
            listener.onPurchasehistoryResponse(billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList());
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    public void launchBillingFlow(Activity activity, SkuDetails skuDetails) {
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Only an OK answer reports purchases, one call per purchase; cancels and errors are
        // dropped.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                listener.onPurchaseCompleted(purchase);
            }
        }
    }

    public void endConnection() {
        billingClient.endConnection();
    }
}
