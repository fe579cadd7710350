/*
 * Drives the options menu of a launched MainActivity and checks what each item leaves behind:
 * saved preferences, started intents and the KConstants ad flag. start() launches the activity
 * each test uses, and choose() picks an item on it. A further AppHost.launch() shows what a later
 * start reads back from storage. The ad tests rely on the BillingClient used here, whose purchase
 * flow ends unbought unless approveNextPurchase was called first.
 */
package com.cyrilio.sscmechanical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.cyrilio.commonframework.constants.KConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

    MainActivity activity;

    @Before
    public void start() {
        activity = AppHost.launch();
    }

    void choose(int itemId) {
        AppHost.chooseMenuItem(activity, itemId);
    }

    SharedPreferences iapSettings() {
        return activity.getSharedPreferences(KConstants.IAP_SETTINGS, Context.MODE_PRIVATE);
    }

    @Test
    public void themeChosenIsSavedAndStylesTheNextStart() {
        choose(R.id.darkTheme);
        assertEquals(KConstants.THEME_DARK, activity.getSharedPreferences(KConstants.GSettings, Context.MODE_PRIVATE).getString(KConstants.SAVED_THEME, ""));

        // A new launch reads the stored choice back: the theme id, isNigthMode and the dark
        // background in the index page's HTML all follow it.
        MainActivity restarted = AppHost.launch();
        assertTrue(KConstants.isNigthMode);
        assertEquals(R.style.darkTheme, restarted.getThemeResId());
        WebView indexView = restarted.findViewById(R.id.indexView);
        assertTrue(shadowOf(indexView).getLastLoadDataWithBaseURL().data.contains("background-color:#272727"));

        // The item is chosen on the first activity, yet the next launch still turns green, since
        // both activities read the same app preferences.
        choose(R.id.greenTheme);
        restarted = AppHost.launch();
        assertFalse(KConstants.isNigthMode);
        assertEquals(R.style.greenTheme, restarted.getThemeResId());
    }

    @Test
    public void shareAndRateStartTheirIntents() {
        choose(R.id.menu_share);
        // getNextStartedActivity removes each intent it returns, so the rate check below sees only
        // the intent that rate started.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(KConstants.SHARE_MIME_TYPE, share.getType());
        assertEquals(KConstants.SHARE_TEXT + "com.cyrilio.sscmechanical", share.getStringExtra(Intent.EXTRA_TEXT));

        choose(R.id.menu_rate);
        assertEquals("market://details?id=com.cyrilio.sscmechanical", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateWithoutAStoreAppFallsBackToTheWebPage() {
        String webPage = KConstants.PLAY_STORE_URL + "com.cyrilio.sscmechanical";
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // nothing resolves. Only the web URL resolves here, so the market link fails and the app
        // must fall back to the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(webPage)), new ResolveInfo());
        choose(R.id.menu_rate);
        assertEquals(webPage, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void removeAdsUnboughtChangesNothing() {
        // Without approveNextPurchase, the BillingClient flow reports USER_CANCELED, so nothing is
        // bought.
        choose(R.id.menu_remove_ads);
        assertTrue(KConstants.enableAllAds);
        assertFalse(iapSettings().contains(KConstants.KIAP_KEY));
    }

    @Test
    public void noAdsPurchaseTurnsAdsOffAndIsKeptAcrossStarts() {
        BillingClient.approveNextPurchase(activity);
        choose(R.id.menu_remove_ads);
        assertFalse(KConstants.enableAllAds);
        assertEquals(KConstants.NOADS, iapSettings().getString(KConstants.KIAP_KEY, ""));
        assertTrue(iapSettings().contains(KConstants.KIAP_DATE));

        AppHost.launch();
        assertFalse(KConstants.enableAllAds);
        assertEquals(KConstants.NOADS, iapSettings().getString(KConstants.KIAP_KEY, ""));
    }

    @Test
    public void keptPurchaseThatTheStoreDoesNotHoldIsCleared() {
        // Seeds a NOADS record in the app's own preferences while BillingClient's store stays
        // empty. On launch, queryPurchases returns no purchase, and the app drops the record.
        iapSettings().edit().putString(KConstants.KIAP_KEY, KConstants.NOADS).putString(KConstants.KIAP_DATE, "01/01/2026 10:00:00").commit();
        AppHost.launch();
        assertTrue(KConstants.enableAllAds);
        assertFalse(iapSettings().contains(KConstants.KIAP_KEY));
    }
}
