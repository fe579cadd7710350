/*
 * Checks the interstitial timing: first load after the start delay, shown and reloaded on leaving
 * a test, and never created once the no-ads purchase is made.
 */
package com.cyrilio.sscmechanical;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.cyrilio.commonframework.CommonHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {

    MainActivity activity;

    @Before
    public void start() {
        // The field is static, so it is cleared before each launch to make the null checks refer
        // to this run.
        CommonHelper.interstitialAd = null;
        activity = AppHost.launch();
    }

    void waitSeconds(int seconds) {
        // Advances the main looper's clock, running delayed posts that fall due, such as the ad
        // loader.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Opens a new full test and leaves it with Back, the page handing its state over. */
    void takeAndLeaveATest() {
        AppHost.openTest(activity, 0, "FT");
        activity.onBackPressed();
        // Back only asks the page's script to save, so the test makes the page's saveState call
        // itself.
        AppHost.testPage(activity).saveState(CommonHelper.EMPTY_TEST_STATE);
    }

    @Test
    public void adLoadsAfterTheDelayShowsOnLeavingATestAndReloads() {
        // The first load is expected to fall between nine and ten seconds after start.
        waitSeconds(9);
        assertNull(CommonHelper.interstitialAd);
        waitSeconds(1);
        assertTrue(CommonHelper.interstitialAd.isLoaded());

        takeAndLeaveATest();
        // Showing the ad on return to the index consumes it, and a new one is expected within ten
        // seconds.
        assertFalse(CommonHelper.interstitialAd.isLoaded());
        waitSeconds(10);
        assertTrue(CommonHelper.interstitialAd.isLoaded());
    }

    @Test
    public void noAdsPurchaseKeepsAdsFromLoading() {
        // The remove-ads item only launches the purchase once product details have arrived, which
        // this test relies on.
        BillingClient.approveNextPurchase(activity);
        AppHost.chooseMenuItem(activity, R.id.menu_remove_ads);

        waitSeconds(10);
        takeAndLeaveATest();
        assertNull(CommonHelper.interstitialAd);
    }
}
