/*
 * Declares the callbacks an implementing class must supply; the method names point to theme,
 * splash, index, purchase, menu, back-button and search handling, with no behavior defined here.
 */
package com.cyrilio.commonframework;

import android.view.Menu;
import android.view.MenuItem;

public interface CommonListener {

    void setSavedTheme();

    void startSplash();

    void loadIndexData();

    void loadIndexWebView();

    void checkIAPValidityDuringLoad();

    void handleMenuOptionActions(MenuItem item);

    void destroyIAPConnection();

    void backButtonActions();

    void prepareSearchSteps(Menu menu);
}
