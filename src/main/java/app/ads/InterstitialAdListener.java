/*
 * Reloads the shared interstitial ad in CommonHelper.interstitialAd after a delay of
 * KConstants.inerstialAdsDelaySubsequent ms (10000, so 10 s), both when an ad is closed and when a
 * load fails with a network error. Each path posts one delayed reload with a fresh AdRequest on a
 * Handler. The helper passed to the constructor is not kept.
 */
package app.ads;

import android.os.Handler;
import android.util.Log;

import com.cyrilio.commonframework.CommonHelper;
import com.cyrilio.commonframework.constants.KConstants;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class InterstitialAdListener extends AdListener {

    public InterstitialAdListener(CommonHelper helper) {
    }

    @Override
    public void onAdClosed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AdRequest interstitialRequest = new AdRequest.Builder().build();
                CommonHelper.interstitialAd.loadAd(interstitialRequest);
            }
        }, KConstants.inerstialAdsDelaySubsequent);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Only a network error schedules a retry; any other error code posts nothing, so the ad
        // stays unloaded until something else loads it.
        if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
            if (KConstants.isDebug) {
                Log.e("CommonHelper", "Error Code On Interstitial Ad" + errorCode);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdRequest interstitialRequest = new AdRequest.Builder().build();
                    CommonHelper.interstitialAd.loadAd(interstitialRequest);
                }
            }, KConstants.inerstialAdsDelaySubsequent);
        }
    }

}
