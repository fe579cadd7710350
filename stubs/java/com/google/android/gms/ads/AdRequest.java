/*
 * Stand-in for Google Mobile Ads' AdRequest (an ad service, not rebuilt here): a request carries
 * nothing, since no ad network is reached.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
