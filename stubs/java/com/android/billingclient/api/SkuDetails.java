/*
 * Stand-in for Play Billing's SkuDetails (a billing service, not rebuilt here): the store's
 * details of one product.
 */
package com.android.billingclient.api;

public class SkuDetails {

    private final String sku;

    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
