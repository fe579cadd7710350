/*
 * Creates, configures and starts loading the shared interstitial ad when run, but only if
 * KConstants.enableAllAds and showInAds are both true. The ad is kept in the static
 * CommonHelper.interstitialAd, so once it exists later runs do nothing. An InterstitialAdListener
 * is attached to schedule reloads after closes and network failures.
 */
package app.ads;

import com.cyrilio.commonframework.CommonHelper;
import com.cyrilio.commonframework.R;
import com.cyrilio.commonframework.constants.KConstants;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdLoader implements Runnable {

    public final CommonHelper helper;

    public InterstitialAdLoader(CommonHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        // Ads load only when both global ad flags are on.
        if (KConstants.enableAllAds && KConstants.showInAds) {

            // The null check limits creation to the first successful run; the ad is never replaced
            // here.
            if (CommonHelper.interstitialAd == null) {
                CommonHelper.interstitialAd = new InterstitialAd(CommonHelper.context.getApplicationContext());
                CommonHelper.interstitialAd.setAdUnitId(CommonHelper.context.getResources().getString(R.string.int_ad_id));
                AdRequest interstitialRequest = new AdRequest.Builder().build();
                CommonHelper.interstitialAd.loadAd(interstitialRequest);
                CommonHelper.interstitialAd.setAdListener(new InterstitialAdListener(helper));
            }
        }
    }
}
