/*
 * Stand-in for Play Billing's BillingClientStateListener (a billing service, not rebuilt here).
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
