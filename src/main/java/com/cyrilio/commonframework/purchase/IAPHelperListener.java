/*
 * Callback contract for billing results: past purchases, one completed purchase, and product
 * details in a map keyed by string.
 */
package com.cyrilio.commonframework.purchase;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.HashMap;
import java.util.List;

public interface IAPHelperListener {
    void onPurchasehistoryResponse(List<Purchase> purchases);
    void onPurchaseCompleted(Purchase purchase);
    void onSkuListResponse(HashMap<String,SkuDetails> skuDetails);
}
