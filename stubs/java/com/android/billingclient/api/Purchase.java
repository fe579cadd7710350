/*
 * Stand-in for Play Billing's Purchase (a billing service, not rebuilt here): a purchase of one
 * product.
 */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public static class PurchasesResult {
        private final List<Purchase> purchases;

        public PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
